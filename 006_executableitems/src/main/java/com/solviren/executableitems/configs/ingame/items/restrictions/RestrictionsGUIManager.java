/*
 * Runs a per-player in-game editor for an item's restriction flags. startEditing stores a
 * RestrictionsGUI for the player in cache and opens it. clicked then matches the decolored display
 * name of each clicked item to a toggle on that GUI. On Save, saveRestrictions copies the GUI's
 * values into a fresh Item, hands it to ConfigWriter, drops the player's entries and calls the
 * plugin's onReload(false), after which the item editor is reopened. clicked and saveRestrictions
 * read cache.get(player) without checking, so startEditing must come first for that player.
 */
package com.solviren.executableitems.configs.ingame.items.restrictions;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.GUIManager;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.util.StringConverter;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RestrictionsGUIManager extends GUIManager {

    /**
     * Assigned by the constructor, so the most recently constructed manager is the one getInstance
     * returns.
     */
    private static RestrictionsGUIManager instance;
    private ExecutableItems main;
    /**
     * One editing session per player; an entry lives from startEditing until saveRestrictions
     * removes it or reload clears the map.
     */
    private HashMap<Player, RestrictionsGUI> cache = new HashMap<>();
    private HashMap<Player,String> requestWriting = new HashMap<>();
    /**
     * Lines edited in place by deleteLine and editLine, keyed by player.
     */
    private HashMap<Player,List<String>> currentWriting = new HashMap<>();
    private static StringConverter sc = new StringConverter();


    public RestrictionsGUIManager(){
        instance = this;
    }


    @Override
    public void setup(ExecutableItems main){
        this.main = main;
    }

    @Override
    public void reload(){
        // Swaps in new empty maps rather than clearing them, so a map fetched earlier through
        // getCache or getRequestWriting keeps its old entries.
        cache = new HashMap<>();
        requestWriting = new HashMap<>();
        currentWriting = new HashMap<>();
    }




    /**
     * Overwrites any session the player already had, discarding unsaved toggles.
     */
    public void startEditing(Player player, Item item){
        cache.put(player, new RestrictionsGUI(item));
        cache.get(player).openGUISync(player);
    }

    @Override
    public void clicked(Player player, ItemStack item){
        if(item != null){
            // Runs on every non-null click, before the name is checked and even when the item has
            // no meta.
            resetAllRequestWriting(player);
            if(item.hasItemMeta()){
                // Names are tested with contains in this order and the first hit wins, so a label
                // such as "Cancel drop" reaches the first branch before any later test is tried.
                String name = sc.decoloredString(item.getItemMeta().getDisplayName());

                if(name.contains("Cancel drop")){
                    cache.get(player).changeCancelDrop();
                }else if(name.contains("Cancel deposit in chest")){
                    cache.get(player).changeCancelDepositInChest();
                }else if(name.contains("Cancel deposit in furnace")){
                    cache.get(player).changeCancelDepositInFurnace();
                }else if(name.contains("Cancel enchant")){
                    cache.get(player).changeCancelEnchant();
                }else if(name.contains("Cancel anvil")){
                    cache.get(player).changeCancelAnvil();
                }else if(name.contains("Cancel consumption")){
                    cache.get(player).changeCancelConsumption();
                }else if(name.contains("Cancel tool interactions")){
                    cache.get(player).changeCancelToolInteractions();
                }else if(name.contains("Cancel item frame")){
                    cache.get(player).changeCancelItemFrame();
                }else if(name.contains("Locked in inventory")){
                    cache.get(player).changeLockedInInventory();
                }else if(name.contains("Cancel place")){
                    cache.get(player).changeCancelPlace();
                }else if(name.contains("Cancel craft")){
                    cache.get(player).changeCancelCraft();
                }else if(name.contains("Save")){
                    // Read before saving because saveRestrictions removes the player's cache
                    // entry, after which cache.get(player) would return null.
                    String identification = cache.get(player).getIdentification();
                    saveRestrictions(player, cache.get(player).getIdentification());
                    player.closeInventory();
                    ItemGUIManager.getInstance().startEditing(player, ConfigMain.getInstance().getItemByID(identification, false));
                }else if(name.contains("Reset")){
                    // Rebuilds the GUI from a blank Item that only carries the identification, so
                    // every flag shows the Item defaults; nothing is written until Save.
                    player.closeInventory();
                    Item newItem = new Item();
                    newItem.setIdentification(cache.get(player).getIdentification());
                    cache.replace(player, new RestrictionsGUI(newItem));
                    cache.get(player).openGUISync(player);
                }else if(name.contains("Back")){
                    // Leaves without writing; the player's cache entry is kept until the next
                    // startEditing or reload.
                    String identification = cache.get(player).getIdentification();
                    player.closeInventory();
                    ItemGUIManager.getInstance().startEditing(player, ConfigMain.getInstance().getItemByID(identification, false));
                }

            }
        }
    }

    @Override
    public void receivedMessage(Player player, String message){

    }

    /**
     * Does nothing when the player has no list; List.remove(int) shifts later lines down by one,
     * and an index outside the list throws IndexOutOfBoundsException.
     */
    public void deleteLine(Player player, int line){
        if(currentWriting.containsKey(player)){
            currentWriting.get(player).remove(line);
        }
    }

    public void editLine(Player player, int line, String newLine){
        if(currentWriting.containsKey(player)){
            currentWriting.get(player).set(line, newLine);
        }
    }

    /**
     * Collects characters up to the first ',' or '}'. "abc,d" gives "abc", while text with neither
     * delimiter, such as "abc", gives "".
     */
    public String getStringBeforeEnd(String text){
        StringBuilder res = new StringBuilder("");
        for(char c : text.toCharArray()){
            if(c==',' || c=='}'){
                return res.toString();
            }
            res.append(c);
        }
        return "";
    }


    /**
     * An empty chat message shows up as a blank line.
     */
    public void space(Player player){
        player.sendMessage("");
    }

    /**
     * Copies the path, identification and all eleven flags from the player's GUI into a new Item,
     * so only these fields reach ConfigWriter.
     */
    public void saveRestrictions(Player player, String id){
        Item item = new Item();
        item.setPath(cache.get(player).getPath());
        item.setIdentification(cache.get(player).getIdentification());
        item.setCancelDrop(cache.get(player).getCancelDrop());
        item.setCancelPlace(cache.get(player).getCancelPlace());
        item.setCancelDepositInChest(cache.get(player).getCancelDepositInChest());
        item.setCancelDepositInFurnace(cache.get(player).getCancelDepositInFurnace());
        item.setCancelCraft(cache.get(player).getCancelCraft());
        item.setCancelEnchant(cache.get(player).getCancelEnchant());
        item.setCancelAnvil(cache.get(player).getCancelAnvil());
        item.setCancelItemFrame(cache.get(player).getCancelItemFrame());
        item.setCancelToolInteractions(cache.get(player).getCancelToolInteractions());
        item.setCancelConsumption(cache.get(player).getCancelConsumption());
        item.setLockedInInventory(cache.get(player).getLockedInInventory());

        ConfigWriter.saveRestrictions(item);
        // After this the player needs startEditing again before clicked can be used.
        cache.remove(player);
        ExecutableItems.getPlugin().onReload(false);
        requestWriting.remove(player);
    }

    public HashMap<Player, String> getRequestWriting() {
        return requestWriting;
    }

    public void setRequestWriting(HashMap<Player, String> requestWriting) {
        this.requestWriting = requestWriting;
    }

    public static RestrictionsGUIManager getInstance(){
        // The constructor sets instance, so this new manager becomes the singleton, but setup has
        // not run on it and main is still null.
        if(instance==null) return new RestrictionsGUIManager();
        return instance;
    }

    /**
     * Returns the live map, so changes made by callers are seen by this manager.
     */
    public HashMap<Player, RestrictionsGUI> getCache() {
        return cache;
    }

    public void setCache(HashMap<Player, RestrictionsGUI> cache) {
        this.cache = cache;
    }
}
