/*
 * Builds the 54-slot editor for one activator's cooldown settings. fillTheGUI places a button for
 * each setting, labelled with one of the constants, and fills its "actually" lore line from the
 * activator's CooldownFeature through updateInt, updateBoolean and updateActually.
 * CooldownGUIManager finds buttons and reads or writes their values by these same labels.
 */
package com.solviren.executableitems.configs.ingame.activators.cooldown;

import com.solviren.executableitems.configs.ingame.GUI_EI;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.score.sobject.sactivator.features.CooldownFeature;

import java.util.List;

import org.bukkit.Material;

public class CooldownGUI extends GUI_EI{

    /**
     * These labels are both button names and the keys the manager uses with contains and with the
     * get and update calls, so changing one changes how clicks and saves find the value.
     */
    public static final String COOLDOWN = "Cooldown delay";
    public static final String DISPLAY_COOLDOWN_MSG = "Display Cooldown message";
    public static final String COOLDOWN_MSG = "Cooldown Message";
    public static final String COOLDOWN_IN_TICKS = "Cooldown in ticks";
    public static final String CANCEL_EVENT_IF_IN_COOLDOWN = "Cancel Event If In Cooldown";

    private List<VariableConfig> list;
    
	public CooldownGUI(Item item, ActivatorEI activator) {
        super("&8&lEI Editor - Cooldown", 54);
        this.fillTheGUI(item, activator);
    }
    
	public void fillTheGUI(Item item, ActivatorEI activator) {

        CooldownFeature cooldown = activator.getCooldown();
		
        // The lore ends with "actually: &e", and the update call right after fills in the current
        // value.
        createItem(GUI_EI.CLOCK, 1, 0, "&e&l"+COOLDOWN, false, false, new String[] {"", "&a\u270E Click here to change", "&7actually: &e"});
        updateInt(COOLDOWN, cooldown.getCooldown());

        createItem(Material.LEVER, 1, 1, "&e&l"+CooldownGUI.COOLDOWN_IN_TICKS, false, false, new String[] {"", "&a\u270E Click here to change", "&7actually: &e"});
        updateBoolean(COOLDOWN_IN_TICKS,cooldown.isCooldownInTicks());

        createItem(Material.LEVER, 1, 2, "&e&l"+DISPLAY_COOLDOWN_MSG, false, false, new String[] {"", "&a\u270E Click here to change", "&7actually: &e"});
        updateBoolean(DISPLAY_COOLDOWN_MSG,cooldown.isDisplayCooldownMessage());
        
        createItem(GUI_EI.WRITABLE_BOOK, 1, 3, "&e&l"+COOLDOWN_MSG, false, false, new String[] {"", "&a\u270E Click here to change", "&7actually: &e"});
        // An empty message is shown as the DEFAULT MESSAGE text; saving turns that text back into
        // an empty message.
        if(!cooldown.getCooldownMessage().isEmpty())updateActually(COOLDOWN_MSG, cooldown.getCooldownMessage());
        else updateActually(COOLDOWN_MSG, "&cDEFAULT MESSAGE (locale.yml)");
        
        // The torch is information only and lists the placeholders the cooldown message can use.
        createItem(Material.TORCH, 1, 12, "&e&lInfos for "+COOLDOWN_MSG, false, false, new String[] {"", "&7&oPlaceholders for the cooldown:", "&eTime: &a%time%", "&eHours: &a%time_H%", "&eMinutes: &a%time_M%", "&eSeconds: &a%time_S%"});
        
        createItem(Material.LEVER, 1, 4, "&e&l"+CANCEL_EVENT_IF_IN_COOLDOWN, false, false, new String[] {"", "&a\u270E Click here to change", "&7actually: &e"});
        updateBoolean(CANCEL_EVENT_IF_IN_COOLDOWN,cooldown.isCancelEventIfInCooldown());
        
        createItem(GUI_EI.RED, 1, 45, "&4&l\u25B6&c Back to activator", false, false, new String[] {});
        // The Reset label has no branch in the shown click handler.
        createItem(ORANGE, 1, 46, "&4&l\u2718 &cReset", false, false, new String[] {"", "&c&oClick here to reset", "&c&oall options of the cooldown"});

		// The two books show the activator and item ids for the player to read.
		createItem(Material.BOOK, 1, 50, "&e&l\u271A ACTIVATOR ID:", false, false, new String[] {"", "&7actually: &e" +  activator.getId()});
		createItem(Material.BOOK, 1, 51, "&e&l\u271A ITEM ID:", false, false, new String[] {"", "&7actually: &e" +  item.getIdentification()});
        createItem(GUI_EI.GREEN, 1, 53, "&2&l\u2714 &aSave the cooldown settings", false, false, new String[] {"", "&a&oClick here to save this", "&a&ocooldown settings"});   
    }
}
