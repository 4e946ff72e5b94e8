// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.customei.CustomEIConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.customei;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CustomEIConditions extends Conditions {

    public CustomEIConditions() {
        super();
    }

    /**
     * ifNeedPlayerConfirmation is not checked here: the activator asks for the confirmation itself
     * once every other check has passed.
     */
    public ConditionsVerification verifConditions(Player pl, ItemStack i, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, pl, i), p, sm);
    }

    private boolean check(Condition<?> c, Player pl, ItemStack i) {
        switch (c.getId()) {
            case "ifOwnerOfTheEI": return !isTrue(c) || pl.getUniqueId().toString().equals(readOwner(i));
            case "ifNotOwnerOfTheEI": return !isTrue(c) || !pl.getUniqueId().toString().equals(readOwner(i));
            default: return true;
        }
    }

    private static String readOwner(ItemStack i) {
        if (i == null) return null;
        ItemMeta meta = i.getItemMeta();
        if (meta == null) return null;
        for (NamespacedKey key : meta.getPersistentDataContainer().getKeys()) {
            if (key.getKey().equals("ei-owner")) return meta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
        }
        return null;
    }
}
