// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput): a drop-down choice of a dialog.
package io.papermc.paper.registry.data.dialog.input;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface SingleOptionDialogInput extends DialogInput {

    Component label();

    List<OptionEntry> entries();

    interface Builder {

        SingleOptionDialogInput build();
    }

    interface OptionEntry {

        static OptionEntry create(String id, Component display, boolean initial) {
            return new OptionEntry() {
                @Override
                public String id() {
                    return id;
                }

                @Override
                public Component display() {
                    return display;
                }

                @Override
                public boolean initial() {
                    return initial;
                }
            };
        }

        String id();

        Component display();

        boolean initial();
    }
}
