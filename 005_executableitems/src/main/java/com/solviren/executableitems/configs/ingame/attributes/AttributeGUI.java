/*
 * Builds a 27-slot editor menu for one attribute modifier of an item, and keeps every edited value
 * in the lore of the menu's display items rather than in fields. Each getter finds its display
 * item by name and parses that item's lore. Single values sit after an "actually: " marker. The
 * attribute, operation and slot items list every option and mark the chosen one with "➤". The
 * change methods move a choice to its next value through the update methods, which rewrite the
 * lore the getters read. The first constructor fills in defaults and a free ID for a new
 * attribute; the second loads an existing modifier from the item.
 */
package com.solviren.executableitems.configs.ingame.attributes;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.score.sobject.attributes.SAttribute;
import com.solviren.score.utils.StringConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AttributeGUI extends GUI_EI {

    /**
     * True when the menu is built by the creation constructor and false when it is built by the
     * edit constructor, so callers can tell a new attribute from an edit; the setter can change it
     * later.
     */
    private boolean newActivator = false;

    public AttributeGUI(Item item) {
        super("&8&lEI Editor - Attribute", 9 * 3);
        newActivator = true;
        // Finds the lowest n from 1 for which no existing attribute has the ID "attributen". Each
        // inner pass bumps id when it meets the current candidate, and one pass per attribute
        // makes the result independent of map order. Example: with attribute1, attribute3 and
        // attribute2, the first pass gives 2 and then 3, and the second pass gives 4, so the
        // result is attribute4. With only attribute1 and attribute3, the result is attribute2.
        int id = 1;
        List<SAttribute> attributes = new ArrayList<>(item.getAttributes().keySet());
        for(int i = 0; i< attributes.size(); i++){
            for(SAttribute sAtt: attributes){
                if(sAtt.getId().equals("attribute"+id)) id++;
            }
        }
        String idStr = "attribute"+id;
        createItem(Material.ANVIL, 1, 0, "&e&lAttribute", false, false, "", "&a✎ Click here to change");
        // A new attribute starts with a random UUID, shown on the "actually: " line that
        // updateUUID and getUUID later rewrite and read.
        createItem(Material.COMPASS, 1, 1, "&e&lUUID", false, false, "", "&a✎ Click here to change", "&7actually: &e" +  UUID.randomUUID());
        // The lore holds only the blank line and the hint line at this point; updateAttribute
        // keeps both and lists every attribute, with armor marked as the default.
        updateAttribute(Attribute.GENERIC_ARMOR);
        createItem(Material.NAME_TAG, 1, 2, "&e&lName", false, false, "", "&a✎ Click here to change", "&7actually: &eDefault name");
        createItem(Material.DISPENSER, 1, 3, "&e&lOperation", false, false, "", "&a✎ Click here to change");
        updateOperation(AttributeModifier.Operation.ADD_NUMBER);
        createItem(Material.HOPPER, 1, 4, "&e&lAmount", false, false, "", "&a✎ Click here to change", "&7actually: &e1");
        createItem(Material.ARMOR_STAND, 1, 5, "&e&lSlot", false, false, "", "&a✎ Click here to change");
        updateSlot("HAND");

        // The attribute's own ID goes on the book in slot 6; the book in slot 24 carries the
        // item's identification.
        createItem(Material.BOOK, 1, 6, "&a&lID:", false, false, "", "&7actually: &e" + idStr);

        createItem(Material.BOOK, 1, 9 * 2 + 6, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());

        // Servers whose version string contains "1.12" get the older materials, and all others get
        // the colored glass panes. The bottom row holds back in slot 18, reset in slot 19 and
        // confirm in slot 26.
        if (!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.RED_STAINED_GLASS_PANE, 1, 9 * 2 + 1, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
        else createItem(Material.BARRIER, 1, 9 * 2 + 1, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");

        if (!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 9 * 2, "&4&l▶&c Back to attributes", false, false);
        else createItem(Material.REDSTONE_BLOCK, 1, 9 * 2, "&4&l▶&c Back to attributes", false, false);

        if (!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIME_STAINED_GLASS_PANE, 1, 9 * 3 - 1, "&2&l✔ &aCreate this attribute", false, false, "", "&a&oClick here to create this", "&a&oenchantment");
        else createItem(Material.EMERALD, 1, 9 * 3 - 1, "&2&l✔ &aCreate this attribute", false, false, "", "&a&oClick here to create this", "&a&oattribute");

    }

    public AttributeGUI(SAttribute sAtt, Item item) {
        super("&8&lEI Editor - Attribute", 9 * 3);
        // The key must be present in the item's attribute map, because every field below is read
        // from this modifier.
        AttributeModifier attm = item.getAttributes().get(sAtt);
        createItem(Material.ANVIL, 1, 0, "&e&lAttribute", false, false, "", "&a✎ Click here to change");
        updateAttribute(sAtt.getAttribute());
        // The placeholder "actually: " line must exist before updateUUID runs, since
        // updateActually overwrites the first line holding that marker.
        createItem(Material.COMPASS, 1, 1, "&e&lUUID", false, false, "", "&a✎ Click here to change", "&7actually: ");
        updateUUID(attm.getUniqueId().toString());
        createItem(Material.NAME_TAG, 1, 2, "&e&lName", false, false, "", "&a✎ Click here to change", "&7actually: Default name");
        updateName(attm.getName());
        createItem(Material.DISPENSER, 1, 3, "&e&lOperation", false, false, "", "&a✎ Click here to change");
        updateOperation(attm.getOperation());
        createItem(Material.HOPPER, 1, 4, "&e&lAmount", false, false, "", "&a✎ Click here to change", "&7actually: &e" + "1");
        updateAmount(attm.getAmount());
        createItem(Material.ARMOR_STAND, 1, 5, "&e&lSlot", false, false, "", "&a✎ Click here to change");
        // A modifier with no slot is shown as HAND, the same default a new attribute gets.
        if(attm.getSlot() != null) updateSlot(attm.getSlot().toString());
        else updateSlot("HAND");

        createItem(Material.BOOK, 1, 6, "&a&lID:", false, false, "", "&7actually: &e" + sAtt.getId());

        createItem(Material.BOOK, 1, 9 * 2 + 6, "&2&l✚ &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());

        if (!Bukkit.getServer().getVersion().contains("1.12"))
            createItem(Material.RED_STAINED_GLASS_PANE, 1, 9 * 2 + 1, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");
        else createItem(Material.BARRIER, 1, 9 * 2 + 1, "&4&l✘ &cReset", false, false, "", "&c&oClick here to reset", "&c&oall options of this enchantment");

        if (!Bukkit.getServer().getVersion().contains("1.12"))
            createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 9 * 2, "&4&l▶&c Back to attributes", false, false);
        else createItem(Material.REDSTONE_BLOCK, 1, 9 * 2, "&4&l▶&c Back to attributes", false, false);

        if (!Bukkit.getServer().getVersion().contains("1.12"))
            createItem(Material.LIME_STAINED_GLASS_PANE, 1, 9 * 3 - 1, "&2&l✔ &aSave this attribute", false, false, "", "&a&oClick here to save this", "&a&oenchantment");
        else createItem(Material.EMERALD, 1, 9 * 3 - 1, "&2&l✔ &aSave this attribute", false, false, "", "&a&oClick here to save this", "&a&oattribute");

    }

    @Override
    public String getItemID() {
        // Returns the item identification shown on the ITEM ID book.
        return getActually(getByName("✚ ITEM ID:"));
    }

    //Attribute
    public void changeAttribute() {
        // Moves the marked attribute one step forward in enum order. If no line carries "➤", the
        // menu falls back to armor instead of advancing.
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        Attribute attribute = Attribute.GENERIC_ARMOR;
        for (String str : lore) {
            str = StringConverter.decoloredString(str);
            if (str.contains("➤")) {
                attribute = nextAttribute(Attribute.valueOf(str.split("➤ ")[1]));
                break;
            }
        }
        updateAttribute(attribute);
    }

    /**
     * Returns the constant after att in declaration order, and wraps to the first constant when
     * att is the last one or is not found.
     */
    public Attribute nextAttribute(Attribute att) {
        boolean next = false;
        for (Attribute current : Attribute.values()) {
            if (next) return current;
            if (current.equals(att)) next = true;
        }
        return Attribute.values()[0];
    }

    public void updateAttribute(Attribute attribute) {
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        // Keeps the first two lore lines (blank and hint), so the item must already have at least
        // two lines. It then appends one line per attribute: "➤" for the chosen one and "●" for
        // the rest.
        List<String> lore = meta.getLore().subList(0, 2);
        for (Attribute att : Attribute.values()) {
            if (attribute.equals(att)) lore.add(StringConverter.coloredString("&2➤ &a" + attribute));
            else lore.add(StringConverter.coloredString("&6● &e" + att));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    public Attribute getAttribute() {
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for (String str : lore) {
            // The raw colored line still contains "➤ " because the space comes before the next
            // color code. Only the matched line is decolored before the constant name is split
            // off.
            if (str.contains("➤ ")) return Attribute.valueOf(StringConverter.decoloredString(str).split("➤ ")[1]);
        }
        return null;
    }

    //UUID
    public void changeUUID() {
        // Each click replaces the shown UUID with a fresh random one.
        updateUUID(UUID.randomUUID().toString());
    }

    public void updateUUID(String uuid) {
        ItemStack item = getByName("UUID");
        updateActually(item, uuid);
    }

    public String getUUID() {
        ItemStack item = getByName("UUID");
        return getActually(item);
    }

    //Name
    public void updateName(String name) {
        ItemStack item = getByName("Name");
        // Color codes in the name are converted before the name is stored on the "actually: "
        // line.
        updateActually(item, StringConverter.coloredString(name));
    }

    public String getName() {
        ItemStack item = getByName("Name");
        ItemMeta meta = item.getItemMeta();
        // Skips the two header lines and takes the text after "actually: " from the raw colored
        // line, passing it through deconvertColor. It returns null when no such line exists.
        List<String> lore = meta.getLore().subList(2, meta.getLore().size());
        for (String s : lore) {
            if (s.contains("actually: ")) return StringConverter.deconvertColor(s.split("actually: ")[1]);
        }
        return null;
    }

    //Operation
    public void changeOperation() {
        // Follows the same scheme as changeAttribute: unmarked lore falls back to ADD_NUMBER.
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_NUMBER;
        for (String str : lore) {
            str = StringConverter.decoloredString(str);
            if (str.contains("➤")) {
                operation = nextOperation(AttributeModifier.Operation.valueOf(str.split("➤ ")[1]));
                break;
            }
        }
        updateOperation(operation);
    }

    public AttributeModifier.Operation nextOperation(AttributeModifier.Operation ope) {
        // Cycles ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1 and then back to ADD_NUMBER; any other
        // constant also gives ADD_NUMBER.
        switch (ope) {
            case ADD_NUMBER:
                return AttributeModifier.Operation.ADD_SCALAR;
            case ADD_SCALAR:
                return AttributeModifier.Operation.MULTIPLY_SCALAR_1;
            case MULTIPLY_SCALAR_1:
                return AttributeModifier.Operation.ADD_NUMBER;
            default:
                return AttributeModifier.Operation.ADD_NUMBER;
        }

    }

    public void updateOperation(AttributeModifier.Operation operation) {
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        // Rebuilds the lore the same way as updateAttribute: the two header lines, then one line
        // per operation with the chosen one marked.
        List<String> lore = meta.getLore().subList(0, 2);
        for (AttributeModifier.Operation att : AttributeModifier.Operation.values()) {
            if (operation.equals(att)) lore.add(StringConverter.coloredString("&2➤ &a" + operation));
            else lore.add(StringConverter.coloredString("&6● &e" + att));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    public AttributeModifier.Operation getOperation() {
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for (String str : lore) {
            // Returns the first marked operation, or null when the lore has no marked line.
            if (str.contains("➤ "))
                return AttributeModifier.Operation.valueOf(StringConverter.decoloredString(str).split("➤ ")[1]);
        }
        return null;
    }

    //Amount
    public void updateAmount(double amount) {
        ItemStack item = getByName("Amount");
        // The amount is stored as Java's double text, so an amount of 1 appears as "1.0".
        updateActually(item, String.valueOf(amount));
    }

    public double getAmount() {
        ItemStack item = getByName("Amount");
        // Double.valueOf throws if the stored text is not a number or if no "actually: " line
        // exists.
        return Double.valueOf(getActually(item));
    }

    //Slot
    public void changeSlot() {
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        // When no line is marked, the slot becomes CHEST rather than the next slot in the cycle.
        String slot = EquipmentSlot.CHEST.toString();
        for (String str : lore) {
            str = StringConverter.decoloredString(str);
            if (str.contains("➤")) {
                slot = nextSlot(str.split("➤ ")[1]);
                break;
            }
        }
        updateSlot(slot);
    }

    public String nextSlot(String slot) {
        // Cycles HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD and then back to HAND; any unknown text
        // gives HAND.
        switch (slot) {
            case "HAND":
                return EquipmentSlot.OFF_HAND.toString();
            case "OFF_HAND":
                return EquipmentSlot.FEET.toString();
            case "FEET":
                return EquipmentSlot.LEGS.toString();
            case "LEGS":
                return EquipmentSlot.CHEST.toString();
            case "CHEST":
                return EquipmentSlot.HEAD.toString();
            case "HEAD":
                return EquipmentSlot.HAND.toString();
            default:
                return EquipmentSlot.HAND.toString();
        }
    }

    public void updateSlot(String slot) {
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(0, 2);
        for (EquipmentSlot s : EquipmentSlot.values()) {
            // Matching uses the enum's text, so a string that names no EquipmentSlot leaves every
            // line unmarked, and getSlot then returns null.
            if (slot.equals(s.toString())) lore.add(StringConverter.coloredString("&2➤ &a" + slot));
            else lore.add(StringConverter.coloredString("&6● &e" + s));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    public String getSlot() {
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for (String str : lore) {
            // Returns the slot name as text, not as an EquipmentSlot.
            if (str.contains("➤ "))
                return StringConverter.decoloredString(str).split("➤ ")[1];
        }
        return null;
    }

    @Override
    public String getActually(ItemStack item) {
        // Returns the decolored text after the first "actually: " marker, or null when no line has
        // it.
        List<String> lore = item.getItemMeta().getLore();
        for (String s : lore) {
            if (StringConverter.decoloredString(s).contains("actually: "))
                return StringConverter.decoloredString(s).split("actually: ")[1];
        }
        return null;
    }

    @Override
    public String getActuallyWithColor(ItemStack item) {
        List<String> lore = item.getItemMeta().getLore();
        for (String s : lore) {
            if (StringConverter.decoloredString(s).contains("actually: "))
                return s.replaceAll("§", "&").split("actually: ")[1];
        }
        return null;
    }

    @Override
    public void updateActually(ItemStack item, String update) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        int cpt = 0;
        for (String s : lore) {
            // cpt stops at the first line holding the marker. The lore must contain such a line;
            // otherwise cpt equals the lore size and lore.set throws.
            if (StringConverter.decoloredString(s).contains("actually:")) break;
            cpt += 1;
        }

        lore.set(cpt, StringConverter.coloredString("&7actually: &e" + update));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    public String getIdentification() {
        // Returns the attribute's own ID from the book in slot 6, not the item ID that getItemID
        // returns.
        return getActually(getByName("ID:"));
    }

    public boolean isNewActivator() {
        return newActivator;
    }

    public void setNewActivator(boolean newActivator) {
        this.newActivator = newActivator;
    }
}
