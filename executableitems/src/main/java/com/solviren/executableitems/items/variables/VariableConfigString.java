/*
 * Declares a text variable whose default is held as a String and whose type is STRING.
 */
package com.solviren.executableitems.items.variables;

public class VariableConfigString extends VariableConfig<String> {

    public VariableConfigString(String id, String defaultValue) {
        super(id, defaultValue);
    }

    @Override
    public VariableType getVariableType() {
        return VariableType.STRING;
    }
}
