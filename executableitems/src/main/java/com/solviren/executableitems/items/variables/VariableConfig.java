package com.solviren.executableitems.items.variables;

/**
 * A variable declared on an item: its id, its default value and the key under which each item
 * stack keeps its own value.
 */
public abstract class VariableConfig<T> {

    private final String id;
    private final T defaultValue;

    public VariableConfig(String id, T defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public abstract VariableType getVariableType();

    public String getId() {
        return id;
    }

    /**
     * Upper case, as ExecutableItem upper-cases the stored keys before comparing them.
     */
    public String getKey() {
        // For example, the id kills gives EI-KILLS, so ids that differ only in case share one key.
        return "EI-" + id.toUpperCase();
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
