/*
 * Builds the editor inventory for one variable modification of an item activator: which item
 * variable it targets, how it is applied, and its value. The variable and type choices exist only
 * in the lore of their buttons, where the selected entry carries a "➤ " marker. updateVariable and
 * updateType rewrite that lore, and getVariable and getType read the choice back by finding the
 * marker. fillTheGUI must run before any update or get call, because those look buttons up by
 * display name and rely on the variable list it stores.
 */
package com.solviren.executableitems.configs.ingame.activators.variablesModification;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.executableitems.items.variables.VariableUpdateType;
import com.solviren.score.utils.StringConverter;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VariableModificationGUI extends GUI_EI{

    /**
     * True only when the new-modification constructor built this GUI; isNewVariable exposes it.
     */
    private boolean newVariable = false;

    /**
     * These labels are passed to getByName to find buttons, and the manager matches them against
     * clicked names.
     */
    public static final String ID = "Variable ID";
    public static final String TYPE = "Type of the modification";
    public static final String MODIFICATION = "Modification";

    private List<VariableConfig> list;

    public VariableModificationGUI(Item item, ActivatorEI activator){
        super("&8&lEI Editor - Variable Modification", 6*9);
        this.newVariable = true;

        int id = 1;
        List<VariableConfig> variables = item.getVariables();

        // A new modification starts on the item's first variable with value "0" and the
        // MODIFICATION type, so the item must define at least one variable or get(0) throws.
        VariableUpdate var = new VariableUpdate(variables.get(0), "0", VariableUpdateType.MODIFICATION);
        this.fillTheGUI(item, activator, var, true);
    }

    public VariableModificationGUI(VariableUpdate var, Item item, ActivatorEI activator){
        super("&8&lEI Editor - Variable Modification", 6*9);
        this.fillTheGUI(item, activator, var, false);
    }

    /**
     * The newActivator flag only chooses the Create or Save label on slot 53, and the manager
     * tells those apart by their text.
     */
    public void fillTheGUI(Item item, ActivatorEI activator, VariableUpdate var, boolean newActivator) {


        this.list = item.getVariables();

        this.createItem(Material.NAME_TAG, 1, 0, "&e&lVariable ID",
                false, false, new String[]{"", "&a✎ Click here to change"});
        this.updateVariable(this.list, var.getConfig().getId(), false);

        this.createItem(Material.LEVER, 1, 1, "&e&lType of the modification",
                false, false, new String[]{"", "&a✎ Click here to change"});
        this.updateType(var.getType(),  false);

        this.createItem(CLOCK, 1, 2, "&e&lModification",
                false, false, new String[]{"", "&a✎ Click here to change", "&7actually: "+ var.getModification()});

        // Last row: others
        this.createItem(RED, 1, 45, "&4&l▶&c Back to variables modification",
                false, false, new String[]{});

        this.createItem(ORANGE, 1, 46, "&4&l✘ &cReset",
                false, false, new String[]{"", "&c&oClick here to reset", "&c&oall options of this variable modification"});


        this.createItem(Material.BOOK, 1, 50, "&e&l✚ ACTIVATOR ID:",
                false, false, new String[]{"", "&7actually: &e"+ activator.getId()});

        this.createItem(Material.BOOK, 1, 51, "&e&l✚ ITEM ID:",
                false, false, new String[]{"", "&7actually: &e"+ item.getIdentification()});


        if(newActivator) this.createItem(GREEN, 1, 53, "&2&l✔ &aCreate this variable modification",
                false, false, new String[]{"", "&a&oClick here to create this", "&a&ovariable modification"});
        else this.createItem(GREEN, 1, 53, "&2&l✔ &aSave this variable modification",
                false, false, new String[]{"", "&a&oClick here to save this", "&a&ovariable modification"});

    }

    /**
     * With next=true the type first advances to option.getNext(). The lore is rebuilt from the two
     * header lines, then the selected type with the marker, then the constant declared after it.
     * Both loops stop at four lines.
     */
    public void updateType(VariableUpdateType option, boolean next){

        if(next) option = option.getNext();

        ItemStack item = this.getByName(TYPE);
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(0, 2);

        boolean find = false;
        for(VariableUpdateType opt : VariableUpdateType.values()){
            if(option.equals(opt)) {
                lore.add(StringConverter.coloredString("&2➤ &a"+option));
                find = true;
            }
            else if(find){
                if(lore.size() == 4) break;
                lore.add(StringConverter.coloredString("&6✦ &e"+opt));
            }
        }

        // This loop only fills the fourth line when the selected type is the last constant,
        // wrapping round to the first.
        for(VariableUpdateType opt : VariableUpdateType.values()){
            if( lore.size() == 4) break;
            lore.add(StringConverter.coloredString("&6✦ &e"+opt));
        }

        meta.setLore(lore);
        item.setItemMeta(meta);

        // Only the non-cycling call pushes the change to viewing players; cycling calls skip
        // updateInventory.
        if(!next) {
            for(HumanEntity e : this.getInv().getViewers()){
                if(e instanceof Player){
                    Player p = (Player) e;
                    p.updateInventory();
                }
            }
        }
    }

    /**
     * The text after "➤ " is decolored, any " Premium" suffix is removed, and it is passed to
     * valueOf, which throws if it is not a constant name. Returns null when no line has the
     * marker.
     */
    public VariableUpdateType getType() {

        ItemStack item = this.getByName(TYPE);

        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for(String str : lore){
            if(str.contains("➤ ")) {
                str = StringConverter.decoloredString(str).replaceAll(" Premium", "");
                return VariableUpdateType.valueOf(str.split("➤ ")[1]);
            }
        }
        return null;
    }

    /**
     * With next=true and more than one variable, the selection moves to the id after the current
     * one, or wraps to the first. For example, with ids a, b, c and actual c, no later id is
     * found, so actual becomes a.
     */
    public void updateVariable(List<VariableConfig> list, String actual, boolean next){

        if(next && list.size() > 1){
            boolean find = false;
            boolean replaced = false;
            for(VariableConfig v : list){
                if(v.getId().equals(actual)) find = true;
                else if(find){
                    actual = v.getId();
                    replaced = true;
                    break;
                }
            }
            if(!replaced) actual = list.get(0).getId();
        }

        ItemStack item = this.getByName(ID);
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore().subList(0, 2);

        // Every id is then listed as a rotation that starts at the selection. For actual b this
        // gives ➤ b, ✦ c, ✦ a, stopping at 2 + list.size() lines. If actual matches no id, only
        // the second loop adds lines, so nothing is marked and getVariable returns null.
        boolean find = false;
        for(VariableConfig opt : list){
            if(actual.equals(opt.getId())) {
                lore.add(StringConverter.coloredString("&2➤ &a"+actual));
                find = true;
            }
            else if(find){
                if(lore.size() == 2+list.size()) break;
                lore.add(StringConverter.coloredString("&6✦ &e"+opt.getId()));
            }
        }

        for(VariableConfig opt : list){
            if( lore.size() == 2+list.size()) break;
            lore.add(StringConverter.coloredString("&6✦ &e"+opt.getId()));
        }

        meta.setLore(lore);
        item.setItemMeta(meta);

        if(!next) {
            for(HumanEntity e : this.getInv().getViewers()){
                if(e instanceof Player){
                    Player p = (Player) e;
                    p.updateInventory();
                }
            }
        }
    }

    public String getVariable() {

        ItemStack item = this.getByName(ID);

        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        for(String str : lore){
            if(str.contains("➤ ")) {
                str = StringConverter.decoloredString(str).replaceAll(" Premium", "");
                return str.split("➤ ")[1];
            }
        }
        return null;
    }

    public boolean isNewVariable() {
        return newVariable;
    }

    public List<VariableConfig> getList() {
        return list;
    }
}
