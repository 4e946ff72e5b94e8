// Stand-in for the Bukkit API (org.bukkit.inventory.meta.components.CustomModelDataComponent).
package org.bukkit.inventory.meta.components;

import java.util.List;

/**
 * Lacks Bukkit's colour list and does not extend ConfigurationSerializable.
 */
public interface CustomModelDataComponent {

    List<Float> getFloats();

    void setFloats(List<Float> floats);

    List<Boolean> getFlags();

    void setFlags(List<Boolean> flags);

    List<String> getStrings();

    void setStrings(List<String> strings);
}
