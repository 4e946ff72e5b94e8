/*
 * Creates the VariableReal subclass that matches a config's type: double configs get DOUBLE
 * storage, string configs STRING, and any other config an empty Optional. Building one writes the
 * default into meta when its key is missing.
 */
package com.solviren.executableitems.items.variables;

import java.util.Optional;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class VariableRealBuilder {

    public static Optional<VariableReal> build(VariableConfig vC, @NotNull ItemMeta meta){

        if(vC instanceof VariableConfigDouble){
            return Optional.ofNullable(new VariableRealDouble(vC, meta, PersistentDataType.DOUBLE));
        }else if(vC instanceof VariableConfigString){
            return Optional.ofNullable(new VariableRealString(vC, meta, PersistentDataType.STRING));
        }
        return Optional.ofNullable(null);
    }

}
