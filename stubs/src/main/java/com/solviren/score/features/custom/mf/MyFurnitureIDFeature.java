// Stand-in for the maker's library SCore (the furniture id feature of MyFurnitureFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.mf;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.types.OptionalFeature;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public class MyFurnitureIDFeature extends OptionalFeature<String, MyFurnitureIDFeature> {

    public MyFurnitureIDFeature(FeatureParentInterface parent, Optional<String> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<String> read(ConfigurationSection config, String key) {
        return Optional.ofNullable(config.getString(key));
    }

    @Override
    protected MyFurnitureIDFeature newInstance(FeatureParentInterface newParent) {
        return new MyFurnitureIDFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public Optional<String> getValueID() {
        return getValue();
    }
}
