package com.solviren.executableitems.listeners.player;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.features.custom.givefirstjoin.GiveFirstJoinFeatures;

import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Gives each item that has give-first-join enabled to a player joining for the first time.
 */
public class PlayerFirstJoin implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (p.hasPlayedBefore()) return;

        for (ExecutableItem item : ExecutableItemsManager.getInstance().getLoadedObjects()) {
            GiveFirstJoinFeatures giveFirstJoin = item.getGiveFirstJoin();
            if (!giveFirstJoin.getGiveFirstJoin().getValue()) continue;

            ItemStack itemStack = item.buildItem(giveFirstJoin.getGiveFirstJoinAmount().getValue().orElse(1), Optional.of(p));
            // The give slot is 1-based and 0 or less (the feature's default is -1) means no fixed
            // slot: slot 1 writes inventory index 0, overwriting what is there.
            int slot = giveFirstJoin.getGiveFirstJoinSlot().getValue().orElse(0);
            if (slot > 0) {
                p.getInventory().setItem(slot - 1, itemStack);
            } else {
                p.getInventory().addItem(itemStack);
            }
        }
    }
}
