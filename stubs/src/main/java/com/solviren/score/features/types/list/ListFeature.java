// Stand-in for the maker's library SCore (base of the list features): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFeature<E, Y extends ListFeature<E, Y>> extends FeatureAbstract<List<E>, Y> {

    private List<E> values;
    private final List<E> defaultValues;

    public ListFeature(FeatureParentInterface parent, List<E> defaultValues, FeatureSettingsInterface settings) {
        super(parent, settings);
        this.defaultValues = defaultValues == null ? new ArrayList<>() : new ArrayList<>(defaultValues);
        this.values = new ArrayList<>(this.defaultValues);
    }

    protected abstract E parse(String s) throws IllegalArgumentException;

    protected String format(E e) {
        return String.valueOf(e);
    }

    protected abstract Y newInstance(FeatureParentInterface newParent);

    public List<E> getDefaultValues() {
        return defaultValues;
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        values = new ArrayList<>(defaultValues);
        if (config == null || !config.contains(getName())) return errors;
        values = new ArrayList<>();
        List<String> raw = config.isList(getName()) ? config.getStringList(getName()) : List.of(String.valueOf(config.get(getName())));
        for (String s : raw) {
            try {
                values.add(parse(s));
            } catch (RuntimeException e) {
                errors.add("&cERROR, Couldn't load the value &6" + s + "&c of the list &6" + getName() + " " + (getParent() == null ? "" : getParent().getParentInfo()));
            }
        }
        return errors;
    }

    @Override
    public void save(ConfigurationSection config) {
        List<String> out = new ArrayList<>();
        for (E e : values) out.add(format(e));
        config.set(getName(), out);
    }

    @Override
    public List<E> getValue() {
        return values;
    }

    public List<E> getValues() {
        return values;
    }

    public void setValue(List<E> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public void setValues(List<E> values) {
        setValue(values);
    }

    @Override
    public Y clone(FeatureParentInterface newParent) {
        Y clone = newInstance(newParent);
        clone.setValues(new ArrayList<>(values));
        return clone;
    }

    @Override
    public void reset() {
        values = new ArrayList<>(defaultValues);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
