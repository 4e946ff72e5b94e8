// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.body.DialogBody): a part of the body of a dialog.
package io.papermc.paper.registry.data.dialog.body;

import org.bukkit.inventory.ItemStack;

public interface DialogBody {

    static ItemDialogBody.Builder item(ItemStack item) {
        // Drops the item, unlike Paper's body, which shows it.
        return () -> new ItemDialogBody() {
        };
    }
}
