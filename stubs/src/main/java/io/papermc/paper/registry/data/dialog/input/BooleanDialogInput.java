// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.input.BooleanDialogInput): a checkbox of a dialog.
package io.papermc.paper.registry.data.dialog.input;

public interface BooleanDialogInput extends DialogInput {

    interface Builder {

        BooleanDialogInput build();
    }
}
