// Stand-in for the maker's library SCore (base of the features holding one enum constant): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public abstract class EnumFeature<E extends Enum<E>, Y extends EnumFeature<E, Y>> extends OptionalFeature<E, Y> {

    private final Class<E> enumClass;

    public EnumFeature(FeatureParentInterface parent, Optional<E> defaultValue, FeatureSettingsInterface settings, Class<E> enumClass) {
        super(parent, defaultValue, settings);
        this.enumClass = enumClass;
    }

    @Override
    protected Optional<E> read(ConfigurationSection config, String key) {
        String s = config.getString(key);
        if (s == null) throw new IllegalArgumentException("not a text");
        return Optional.of(Enum.valueOf(enumClass, s.trim().toUpperCase()));
    }

    @Override
    protected Object writeValue(E value) {
        return value.name();
    }
}
