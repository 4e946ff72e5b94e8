/*
 * Gives the item listeners paired checks and charges for an activator. Each verify method returns
 * false, and usually messages the player, when a requirement is not met. The matching take method
 * then removes the money, levels or items without checking again, so verify must come first.
 * Cooldowns live in the shared map of ToolsManagement, keyed by player name, item id and activator
 * id, and each holds a start time in milliseconds. Required executable items are looked up once
 * and kept on their RequiredEI, and updateLore keeps an item's usage count in its last lore line
 * or in persistent data, splitting one item off a stack when the count changes.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.GiveCommand;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.configs.VaultAPI;
import com.solviren.executableitems.events.ToolsManagement;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoreReader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.util.Threesome;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Shared checks and costs of the older version's item listeners: permission, world, cooldown,
 * money, level, plain items, executable items and usage lore.
 */
public abstract class ItemEvt extends com.solviren.executableitems.events.ItemEvt {

    /**
     * The ItemManager singleton, used to tell executable stacks from plain ones and to find loaded
     * items by id.
     */
    ItemManager iM = ItemManager.getInstance();

    /**
     * Returns false while the cooldown still runs, sending the time-left message if the activator
     * allows it. The stored value is the start in milliseconds and the activator cooldown is in
     * seconds: stored 10000 ms, now 12000 ms, cooldown 5 gives 10 - 12 + 5 = 3 seconds left.
     */
    public boolean addCooldown(Threesome<String, String, String> threesome, String name, Activator activator, Player player) {
        // With no entry for this player, item and activator, no cooldown runs and the check
        // passes.
        if (ToolsManagement.getInstance().getCooldowns().containsKey(threesome)) {
            int cd = activator.getCooldown();
            // Each millisecond value is cut to whole seconds before the subtraction: stored 10999,
            // now 11001, cooldown 5 gives 10 - 11 + 5 = 4.
            long sec = (ToolsManagement.getInstance().getCooldowns().getValue(threesome) / 1000 - System.currentTimeMillis() / 1000) + cd;
            // At 0 or below the cooldown has ended; the old entry stays in the map and is simply
            // ignored.
            if (sec >= 1) {
                if (activator.isDisplayCooldownMessage())
                    player.sendMessage(sc.replaceVariable(MessageMain.getInstance().getTimeLeft(), player.getName(), name, "", (int) sec).replaceAll("%activator%", sc.coloredString(activator.getName())));
                return false;
            }
        }
        // Nothing is written to the cooldown map here; this method only reads it.
        return true;
    }

    /**
     * For each other item named by this activator, sets a cooldown on every activator of that
     * item. The stored start is now plus the difference of the two cooldowns, because addCooldown
     * adds the target activator's own cooldown back: other cooldown 30, target cooldown 10 stores
     * now + 20 s, read back as 30 s. A running cooldown is only replaced when it ends sooner.
     * Items that are not loaded are skipped.
     */
    public void setOtherCooldown(Player player, Activator activator) {
        for (String ei_id : activator.getOtherCooldown().keySet()) {
            if (iM.containsLoadedItemWithID(ei_id)) {
                int otherCd = activator.getOtherCooldown().get(ei_id);
                for (Activator act : iM.getLoadedItemWithID(ei_id).getActivators()) {
                    Threesome<String, String, String> idCd2 = new Threesome<>(player.getName(), ei_id, act.getId());
                    long now = System.currentTimeMillis();
                    // A null value means this activator of the other item has no cooldown yet, so
                    // one is always set.
                    Long stored = ToolsManagement.getInstance().getCooldowns().getValue(idCd2);
                    if (stored != null) {
                        long left = stored / 1000 - now / 1000 + act.getCooldown();
                        // Keeps a longer running cooldown: 40 s left against an other cooldown of
                        // 30 leaves it as is.
                        if (left >= otherCd) continue;
                    }
                    // When the other cooldown is shorter than the activator's own, the stored
                    // start lies in the past: other 5, own 10 stores now - 5 s, read back as 5 s
                    // left.
                    ToolsManagement.getInstance().getCooldowns().replaceKey(idCd2, now + (long) (otherCd - act.getCooldown()) * 1000);
                }
            }
        }
    }

    /**
     * Passes when no money is required. Otherwise the answer comes from VaultAPI.hasMoney, given
     * the activator's own message or an empty one when it has none.
     */
    public boolean verifyRequiredMoney(Activator activator, Player player) {
        if (activator.hasRequiredMoney()) {
            VaultAPI vAPI = new VaultAPI();
            vAPI.verifEconomy(player);
            if (activator.hasRequiredMoneyMsg()) {
                if (!vAPI.hasMoney(player, activator.getRequiredMoney(), activator.getRequiredMoneyMsg())) return false;
            } else {
                if (!vAPI.hasMoney(player, activator.getRequiredMoney(), "")) return false;
            }
        }
        return true;
    }

