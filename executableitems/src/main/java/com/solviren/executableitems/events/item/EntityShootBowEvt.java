/*
 * Handles a player shooting a bow that is an executable item. Projectile activators, of either the
 * entity or player projectile option, go through slot, permission, world, condition and cooldown
 * checks; no commands are run here. When at least one passes, the item is stored under the player
 * in ItemThrow's map and the summed usage change is applied to the bow's lore.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringPlaceholder;
import com.solviren.executableitems.util.Threesome;

import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvt extends ItemEvt implements Listener {

    /**
     * Both fields belong to the listener instance and are reused for every shot. Placeholder
     * values set during an earlier event therefore remain until this call overwrites them.
     */
    StringPlaceholder sp = new StringPlaceholder();
    SendMessage sm = new SendMessage();

    @EventHandler
    public void onEntityShootBow(EntityShootBowEvent event) {
        
        Entity ent = event.getEntity();
        if (!(ent instanceof Player))
            return;

        Player player = (Player) ent;
        sp.setPlayer(player.getName());
        sp.setPlayerUUID(player.getUniqueId()+"");

        ItemStack it = event.getBow();

        // The held hotbar slot serves both as the slot placeholder and as the value given to
        // verifSlot.
        int slot = player.getInventory().getHeldItemSlot();
        sp.setSlot(slot+"");

        // A null bow makes hasItemMeta throw NullPointerException, which is caught and turned into
        // a plain return. A bow without meta stops here too.
        try{
            if(!it.hasItemMeta())
                return;
        } catch (NullPointerException e){
            return;
        }

        if (!iM.isExecutableItem(it))
            return;

        Item itemInExecutableItems = iM.getExecutableItem(it);
        sp.setItem(itemInExecutableItems.getName());

        // When getUse is -1, usage stays -1. Otherwise the number after the configured use text in
        // the last lore line is parsed; for example, "Uses: 3" with use text "Uses: " gives 3.
        int usage = 1;
        if (itemInExecutableItems.getUse() == -1)
            usage = -1;
        else {
            //check usage
            List<String> lore = it.getItemMeta().getLore();
            if (lore != null && lore.size() > 0)
                if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
                    usage = Integer.valueOf((lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getUse())))[1]);
                }
        }
        sp.setUsage(usage + "");


        boolean useItem = false;
        int usageModification = 0;

        for (Activator activat : itemInExecutableItems.getActivators()) {
            sp.setActivator(activat.getName());
            if (activat.getOption() == Option.ENTITY_PROJECTILE || activat.getOption()==Option.PLAYER_PROJECTILE) {
                // An activator whose slot rule rejects the held slot is skipped, and the remaining
                // activators are still tried.
                if (!verifSlot(activat, slot)) continue;

                // These return from the whole handler, so nothing is stored and the lore is left
                // unchanged.
                if (!hasItemPerm(player, itemInExecutableItems)) return;
                if (!isValidWorld(player, itemInExecutableItems)) return;

                activat.getItemCdt().getSm().setSp(sp);
                if (activat.getItemCdt().verifConditions(it, itemInExecutableItems, player)) {

                    activat.getWorldCdt().getSm().setSp(sp);
                    if (activat.getWorldCdt().verifConditions(player)) {
                        activat.getPlayerCdt().getSm().setSp(sp);
                        if (activat.getPlayerCdt().verifConditions(player)) {
                            activat.getCustomCdt().getSm().setSp(sp);
                            if (activat.getCustomCdt().verifConditions(player)) {

                                String itemID = itemInExecutableItems.getIdentification();
                                String activatorID = activat.getId();
                                Threesome<String, String, String> cooldown = new Threesome<>(player.getName(), itemID, activatorID);
                                // addCooldown is evaluated only without the no-cooldown
                                // permission. The timestamp is then written only for players
                                // lacking that permission.
                                if (hasNoCDPerm(player, itemInExecutableItems) || addCooldown(cooldown, itemInExecutableItems.getName(), activat, player)) {

                                    if (!hasNoCDPerm(player, itemInExecutableItems))
                                        ToolsManagement.getInstance().getCooldowns().replaceKey(cooldown, System.currentTimeMillis());
                                    setOtherCooldown(player, activat);
                                    // Passing only marks the item as used and adds this
                                    // activator's usage change to the total applied below.
                                    useItem = true;

                                    usageModification = usageModification + activat.getUsageModification();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Remember the item so the projectile's activators can run later
        if (useItem) {
            ItemThrow.getInstance().getHasItemThrew().put(player, itemInExecutableItems);
            updateLore(itemInExecutableItems, it, usageModification, player);
        }
    }

}
