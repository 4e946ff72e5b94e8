// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.DialogRegistryEntry): the data a dialog is made of.
package io.papermc.paper.registry.data.dialog;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.RegistryBuilder;
import io.papermc.paper.registry.data.dialog.type.DialogType;

public interface DialogRegistryEntry {

    DialogBase base();

    DialogType type();

    interface Builder extends DialogRegistryEntry, RegistryBuilder<Dialog> {

        Builder base(DialogBase dialogBase);

        Builder type(DialogType dialogType);
    }
}
