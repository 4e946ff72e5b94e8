/*
 * Reads the owner UUID that OwnerManager stores under the "EI-OWNER" key of an item's persistent
 * data. It returns an empty Optional on 1.12 and 1.13 servers, when nothing is stored, or when the
 * value is not a UUID.
 */
package com.solviren.executableitems.items.options.owner;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.SCore;

import java.util.Optional;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OwnerReader {

    @Nullable
    public static Optional<UUID> readItemOwner(@NotNull ItemMeta itemMeta) {
        if (SCore.is1v12() || SCore.is1v13()) return Optional.ofNullable(null);
        String ownerUUIDStr;

        NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
        PersistentDataContainer pDC = itemMeta.getPersistentDataContainer();
        if ((ownerUUIDStr = pDC.get(key, PersistentDataType.STRING)) != null) {
            try {
                // Removing "Optional[" and "]" makes a value stored as "Optional[<uuid>]" parse
                // the same as a bare UUID.
                ownerUUIDStr = ownerUUIDStr.replaceAll("Optional\\[", "");
                ownerUUIDStr = ownerUUIDStr.replaceAll("\\]", "");
                return Optional.ofNullable(UUID.fromString(ownerUUIDStr));
            }catch (IllegalArgumentException e){
                // Values such as "NO OWNER" from OwnerManager.deleteOwner end up here and read as
                // no owner.
                return Optional.ofNullable(null);
            }
        }
        return Optional.ofNullable(null);
    }
}
