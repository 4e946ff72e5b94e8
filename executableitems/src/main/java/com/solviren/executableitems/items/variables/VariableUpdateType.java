/*
 * The two update kinds; getNext cycles SET to MODIFICATION and back.
 */
package com.solviren.executableitems.items.variables;

public enum VariableUpdateType {

    SET,
    MODIFICATION;

    public VariableUpdateType getNext() {
        VariableUpdateType[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
