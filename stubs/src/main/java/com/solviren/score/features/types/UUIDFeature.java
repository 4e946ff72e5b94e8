// Stand-in for the maker's library SCore (UUIDFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.configuration.ConfigurationSection;

import java.util.UUID;

public class UUIDFeature extends SimpleFeature<UUID, UUIDFeature> {

    public UUIDFeature(FeatureParentInterface parent, UUID defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected UUID read(ConfigurationSection config, String key) {
        return UUID.fromString(String.valueOf(config.getString(key)).trim());
    }

    @Override
    protected Object write(UUID value) {
        return value == null ? null : value.toString();
    }

    @Override
    protected UUIDFeature newInstance(FeatureParentInterface newParent) {
        return new UUIDFeature(newParent, getDefaultValue(), getFeatureSettings());
    }
}
