// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity): only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {

    @Override
    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);

    @Deprecated
    ItemStack getItemInHand();

    GameMode getGameMode();

    int getFoodLevel();

    void setGameMode(GameMode mode);

    boolean isBlocking();

    void setCooldown(Material material, int ticks);
}
