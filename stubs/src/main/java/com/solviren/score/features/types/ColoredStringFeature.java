// Stand-in for the maker's library SCore (ColoredStringFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.strings.StringConverter;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public class ColoredStringFeature extends OptionalFeature<String, ColoredStringFeature> {

    public ColoredStringFeature(FeatureParentInterface parent, Optional<String> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<String> read(ConfigurationSection config, String key) {
        return Optional.ofNullable(config.getString(key));
    }

    @Override
    protected ColoredStringFeature newInstance(FeatureParentInterface newParent) {
        return new ColoredStringFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public Optional<String> getColoredValue() {
        return getValue().map(StringConverter::coloredString);
    }

    public void setValue(String value) {
        setValue(Optional.ofNullable(value));
    }
}
