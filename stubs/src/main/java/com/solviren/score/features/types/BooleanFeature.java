// Stand-in for the maker's library SCore (BooleanFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class BooleanFeature extends SimpleFeature<Boolean, BooleanFeature> {

    public BooleanFeature(FeatureParentInterface parent, boolean defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Boolean read(ConfigurationSection config, String key) {
        Object o = config.get(key);
        if (o instanceof Boolean) return (Boolean) o;
        String s = String.valueOf(o).trim();
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("not a boolean");
    }

    @Override
    protected Object write(Boolean value) {
        return value;
    }

    @Override
    protected BooleanFeature newInstance(FeatureParentInterface newParent) {
        return new BooleanFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public boolean getValue(Player player, StringPlaceholder sp) {
        return getValue();
    }

    public void setValue(boolean value) {
        super.setValue(value);
    }
}
