// Stand-in for the Bukkit API (org.bukkit.GameRule): a typed world rule with its default value.
package org.bukkit;

public final class GameRule<T> {

    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory", Boolean.class, false);

    private final String name;
    private final T defaultValue;

    /**
     * The type argument is dropped here, while Bukkit's GameRule keeps it and returns it from
     * getType().
     */
    private GameRule(String name, Class<T> type, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "GameRule{key=" + name + "}";
    }
}
