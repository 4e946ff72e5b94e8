// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.item.ItemConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.item;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemConditions extends Conditions {

    public ItemConditions() {
        super();
    }

    public ConditionsVerification verifConditions(ItemStack i, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, i), p, sm);
    }

    private boolean check(Condition<?> c, ItemStack i) {
        switch (c.getId()) {
            case "ifMaterial": return strings(c).isEmpty() || containsIgnoreCase(strings(c), i.getType().name());
            case "ifNotMaterial": return !containsIgnoreCase(strings(c), i.getType().name());
            case "ifAmountHigherThan": return i.getAmount() > number(c);
            case "ifAmountLowerThan": return i.getAmount() < number(c);
            case "ifHasEnchantment": return !isTrue(c) || !i.getEnchantments().isEmpty();
            case "ifNotHasEnchantment": return !isTrue(c) || i.getEnchantments().isEmpty();
            default: return true;
        }
    }

    private static double number(Condition<?> c) {
        Object value = c.getCondition();
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
