// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput): a drop-down choice of a dialog.
package io.papermc.paper.registry.data.dialog.input;

import net.kyori.adventure.text.Component;

public interface SingleOptionDialogInput extends DialogInput {

    interface Builder {

        SingleOptionDialogInput build();
    }

    interface OptionEntry {

        static OptionEntry create(String id, Component display, boolean initial) {
            return new OptionEntry() {
            };
        }
    }
}
