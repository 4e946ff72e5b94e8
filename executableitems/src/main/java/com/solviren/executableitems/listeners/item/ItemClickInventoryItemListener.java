package com.solviren.executableitems.listeners.item;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

/**
 * An item on the cursor clicked onto another item of the player's inventory: the cursor item gets
 * EI_CLICK_ON_ANOTHER_INVENTORY_ITEM and the clicked item EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM,
 * each with the other one as target item. Both are reported at the clicked slot.
 */
public class ItemClickInventoryItemListener implements Listener {

    /**
     * Created on the first getInstance call. Every caller shares this one listener.
     */
    private static ItemClickInventoryItemListener instance;

    /**
     * Both options register this same instance, so each click may arrive twice; the repeat is
     * skipped.
     */
    private InventoryClickEvent lastEvent;

    public static ItemClickInventoryItemListener getInstance() {
        if (instance == null)
            instance = new ItemClickInventoryItemListener();
        return instance;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClickEvent(InventoryClickEvent e) {
        // This is an identity comparison, so only the very same event object counts as a repeat.
        // It is stored before the filters below, so a click rejected by them is also skipped on
        // its second delivery.
        if (e == lastEvent) return;
        lastEvent = e;
        if (!(e.getWhoClicked() instanceof Player)) return;
        // This checks the holder of the top inventory. While a GUI menu is open, clicks in the
        // player's own inventory are ignored as well.
        if (e.getInventory().getHolder() instanceof GUI) return;
        if (e.getClickedInventory() == null || e.getClickedInventory().getType() != InventoryType.PLAYER) return;

        ItemStack cursor = e.getCursor();
        ItemStack clicked = e.getCurrentItem();
        // Both sides must hold an item. Clicking with an empty cursor, or onto an empty slot,
        // fires nothing.
        if (isEmpty(cursor) || isEmpty(clicked)) return;

        Player p = (Player) e.getWhoClicked();
        int slot = e.getSlot();

        EventInfo clickOn = new EventInfo(e);
        clickOn.setPlayer(Optional.of(p));
        clickOn.setTargetItem(Optional.of(clicked));
        clickOn.setOption(Option.EI_CLICK_ON_ANOTHER_INVENTORY_ITEM);
        // The cursor item fires first, then the clicked item. Each gets its own EventInfo wrapping
        // the same click event.
        EventsManager.getInstance().activeOptionForPlayerForItemStack(p, cursor, slot, clickOn);

        EventInfo clickedBy = new EventInfo(e);
        clickedBy.setPlayer(Optional.of(p));
        clickedBy.setTargetItem(Optional.of(cursor));
        clickedBy.setOption(Option.EI_CLICKED_BY_ANOTHER_INVENTORY_ITEM);
        EventsManager.getInstance().activeOptionForPlayerForItemStack(p, clicked, slot, clickedBy);
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR;
    }
}
