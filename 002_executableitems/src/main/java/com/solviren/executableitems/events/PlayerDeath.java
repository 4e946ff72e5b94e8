/*
 * Keeps executable items flagged to stay on death out of a player's drops and hands them back
 * later. On a death without keepInventory, the handler builds a copy of the inventory that holds
 * only those items and stores it under the player's name. The copy is restored, and its map entry
 * removed, on whichever comes first: respawn, quit, or a call to serverStop. The map lives in one
 * instance, so the listener and serverStop must both go through getInstance.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDeath implements Listener {

    /**
     * Keyed by player name, not UUID. A second death before a restore overwrites the earlier copy.
     */
    private Map<String, ItemStack[]> savedItems = new HashMap<>();

    @EventHandler
    public void onPlayerDeathEvent(PlayerDeathEvent e) {
        // With keepInventory on, nothing drops, so nothing needs saving.
        if(!e.getKeepInventory()){
            Player p = e.getEntity();
            ExecutableItemsManager.getInstance();
            // Starts as a full copy. Every slot that is not kept is set to null, so the array ends
            // up holding only the kept items, in their original slots.
            ItemStack[] inv = p.getInventory().getContents().clone();

            boolean oneIsSave = false;
            // Walks every index of the contents array and reads each slot live by index. Example:
            // slot 0 holds a kept executable item, slot 1 a plain sword, slot 2 an executable item
            // not marked to keep. The result is inv = [item, null, null, ...], and only slot 0's
            // stack is taken out of the drops.
            for (int size = 0; size < p.getInventory().getContents().length; size++) {
                ItemStack item = p.getInventory().getItem(size);
                if(item == null){
                    inv[size] = null;
                    continue;
                }
                ExecutableItemObject ei = new ExecutableItemObject(item);
                ExecutableItem infoItem = null;

                if(ei.isValid()) {
                    infoItem = ei.getConfig();
                }

                //EXECUTABLE ITEM
                if(infoItem == null) {
                    // Plain items, and stacks that are not valid executable items, drop as normal.
                    inv[size] = null;
                }
                else{
                    if(infoItem.getKeepItemOnDeath().getValue()){
                        // Removes a matching stack from the drop list so it is not both dropped
                        // and restored.
                        e.getDrops().remove(item);
                        oneIsSave = true;
                    } else {
                        inv[size] = null;
                    }
                }
            }
            // An entry is stored only when at least one item was kept, so respawn does not wipe an
            // inventory when there is nothing to give back.
            if(oneIsSave) savedItems.put(p.getName(), inv);
        }
    }

    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (savedItems.containsKey(p.getName())) {
            // setContents replaces the whole inventory with the saved array, and its null slots
            // become empty.
            p.getInventory().setContents(savedItems.get(p.getName()));
            savedItems.remove(p.getName());
        }
    }

    /**
     * Gives saved items back to every online player who still has an entry. Players who are
     * offline keep their entries in memory.
     */
    public void serverStop() {
        for(Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (savedItems.containsKey(p.getName())) {
                p.getInventory().setContents(savedItems.get(p.getName()));
                savedItems.remove(p.getName());
            }
        }
    }

    /**
     * The usual restore path: a player who dies and respawns gets the kept items back in their new
     * inventory.
     */
    @EventHandler
    public void onPlayerRespawnEvent(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        if (savedItems.containsKey(p.getName())) {
            p.getInventory().setContents(savedItems.get(p.getName()));
            savedItems.remove(p.getName());
        }
    }

    private static PlayerDeath instance;

    public static PlayerDeath getInstance() {
        if (instance == null) {
            instance = new PlayerDeath();
        }
        return instance;
    }


}
