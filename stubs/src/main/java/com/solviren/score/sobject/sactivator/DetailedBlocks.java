// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.DetailedBlocks): the blocks an activator accepts.
package com.solviren.score.sobject.sactivator;

import java.util.ArrayList;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.event.Event;

public class DetailedBlocks extends ArrayList<DetailedBlock> {

    private static final long serialVersionUID = 1L;

    private final boolean cancelEventIfNotDetailedBlocks;

    public DetailedBlocks() {
        this(false);
    }

    public DetailedBlocks(boolean cancelEventIfNotDetailedBlocks) {
        super();
        this.cancelEventIfNotDetailedBlocks = cancelEventIfNotDetailedBlocks;
    }

    public boolean isCancelEventIfNotDetailedBlocks() {
        return cancelEventIfNotDetailedBlocks;
    }

    /**
     * True when one of the blocks has the material and all its states are in the states text
     * (e.g. "MINECRAFT:WHEAT[AGE=7]", compared without case). Otherwise the event is cancelled
     * when the setting asks for it.
     */
    public boolean verification(Material material, String states, Event e) {
        String upperStates = states == null ? "" : states.toUpperCase();
        for (DetailedBlock block : this) {
            if (block.getMaterial() != material) continue;
            boolean allStates = true;
            for (Map.Entry<String, String> state : block.getStates().entrySet()) {
                if (!upperStates.contains((state.getKey() + "=" + state.getValue()).toUpperCase())) {
                    allStates = false;
                    break;
                }
            }
            if (allStates) return true;
        }
        SActivator.cancelEvent(e, cancelEventIfNotDetailedBlocks);
        return false;
    }
}
