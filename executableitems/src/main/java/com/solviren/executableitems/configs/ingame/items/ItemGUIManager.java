/*
 * Runs the item editor for each player. startEditing caches a new ItemGUI and a working copy of
 * the item's lore. A click then flips a switch on the screen, opens a part editor, or closes the
 * screen and asks for a value in chat. askValue records the pending key in requestWriting, and
 * receivedMessage writes the typed value onto the cached screen and reopens it. Nothing reaches
 * the item until Save: saveTheConfiguration copies the screen and lore onto the loaded item,
 * writes its file, clears the player's state and reloads the item. Exit clears the state without
 * writing.
 */
package com.solviren.executableitems.configs.ingame.items;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.activators.ActivatorsGUI;
import com.solviren.executableitems.configs.ingame.armorcolor.ArmorColorsGUI;
import com.solviren.executableitems.configs.ingame.attributes.AttributesGUI;
import com.solviren.executableitems.configs.ingame.enchantments.EnchantmentsGUI;
import com.solviren.executableitems.configs.ingame.items.hiders.HidersGUIManager;
import com.solviren.executableitems.configs.ingame.items.restrictions.RestrictionsGUIManager;
import com.solviren.executableitems.configs.ingame.items.variables.VariablesGUI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The item editor: routes the clicks of each player's ItemGUI, takes the values typed in the chat
 * and writes the item back to its file on "Save".
 */
public class ItemGUIManager extends GUIManager<ItemGUI> {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static ItemGUIManager instance;

    /**
     * Lore being edited, per player; it starts from the item's lore and is written on "Save".
     */
    private HashMap<Player, List<String>> currentLore = new HashMap<>();

    public static ItemGUIManager getInstance() {
        if (instance == null) instance = new ItemGUIManager();
        return instance;
    }

    /**
     * Replaces any screen and lore the player already had, and drops a pending chat request so the
     * next message is not taken as a value.
     */
    public void startEditing(Player p, Item item) {
        cache.put(p, new ItemGUI(item));
        // A copy, so lore edits in chat leave the item's own lore untouched until Save.
        currentLore.put(p, new ArrayList<>(item.getLore()));
        requestWriting.remove(p);
        cache.get(p).openGUISync(p);
    }

