// Stand-in for the HeadDB plug-in (tsp.headdb.api.Head): one head of its database.
package tsp.headdb.api;

import org.bukkit.inventory.ItemStack;

public class Head {

    private final ItemStack itemStack;

    public Head(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack.clone();
    }
}
