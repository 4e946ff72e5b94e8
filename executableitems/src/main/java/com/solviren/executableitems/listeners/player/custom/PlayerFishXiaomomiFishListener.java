/*
 * Forwards each fishing-result event as PLAYER_FISH_XIAOMOMI_FISH, with the player set and three
 * placeholders taken from the event, before EventsManager.activeOption runs.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import net.momirealms.customfishing.api.event.FishingResultEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerFishXiaomomiFishListener implements Listener {

    @EventHandler
    public void playerFishXiaomomiFishEvent(FishingResultEvent e)  {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setOption(Option.PLAYER_FISH_XIAOMOMI_FISH);
        // %result% is the result enum's constant name, %fish_hook% is the hook's getName value and
        // %loot% is the loot's id string.
        eInfo.getPlaceholders().put("%result%", e.getResult().name());
        eInfo.getPlaceholders().put("%fish_hook%", e.getFishHook().getName());
        eInfo.getPlaceholders().put("%loot%", e.getLoot().id());

        EventsManager.getInstance().activeOption(eInfo);
    }
}
