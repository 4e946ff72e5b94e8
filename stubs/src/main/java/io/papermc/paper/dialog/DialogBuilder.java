// Stand-in for the Paper server's dialog builder (io.papermc.paper.registry.data.dialog.DialogRegistryEntry.Builder).
package io.papermc.paper.dialog;

import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.DialogRegistryEntry;
import io.papermc.paper.registry.data.dialog.type.DialogType;

final class DialogBuilder implements DialogRegistryEntry.Builder {

    private DialogBase base;
    private DialogType type;

    @Override
    public DialogBase base() {
        return base;
    }

    @Override
    public DialogType type() {
        return type;
    }

    @Override
    public DialogRegistryEntry.Builder base(DialogBase dialogBase) {
        this.base = dialogBase;
        return this;
    }

    @Override
    public DialogRegistryEntry.Builder type(DialogType dialogType) {
        this.type = dialogType;
        return this;
    }
}
