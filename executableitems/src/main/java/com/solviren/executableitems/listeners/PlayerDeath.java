/*
 * Lets chosen items stay with a player through death when neither the death event nor the world's
 * keep-inventory rule already keeps them. On death, kept items are removed from the drops, and a
 * slot-aligned copy of the inventory that holds only those items is stored under the player's
 * name. On respawn, on quit or in serverStop, per-item keep counters in the copy are lowered, the
 * copy is written back as the inventory and the entry is removed. The map is the only state
 * linking these handlers.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.SCore;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PlayerDeath implements Listener {

    /**
     * Created lazily by getInstance and shared from then on.
     */
    private static PlayerDeath instance;
    /**
     * Keyed by player name; each array follows the inventory's slot layout, with null wherever the
     * item was dropped.
     */
    private Map<String, ItemStack[]> savedItems = new HashMap<>();

    /**
     * HIGHEST priority runs after lower-priority listeners, so any keep-inventory flag they set is
     * seen here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeathEvent(PlayerDeathEvent e) {

        boolean gameRuleKeepInv = false;

        // The game rule is read only when SCore reports a version newer than 1.11; otherwise the
        // event flag alone decides.
        if(!SCore.is1v11Less()) {
            gameRuleKeepInv = Boolean.TRUE.equals(e.getEntity().getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY));
        }

        if(!e.getKeepInventory() && !gameRuleKeepInv) {

            Player p = e.getEntity();

            ExecutableItemsManager.getInstance();

            // Cloning the array lets slots be nulled without touching the live inventory, though
            // the stacks themselves are shared.
            ItemStack[] inv = p.getInventory().getContents().clone();

            boolean oneIsSave = false;
            // size is the current slot index, not a count; every path raises it by one per slot,
            // so inv[size] lines up with item.
            int size = 0;
            for (ItemStack item : p.getInventory().getContents()) {
                if (item != null) {

                    // Persistent data containers are only available from 1.14
                    if(SCore.is1v14() || SCore.is1v15() || SCore.is1v16Plus()) {

                        // A stack carrying this key is kept whatever its config says, and its slot
                        // in the copy is left filled.
                        if (item.hasItemMeta()) {
                            ItemMeta itemMeta = item.getItemMeta();
                            PersistentDataContainer pdc = itemMeta.getPersistentDataContainer();
                            NamespacedKey nsKey = new NamespacedKey(SCore.plugin, "keepItemOnDeath");
                            if (pdc.has(nsKey)) {
                                // List.remove takes out the first drop equal to this stack.
                                e.getDrops().remove(item);
                                oneIsSave = true;
                                size += 1;
                                continue;
                            }
                        }
                    }

                    ExecutableItemObject ei = new ExecutableItemObject(item);
                    ExecutableItem infoItem = null;

                    // Stacks that aren't valid executable items are cleared from the copy and
                    // still drop.
                    if (ei.isValid()) infoItem = ei.getConfig();

                    if (infoItem == null) {
                        inv[size] = null;
                    } else if(infoItem.getKeepItemOnDeath().getValue()) {
                        e.getDrops().remove(item);
                        oneIsSave = true;
                    } else {
                        inv[size] = null;
                    }
                }
                else {
                    inv[size] = null;
                }
                size += 1;
            }

            // Nothing is stored when no item was kept, so respawn and quit leave the inventory
            // alone.
            if(oneIsSave) {
                savedItems.put(p.getName(), inv);
            }
        }
    }

    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        if(savedItems.containsKey(p.getName())) {
            // The copy is written back as the player leaves, so kept items don't remain only in
            // this map.
            processItemsWithKeepItemOnDeathBasedNBTs(savedItems.get(p.getName()));

            p.getInventory().setContents(savedItems.get(p.getName()));
            savedItems.remove(p.getName());
        }
    }

    /**
     * Only online players with a pending copy get it back; entries for offline players stay in the
     * map.
     */
    public void serverStop() {
        for(Player p : Bukkit.getServer().getOnlinePlayers()) {
            if(savedItems.containsKey(p.getName())) {
                processItemsWithKeepItemOnDeathBasedNBTs(savedItems.get(p.getName()));
                p.getInventory().setContents(savedItems.get(p.getName()));
                savedItems.remove(p.getName());
            }
        }
    }

    @EventHandler
    public void onPlayerRespawnEvent(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        if(savedItems.containsKey(p.getName())) {
            processItemsWithKeepItemOnDeathBasedNBTs(savedItems.get(p.getName()));
            p.getInventory().setContents(savedItems.get(p.getName()));
            savedItems.remove(p.getName());
        }
    }

    public static PlayerDeath getInstance(){
        if(instance == null) {
            instance = new PlayerDeath();
        }
        return instance;
    }

    /**
     * Lowers each kept stack's counter before it is returned. A value of -1 is left as is, 1 or
     * less removes the key so the next death drops the item, and higher values fall by one, so 3
     * becomes 2. setItemMeta is needed because getItemMeta returns a copy. Before 1.14 the method
     * returns at once.
     */
    private static void processItemsWithKeepItemOnDeathBasedNBTs(ItemStack[] inv) {
        if (!SCore.is1v14() && !SCore.is1v15() && !SCore.is1v16Plus()) return;

        for (ItemStack item : inv) {

            if (item != null) {
                if (item.hasItemMeta()) {
                    // Check NBT and see if it should keep
                    ItemMeta meta = item.getItemMeta();
                    PersistentDataContainer pdc = meta.getPersistentDataContainer();
                    NamespacedKey nsKeyKIOD = new NamespacedKey(SCore.plugin, "keepitemondeath");

                    if (pdc.has(nsKeyKIOD)) {
                        int saveCount = pdc.get(nsKeyKIOD, PersistentDataType.INTEGER);

                        if (saveCount != -1) {
                            if (saveCount <= 1) {
                                pdc.remove(nsKeyKIOD);
                            } else {
                                pdc.set(nsKeyKIOD, PersistentDataType.INTEGER, saveCount - 1);
                            }
                            item.setItemMeta(meta);
                        }
                    }
                }
            }
        }
    }

}
