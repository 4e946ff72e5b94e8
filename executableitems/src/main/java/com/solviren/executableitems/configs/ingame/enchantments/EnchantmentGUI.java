/*
 * Builds the 27-slot editor form for one enchantment of an item, either blank with a freshly
 * chosen ID or filled from an existing entry. Each button keeps its current value in an
 * "actually:" lore line. EnchantmentGUIManager reads these back through getEnchantment,
 * getIdentification and the Level value when saving. Enchantment names are written and parsed by
 * key on newer servers and by legacy name when SCore.is1v12Less() is true, so writing and reading
 * must take the same branch.
 */
package com.solviren.executableitems.configs.ingame.enchantments;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.score.SCore;
import com.solviren.score.sobject.enchantments.SEnchantment;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class EnchantmentGUI extends GUI_EI {

    /**
     * Used both as button titles and as requestWriting tags in EnchantmentGUIManager, whose
     * clicked matches decolored titles with contains, so renaming one side breaks the link.
     */
    public static final String ENCHANTMENT = "Enchantment";
    public static final String LEVEL = "Level";

    /**
     * Create-mode form: it defaults to sharpness at level 1 and to the first enchantmentN id the
     * item does not already use.
     */
    public EnchantmentGUI(Item item){
        super("&8&lEI Editor - Enchantment", 27);

        // find the first free "enchantmentN" id
        int id = 1;
        List<SEnchantment> enchantments = new ArrayList<>(item.getEnchants().keySet());
        // Each pass moves id past any match, and repeating the pass once per entry catches ids
        // stored out of order. Example: with enchantment2 then enchantment1 stored, pass one
        // matches enchantment1 (id becomes 2) and pass two matches enchantment2 (id becomes 3),
        // giving enchantment3.
        for(int i =0; i<enchantments.size(); i++) {
            for(SEnchantment sEnch : enchantments) {
                if(sEnch.getId().equals("enchantment"+id)) id++;
            }
        }
        String idStr = "enchantment"+id;
        createItem(ENCHANTING_TABLE, 1, 0, "&e&lEnchantment", false, false, "", "&a✎ Click here to change", "&7actually: &esharpness");
        // Replaces the placeholder text with sharpness in the format getEnchantment parses on this
        // server version.
        updateEnchantment(Enchantment.SHARPNESS);
        createItem(Material.BEACON, 1, 1, "&e&lLevel", false, false, "", "&a✎ Click here to change", "&7actually: &e1");
        createItem(Material.BOOK, 1, 2, "&a&lID:", false, false, "", "&7actually: &e"+idStr);
        createItem(Material.BOOK, 1, 24, "✚ ITEM ID:", false, false, "", "&7actually: &e"+item.getIdentification());

        if (!SCore.is1v12Less()) {
            createItem(Material.RED_STAINED_GLASS_PANE, 1, 19, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
        } else {
            createItem(Material.BARRIER, 1, 19, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
        }
        if (!SCore.is1v12Less()) {
            createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 18, "&4&l▶&c Back to enchantments", false, false);
        } else {
            createItem(Material.REDSTONE_BLOCK, 1, 18, "&4&l▶&c Back to enchantments", false, false);
        }if (!SCore.is1v12Less()) {
            createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26, "&2&l✔ &aCreate this enchantment", false, false, "", "&a&oClick here to create this", "&a&oenchantment");
        } else {
            createItem(Material.EMERALD, 1, 26, "&2&l✔ &aCreate this enchantment", false, false, "", "&a&oClick here to create this", "&a&oenchantment");
        }

    }

    /**
     * Edit-mode form; sEnch is expected to be a key of item.getEnchants(), whose stored level is
     * shown on the Level button.
     */
    public EnchantmentGUI(SEnchantment sEnch, Item item){
        super("&8&lEI Editor - Enchantment", 27);

        int level = item.getEnchants().get(sEnch);
        createItem(Material.NAME_TAG, 1, 0, "&e&lEnchantment", false, false, "", "&a✎ Click here to change", "&7actually: &e");
        updateEnchantment(sEnch.getEnchantment());
        createItem(Material.DIAMOND_SWORD, 1, 1, "&e&lLevel", false, false, "", "&a✎ Click here to change", "&7actually: &e"+level);
        createItem(Material.BOOK, 1, 2, "&a&lID:", false, false, "", "&7actually: &e"+sEnch.getId());
        createItem(Material.BOOK, 1, 24, "✚ ITEM ID:", false, false, "", "&7actually: &e"+item.getIdentification());

        createItem(ORANGE, 1, 19, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
        createItem(RED, 1, 18, "&4&l▶&c Back to enchantments", false, false);
        // Titled Save rather than Create; the manager accepts either text as a save.
        createItem(GREEN, 1, 26, "&2&l✔ &aSave this enchantment", false, false, "", "&a&oClick here to save this", "&a&oenchantment");
    }

    /**
     * Rewrites only the text of the Enchantment button, which getEnchantment later parses.
     */
    public void updateEnchantment(Enchantment enchantment){
        ItemStack item = getByName(ENCHANTMENT);
        if (!SCore.is1v12Less()) {
            // Keys are shown without the "minecraft:" prefix; a key from another namespace is
            // shown in full.
            updateActually(item, NamespacedKey.MINECRAFT.equals(enchantment.getKey().getNamespace()) ? enchantment.getKey().getKey() : enchantment.getKey().toString());
        } else {
            updateActually(item, enchantment.getName());
        }
    }

    /**
     * Parses the Enchantment button text back, lowercasing it into the minecraft namespace on
     * newer servers, e.g. "sharpness" becomes minecraft:sharpness. getByKey and getByName give
     * null when nothing matches, so callers may receive null.
     */
    public Enchantment getEnchantment(){
        String strEnchant = getActually(getByName(ENCHANTMENT));
        Enchantment enchant;
        if (!SCore.is1v12Less()) {
            enchant = Enchantment.getByKey(NamespacedKey.minecraft(strEnchant.toLowerCase()));
        } else {
            enchant = Enchantment.getByName(strEnchant.toUpperCase());
        }
        return  enchant;
    }

    /**
     * The id shown on the ID button, e.g. enchantment3, used as the SEnchantment id when saving.
     */
    public String getIdentification(){
        return getActually(getByName("ID:"));
    }
}
