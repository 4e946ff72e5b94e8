// Stand-in for the maker's library SCore (DoubleFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public class DoubleFeature extends OptionalFeature<Double, DoubleFeature> {

    public DoubleFeature(FeatureParentInterface parent, Optional<Double> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<Double> read(ConfigurationSection config, String key) {
        Object o = config.get(key);
        if (o instanceof Number) return Optional.of(((Number) o).doubleValue());
        try {
            return Optional.of(Double.parseDouble(String.valueOf(o).trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number");
        }
    }

    @Override
    protected DoubleFeature newInstance(FeatureParentInterface newParent) {
        return new DoubleFeature(newParent, getDefaultValue(), getFeatureSettings());
    }
}
