/*
 * A lazily created shared holder for per-player tool state: a cooldown map, a list of strings per
 * player under cancelInteract, and one item per player awaiting confirmation. The getters return
 * the held maps themselves, so changes made through them are seen by every caller. The setters
 * replace a map for all later callers.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.cooldowns.MapCooldowns;
import com.solviren.executableitems.items.Item;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class ToolsManagement {

    private static ToolsManagement instance;

    private MapCooldowns cooldowns = new MapCooldowns();
    private HashMap<Player, List<String>> cancelInteract = new HashMap<>();

	private HashMap<Player, Item> needConfirm = new HashMap<>();

    public MapCooldowns getCooldowns() {
        return cooldowns;
    }

    public void setCooldowns(MapCooldowns cooldowns) {
        this.cooldowns = cooldowns;
    }

    public HashMap<Player, List<String>> getCancelInteract() {
        return cancelInteract;
    }

    public void setCancelInteract(HashMap<Player, List<String>> cancelInteract) {
        this.cancelInteract = cancelInteract;
    }

    public HashMap<Player, Item> getNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(HashMap<Player, Item> needConfirm) {
		this.needConfirm = needConfirm;
	}

	public static ToolsManagement getInstance() {
        if(instance == null) instance = new ToolsManagement();
        return instance;
    }
}
