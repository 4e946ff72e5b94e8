/*
 * Waits one tick after a villager trade is selected, then checks the first two slots of the
 * clicker's open top inventory. Any executable item flagged CANCEL_MERCHANT is emptied from its
 * slot and a copy is added to the player's inventory. Before that, the player is passed to
 * CommandsHandler.addStopPickup with 2. The top inventory is fetched by reflection on the view's
 * runtime class.
 */
package com.solviren.executableitems.listeners.restrictions;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.features.custom.restrictions.RestrictionEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.TradeSelectEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class VillagerRestriction1v14PlusEvt implements Listener {


    @EventHandler(priority = EventPriority.LOWEST)
    public void onTradeSelectEvent(TradeSelectEvent e) {

        // The cast assumes the clicker is a Player.
        Player p = (Player) e.getWhoClicked();
        CommandsHandler.getInstance().addStopPickup(p, 2);

        Runnable runnable = () -> {
            if(p.getOpenInventory() != null){
                Object inventoryView = p.getOpenInventory();
                Inventory inventory = getTopInventoryReflectively(inventoryView);
                ItemStack[] contents = inventory.getContents();

                // Only slots 0 and 1, the trade ingredient slots, are checked; reaching the third
                // slot ends the task.
                int i = 0;
                for (ItemStack ingredient : contents) {
                    if (i >= 2) return;
                    i++;
                    ExecutableItemObject ei = new ExecutableItemObject(ingredient);
                    if (ei.isValid()) {
                        ExecutableItem infoItem = ei.getConfig();
                        if (infoItem.getRestrictions().is(RestrictionEnum.CANCEL_MERCHANT)) {
                            // Cloning before setAmount(0) keeps the original amount on the copy
                            // that goes back to the player.
                            ItemStack toMove = ingredient.clone();
                            ingredient.setAmount(0);
                            p.getInventory().addItem(toMove);
                            p.updateInventory();
                        }
                    }
                }
            }
		};
        // The one-tick delay lets the trade selection fill the ingredient slots before they are
        // read.
        SCore.schedulerHook.runEntityTask(runnable, null, p, 1L);
    }

    /**
     * Looks up getContents on the runtime class and returns its array, or an empty array if the
     * lookup or call fails.
     */
    private ItemStack[] getContentsReflectively(Object inv) {
        try {
            Method method = inv.getClass().getMethod("getContents");
            Object result = method.invoke(inv);
            if (result instanceof ItemStack[]) {
                return (ItemStack[]) result;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return new ItemStack[0];
    }

    /**
     * Returns the result of getTopInventory if it is an Inventory, otherwise null, including when
     * reflection fails.
     */
    private Inventory getTopInventoryReflectively(Object inventoryView) {
        try {
            Method method = inventoryView.getClass().getMethod("getTopInventory");
            Object result = method.invoke(inventoryView);
            return result instanceof Inventory ? (Inventory) result : null;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
