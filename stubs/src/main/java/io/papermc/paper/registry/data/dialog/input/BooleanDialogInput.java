// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.input.BooleanDialogInput): a checkbox of a dialog.
package io.papermc.paper.registry.data.dialog.input;

import net.kyori.adventure.text.Component;

public interface BooleanDialogInput extends DialogInput {

    Component label();

    interface Builder {

        BooleanDialogInput build();
    }
}
