// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.input.DialogInput): an input field of a dialog.
package io.papermc.paper.registry.data.dialog.input;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface DialogInput {

    /**
     * Drops key and label, as singleOption does; Paper's inputs keep both.
     */
    static BooleanDialogInput.Builder bool(String key, Component label) {
        return () -> new BooleanDialogInput() {
        };
    }

    static SingleOptionDialogInput.Builder singleOption(String key, Component label, List<SingleOptionDialogInput.OptionEntry> entries) {
        List<SingleOptionDialogInput.OptionEntry> copy = List.copyOf(entries);
        return () -> new SingleOptionDialogInput() {
        };
    }
}
