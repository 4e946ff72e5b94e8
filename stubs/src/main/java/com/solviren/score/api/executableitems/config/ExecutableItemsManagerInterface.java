// Stand-in for the maker's library SCore (com.solviren.score.api.executableitems.config.ExecutableItemsManagerInterface): only what ExecutableItems calls.
package com.solviren.score.api.executableitems.config;

import java.util.List;
import java.util.Optional;
import org.bukkit.inventory.ItemStack;

public interface ExecutableItemsManagerInterface {

    ExecutableItemObjectInterface newExecutableItemObject(ItemStack itemStack);

    Optional<ExecutableItemInterface> registerNewExecutableItem(ItemStack itemStack, String id, String folder);

    Optional<ExecutableItemInterface> getExecutableItem(ItemStack itemStack);

    ExecutableItemInterface getExecutableItem(ItemStack itemStack, List<String> whiteListedID);

    List<String> getExecutableItemIdsList();

    List<ExecutableItemInterface> getAllExecutableItems();
}
