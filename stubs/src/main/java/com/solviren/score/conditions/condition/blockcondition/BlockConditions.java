// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.blockcondition.BlockConditions): only what ExecutableItems calls.
package com.solviren.score.conditions.condition.blockcondition;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.conditions.condition.Condition;
import com.solviren.score.conditions.condition.Conditions;
import com.solviren.score.utils.SendMessage;
import java.util.Optional;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockConditions extends Conditions {

    public BlockConditions() {
        super();
    }

    public ConditionsVerification verifConditions(Block b, Optional<Player> p, SendMessage sm) {
        return verif(c -> check(c, b), p, sm);
    }

    private boolean check(Condition<?> c, Block b) {
        switch (c.getId()) {
            case "ifBlockType": return strings(c).isEmpty() || containsIgnoreCase(strings(c), b.getType().name());
            case "ifNotBlockType": return !containsIgnoreCase(strings(c), b.getType().name());
            case "ifInWorld": return strings(c).isEmpty() || containsIgnoreCase(strings(c), b.getWorld().getName());
            case "ifNotInWorld": return !containsIgnoreCase(strings(c), b.getWorld().getName());
            default: return true;
        }
    }
}
