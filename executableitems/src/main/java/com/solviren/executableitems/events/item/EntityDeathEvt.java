/*
 * Runs KILL activators of the executable item a player used to kill an entity. The item is the
 * main-hand stack, or the chestplate when the victim's last damage was thorns. After the remaining
 * usage is read from the lore, each KILL activator must pass an entity-type filter, permission and
 * world checks, four condition sets and the cooldown check. It may also require a second kill with
 * the same item as confirmation. A passing activator can clear drops and experience, logs the
 * kill, runs its placeholder-filled commands, and adds to a summed usage change that updateLore
 * applies once.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.logs.Logs;
import com.solviren.executableitems.util.StringPlaceholder;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvt extends ItemEvt {

    @EventHandler
    public void killEvent(EntityDeathEvent event) {

        StringPlaceholder sp = new StringPlaceholder();
        ItemStack it;
        Item itemInExecutableItems;
        Player killer = event.getEntity().getKiller();

        // getKiller yields no player for kills not made by a player. The instanceof test also
        // rejects null, so only kills made by a player get past this point.
        if (killer instanceof Player) {
            Player player = killer;
            sp.setPlayer(player.getName());
            sp.setPlayerUUID(player.getUniqueId()+"");
            it = player.getInventory().getItemInMainHand();
            // A kill by thorns comes from the chestplate
            if (event.getEntity().getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.THORNS)
                it = player.getInventory().getChestplate();
            if (!iM.isExecutableItem(it))
                return;

            itemInExecutableItems = iM.getExecutableItem(it);
            sp.setItem(itemInExecutableItems.getName());

            // This uses the same lore rule as the damage handler: the number after the configured
            // use text in the last lore line. When getUse is -1, that -1 is passed straight
            // through instead.
            int usage = 1;
            if (itemInExecutableItems.getUse() == -1)
                usage = -1;
            else {
                //check usage
                List<String> lore = it.getItemMeta().getLore();
                if (lore != null && lore.size() > 0)
                    if (lore.get(lore.size() - 1).contains(MessageMain.getInstance().getUse())) {
                        usage = Integer.valueOf((lore
                                .get(lore.size() - 1)
                                .split(Pattern.quote(MessageMain.getInstance().getUse()))
                        )[1]);
                    }

            }
            sp.setUsage(usage + "");

            // The slot placeholder is always the held hotbar slot, including in the thorns case
            // where the chestplate was chosen.
            int slot = player.getInventory().getHeldItemSlot();
            sp.setSlot(slot + "");
            boolean useItem = false;
            int usageModification = 0;

            for (Activator activat : itemInExecutableItems.getActivators()) {
                sp.setActivator(activat.getName());
                if (activat.getOption() == Option.KILL) {
                    // An activator with a detailed entity list fires only for the listed victim
                    // types; one without a list fires for any kill.
                    if (activat.hasDetailedEntitiess() && !activat.getDetailedEntities().contains(event.getEntityType())) {
                        continue;
                    }
                    // A player victim fills the target placeholder and any other victim fills the
                    // entity placeholder. The log line below concatenates both.
                    if (event.getEntity() instanceof Player){
                        sp.setTarget(((Player) event.getEntity()).getName());
                    }else{
                        sp.setEntity(event.getEntityType().toString());
                    }

                    // These return from the whole handler, so one failed check also skips all
                    // remaining activators.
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

                                    // addCooldown runs only for players without the no-cooldown
                                    // permission, and its result decides whether this activator
                                    // goes on.
                                    if (hasNoCDPerm(player, itemInExecutableItems) || addCooldown(cooldown, itemInExecutableItems.getName(), activat, player)) {

                                        boolean canUse = true;

                                        // With a confirmation condition, the first qualifying kill
                                        // only stores this item under the player in the shared
                                        // needConfirm map and sends the confirm message. A later
                                        // kill with an item of the same identification finds that
                                        // entry, removes it and runs. A stored entry for a
                                        // different item is replaced by this one.
                                        if (activat.getCustomCdt().hasIfNeedPlayerConfirmation()) {
                                            canUse = false;
                                            if (ToolsManagement.getInstance().getNeedConfirm().containsKey(player)) {
                                                if (itemInExecutableItems.getIdentification().equals(ToolsManagement.getInstance().getNeedConfirm().get(player).getIdentification())) {
                                                    canUse = true;
                                                    ToolsManagement.getInstance().getNeedConfirm().remove(player);
                                                }
                                            }
                                            if (!canUse) {
                                                ToolsManagement.getInstance().getNeedConfirm().put(player, itemInExecutableItems);
                                                sm.sendMessage(player, sc.coloredString(MessageMain.getInstance().getConfirmMessage()));
                                            }
                                        }

                                        if (canUse) {

                                            // This handler writes the cooldown timestamp only when
                                            // the activator actually runs, so a kill that only
                                            // asks for confirmation records none here.
                                            if (!hasNoCDPerm(player, itemInExecutableItems))
                                                ToolsManagement.getInstance().getCooldowns().replaceKey(cooldown, System.currentTimeMillis());
                                            setOtherCooldown(player, activat);

                                            // Setting the dropped experience to 0 and clearing the
                                            // drop list removes everything the victim would leave
                                            // behind.
                                            if (activat.isDesactiveDrops()) {
                                                event.setDroppedExp(0);
                                                event.getDrops().clear();
                                            }

                                            Logs.getInstance().createNewLog("ACTIVATOR: KILL | player:" + player.getName() + " | target: " + sp.getTarget() + sp.getEntity() + " | item: " + itemInExecutableItems.getIdentification() + " | activatorID: " + activat.getId());

                                            List<String> commands = new ArrayList<>();
                                            for (String cmd : activat.getCommands())
                                                commands.add(sp.replacePlaceholder(cmd));

                                            commands = prepareActionbarArgs(commands, itemInExecutableItems);
                                            PlayerCommandsExecutor executor = new PlayerCommandsExecutor(commands, player, activat.isSilenceOutput(), player);
                                            executor.runPlayerCommands();
                                            useItem = true;

                                            usageModification = usageModification + activat.getUsageModification();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The summed usage change from every activator that ran is applied in one updateLore
            // call.
            if (useItem)
                updateLore(itemInExecutableItems, it, usageModification, player);

        }
    }

}
