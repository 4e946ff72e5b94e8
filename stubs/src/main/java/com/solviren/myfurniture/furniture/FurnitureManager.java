// Stand-in for the maker's library MyFurniture (com.solviren.myfurniture.furniture.FurnitureManager): only what ExecutableItems calls.
package com.solviren.myfurniture.furniture;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class FurnitureManager {

    private static FurnitureManager instance;

    private final Map<String, Furniture> furnitures = new HashMap<>();

    public static FurnitureManager getInstance() {
        if (instance == null) instance = new FurnitureManager();
        return instance;
    }

    public Optional<Furniture> getFurniture(String id) {
        if (id == null) return Optional.empty();
        return Optional.ofNullable(furnitures.get(id));
    }
}
