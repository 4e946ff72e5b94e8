// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.world.WorldConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.world;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class WorldConditions extends Conditions {

    public WorldConditions() {
        super();
    }

    public ConditionsVerification verifConditions(World w, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, w), p, sm);
    }

    private boolean check(Condition<?> c, World w) {
        switch (c.getId()) {
            case "ifWorld": return strings(c).isEmpty() || containsIgnoreCase(strings(c), w.getName());
            case "ifNotWorld": return !containsIgnoreCase(strings(c), w.getName());
            default: return true;
        }
    }
}
