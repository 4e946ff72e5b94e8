// Stand-in for the maker's library SCore (ColorIntegerFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;
import java.util.UUID;

public class ColorIntegerFeature extends OptionalFeature<Integer, ColorIntegerFeature> {

    public ColorIntegerFeature(FeatureParentInterface parent, Optional<Integer> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<Integer> read(ConfigurationSection config, String key) {
        Object o = config.get(key);
        if (o instanceof Number) return Optional.of(((Number) o).intValue());
        String s = String.valueOf(o).trim();
        try {
            if (s.startsWith("#")) return Optional.of(Integer.parseInt(s.substring(1), 16));
            return Optional.of(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a colour");
        }
    }

    @Override
    protected ColorIntegerFeature newInstance(FeatureParentInterface newParent) {
        return new ColorIntegerFeature(newParent, getDefaultValue(), getFeatureSettings());
    }

    public Optional<Integer> getValue(UUID playerUUID, StringPlaceholder sp) {
        return getValue();
    }
}
