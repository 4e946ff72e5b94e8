// Stand-in for the maker's library SCore (com.solviren.score.utils.EntityItemNoDrop): only what ExecutableItems calls.
package com.solviren.score.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityItemNoDrop implements Listener {

    private static final Set<UUID> noDrop = new HashSet<>();

    public static void removeDrop(Entity entity, Event event) {
        if (entity == null) return;
        noDrop.add(entity.getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDeath(EntityDeathEvent e) {
        if (noDrop.remove(e.getEntity().getUniqueId())) {
            e.getDrops().clear();
            e.setDroppedExp(0);
        }
    }
}
