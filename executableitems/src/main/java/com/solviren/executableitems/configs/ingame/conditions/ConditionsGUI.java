/*
 * Builds a summary screen of an activator's conditions. For each group (player, world, target,
 * item, entity, custom), the constructor starts a lore list with header and appends one bullet for
 * each condition the group reports as set. footer then closes the list, adding "NO CONDITION" when
 * nothing was appended. Each list becomes the lore of one button in slots 10-15, the middle row of
 * the 27 slots. The back button and the two ID books follow in the bottom row. A group that the
 * activator returns as null appears as having no condition.
 */
package com.solviren.executableitems.configs.ingame.conditions;

import com.solviren.executableitems.configs.ingame.GUI;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.conditions.CustomConditions;
import com.solviren.executableitems.items.conditions.EntityConditions;
import com.solviren.executableitems.items.conditions.ItemConditions;
import com.solviren.executableitems.items.conditions.PlayerConditions;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.conditions.WorldConditions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * Overview of the conditions of one activator: one button per kind of condition, listing the
 * conditions that are set, plus the item and activator IDs.
 */
public class ConditionsGUI extends GUI {

    public ConditionsGUI(Item item, Activator activator) {
        super("&8&lEI Editor - Conditions", 27);

        PlayerConditions pC = activator.getPlayerCdt();
        List<String> player = header();
        // A null group is skipped, so its button shows only NO CONDITION.
        if (pC != null) {
            // Only the names of the player conditions are listed, in the order of these calls.
            addIf(player, pC.hasIfSneaking(), "ifSneaking");
            addIf(player, pC.hasIfNotSneaking(), "ifNotSneaking");
            addIf(player, pC.hasIfSwimming(), "ifSwimming");
            addIf(player, pC.hasIfGliding(), "ifGliding");
            addIf(player, pC.hasIfFlying(), "ifFlying");
            addIf(player, pC.hasIfInWorld(), "ifInWorld");
            addIf(player, pC.hasIfNotInWorld(), "ifNotInWorld");
            addIf(player, pC.hasIfInBiome(), "ifInBiome");
            addIf(player, pC.hasIfNotInBiome(), "ifNotInBiome");
            addIf(player, pC.hasIfInRegion(), "ifInRegion");
            addIf(player, pC.hasIfNotInRegion(), "ifNotInRegion");
            addIf(player, pC.hasIfHasPermission(), "ifHasPermission");
            addIf(player, pC.hasIfNotHasPermission(), "ifNotHasPermission");
            addIf(player, pC.hasIfTargetBlock(), "ifTargetBlock");
            addIf(player, pC.hasIfNotTargetBlock(), "ifNotTargetBlock");
            addIf(player, pC.hasIfPlayerHealth(), "ifPlayerHealth");
            addIf(player, pC.hasIfPlayerFoodLevel(), "ifPlayerFoodLevel");
            addIf(player, pC.hasIfPlayerEXP(), "ifPlayerEXP");
            addIf(player, pC.hasIfPlayerLevel(), "ifPlayerLevel");
            addIf(player, pC.hasIfPosX(), "ifPosX");
            addIf(player, pC.hasIfPosY(), "ifPosY");
            addIf(player, pC.hasIfPosZ(), "ifPosZ");
            addIf(player, pC.hasIfPlayerHasExecutableItem(), "ifPlayerHasExecutableItem");
            addIf(player, pC.hasIfPlayerHasItem(), "ifPlayerHasItem");
        }
        // The lore list is passed through footer at the moment the button is made, so the button
        // shows exactly the conditions collected above.
        createItem(Material.PLAYER_HEAD, 1, 10, "&e&lPlayer conditions", false, false, footer(player));

        WorldConditions wC = activator.getWorldCdt();
        List<String> world = header();
        if (wC != null) {
            // World conditions check only weather and world time.
            addIf(world, wC.hasIfWeather(), "ifWeather");
            addIf(world, wC.hasIfWorldTime(), "ifWorldTime");
        }
        createItem(Material.GRASS_BLOCK, 1, 11, "&e&lWorld conditions", false, false, footer(world));

        // The target conditions are shown with their values, as their editor writes them.
        TargetConditions tC = activator.getTargetCdt();
        List<String> target = header();
        if (tC != null) {
            // Each line shows the condition name followed by its getter's value as a string, for
            // example "• ifTargetHealth: " and then the stored value.
            if (tC.hasIfTargetHealth()) target.add("&7\u2022 ifTargetHealth: &e" + tC.getIfTargetHealth());
            if (tC.hasIfTargetFoodLevel()) target.add("&7\u2022 ifTargetFoodLevel: &e" + tC.getIfTargetFoodLevel());
            if (tC.hasIfTargetEXP()) target.add("&7\u2022 ifTargetEXP: &e" + tC.getIfTargetEXP());
            if (tC.hasIfTargetLevel()) target.add("&7\u2022 ifTargetLevel: &e" + tC.getIfTargetLevel());
        }
        createItem(Material.BOW, 1, 12, "&e&lTarget conditions", false, false, footer(target));

        ItemConditions iC = activator.getItemCdt();
        List<String> itemCdt = header();
        if (iC != null) {
            // Item conditions check durability and usage.
            addIf(itemCdt, iC.hasIfDurability(), "ifDurability");
            addIf(itemCdt, iC.hasIfUsage(), "ifUsage");
        }
        createItem(Material.DIAMOND_SWORD, 1, 13, "&e&lItem conditions", false, true, footer(itemCdt));

        EntityConditions eC = activator.getEntityCdt();
        List<String> entity = header();
        if (eC != null) {
            // Entity conditions are listed by name only, like the player ones.
            addIf(entity, eC.hasIfGlowing(), "ifGlowing");
            addIf(entity, eC.hasIfInvulnerable(), "ifInvulnerable");
            addIf(entity, eC.hasIfAdult(), "ifAdult");
            addIf(entity, eC.hasIfBaby(), "ifBaby");
            addIf(entity, eC.hasIfPowered(), "ifPowered");
            addIf(entity, eC.hasIfName(), "ifName");
            addIf(entity, eC.hasIfNotEntityType(), "ifNotEntityType");
            addIf(entity, eC.hasIfEntityHealth(), "ifEntityHealth");
        }
        createItem(Material.ZOMBIE_HEAD, 1, 14, "&e&lEntity conditions", false, false, footer(entity));

        CustomConditions cC = activator.getCustomCdt();
        List<String> custom = header();
        if (cC != null) {
            // Custom conditions hold a single check, player confirmation.
            addIf(custom, cC.hasIfNeedPlayerConfirmation(), "ifNeedPlayerConfirmation");
        }
        createItem(Material.COMMAND_BLOCK, 1, 15, "&e&lCustom conditions", false, false, footer(custom));

        // Slot 18 is the first slot of the bottom row.
        createItem(Material.RED_STAINED_GLASS_PANE, 1, 18, "&4&l\u25B6 &cBack to activator", false, false);

        // The two books show the item ID and the activator ID; neither is changed from this
        // screen.
        createItem(Material.BOOK, 1, 24, "&2&l\u271A &aITEM ID:", false, false, "", "&7actually: &e" + item.getIdentification());
        createItem(Material.BOOK, 1, 25, "&2&l\u271A &aACTIVATOR ID:", false, false, "", "&7actually: &e" + activator.getId());
    }

    /**
     * The leading empty line makes the list exactly one entry long when no condition follows, and
     * footer relies on that length.
     */
    private List<String> header() {
        List<String> lore = new ArrayList<>();
        lore.add("");
        return lore;
    }

    private void addIf(List<String> lore, boolean has, String condition) {
        // Nothing is added when the flag is false.
        if (has) lore.add("&7\u2022 " + condition);
    }

    /**
     * A list with no condition set shows "NO CONDITION".
     */
    private String[] footer(List<String> lore) {
        // A size of 1 means only the header's blank line is present, so no condition was appended.
        if (lore.size() == 1) lore.add("&cNO CONDITION");
        // Returned as an array to pass as createItem's lore lines.
        return lore.toArray(new String[0]);
    }
}
