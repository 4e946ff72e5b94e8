// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.player.PlayerConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.player;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.entity.Player;

public class PlayerConditions extends Conditions {

    public PlayerConditions() {
        super();
    }

    public ConditionsVerification verifConditions(Player pl, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, pl), p, sm);
    }

    private boolean check(Condition<?> c, Player pl) {
        switch (c.getId()) {
            case "ifSneaking": return !isTrue(c) || pl.isSneaking();
            case "ifNotSneaking": return !isTrue(c) || !pl.isSneaking();
            case "ifFlying": return !isTrue(c) || pl.isFlying();
            case "ifNotFlying": return !isTrue(c) || !pl.isFlying();
            case "ifBlocking": return !isTrue(c) || pl.isBlocking();
            case "ifNotBlocking": return !isTrue(c) || !pl.isBlocking();
            case "ifInWater": return !isTrue(c) || pl.isInWater();
            case "ifNotInWater": return !isTrue(c) || !pl.isInWater();
            case "ifHasPermission":
                for (String perm : strings(c)) if (!pl.hasPermission(perm)) return false;
                return true;
            case "ifNotHasPermission":
                for (String perm : strings(c)) if (pl.hasPermission(perm)) return false;
                return true;
            case "ifGamemode": return strings(c).isEmpty() || containsIgnoreCase(strings(c), pl.getGameMode().name());
            case "ifInWorld": return strings(c).isEmpty() || containsIgnoreCase(strings(c), pl.getWorld().getName());
            case "ifNotInWorld": return !containsIgnoreCase(strings(c), pl.getWorld().getName());
            default: return true;
        }
    }
}
