// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.entity.EntityConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.entity;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class EntityConditions extends Conditions {

    public EntityConditions() {
        super();
    }

    public ConditionsVerification verifConditions(Entity e, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, e), p, sm);
    }

    private boolean check(Condition<?> c, Entity e) {
        switch (c.getId()) {
            case "ifGlowing": return !isTrue(c) || e.isGlowing();
            case "ifNotGlowing": return !isTrue(c) || !e.isGlowing();
            case "ifInWater": return !isTrue(c) || e.isInWater();
            case "ifNotInWater": return !isTrue(c) || !e.isInWater();
            case "ifEntityType": return strings(c).isEmpty() || containsIgnoreCase(strings(c), e.getType().name());
            case "ifNotEntityType": return !containsIgnoreCase(strings(c), e.getType().name());
            case "ifInWorld": return strings(c).isEmpty() || containsIgnoreCase(strings(c), e.getWorld().getName());
            default: return true;
        }
    }
}
