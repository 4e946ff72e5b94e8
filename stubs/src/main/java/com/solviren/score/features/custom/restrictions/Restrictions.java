// Stand-in for the maker's library SCore (Restrictions): only what ExecutableItems calls.
package com.solviren.score.features.custom.restrictions;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Restrictions extends FeatureAbstract<Map<RestrictionEnum, Boolean>, Restrictions> {

    private final Map<RestrictionEnum, Boolean> defaultValues;
    private Map<RestrictionEnum, Boolean> values;

    public Restrictions(FeatureParentInterface parent, Map<RestrictionEnum, Boolean> defaultValues) {
        super(parent, FeatureSettingsSCore.restrictions);
        this.defaultValues = new EnumMap<>(RestrictionEnum.class);
        for (RestrictionEnum r : RestrictionEnum.values()) this.defaultValues.put(r, defaultValues != null && Boolean.TRUE.equals(defaultValues.get(r)));
        this.values = new EnumMap<>(this.defaultValues);
    }

    public boolean is(RestrictionEnum restriction) {
        return Boolean.TRUE.equals(values.get(restriction));
    }

    public void set(RestrictionEnum restriction, boolean value) {
        values.put(restriction, value);
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        reset();
        if (config == null || !config.isConfigurationSection(getName())) return errors;
        ConfigurationSection section = config.getConfigurationSection(getName());
        for (RestrictionEnum r : RestrictionEnum.values()) {
            String key = r.getFeatureSetting().getName();
            if (!section.contains(key)) continue;
            Object o = section.get(key);
            if (o instanceof Boolean) values.put(r, (Boolean) o);
            else errors.add("&cERROR, Couldn't load the boolean value of &6" + key + "&c: &6" + o + " " + (getParent() == null ? "" : getParent().getParentInfo()));
        }
        return errors;
    }

    @Override
    public void save(ConfigurationSection config) {
        ConfigurationSection section = config.createSection(getName());
        for (RestrictionEnum r : RestrictionEnum.values()) section.set(r.getFeatureSetting().getName(), is(r));
    }

    @Override
    public Map<RestrictionEnum, Boolean> getValue() {
        return values;
    }

    @Override
    public Restrictions clone(FeatureParentInterface newParent) {
        Restrictions clone = new Restrictions(newParent, defaultValues);
        for (Map.Entry<RestrictionEnum, Boolean> e : values.entrySet()) clone.set(e.getKey(), e.getValue());
        return clone;
    }

    @Override
    public void reset() {
        values = new EnumMap<>(defaultValues);
    }
}
