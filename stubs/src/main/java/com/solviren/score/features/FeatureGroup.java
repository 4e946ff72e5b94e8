// Stand-in for the maker's library SCore (base of the features holding a group of identified children): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FeatureGroup<C extends FeatureInterface, Y extends FeatureGroup<C, Y>> extends NestedFeatureParent<Map<String, C>, Y> {

    private Map<String, C> children = new LinkedHashMap<>();

    public FeatureGroup(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    protected abstract C createChild(String id);

    protected abstract Y newInstance(FeatureParentInterface newParent);

    protected List<FeatureInterface> getOtherFeatures() {
        return new ArrayList<>();
    }

    public Map<String, C> getChildren() {
        return children;
    }

    public void setChildren(Map<String, C> children) {
        this.children = children;
    }

    @Override
    public Map<String, C> getValue() {
        return children;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        List<FeatureInterface> features = new ArrayList<>(children.values());
        features.addAll(getOtherFeatures());
        return features;
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        reset();
        if (config == null || !config.isConfigurationSection(getName())) return errors;
        ConfigurationSection section = config.getConfigurationSection(getName());
        for (FeatureInterface other : getOtherFeatures()) errors.addAll(other.load(plugin, section, isPremiumLoading));
        for (String id : section.getKeys(false)) {
            if (!section.isConfigurationSection(id)) continue;
            C child = createChild(id);
            List<String> childErrors = child.load(plugin, section, isPremiumLoading);
            errors.addAll(childErrors);
            children.put(id, child);
        }
        return errors;
    }

    @Override
    public void save(ConfigurationSection config) {
        ConfigurationSection section = config.createSection(getName());
        for (FeatureInterface other : getOtherFeatures()) other.save(section);
        for (C child : children.values()) child.save(section);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Y clone(FeatureParentInterface newParent) {
        Y clone = newInstance(newParent);
        Map<String, C> copy = new LinkedHashMap<>();
        for (Map.Entry<String, C> e : children.entrySet()) copy.put(e.getKey(), (C) e.getValue().clone(clone));
        clone.setChildren(copy);
        List<FeatureInterface> mine = getOtherFeatures();
        List<FeatureInterface> theirs = clone.getOtherFeatures();
        for (int i = 0; i < mine.size() && i < theirs.size(); i++) copyValue(mine.get(i), theirs.get(i));
        return clone;
    }

    private static void copyValue(FeatureInterface from, FeatureInterface to) {
        FeatureWithSubFeatures.copyValue(from, to);
    }

    @Override
    public void reset() {
        children = new LinkedHashMap<>();
        for (FeatureInterface other : getOtherFeatures()) other.reset();
    }
}
