/*
 * Holds one HidersGUI per player in the inherited cache and handles clicks on it by matching the
 * decoloured button name. Toggle clicks only change the GUI's stored state, and nothing is written
 * until Save. Save builds a new Item from the id, the path and the five toggle values, writes its
 * hiders with ConfigWriter, clears the player's cache and requestWriting entries, reloads the item
 * by id, and reopens the main item editor. Reset rebuilds the GUI from defaults without saving,
 * and Back returns to the item editor without saving.
 */
package com.solviren.executableitems.configs.ingame.items.hiders;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.executableitems.items.hiders.Hiders;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HidersGUIManager extends GUIManager<HidersGUI> {

    /**
     * Created on first use by getInstance.
     */
    private static HidersGUIManager instance;

    /**
     * Replaces any earlier session for this player with a GUI built from the given item.
     */
    public void startEditing(Player p, Item item) {
        cache.put(p, new HidersGUI(item));
        cache.get(p).openGUISync(p);
    }

    @Override
    public void clicked(Player p, ItemStack item) {
        // The name is read from the item meta, so clicks on empty slots or on items without meta
        // are ignored.
        if(item == null || !item.hasItemMeta()) return;
        String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
        // The checks run in order and the first label the name contains wins.
        if(name.contains(HidersGUI.HIDE_ENCHANTMENTS)){
            cache.get(p).changeBoolean(HidersGUI.HIDE_ENCHANTMENTS);
        }
        else if(name.contains(HidersGUI.HIDE_ATTRIBUTES)){
            cache.get(p).changeBoolean(HidersGUI.HIDE_ATTRIBUTES);
        }
        else if(name.contains(HidersGUI.HIDE_UNBREAKABLE)){
            cache.get(p).changeBoolean(HidersGUI.HIDE_UNBREAKABLE);
        }
        else if(name.contains(HidersGUI.HIDE_POTIONS)){
            cache.get(p).changeBoolean(HidersGUI.HIDE_POTIONS);
        }
        else if(name.contains(HidersGUI.HIDE_USAGE)){
            cache.get(p).changeBoolean(HidersGUI.HIDE_USAGE);
        }
        else if(name.contains("Save")){
            // The id must be read before saving, because saveTheConfiguration removes the player's
            // cache entry.
            String id = cache.get(p).getIdentification();
            saveTheConfiguration(p);
            // Reopens the main editor with the item as reloaded after the write.
            ItemGUIManager.getInstance().startEditing(p, ItemLoader.getInstance().getObjectById(id, false).get());
        }
        else if(name.contains("Reset")){
            // A fresh Item with only the id and path supplies default hiders; this rebuilds only the GUI
            // and does not write the config.
            Item reset = new Item(cache.get(p).getIdentification());
            reset.setPath(cache.get(p).getPath());
            cache.replace(p, new HidersGUI(reset));
            cache.get(p).openGUISync(p);
        }
        else if(name.contains("Back")){
            // Leaves without saving: the cached GUI stays in place and any toggle changes are not
            // written.
            String id = cache.get(p).getIdentification();
            ItemGUIManager.getInstance().startEditing(p, ItemLoader.getInstance().getObjectById(id, false).get());
        }
    }

    public static HidersGUIManager getInstance() {
        if(instance == null) instance = new HidersGUIManager();
        return instance;
    }

    public void saveTheConfiguration(Player p){
        // The Item written carries only the id, the path and the hiders read from the toggles.
        Item item = new Item(cache.get(p).getIdentification());
        item.setPath(cache.get(p).getPath());

        Hiders hiders = new Hiders();

        hiders.set(HiderEnum.HIDE_ATTRIBUTES, cache.get(p).getBoolean(HidersGUI.HIDE_ATTRIBUTES));
        hiders.set(HiderEnum.HIDE_ENCHANTMENTS, cache.get(p).getBoolean(HidersGUI.HIDE_ENCHANTMENTS));
        hiders.set(HiderEnum.HIDE_UNBREAKABLE, cache.get(p).getBoolean(HidersGUI.HIDE_UNBREAKABLE));
        hiders.set(HiderEnum.HIDE_USAGE, cache.get(p).getBoolean(HidersGUI.HIDE_USAGE));
        hiders.set(HiderEnum.HIDE_POTIONS, cache.get(p).getBoolean(HidersGUI.HIDE_POTIONS));

        item.setHiders(hiders);

        ConfigWriter.saveHiders(item);
        // The player's cache and requestWriting entries are both cleared, so after this call
        // cache.get(p) gives no GUI for this player.
        cache.remove(p);
        requestWriting.remove(p);
        // Reloads the item by id after the hiders have been written.
        ItemManager.getInstance().reloadObject(item.getIdentification());
    }
}
