// Stand-in for the maker's library SCore, older version (com.solviren.score.menu.GUIManager): only what ExecutableItems calls.
package com.solviren.score.menu;

import com.solviren.score.utils.strings.StringConverter;
import java.util.HashMap;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the screen each player is editing (cache) and, for players asked to type a value in the
 * chat, which value is awaited (requestWriting).
 */
public class GUIManager<T> {

    protected HashMap<Player, T> cache = new HashMap<>();
    protected HashMap<Player, String> requestWriting = new HashMap<>();

    public HashMap<Player, T> getCache() {
        return cache;
    }

    public HashMap<Player, String> getRequestWriting() {
        return requestWriting;
    }

    /**
     * Base handling of a click in the player's screen: the exit button closes it and ends the
     * editing.
     */
    public void clicked(Player p, ItemStack item) {
        if (item == null || !item.hasItemMeta()) return;
        if (StringConverter.decoloredString(item.getItemMeta().getDisplayName()).contains("Exit")) {
            p.closeInventory();
            cache.remove(p);
            requestWriting.remove(p);
        }
    }

    /**
     * Base handling of the awaited chat answer: the request ends and the player's screen opens
     * again.
     */
    public void receivedMessage(Player p, String message) {
        requestWriting.remove(p);
        T gui = cache.get(p);
        if (gui instanceof InventoryHolder) p.openInventory(((InventoryHolder) gui).getInventory());
    }

    /**
     * An empty chat line, to set the editor's prompts apart.
     */
    public void space(Player p) {
        p.sendMessage("");
    }
}
