/*
 * Fires PLAYER_EI_BREAK when an executable item breaks, with the held hotbar slot as its slot and
 * the main hand forced. Items that are not executable items are ignored.
 */
package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerEIBreakEvent implements Listener {

    @EventHandler
    public void onPlayerItemBreakEvent(PlayerItemBreakEvent e) {
        ItemStack item = e.getBrokenItem();
        Player p = e.getPlayer();

        // WE ACTIVE THAT ONLY FOR EI
        if(ExecutableItemsManager.getInstance().getExecutableItem(item) != null){
            EventInfo eInfo = new EventInfo(e);
            eInfo.setPlayer(Optional.of(p));
            eInfo.setForceMainHand(true);
            // Armor or off-hand items that break still report the held hotbar slot here.
            EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_EI_BREAK, p, e.getBrokenItem(), p.getInventory().getHeldItemSlot(), eInfo, new ArrayList<>());
        }
    }
}
