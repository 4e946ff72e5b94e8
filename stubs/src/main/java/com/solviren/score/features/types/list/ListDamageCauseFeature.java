// Stand-in for the maker's library SCore (ListDamageCauseFeature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.event.entity.EntityDamageEvent;

import java.util.List;

public class ListDamageCauseFeature extends ListFeature<EntityDamageEvent.DamageCause, ListDamageCauseFeature> {

    public ListDamageCauseFeature(FeatureParentInterface parent, List<EntityDamageEvent.DamageCause> defaultValues, FeatureSettingsInterface settings) {
        super(parent, defaultValues, settings);
    }

    @Override
    protected EntityDamageEvent.DamageCause parse(String s) {
        return EntityDamageEvent.DamageCause.valueOf(s.trim().toUpperCase());
    }

    @Override
    protected String format(EntityDamageEvent.DamageCause cause) {
        return cause.name();
    }

    @Override
    protected ListDamageCauseFeature newInstance(FeatureParentInterface newParent) {
        return new ListDamageCauseFeature(newParent, getDefaultValues(), getFeatureSettings());
    }

    public boolean verifCause(EntityDamageEvent.DamageCause cause) {
        return getValue().isEmpty() || getValue().contains(cause);
    }
}
