/*
 * Fires PLAYER_DROP_THE_EI when an executable item is dropped, then handles drops that end up
 * cancelled while the inventory has no empty slot. In that case an armor piece goes into its empty
 * armor slot. Any other item is taken out of the world and added back to the inventory. If it
 * still does not fit, it replaces the first stack that is not an executable item, which is dropped
 * on the ground; failing that, it is dropped itself.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.SolvirenDev;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDropTheEIEvent  implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDropItemEvent(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        Player p = e.getPlayer();

        // WE ACTIVE THAT ONLY FOR EI
        if(ExecutableItemsManager.getInstance().getExecutableItem(item) != null){
            EventInfo eInfo = new EventInfo(e);
            eInfo.setPlayer(Optional.of(p));
            eInfo.setForceMainHand(true);
            // The held hotbar slot is passed as the item's slot, and the main hand is forced.
            EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_DROP_THE_EI, p, e.getItemDrop().getItemStack(), p.getInventory().getHeldItemSlot(), eInfo, new ArrayList<>());
        }
        SolvirenDev.testMsg("first empty: " + p.getInventory().firstEmpty(), true);
        // firstEmpty returns -1 when no storage slot is free. The cancelled flag may have been set
        // by the activators just above.
        if(e.isCancelled() && p.getInventory().firstEmpty() == -1){
            // Example: DIAMOND_CHESTPLATE splits to [DIAMOND, CHESTPLATE], giving CHESTPLATE, and
            // TURTLE_HELMET gives HELMET. A one-part name like ELYTRA leaves armorType empty, and
            // DIAMOND_SWORD gives SWORD; both reach the default branch.
            String[] arr = item.getType().name().split("_");
            String armorType = "";
            if(arr.length >= 2) armorType = arr[1];
            // An occupied armor slot is not overwritten; the item goes to the default handling instead.
            if(((armorType.equals("CHESTPLATE") || armorType.equals("ELYTRA")) && p.getInventory().getChestplate() != null)
                    || (armorType.equals("LEGGINGS") && p.getInventory().getLeggings() != null)
                    || (armorType.equals("BOOTS") && p.getInventory().getBoots() != null)
                    || (armorType.equals("HELMET") && p.getInventory().getHelmet() != null)) armorType = "";
            switch(armorType){
                case "CHESTPLATE":case "ELYTRA":
                    // The slot is empty here, so nothing worn is replaced.
                    p.getInventory().setChestplate(item);
                    break;
                case "LEGGINGS":
                    p.getInventory().setLeggings(item);
                    break;
                case "BOOTS":
                    p.getInventory().setBoots(item);
                    break;
                case "HELMET":
                    p.getInventory().setHelmet(item);
                    break;
                default:
                    // Uncancelling and removing the dropped entity takes the stack out of the
                    // inventory without leaving it in the world, so addItem below decides where it
                    // goes.
                    e.setCancelled(false);
                    e.getItemDrop().remove();
                    Map<Integer, ItemStack> notAdded = p.getInventory().addItem(item);
                    // addItem returns the leftovers keyed by argument index, so with one argument
                    // the leftover is under key 0.
                    if(notAdded.isEmpty()) return;
                    item = notAdded.get(0);
                    // Every index below getSize is scanned. The first non-null stack that is not a
                    // valid executable item is thrown at the player's feet and its slot gets the
                    // leftover.
                    for(int i =  0; i < p.getInventory().getSize(); i++){
                        ItemStack itemInInv =  p.getInventory().getItem(i);
                        if(itemInInv != null){
                            ExecutableItemObject ei = new ExecutableItemObject(itemInInv);
                            if(!ei.isValid()){
                                p.getWorld().dropItem(p.getLocation(), itemInInv);
                                p.getInventory().setItem(i, item);
                                return;
                            }
                        }
                    }
                    // Reached only when every occupied slot holds an executable item. The leftover
                    // is then dropped in the world.
                    p.getWorld().dropItem(p.getLocation(), item);
            }
        }



    }
}
