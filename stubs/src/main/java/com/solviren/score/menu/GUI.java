// Stand-in for the maker's library SCore (com.solviren.score.menu.GUI): only what ExecutableItems calls.
package com.solviren.score.menu;

import com.solviren.score.utils.strings.StringConverter;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI implements InventoryHolder {

    public static final String CLICK_HERE_TO_CHANGE = "§7» Click here to change";
    public static final String TITLE_COLOR = "§e";

    private final Inventory inventory;

    public GUI(int size, String name) {
        this.inventory = Bukkit.createInventory(this, size, StringConverter.coloredString(name));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void createItem(Material material, int amount, int slot, String name, boolean glow, boolean hideAttributes, String... description) {
        ItemStack item = new ItemStack(material, amount);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(StringConverter.coloredString(name));
            List<String> lore = new ArrayList<>();
            for (String line : description) {
                if (line != null) lore.add(StringConverter.coloredString(line));
            }
            meta.setLore(lore);
            if (glow) {
                meta.addEnchant(Enchantment.getByName("PROTECTION_FALL"), 1, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            if (hideAttributes) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        inventory.setItem(slot, item);
    }
}
