package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoreReader;
import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringCalculation;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Conditions on the item stack that runs the activator: its durability left and its usage.
 */
public class ItemConditions {

    private SendMessage sm = new SendMessage();

    private String ifDurability = "";
    private String ifDurabilityMsg = "";
    private String ifUsage = "";
    private String ifUsageMsg = "";

    public boolean verifConditions(ItemStack itemS, Item item, Player p) {
        if (hasIfDurability()) {
            ItemMeta meta = itemS.getItemMeta();
            int damage = meta instanceof Damageable ? ((Damageable) meta).getDamage() : 0;
            int durability = itemS.getType().getMaxDurability() - damage;
            if (!StringCalculation.calculation(ifDurability, durability)) return fail(p, ifDurabilityMsg);
        }
        if (hasIfUsage() && !StringCalculation.calculation(ifUsage, getUsage(itemS, item))) return fail(p, ifUsageMsg);
        return true;
    }

    /**
     * The usage written on the last lore line, or the item's usage when the stack has none.
     */
    private static int getUsage(ItemStack itemS, Item item) {
        ItemMeta meta = itemS.getItemMeta();
        if (meta == null || !meta.hasLore()) return item.getUse();
        return ItemLoreReader.readUsage(meta.getLore()).orElse(item.getUse());
    }

    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    public SendMessage getSm() {
        return sm;
    }

    public boolean hasIfDurability() {
        return !ifDurability.isEmpty();
    }

    public void setIfDurability(String ifDurability) {
        this.ifDurability = ifDurability;
    }

    public void setIfDurabilityMsg(String ifDurabilityMsg) {
        this.ifDurabilityMsg = ifDurabilityMsg;
    }

    public boolean hasIfUsage() {
        return !ifUsage.isEmpty();
    }

    public void setIfUsage(String ifUsage) {
        this.ifUsage = ifUsage;
    }

    public void setIfUsageMsg(String ifUsageMsg) {
        this.ifUsageMsg = ifUsageMsg;
    }
}