    /**
     * Takes the amount without checking the balance, so verifyRequiredMoney must pass first.
     */
    public void takeRequiredMoney(Activator activator, Player player) {
        if (activator.hasRequiredMoney()) {
            VaultAPI vAPI = new VaultAPI();
            vAPI.takeMoney(player, activator.getRequiredMoney());
        }
    }

    /**
     * Compares the experience level, not the points: required 5 and level 3 fails. The activator's
     * own message wins over the default one, and %level% is replaced in either.
     */
    public boolean verifyRequiredLevel(Activator activator, Player player) {
        if (activator.hasRequiredLevel()) {
            if (player.getLevel() < activator.getRequiredLevel()) {
                if (!activator.hasRequiredLevelMsg()) {
                    sm.sendMessage(player, sc.coloredString(MessageMain.getInstance().getRequiredLevel().replaceAll("%level%", activator.getRequiredLevel() + "")));
                } else {
                    sm.sendMessage(player, sc.coloredString(activator.getRequiredLevelMsg().replaceAll("%level%", activator.getRequiredLevel() + "")));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Only subtracts when the player has enough levels, so the level never goes negative.
     */
    public void takeRequiredLevel(Activator activator, Player player) {
        if (activator.hasRequiredLevel()) {
            if (player.getLevel() >= activator.getRequiredLevel()) {
                player.setLevel(player.getLevel() - activator.getRequiredLevel());
            }
        }
    }

    /**
     * Adds up, per material, the plain stacks across the whole inventory and lists each material
     * still short. Needing 10 STONE with stacks of 4 and 3 leaves 3, so the list gets "STONE", the
     * quantity text, "3" and a separator.
     */
    public boolean verifyRequiredItems(Activator activator, Player player) {
        if (activator.hasRequiredItems()) {
            boolean cancel = false;
            StringBuilder s = new StringBuilder();
            s.append(MessageMain.getInstance().getRequiredItemsFirstPart());
            for (Material mat : activator.getRequiredItems().keySet()) {
                int amount = activator.getRequiredItems().get(mat);
                for (ItemStack is : player.getInventory().getContents()) {
                    // Executable items are left out, so an executable item made of the same
                    // material never counts as a plain one.
                    if (is != null && !iM.isExecutableItem(is) && mat == is.getType()) {
                        if (amount <= is.getAmount()) {
                            // Once the need is covered it stays at 0, since later stacks also
                            // match this branch.
                            amount = 0;
                        } else {
                            amount -= is.getAmount();
                        }
                    }
                }
                if (amount > 0) {
                    s.append(mat.toString() + MessageMain.getInstance().getRequiredItemsQuantity() + amount + MessageMain.getInstance().getRequiredItemsSeparator());
                    cancel = true;
                }
            }
            if (cancel) {
                // Removes the separator after the last missing entry.
                s.setLength(s.length() - MessageMain.getInstance().getRequiredItemsSeparator().length());
                if (activator.hasRequiredItemsMsg()) {
                    // The activator's own message replaces the built list entirely.
                    sm.sendMessage(player, sc.coloredString(activator.getRequiredItemsMsg()));
                } else {
                    sm.sendMessage(player, sc.coloredString(s.toString()));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Removes stacks in inventory order until the amount is covered. Call verifyRequiredItems
     * first, since this does not check the total.
     */
    public void takeRequiredItems(Activator activator, Player player) {
        if (activator.hasRequiredItems()) {
            for (Material mat : activator.getRequiredItems().keySet()) {
                int amount = activator.getRequiredItems().get(mat);
                for (ItemStack is : player.getInventory().getContents()) {
                    if (is != null && !iM.isExecutableItem(is) && mat == is.getType()) {
                        if (amount <= is.getAmount()) {
                            // The last stack needed gives only what is still owed, and the break
                            // stops the scan for this material.
                            is.setAmount(is.getAmount() - amount);
                            break;
                        } else {
                            amount -= is.getAmount();
                            // A stack smaller than what is owed is emptied completely.
                            is.setAmount(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Required items that are not loaded are skipped, so they never block the activation. A
     * loaded item is kept on the RequiredEI the first time.
     */
    public boolean verifyRequiredExecutableItems(Activator activator, Player player) {
        if (activator.hasRequiredExecutableItems()) {
            boolean cancel = false;
            StringBuilder s = new StringBuilder();
            s.append(MessageMain.getInstance().getRequiredEIFirstPart());
            for (RequiredEI requiredEI : activator.getRequiredExecutableItems()) {
                if (!loadRequiredItem(requiredEI)) continue;
                int neededAmount = requiredEI.getAmount();

                for (ItemStack is : player.getInventory().getContents()) {
                    if (is != null && isRequiredStack(requiredEI, is)) {
                        if (neededAmount <= is.getAmount()) {
                            neededAmount = 0;
                        } else {
                            neededAmount -= is.getAmount();
                        }
                    }
                }
                if (neededAmount > 0) {
                    cancel = true;
                    Item required = requiredEI.getItem();
                    // The usage hint is added under the same condition isRequiredStack uses to
                    // check usages: valid usages listed and a use other than 0 or -1.
                    if (!requiredEI.getValidUsages().isEmpty() && required.getUse() != 0 && required.getUse() != -1)
                        s.append("&c" + required.getName() + MessageMain.getInstance().getRequiredEIQuantity() + neededAmount + " &8&o(Require '" + sc.decoloredString(MessageMain.getInstance().getUse()) + "' &7&o" + requiredEI.getValidUsages().toString() + "&8&o)" + MessageMain.getInstance().getRequiredEISeparator());
                    else
                        s.append("&c" + required.getName() + MessageMain.getInstance().getRequiredEIQuantity() + neededAmount + MessageMain.getInstance().getRequiredEISeparator());
                }
            }
            if (cancel) {
                // Removes the separator after the last missing entry.
                s.setLength(s.length() - MessageMain.getInstance().getRequiredEISeparator().length());
                if (activator.hasRequiredExecutableItemsMsg()) {
                    sm.sendMessage(player, sc.coloredString(activator.getRequiredExecutableItemsMsg()));
                } else {
                    sm.sendMessage(player, sc.coloredString(s.toString()));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Removes only the required items marked to be consumed, stack by stack in inventory order as
     * takeRequiredItems does, without checking the total first.
     */
    public void takeExecutableItems(Activator activator, Player player) {
        if (activator.hasRequiredExecutableItems()) {
            for (RequiredEI requiredEI : activator.getRequiredExecutableItems()) {
                if (!loadRequiredItem(requiredEI)) continue;
                // Items not marked to be consumed are only required, so they stay in the
                // inventory.
                if (!requiredEI.isConsume()) continue;
                int amountNeed = requiredEI.getAmount();

                for (ItemStack is : player.getInventory().getContents()) {
                    if (is != null && isRequiredStack(requiredEI, is)) {
                        if (amountNeed <= is.getAmount()) {
                            is.setAmount(is.getAmount() - amountNeed);
                            break;
                        } else {
                            amountNeed -= is.getAmount();
                            is.setAmount(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the loaded item on the RequiredEI; false when no item with its id is loaded.
     */
    private boolean loadRequiredItem(RequiredEI requiredEI) {
        if (requiredEI.getItem() == null) {
            // The item stays null, so the lookup is tried again on the next call.
            if (!iM.containsLoadedItemWithID(requiredEI.getEI_ID())) return false;
            requiredEI.setItem(iM.getLoadedItemWithID(requiredEI.getEI_ID()));
        }
        return true;
    }

    /**
     * True when the stack is the required executable item and, if valid usages are listed and
     * the item has a limited use, its usage (last lore line, after the use prefix) is one of them.
     */
    private boolean isRequiredStack(RequiredEI requiredEI, ItemStack is) {
        if (!iM.isExecutableItem(is)) return false;
        Item itemFounded = iM.getExecutableItem(is);
        if (!requiredEI.getEI_ID().equals(itemFounded.getIdentification())) return false;

        List<Integer> usagesValid = requiredEI.getValidUsages();
        // A use of 0 or -1 skips the usage check, as does an empty list of valid usages.
        boolean needToVerifyUsage = !usagesValid.isEmpty() && itemFounded.getUse() != 0 && itemFounded.getUse() != -1;
        if (!needToVerifyUsage) return true;

        List<String> lore = is.getItemMeta().getLore();
        // When usages must be checked, a stack without lore never matches.
        if (lore == null || lore.isEmpty()) return false;
        String last = lore.get(lore.size() - 1);
        if (!last.contains(MessageMain.getInstance().getUse())) return false;
        // With the use prefix at the start of the line, splitting prefix + "3" gives an empty part
        // and "3", so part 1 reads 3.
        int usage = Integer.valueOf(last.split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
        return usagesValid.contains(usage);
    }

    public void updateLore(Item itemInfo, ItemStack itemStack, int quantity, Player player) {
        ItemMeta iMeta = itemStack.getItemMeta();
        List<String> lore = iMeta.getLore();
        // An item whose use is -1 has no usage count, so the stack is left as it is.
        if (itemInfo.getUse() == -1) return;

        // The hidden count is looked for only outside 1.12 and 1.13 and only when the item hides
        // its use.
        if (!ExecutableItems.is1v12() && !ExecutableItems.is1v13() && itemInfo.isHideUse()) {
            NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
            Integer stored = iMeta.getPersistentDataContainer().get(key, PersistentDataType.INTEGER);
            // Without a stored count the lore path below runs instead.
            if (stored != null) {
                // The quantity is added, so a negative quantity spends uses: stored 3, quantity -1
                // gives 2.
                int container = stored + quantity;
                // The count has run out, so one item of the stack is used up.
                if (container < 1) {
                    itemStack.setAmount(itemStack.getAmount() - 1);
                } else if (itemStack.getAmount() > 1) {
                    itemStack.setAmount(itemStack.getAmount() - 1);
                    new GiveCommand().simpleGive(player, itemInfo, container);
                } else {
                    // A single item keeps the new count in place.
                    iMeta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, container);
                    itemStack.setItemMeta(iMeta);
                }
                return;
            }
        }

        // Without a usage line the count starts at 1.
        int usage = 1;
        int calcul;
        boolean notfirstuse = false;
        Optional<Integer> value;
        // notfirstuse records whether the lore already holds a usage line, which later decides
        // between replacing and appending it.
        if (lore != null && (notfirstuse = (value = ItemLoreReader.readUsage(lore)).isPresent())) {
            usage = value.get();
        }
        // The count is capped at the usage limit, unless the limit is -1: usage 4, quantity 3,
        // limit 5 gives 5.
        if (usage + quantity > itemInfo.getUsageLimit() && itemInfo.getUsageLimit() != -1) {
            calcul = itemInfo.getUsageLimit();
        } else {
            calcul = usage + quantity;
        }

        // A count of 1 on an item whose use is 0 drops the usage line. If there was none yet,
        // nothing changes.
        if (calcul == 1 && itemInfo.getUse() == 0) {
            if (notfirstuse) {
                if (itemStack.getAmount() > 1) {
                    itemStack.setAmount(itemStack.getAmount() - 1);
                    new GiveCommand().simpleGive(player, itemInfo, itemInfo.getUse());
                } else {
                    // The usage line is taken to be the last lore line, as the replacement below
                    // also assumes.
                    lore.remove(lore.size() - 1);
                    iMeta.setLore(lore);
                    itemStack.setItemMeta(iMeta);
                }
            }
        } else if (calcul <= 0) {
            // The count ran out: usage 1 and quantity -1 give 0, so one item of the stack is
            // removed.
            itemStack.setAmount(itemStack.getAmount() - 1);
        } else {
            if (itemStack.getAmount() > 1) {
                itemStack.setAmount(itemStack.getAmount() - 1);
                // The split-off item is given with the new count while the rest of the stack keeps
                // the old lore.
                new GiveCommand().simpleGive(player, itemInfo, calcul);
            } else {
                if (lore == null) lore = new ArrayList<>();
                // Replaces the existing usage line, or appends one on the first use.
                if (notfirstuse)
                    lore.set(lore.size() - 1, MessageMain.getInstance().getUse() + calcul);
                else
                    lore.add(MessageMain.getInstance().getUse() + calcul);

                iMeta.setLore(lore);
                itemStack.setItemMeta(iMeta);
            }
        }
    }

    /**
     * An empty slot list accepts any slot. Otherwise the player inventory index must match one of
     * the listed equipment slots: 40 off hand, 39 head, 38 chest, 37 legs, 36 feet, 0 to 8 the
     * hand (callers pass the held hotbar slot).
     */
    public boolean verifSlot(Activator activator, int slot) {
        List<EquipmentSlot> slots = activator.getDetailedSlots();
        if (slots == null || slots.isEmpty()) return true;

        EquipmentSlot equipmentSlot;
        if (slot == 40) equipmentSlot = EquipmentSlot.OFF_HAND;
        else if (slot == 39) equipmentSlot = EquipmentSlot.HEAD;
        else if (slot == 38) equipmentSlot = EquipmentSlot.CHEST;
        else if (slot == 37) equipmentSlot = EquipmentSlot.LEGS;
        else if (slot == 36) equipmentSlot = EquipmentSlot.FEET;
        else if (slot >= 0 && slot <= 8) equipmentSlot = EquipmentSlot.HAND;
        else return false;

        return slots.contains(equipmentSlot);
    }

    /**
     * True at the first activator with the given option. An empty list gives false.
     */
    public boolean containsActivatorWithOption(List<Activator> activators, Option option) {
        for (Activator act : activators) {
            if (act.getOption() == option) return true;
        }
        return false;
    }
}
