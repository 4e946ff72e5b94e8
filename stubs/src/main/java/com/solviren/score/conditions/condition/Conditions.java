// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.Conditions): common base of the conditions sets, keeps the named conditions and checks them in order.
package com.solviren.score.conditions.condition;

import com.solviren.score.conditions.ConditionsVerification;
import com.solviren.score.utils.SendMessage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import org.bukkit.entity.Player;

public abstract class Conditions {

    private final Map<String, Condition<?>> conditions = new LinkedHashMap<>();

    public void addCondition(Condition<?> condition) {
        conditions.put(condition.getId(), condition);
    }

    public boolean contains(String name) {
        return conditions.containsKey(name);
    }

    public Condition<?> get(String name) {
        return conditions.get(name);
    }

    /**
     * The first condition that fails stops the check: its message goes to the player (when there
     * is one) and its cancel flag is returned.
     */
    protected ConditionsVerification verif(Predicate<Condition<?>> check, Optional<Player> p, SendMessage sm) {
        for (Condition<?> condition : conditions.values()) {
            if (check.test(condition)) continue;
            if (p.isPresent() && condition.getCustomErrorMsg().isPresent() && sm != null) {
                sm.sendMessage(p.get(), condition.getCustomErrorMsg().get());
            }
            return new ConditionsVerification(false, condition.isCancelEventIfError());
        }
        return new ConditionsVerification(true, false);
    }

    protected static boolean isTrue(Condition<?> condition) {
        return Boolean.TRUE.equals(condition.getCondition());
    }

    protected static List<String> strings(Condition<?> condition) {
        List<String> result = new ArrayList<>();
        Object value = condition.getCondition();
        if (value instanceof List) {
            for (Object o : (List<?>) value) result.add(String.valueOf(o));
        } else if (value != null) {
            result.add(String.valueOf(value));
        }
        return result;
    }

    protected static boolean containsIgnoreCase(List<String> list, String value) {
        for (String s : list) {
            if (s.equalsIgnoreCase(value)) return true;
        }
        return false;
    }
}
