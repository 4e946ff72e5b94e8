/*
 * For ten ticks after a player's death, the player entity carries an "EI_CONSUME_AFTER_DEATH"
 * metadata flag owned by the plugin. Other listeners can query the flag during that short window
 * after a death.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.SCore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class DelayConsumeAfterDeath implements Listener {

    /**
     * MONITOR priority with ignoreCancelled means the flag is set only for deaths that no other
     * handler cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeathEvent(PlayerDeathEvent e){

        // We add meta and we remove it after 10 ticks
        e.getEntity().setMetadata("EI_CONSUME_AFTER_DEATH", new FixedMetadataValue(ExecutableItems.plugin, true));

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Removal uses the same key and owning plugin as setMetadata; with a different key
                // or plugin the flag would remain on the player.
                e.getEntity().removeMetadata("EI_CONSUME_AFTER_DEATH", ExecutableItems.plugin);
            }
        };

        // The removal is scheduled on the entity's own scheduler with a delay of 10 ticks, so the
        // flag lasts about half a second at 20 ticks per second.
        SCore.schedulerHook.runEntityTask(r, null, e.getEntity(), 10);
    }
}
