// Stand-in for the maker's library SCore (base of the features whose YAML content is kept as it was read): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RawSectionFeature extends FeatureAbstract<Object, Object> {

    private Object raw;

    public RawSectionFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    protected abstract RawSectionFeature newInstance(FeatureParentInterface newParent);

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getSection() {
        return raw instanceof Map ? (Map<String, Object>) raw : new LinkedHashMap<>();
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        raw = config == null ? null : toPlain(config.get(getName()));
        return new ArrayList<>();
    }

    @Override
    public void save(ConfigurationSection config) {
        write(config, getName(), raw);
    }

    @SuppressWarnings("unchecked")
    static void write(ConfigurationSection config, String key, Object value) {
        if (value instanceof Map) {
            ConfigurationSection section = config.createSection(key);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) write(section, e.getKey(), e.getValue());
        } else {
            config.set(key, value);
        }
    }

    static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (String k : section.getKeys(false)) map.put(k, toPlain(section.get(k)));
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(toPlain(o));
            return list;
        }
        return value;
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public RawSectionFeature clone(FeatureParentInterface newParent) {
        RawSectionFeature clone = newInstance(newParent);
        clone.setRaw(toPlain(raw));
        return clone;
    }

    @Override
    public void reset() {
        raw = null;
    }
}
