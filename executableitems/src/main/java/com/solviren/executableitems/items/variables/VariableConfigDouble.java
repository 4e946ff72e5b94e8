/*
 * Declares a number variable whose default is held as a boxed Double and whose type is NUMBER.
 */
package com.solviren.executableitems.items.variables;

public class VariableConfigDouble extends VariableConfig<Double> {

    public VariableConfigDouble(String id, double defaultValue) {
        super(id, defaultValue);
    }

    @Override
    public VariableType getVariableType() {
        return VariableType.NUMBER;
    }
}
