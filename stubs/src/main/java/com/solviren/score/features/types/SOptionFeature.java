// Stand-in for the maker's library SCore (SOptionFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

public class SOptionFeature extends SimpleFeature<SOption, SOptionFeature> {

    private final SPlugin sPlugin;

    public SOptionFeature(SPlugin sPlugin, SOption defaultValue, FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
        this.sPlugin = sPlugin;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected SOption read(ConfigurationSection config, String key) {
        String s = config.getString(key);
        if (s == null) throw new IllegalArgumentException("not an option");
        SOption def = getDefaultValue();
        if (!(def instanceof Enum)) throw new IllegalArgumentException("unknown option");
        Class enumClass = ((Enum) def).getDeclaringClass();
        return (SOption) Enum.valueOf(enumClass, s.trim().toUpperCase());
    }

    @Override
    protected Object write(SOption value) {
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    @Override
    protected SOptionFeature newInstance(FeatureParentInterface newParent) {
        return new SOptionFeature(sPlugin, getDefaultValue(), newParent, getFeatureSettings());
    }
}
