// Stand-in for the maker's library SCore (IntegerFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;
import java.util.UUID;

public class IntegerFeature extends OptionalFeature<Integer, IntegerFeature> {

    public IntegerFeature(FeatureParentInterface parent, Optional<Integer> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<Integer> read(ConfigurationSection config, String key) {
        Object o = config.get(key);
        if (o instanceof Number) return Optional.of(((Number) o).intValue());
        try {
            return Optional.of(Integer.parseInt(String.valueOf(o).trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not an integer");
        }
    }

    @Override
    protected IntegerFeature newInstance(FeatureParentInterface newParent) {
        return new IntegerFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public Optional<Integer> getValue(UUID playerUUID, StringPlaceholder sp) {
        return getValue();
    }
}
