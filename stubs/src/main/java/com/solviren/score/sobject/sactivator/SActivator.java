// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.SActivator): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

import com.solviren.score.conditions.condition.blockcondition.BlockConditions;
import com.solviren.score.conditions.condition.customei.CustomEIConditions;
import com.solviren.score.conditions.condition.entity.EntityConditions;
import com.solviren.score.conditions.condition.item.ItemConditions;
import com.solviren.score.conditions.condition.placeholders.PlaceholdersCondition;
import com.solviren.score.conditions.condition.player.PlayerConditions;
import com.solviren.score.conditions.condition.world.WorldConditions;
import com.solviren.score.sobject.sactivator.requiredei.RequiredEI;
import java.util.List;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public interface SActivator {

    static void cancelEvent(Event e, boolean cancel) {
        if (cancel && e instanceof Cancellable) ((Cancellable) e).setCancelled(true);
    }

    SOption getOption();

    String getID();

    String getParentObjectID();

    List<RequiredEI> getRequiredExecutableItems();

    EntityConditions getTargetEntityConditions();

    PlayerConditions getOwnerConditions();

    List<PlaceholdersCondition> getPlaceholdersConditions();

    PlayerConditions getPlayerConditions();

    WorldConditions getWorldConditions();

    BlockConditions getTargetBlockConditions();

    PlayerConditions getTargetPlayerConditions();

    CustomEIConditions getCustomEIConditions();

    ItemConditions getItemConditions();

    BlockConditions getBlockConditions();
}
