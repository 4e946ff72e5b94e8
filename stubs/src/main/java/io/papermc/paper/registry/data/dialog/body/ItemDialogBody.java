// Stand-in for the Paper API (io.papermc.paper.registry.data.dialog.body.ItemDialogBody): a dialog body part that shows an item.
package io.papermc.paper.registry.data.dialog.body;

public interface ItemDialogBody extends DialogBody {

    interface Builder {

        ItemDialogBody build();
    }
}
