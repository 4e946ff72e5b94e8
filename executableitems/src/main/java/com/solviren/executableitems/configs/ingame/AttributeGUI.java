/*
 * Editor screen in a 27-slot inventory for creating or editing one attribute modifier of an Item,
 * keeping all of its state in the lore of the icons rather than in fields. Each icon is found
 * again through getByName by its display name. Pick-one options (attribute, operation, slot) are
 * written as a list where the chosen entry carries "➤" and the others "●". The change methods read
 * the current marker, step to the next value, and rewrite the list. Free values (UUID, name,
 * amount, ID) sit on a single "actually: " lore line that the get and update helpers read and
 * replace.
 */
package com.solviren.executableitems.configs.ingame;

import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.SAttribute;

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

/**
 * Slots 0 to 6 hold the editable fields, 18 is back, 19 is reset, 24 shows the linked item, and 26
 * creates or saves. Every option icon must be created with its two header lore lines before any
 * update method touches it, because the updates keep lore indexes 0 and 1.
 */
public class AttributeGUI extends GUI {

    /**
     * True only when the first constructor built the screen, so it tells callers whether slot 26
     * creates a new attribute or saves an existing one. The edit constructor leaves it at the Java
     * default of false.
     */
    private boolean newActivator;

    /**
     * Builds the screen for a new attribute on the given item, prefilled with a random UUID,
     * GENERIC_ARMOR, ADD_NUMBER, amount 1, slot NONE and the first free generated ID.
     */
    public AttributeGUI(Item item){
        super("&8&lEI Editor - Attribute",27);
        newActivator = true;
        // find the first "attributeN" id not used by the item yet
        int id = 1;
        List<SAttribute> attributes = new ArrayList<>(item.getAttributes().keySet());
        // The scan over the list is repeated once per attribute, so IDs stored out of order are
        // still skipped. For example, with attribute2 then attribute1, the first pass matches
        // attribute1 (id becomes 2), and the second pass matches attribute2, which gives
        // attribute3.
        for(int i = 0; i< attributes.size(); i++){
            for(SAttribute sAtt : attributes) {
                if (sAtt.getId().equals("attribute" + id)) id++;
            }
        }
        String idStr =  "attribute" + id;

        createItem(Material.ANVIL, 1, 0, "&e&lAttribute",false,false,"","&a✎ Click here to change");
        // The random UUID is written straight into the "actually: " line here, so no updateUUID
        // call follows.
        createItem(Material.COMPASS, 1, 1, "&e&lUUID",false,false,"","&a✎ Click here to change","&7actually: &e"+UUID.randomUUID().toString());
        // Must come after the ANVIL icon is created, because updateAttribute looks it up by name
        // and keeps its first two lore lines.
        updateAttribute(Attribute.GENERIC_ARMOR);
        createItem(Material.NAME_TAG, 1, 2, "&e&lName",false,false,"","&a✎ Click here to change","&7actually: &eDefault name");
        createItem(Material.DISPENSER, 1, 3, "&e&lOperation",false,false,"","&a✎ Click here to change");
        updateOperation(AttributeModifier.Operation.ADD_NUMBER);
        createItem(Material.HOPPER, 1, 4, "&e&lAmount",false,false,"","&a✎ Click here to change","&7actually: &e1");
        createItem(Material.ARMOR_STAND, 1, 5, "&e&lSlot",false,false,"","&a✎ Click here to change");
        updateSlot("NONE");

        // getIdentification later reads this "actually: " line back, so this ID travels with the
        // screen without needing a field.
        createItem(Material.BOOK, 1, 6, "&a&lID:",false,false,"","&7actually: &e"+idStr);

        createItem(Material.BOOK, 1, 24, "&a&lLINK TO: &2"+item.getIdentification(),false,false);

        // Filler panes are placed only when the server version string does not contain "1.12"; on
        // such servers, slots 7 to 17, 20 to 23 and 25 stay empty.
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 7,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 8,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 9,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 10,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 11,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 12,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 13,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 14,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 15,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 16,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 17,"&7",true, false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 20,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 21,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 22,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 23,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 25,"&7",true, false);

