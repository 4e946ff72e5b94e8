/*
 * Turns an item stack created elsewhere into an executable item for a given id by writing the same
 * data the item class writes. It appends a usage line, links the first matching executable block,
 * and stores the id, usage and owner keys in persistent data. The stack is returned unchanged when
 * the id is not loaded, the stack has no meta, or the server is 1.12 or 1.13.
 */
package com.solviren.executableitems.items;

import com.solviren.executableblocks.ExecutableBlocks;
import com.solviren.executableblocks.blocks.ExecutableBlock;
import com.solviren.executableblocks.blocks.ExecutableBlockManager;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

public class ExecutableItemBuilder {

    /**
     * Edits and returns the same stack; a null owner is stored as an empty string.
     */
    public static ItemStack builderForOraxen(ItemStack item, String EI_ID, @Nullable Player owner) {

        Optional<Item> oOpt = ItemManager.getInstance().getLoadedObjectWithID(EI_ID);
        if(!oOpt.isPresent() || !item.hasItemMeta()) return item;

        if(SCore.is1v12() || SCore.is1v13()) return item;

        ItemMeta meta = item.getItemMeta();
        Item executableItem = oOpt.get();
        // Usage starts at the configured use count, as it does for a freshly built item.
        int usage = executableItem.getUse();

        // The usage line is appended only for a positive count that is not hidden, and it goes
        // after any existing lore.
        if(executableItem.getUse() > 0 && !executableItem.getHiders().is(HiderEnum.HIDE_USAGE)) {
            List<String> compLore;
            if(meta.hasLore()) compLore = meta.getLore();
            else compLore = new ArrayList<>();
            compLore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) +usage);
            meta.setLore(compLore);
        }

        if(SCore.hasExecutableBlocks) {
            // The first executable block whose item id matches gets its identification written
            // under EB-ID in the ExecutableBlocks namespace, and the loop stops there.
            for (ExecutableBlock eBlock : ExecutableBlockManager.getInstance().getAllObjects()) {
                if (eBlock.getEi() != null && eBlock.getEi().getId().equals(EI_ID)) {
                    NamespacedKey blockIdKey = new NamespacedKey(ExecutableBlocks.getPluginSt(), "EB-ID");
                    meta.getPersistentDataContainer().set(blockIdKey, PersistentDataType.STRING, eBlock.getIdentification());
                    break;
                }
            }
        }

        NamespacedKey idKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        meta.getPersistentDataContainer().set(idKey, PersistentDataType.STRING, executableItem.getIdentification());

        // Usage and owner are stored together when usage is hidden or item infos are stored, which
        // is the same condition refreshUsage uses for EI-USAGE.
        if(executableItem.getHiders().is(HiderEnum.HIDE_USAGE) || executableItem.isStoreItemInfos()) {
            NamespacedKey usageKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
            meta.getPersistentDataContainer().set(usageKey, PersistentDataType.INTEGER, usage);

            NamespacedKey ownerKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
            if (owner != null) {
                meta.getPersistentDataContainer().set(ownerKey, PersistentDataType.STRING, owner.getUniqueId() +"");
            } else {
                meta.getPersistentDataContainer().set(ownerKey, PersistentDataType.STRING, "");
            }

        }
        item.setItemMeta(meta);

        return item;
    }
}
