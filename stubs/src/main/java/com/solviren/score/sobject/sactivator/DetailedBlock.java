// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.DetailedBlock): a material with the block states it must have.
package com.solviren.score.sobject.sactivator;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

public class DetailedBlock {

    private final Material material;
    private final Map<String, String> states;

    public DetailedBlock(Material material, Map<String, String> states) {
        this.material = material;
        this.states = states == null ? new HashMap<>() : states;
    }

    public Material getMaterial() {
        return material;
    }

    public Map<String, String> getStates() {
        return states;
    }
}
