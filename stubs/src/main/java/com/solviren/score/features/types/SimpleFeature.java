// Stand-in for the maker's library SCore (base of the single-value features): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleFeature<T, Y extends SimpleFeature<T, Y>> extends FeatureAbstract<T, Y> {

    private T value;
    private final T defaultValue;

    public SimpleFeature(FeatureParentInterface parent, T defaultValue, FeatureSettingsInterface settings) {
        super(parent, settings);
        this.defaultValue = defaultValue;
        this.value = copy(defaultValue);
    }

    protected abstract T read(ConfigurationSection config, String key) throws IllegalArgumentException;

    protected abstract Object write(T value);

    protected abstract Y newInstance(FeatureParentInterface newParent);

    protected T copy(T value) {
        return value;
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        value = copy(defaultValue);
        if (config == null || !config.contains(getName())) return errors;
        try {
            value = read(config, getName());
        } catch (RuntimeException e) {
            errors.add("&cERROR, Couldn't load the value of &6" + getName() + "&c: &6" + config.get(getName()) + " &7&o" + e.getMessage() + " " + parentInfo());
        }
        return errors;
    }

    protected String parentInfo() {
        return getParent() == null ? "" : getParent().getParentInfo();
    }

    @Override
    public void save(ConfigurationSection config) {
        config.set(getName(), write(value));
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public Y clone(FeatureParentInterface newParent) {
        Y clone = newInstance(newParent);
        clone.setValue(copy(value));
        return clone;
    }

    @Override
    public void reset() {
        value = copy(defaultValue);
    }
}
