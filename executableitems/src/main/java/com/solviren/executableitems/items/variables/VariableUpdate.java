package com.solviren.executableitems.items.variables;

/**
 * A change an activator makes to one variable: SET replaces the value, MODIFICATION adds to a
 * number or appends to a text.
 */
public class VariableUpdate {

    private final VariableConfig config;
    /**
     * Raw text. Placeholders in it are replaced each time the update is applied.
     */
    private final String modification;
    private final VariableUpdateType type;

    public VariableUpdate(VariableConfig config, String modification, VariableUpdateType type) {
        this.config = config;
        this.modification = modification;
        this.type = type;
    }

    public VariableConfig getConfig() {
        return config;
    }

    public String getModification() {
        return modification;
    }

    public VariableUpdateType getType() {
        return type;
    }
}
