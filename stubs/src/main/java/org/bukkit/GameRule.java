// Stand-in for the Bukkit API (org.bukkit.GameRule): a typed world rule with its default value.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameRule<T> {

    private static final Map<String, GameRule<?>> GAME_RULES = new LinkedHashMap<>();

    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory", Boolean.class, false);

    private final String name;
    private final T defaultValue;

    private GameRule(String name, Class<T> type, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        GAME_RULES.put(name, this);
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "GameRule{key=" + name + "}";
    }
}
