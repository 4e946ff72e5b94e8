package com.solviren.executableitems.items.variables;

public enum VariableType {

    NUMBER("NUMBER"),
    STRING("STRING");

    // The first name is the one written in the item's config.
    private final String[] names;

    VariableType(String... names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    public VariableType getNext() {
        VariableType[] values = values();
        // Cycles through the constants: NUMBER gives STRING, and STRING wraps back to NUMBER.
        return values[(ordinal() + 1) % values.length];
    }
}
