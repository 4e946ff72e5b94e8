// Stand-in for the maker's library SCore (UncoloredStringFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public class UncoloredStringFeature extends OptionalFeature<String, UncoloredStringFeature> {

    private final boolean notSaveIfEmpty;

    public UncoloredStringFeature(FeatureParentInterface parent, Optional<String> defaultValue, FeatureSettingsInterface settings, boolean notSaveIfEmpty) {
        super(parent, defaultValue, settings);
        this.notSaveIfEmpty = notSaveIfEmpty;
    }

    @Override
    protected Optional<String> read(ConfigurationSection config, String key) {
        return Optional.ofNullable(config.getString(key));
    }

    @Override
    protected Object write(Optional<String> value) {
        if (notSaveIfEmpty && value.isPresent() && value.get().isEmpty()) return null;
        return super.write(value);
    }

    @Override
    protected UncoloredStringFeature newInstance(FeatureParentInterface newParent) {
        return new UncoloredStringFeature(newParent, getDefaultValue(), getFeatureSettings(), notSaveIfEmpty);
    }

    public void setValue(String value) {
        setValue(Optional.ofNullable(value));
    }
}
