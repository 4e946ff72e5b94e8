// Stand-in for CraftBukkit (org.bukkit.craftbukkit.entity.CraftHumanEntity): inventory, open view, cursor, game mode and cooldowns.
package org.bukkit.craftbukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {

    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventory craftingInventory = new CraftInventoryCrafting(this, InventoryType.CRAFTING, 5, "Crafting");
    private final Map<Material, Long> cooldowns = new HashMap<>();
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean blocking;
    private int foodLevel = 20;

    protected CraftHumanEntity(World world, Location location, UUID uuid) {
        super(world, location, uuid);
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        if (openView == null) {
            return new CraftInventoryView(this, craftingInventory, inventory, "Crafting");
        }
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inv) {
        if (openView != null) {
            closeInventory();
        }
        if (inv == inventory) {
            return null;
        }
        String title = inv instanceof CraftInventory ? ((CraftInventory) inv).getTitle() : inv.getType().name();
        openView = new CraftInventoryView(this, inv, inventory, title);
        if (inv instanceof CraftInventory) {
            ((CraftInventory) inv).onOpen(this);
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) {
            return;
        }
        Inventory top = openView.getTopInventory();
        openView = null;
        if (top instanceof CraftInventory) {
            ((CraftInventory) top).onClose(this);
        }
        // Stacks that don't fit are lost here, since the leftovers that addItem returns are
        // ignored, while the server drops them at the player.
        if (cursor != null) {
            ItemStack stack = cursor;
            cursor = null;
            inventory.addItem(stack);
        }
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR, 0) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.isEmpty() ? null : item.clone();
    }

    @Override
    @Deprecated
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        gameMode = mode;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public void setCooldown(Material material, int ticks) {
        if (ticks < 0) {
            throw new IllegalArgumentException("Cannot have negative cooldown");
        }
        if (ticks == 0) {
            cooldowns.remove(material);
        } else {
            // The deadline is wall-clock time, unlike the server, which counts ticks: 40 ticks end
            // 2000 ms after the call, however slowly the server ticks.
            cooldowns.put(material, System.currentTimeMillis() + ticks * 50L);
        }
    }
}
