/*
 * On a player's first join, gives them every loaded item flagged for first-join delivery, each
 * built by formItem for that player.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.Item;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerFirstJoin implements Listener{

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if(!p.hasPlayedBefore()) {
            for(Item item : ItemManager.getInstance().getLoadedItems()) {
                if(item.isGiveFirstJoin()){
                    // The give slot is 1-based, and 0 means no fixed slot. A slot of 1 writes to
                    // inventory index 0 and replaces whatever is there, while 0 adds the item to
                    // the first space addItem finds.
                    if(item.getGiveSlot() != 0) {
                        p.getInventory().setItem(item.getGiveSlot()-1, item.formItem(1, p, item.getUse()));
                    }
                    else {
                        p.getInventory().addItem(item.formItem(1, p, item.getUse()));
                    }
                }
            }
        }
    }

}