    @Override
    public void clicked(Player p, ItemStack item) {
        // Clicks from a player with no cached screen are ignored.
        if (item == null || !item.hasItemMeta() || !cache.containsKey(p)) return;
        ItemGUI gui = cache.get(p);
        String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
        // Labels that contain another label are tested first ("Usage limit" before "Usage").
        if (name.contains(ItemGUI.USAGE_LIMIT)) askValue(p, ItemGUI.USAGE_LIMIT, "&aEnter the usage limit of this item (-1 = no limit):");
        else if (name.contains(ItemGUI.USAGE)) askValue(p, ItemGUI.USAGE, "&aEnter the usage of this item (-1 = infinite):");
        else if (name.contains(ItemGUI.CUSTOM_MODEL)) askValue(p, ItemGUI.CUSTOM_MODEL, "&aEnter the custom model data of this item (0 = none):");
        else if (name.contains(ItemGUI.KEEP_ITEM_ON_DEATH)) gui.changeBoolean(ItemGUI.KEEP_ITEM_ON_DEATH);
        else if (name.contains(ItemGUI.UNBREAKABLE)) gui.changeBoolean(ItemGUI.UNBREAKABLE);
        else if (name.contains(ItemGUI.GLOW)) gui.changeBoolean(ItemGUI.GLOW);
        else if (name.contains(ItemGUI.NAME)) askValue(p, ItemGUI.NAME, "&aEnter the new name of this item (colour codes with &):");
        else if (name.contains(ItemGUI.MATERIAL)) askValue(p, ItemGUI.MATERIAL, "&aEnter the material of this item (example: DIAMOND_SWORD):");
        else if (name.contains(ItemGUI.LORE)) {
            // The screen closes, and the current lore lines are printed after the question.
            askValue(p, ItemGUI.LORE, "&aEnter a new line of lore, &eclear &ato remove all lines, &eexit &ato come back:");
            showLore(p);
        }
        else if (name.contains("Save")) {
            // The id is kept because saveTheConfiguration removes the screen from the cache; the
            // editor then reopens from the reloaded item, so it shows the saved values. If the
            // item can no longer be found, nothing reopens.
            String id = gui.getItemID();
            saveTheConfiguration(p);
            Optional<Item> saved = ItemLoader.getInstance().getObjectById(id, false);
            if (saved.isPresent()) startEditing(p, saved.get());
        }
        else if (name.contains("Back")) {
            // The cached screen and working lore are kept here.
            p.closeInventory();
            new ShowGUI(p).openGUISync(p);
        }
        else if (name.contains("Exit")) {
            p.closeInventory();
            // Exit drops the screen, the working lore and any pending request.
            cache.remove(p);
            currentLore.remove(p);
            requestWriting.remove(p);
        }
        else {
            // The buttons of the item's parts open their own editors with the item as saved.
            Optional<Item> oItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false);
            if (!oItem.isPresent()) return;
            Item it = oItem.get();
            if (name.contains(ItemGUI.ACTIVATORS)) new ActivatorsGUI(p, it).openGUISync(p);
            else if (name.contains(ItemGUI.VARIABLES)) new VariablesGUI(p, it).openGUISync(p);
            else if (name.contains(ItemGUI.ENCHANTMENTS)) new EnchantmentsGUI(p, it).openGUISync(p);
            else if (name.contains(ItemGUI.ATTRIBUTES)) new AttributesGUI(p, it).openGUISync(p);
            else if (name.contains(ItemGUI.RESTRICTIONS)) RestrictionsGUIManager.getInstance().startEditing(p, it);
            else if (name.contains(ItemGUI.HIDERS)) HidersGUIManager.getInstance().startEditing(p, it);
            else if (name.contains(ItemGUI.ARMOR_COLOR)) new ArmorColorsGUI(p, it).openGUISync(p);
        }
    }

    @Override
    public void receivedMessage(Player p, String message) {
        String request = requestWriting.get(p);
        ItemGUI gui = cache.get(p);
        // A message arriving with no pending request or no screen clears any request and is
        // ignored.
        if (request == null || gui == null) {
            requestWriting.remove(p);
            return;
        }
        // Keywords and parsed values use the decoloured, trimmed text; name and lore keep the raw
        // message with its colour codes.
        String value = StringConverter.decoloredString(message).trim();
        // "exit" in any case returns to the screen and leaves the current value unchanged; for
        // lore, it also ends line entry.
        if (value.equalsIgnoreCase("exit")) {
            requestWriting.remove(p);
            gui.openGUISync(p);
            return;
        }
        switch (request) {
            case ItemGUI.NAME:
                gui.updateActually(ItemGUI.NAME, message, true);
                break;
            case ItemGUI.LORE:
                // "clear" in any case empties the working lore; any other message is appended as
                // typed.
                if (value.equalsIgnoreCase("clear")) currentLore.get(p).clear();
                else currentLore.get(p).add(message);
                updateLoreButton(gui, currentLore.get(p));
                showLore(p);
                // The lore takes several lines: the request stays until "exit".
                return;
            case ItemGUI.MATERIAL:
                // "diamond_sword" becomes DIAMOND_SWORD. An unknown name is rejected and the
                // request stays, so the next message is another try.
                Material material = Material.getMaterial(value.toUpperCase());
                if (material == null) {
                    p.sendMessage(StringConverter.coloredString("&c&l[ExecutableItems] &cInvalid material: " + value + ", enter a valid material:"));
                    return;
                }
                gui.updateActually(ItemGUI.MATERIAL, material.toString());
                break;
            default:
                // Usage, usage limit and custom model take a whole number.
                try {
                    // "-1" gives -1; "ten" fails, and the request stays for another try.
                    gui.updateInt(request, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    p.sendMessage(StringConverter.coloredString("&c&l[ExecutableItems] &cInvalid number: " + value + ", enter a whole number:"));
                    return;
                }
        }
        // Single-value requests end here, and the screen reopens with the new value.
        requestWriting.remove(p);
        gui.openGUISync(p);
    }

    /**
     * Copies the values of the player's screen onto the loaded item, writes it to its file and
     * reloads it. The player's screen is dropped.
     */
    public void saveTheConfiguration(Player p) {
        // Requires a cached screen; clicked only calls this after checking for one.
        ItemGUI gui = cache.get(p);
        Optional<Item> oItem = ItemLoader.getInstance().getObjectById(gui.getItemID(), false);
        if (!oItem.isPresent()) {
            // When the item is missing, the player's screen, lore and request stay as they were.
            p.sendMessage(StringConverter.coloredString("&c&l[ExecutableItems] &cCan't find the item " + gui.getItemID() + " to save it"));
            return;
        }
        Item item = oItem.get();
        // The name is read with its colour codes and then translated into coloured text.
        item.setName(StringConverter.coloredString(gui.getActuallyWithColor(ItemGUI.NAME)));
        List<String> lore = new ArrayList<>();
        for (String line : currentLore.get(p)) lore.add(StringConverter.coloredString(line));
        item.setLore(lore);
        // A material name that is not recognised leaves the item's previous material.
        Material material = Material.getMaterial(gui.getActually(ItemGUI.MATERIAL));
        if (material != null) item.setMaterial(material);
        item.setUse(gui.getInt(ItemGUI.USAGE));
        item.setUsageLimit(gui.getInt(ItemGUI.USAGE_LIMIT));
        item.setGlow(gui.getBoolean(ItemGUI.GLOW));
        item.setUnbreakable(gui.getBoolean(ItemGUI.UNBREAKABLE));
        item.setKeepItemOnDeath(gui.getBoolean(ItemGUI.KEEP_ITEM_ON_DEATH));
        item.setCustomModel(gui.getInt(ItemGUI.CUSTOM_MODEL));

        // After the write, the player's state is cleared and ItemManager reloads the item by its
        // identification.
        ConfigWriter.saveItem(item, false);
        cache.remove(p);
        currentLore.remove(p);
        requestWriting.remove(p);
        ItemManager.getInstance().reloadObject(item.getIdentification());
    }

    private void askValue(Player p, String request, String question) {
        // The request is recorded before the screen closes, so the next chat message is routed to
        // receivedMessage as this value.
        requestWriting.put(p, request);
        p.closeInventory();
        space(p);
        p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] " + question));
        space(p);
    }

    private void showLore(Player p) {
        List<String> lore = currentLore.get(p);
        p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] &2&lLORE:"));
        if (lore.isEmpty()) p.sendMessage(StringConverter.coloredString("&cEMPTY"));
        // Lines are numbered from 0: two lines print as "0." and "1.".
        for (int i = 0; i < lore.size(); i++) {
            p.sendMessage(StringConverter.coloredString("&7" + i + ". &r" + lore.get(i)));
        }
    }

    /**
     * Shows the lore being edited on the screen's lore button, below its two first lines.
     */
    private void updateLoreButton(ItemGUI gui, List<String> lore) {
        ItemStack button = gui.getByName(ItemGUI.LORE);
        if (button == null || !button.hasItemMeta()) return;
        ItemMeta meta = button.getItemMeta();
        List<String> lines = new ArrayList<>();
        List<String> old = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        // At most the first two old lines are kept (the blank line and the prompt); with the lore
        // ["A","B"], the button then reads: blank, prompt, "• A", "• B".
        for (int i = 0; i < Math.min(2, old.size()); i++) lines.add(old.get(i));
        for (String line : lore) lines.add(StringConverter.coloredString("&7\u2022 &r" + line));
        meta.setLore(lines);
        button.setItemMeta(meta);
        // Writes the changed stack back into every slot whose item is that same object, compared
        // by reference.
        for (int i = 0; i < gui.getInv().getSize(); i++) {
            if (gui.getInv().getItem(i) == button) gui.getInv().setItem(i, button);
        }
    }
}
