package com.solviren.executableitems.events.player.custom;

import com.solviren.executableitems.events.EventsManager;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.ArrayList;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemMendEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerMendTheEIListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerItemMendEvent(PlayerItemMendEvent e) {
        Player p = e.getPlayer();
        ItemStack item = e.getItem();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setForceMainHand(true);

        // The slot passed is the ordinal of the mended EquipmentSlot, not an inventory index.
        EventsManager.getInstance().activeOptionForPlayerForItemStack(Option.PLAYER_MEND_THE_EI, p, item, e.getSlot().ordinal(),
                eInfo, new ArrayList<>());
    }
}
