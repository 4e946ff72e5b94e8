// Stand-in for the maker's library SCore (com.solviren.score.utils.itemwriter.ItemKeyWriterReader): only what ExecutableItems calls.
package com.solviren.score.utils.itemwriter;

import com.solviren.score.utils.DynamicMeta;
import java.util.Optional;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public interface ItemKeyWriterReader {

    void writeString(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, String value);

    void writeStringIfNull(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, String value);

    void writeInteger(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key, int value);

    Optional<String> readString(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key);

    Optional<Integer> readInteger(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key);

    void removeKey(Plugin plugin, ItemStack item, DynamicMeta dMeta, String key);
}