        // The same choice decides the material of the three action buttons: stained glass panes
        // normally, and BARRIER, REDSTONE_BLOCK and EMERALD on servers reporting "1.12".
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.RED_STAINED_GLASS_PANE, 1, 19,"&4&l✘ &cReset",false, false,"","&c&oClick here to reset","&c&oall options of this enchantment");
        else createItem(Material.BARRIER, 1, 19,"&4&l✘ &cReset",false, false,"","&c&oClick here to reset","&c&oall options of this enchantment");

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 18,"&4&l▶&c Back to attributes",false,false);
        else createItem(Material.REDSTONE_BLOCK, 1, 18,"&4&l▶&c Back to attributes",false,false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26,"&2&l✔ &aCreate this attribute",false, false, "","&a&oClick here to create this","&a&oenchantment");
        else createItem(Material.EMERALD, 1, 26,"&2&l✔ &aCreate this attribute",false, false, "","&a&oClick here to create this","&a&oattribute");

    }

    /**
     * Builds the screen for an existing attribute, filling every field from the modifier stored
     * for sAtt in the item's attribute map.
     */
    public AttributeGUI(SAttribute sAtt, Item item){
        super("&8&lEI Editor - Attribute",27);

        // sAtt must be a key of item.getAttributes(), because every field below is read from this
        // modifier.
        AttributeModifier attm = item.getAttributes().get(sAtt);

        createItem(Material.ANVIL, 1, 0, "&e&lAttribute",false,false,"","&a✎ Click here to change");
        updateAttribute(sAtt.getAttribute());
        // The placeholder "actually: " line is needed because updateUUID and the other
        // updateActually callers replace an existing line and never append one.
        createItem(Material.COMPASS, 1, 1, "&e&lUUID",false,false,"","&a✎ Click here to change","&7actually: ");
        updateUUID(attm.getUniqueId().toString());
        createItem(Material.NAME_TAG, 1, 2, "&e&lName",false,false,"","&a✎ Click here to change","&7actually: Default name");
        updateName(attm.getName());
        createItem(Material.DISPENSER, 1, 3, "&e&lOperation",false,false,"","&a✎ Click here to change");
        updateOperation(attm.getOperation());
        createItem(Material.HOPPER, 1, 4, "&e&lAmount",false,false,"","&a✎ Click here to change","&7actually: &e1");
        updateAmount(attm.getAmount());
        createItem(Material.ARMOR_STAND, 1, 5, "&e&lSlot",false,false,"","&a✎ Click here to change");
        // A modifier with no equipment slot is shown as the extra NONE entry that updateSlot adds
        // after the real slots.
        if(attm.getSlot() != null) updateSlot(attm.getSlot().toString());
        else updateSlot("NONE");

        createItem(Material.BOOK, 1, 6, "&a&lID:",false,false,"","&7actually: &e"+sAtt.getId());

        createItem(Material.BOOK, 1, 24, "&a&lLINK TO: &2"+item.getIdentification(),false,false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 7,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 8,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 9,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 10,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 11,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 12,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 13,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 14,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 15,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 16,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 17,"&7",true, false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 20,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 21,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 22,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 23,"&7",true, false);
        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 1, 25,"&7",true, false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.RED_STAINED_GLASS_PANE, 1, 19,"&4&l✘ &cReset",false, false,"","&c&oClick here to reset","&c&oall options of this enchantment");
        else createItem(Material.BARRIER, 1, 19,"&4&l✘ &cReset",false, false,"","&c&oClick here to reset","&c&oall options of this enchantment");

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.ORANGE_STAINED_GLASS_PANE, 1, 18,"&4&l▶&c Back to attributes",false,false);
        else createItem(Material.REDSTONE_BLOCK, 1, 18,"&4&l▶&c Back to attributes",false,false);

        if(!Bukkit.getServer().getVersion().contains("1.12")) createItem(Material.LIME_STAINED_GLASS_PANE, 1, 26,"&2&l✔ &aSave this attribute",false, false, "","&a&oClick here to save this","&a&oenchantment");
        else createItem(Material.EMERALD, 1, 26,"&2&l✔ &aSave this attribute",false, false, "","&a&oClick here to save this","&a&oattribute");

    }

    /**
     * Advances the ANVIL selection one step along nextAttribute's cycle. If no lore line is
     * marked, it falls back to GENERIC_ARMOR.
     */
    public void changeAttribute(){
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        Attribute attribute = Attribute.GENERIC_ARMOR;
        for(String str : lore){
            str = sc.decoloredString(str);
            if(str.contains("➤")) {
                // The text after "➤ " must be an exact Attribute constant name, or valueOf throws
                // IllegalArgumentException.
                attribute = nextAttribute(Attribute.valueOf(str.split("➤ ")[1]));
                break;
            }
        }
        updateAttribute(attribute);
    }

    /**
     * The cycle runs MAX_HEALTH, FOLLOW_RANGE, KNOCKBACK_RESISTANCE, MOVEMENT_SPEED, FLYING_SPEED,
     * ATTACK_DAMAGE, ATTACK_SPEED, ARMOR, ARMOR_TOUGHNESS, LUCK, HORSE_JUMP_STRENGTH,
     * ZOMBIE_SPAWN_REINFORCEMENTS, then back to MAX_HEALTH. Any constant outside this list also
     * leads to GENERIC_MAX_HEALTH.
     */
    public Attribute nextAttribute(Attribute att){
        switch(att){
            case GENERIC_MAX_HEALTH:
                return Attribute.GENERIC_FOLLOW_RANGE;
            case GENERIC_FOLLOW_RANGE:
                return Attribute.GENERIC_KNOCKBACK_RESISTANCE;
            case GENERIC_KNOCKBACK_RESISTANCE:
                return Attribute.GENERIC_MOVEMENT_SPEED;
            case GENERIC_MOVEMENT_SPEED:
                return Attribute.GENERIC_FLYING_SPEED;
            case GENERIC_FLYING_SPEED:
                return Attribute.GENERIC_ATTACK_DAMAGE;
            case GENERIC_ATTACK_DAMAGE:
                return Attribute.GENERIC_ATTACK_SPEED;
            case GENERIC_ATTACK_SPEED:
                return Attribute.GENERIC_ARMOR;
            case GENERIC_ARMOR:
                return Attribute.GENERIC_ARMOR_TOUGHNESS;
            case GENERIC_ARMOR_TOUGHNESS:
                return Attribute.GENERIC_LUCK;
            case GENERIC_LUCK:
                return Attribute.HORSE_JUMP_STRENGTH;
            case HORSE_JUMP_STRENGTH:
                return Attribute.ZOMBIE_SPAWN_REINFORCEMENTS;
            case ZOMBIE_SPAWN_REINFORCEMENTS:
                return  Attribute.GENERIC_MAX_HEALTH;
            default:
                return Attribute.GENERIC_MAX_HEALTH;
        }
    }

    public void updateAttribute(Attribute attribute){
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        // keep the first two lore lines, then list every attribute with the selected one marked
        List<String> lore = meta.getLore().subList(0,2);
        // One line is added per constant in Attribute.values() order, so the menu lists every
        // constant, including ones that nextAttribute never reaches.
        for(Attribute att : Attribute.values()){
            if(attribute == att) lore.add(sc.coloredString("&2➤ &a"+attribute));
            else lore.add(sc.coloredString("&6● &e"+att));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }


    /**
     * Returns the marked attribute, or null when no line contains "➤ ".
     */
    public Attribute getAttribute(){
        ItemStack item = getByName("Attribute");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for(String str : lore){
            if(str.contains("➤ ")) return Attribute.valueOf(sc.decoloredString(str).split("➤ ")[1]);
        }

        return null;
    }

    /**
     * Each click replaces the shown UUID with a newly generated random one; there is no way to
     * step back to the previous value.
     */
    public void changeUUID(){
        updateUUID(UUID.randomUUID().toString());

    }

    public void updateUUID(String uuid){
        ItemStack item = getByName("UUID");
        updateActually(item, uuid);
    }

    /**
     * The name is stored with colour applied, and getName reverses that when reading it back.
     */
    public void updateName(String name){
        ItemStack item = getByName("Name");
        updateActually(item, sc.coloredString(name));
    }

    public String getName(){
        ItemStack item = getByName("Name");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(2, meta.getLore().size());
        for(String s : lore){
            if(s.contains("actually: ")) return sc.deconvertColor(s.split("actually: ")[1]);
        }
        return null;
    }

    /**
     * Steps the operation through nextOperation in the same way as changeAttribute. If no line is
     * marked, it falls back to ADD_NUMBER.
     */
    public void changeOperation(){
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_NUMBER;
        for(String str : lore){
            str = sc.decoloredString(str);
            if(str.contains("➤")) {
                operation = nextOperation(AttributeModifier.Operation.valueOf(str.split("➤ ")[1]));
                break;
            }
        }
        updateOperation(operation);
    }

    /**
     * The three operations cycle ADD_NUMBER, ADD_SCALAR, MULTIPLY_SCALAR_1, then back to
     * ADD_NUMBER. Any other value returns ADD_NUMBER.
     */
    public AttributeModifier.Operation nextOperation(AttributeModifier.Operation ope){
        switch(ope){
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

    /**
     * Rebuilds the DISPENSER lore from its two header lines plus one line per Operation constant,
     * marking only the one equal to operation.
     */
    public void updateOperation(AttributeModifier.Operation operation) {
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(0, 2);
        for (AttributeModifier.Operation att : AttributeModifier.Operation.values()) {
            if (operation == att) lore.add(sc.coloredString("&2➤ &a" + operation));
            else lore.add(sc.coloredString("&6● &e" + att));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Returns null when nothing is marked. A marked name that is not an Operation constant makes
     * valueOf throw.
     */
    public AttributeModifier.Operation getOperation(){
        ItemStack item = getByName("Operation");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for(String str : lore){
            if(str.contains("➤ ")) return AttributeModifier.Operation.valueOf(sc.decoloredString(str).split("➤ ")[1]);
        }
        return null;
    }

    /**
     * The amount is stored as String.valueOf text, so 1 shows as "1.0" after this call, while the
     * first constructor writes "1" directly.
     */
    public void updateAmount(double amount) {
        ItemStack item = getByName("Amount");
        updateActually(item, String.valueOf(amount));
    }

    /**
     * Falls back to CHEST when nothing is marked, so the slot becomes CHEST rather than the next
     * one in the cycle.
     */
    public void changeSlot(){
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        String slot = EquipmentSlot.CHEST.toString();
        for(String str : lore){
            str = sc.decoloredString(str);
            if(str.contains("➤")) {
                slot = nextSlot(str.split("➤ ")[1]);
                break;
            }
        }
        updateSlot(slot);
    }

    /**
     * Slots are handled as strings so that "NONE", which is not an EquipmentSlot constant, can
     * take part. The cycle runs HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD, NONE, then HAND again.
     * Any unknown string returns HAND.
     */
    public String nextSlot(String slot){
        switch(slot){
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
                return "NONE";
            case "NONE":
                return EquipmentSlot.HAND.toString();
            default:
                return EquipmentSlot.HAND.toString();
        }
    }

    /**
     * Marks the EquipmentSlot whose name equals slot and then appends NONE. For example, "HEAD"
     * marks HEAD and lists NONE plain, while "NONE" or any unmatched string leaves every real slot
     * plain and marks NONE.
     */
    public void updateSlot(String slot) {
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(0, 2);
        boolean pass = false;
        for (EquipmentSlot s : EquipmentSlot.values()) {
            if(slot.equals(s.toString())) {
                lore.add(sc.coloredString("&2➤ &a" + slot));
                pass = true;
            }
            else lore.add(sc.coloredString("&6● &e" + s));
        }
        // "NONE" is selected when no equipment slot matched
        if(pass) lore.add(sc.coloredString("&6● &eNONE"));
        else lore.add(sc.coloredString("&2➤ &aNONE"));

        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Returns the marked slot name as text, which may be "NONE". It returns null only if no line
     * carries the marker.
     */
    public String getSlot(){
        ItemStack item = getByName("Slot");
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for(String str : lore){
            if(str.contains("➤ ")) return sc.decoloredString(str).split("➤ ")[1];
        }
        return null;

    }

    /**
     * Returns the text after "actually: " from the first matching lore line, decoloured, or null
     * when no line matches.
     */
    public String getActually(ItemStack item) {

        List<String> lore = item.getItemMeta().getLore();
        for (String s : lore) {
            if (sc.decoloredString(s).contains("actually: ")) return sc.decoloredString(s).split("actually: ")[1];

        }
        return null;

    }

    /**
     * Same lookup as getActually, but the returned text keeps its colour codes, with each '§'
     * turned into '&' so the value can be edited and coloured again.
     */
    public String getActuallyWithColor(ItemStack item) {

        List<String> lore = item.getItemMeta().getLore();
        for (String s : lore) {
            if (sc.decoloredString(s).contains("actually: ")) return s.replaceAll("§","&").split("actually: ")[1];

        }
        return null;
    }

    /**
     * Replaces the first lore line containing "actually:" with a freshly coloured "actually: "
     * line holding the new value.
     */
    public void updateActually(ItemStack item, String update) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        int cpt = 0;
        for (String s : lore) {
            // cpt counts the lines before the match. If no line matches, cpt ends equal to the
            // lore size and the set call below throws IndexOutOfBoundsException, so the icon must
            // already carry an "actually: " line.
            if (sc.decoloredString(s).contains("actually:")) {
                break;
            }
            cpt++;
        }
        lore.set(cpt, sc.coloredString("&7actually: &e" + update));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }


    /**
     * Reads the ID stored on the "ID:" book in slot 6; that line is never changed after
     * construction.
     */
    public String getIdentification(){
        return getActually(getByName("ID:"));
    }

    public boolean isNewActivator() {
        return newActivator;
    }

    /**
     * Lets callers switch the screen between create and save behaviour after construction; nothing
     * in this class reads the flag except isNewActivator.
     */
    public void setNewActivator(boolean newActivator) {
        this.newActivator = newActivator;
    }
}
