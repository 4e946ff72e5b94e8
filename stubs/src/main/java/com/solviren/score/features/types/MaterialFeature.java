// Stand-in for the maker's library SCore (MaterialFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

import java.util.Optional;

public class MaterialFeature extends OptionalFeature<Material, MaterialFeature> {

    private final boolean onlyBlocks;

    public MaterialFeature(FeatureParentInterface parent, Optional<Material> defaultValue, FeatureSettingsInterface settings, boolean onlyBlocks) {
        super(parent, defaultValue, settings);
        this.onlyBlocks = onlyBlocks;
    }

    @Override
    protected Optional<Material> read(ConfigurationSection config, String key) {
        String s = config.getString(key);
        if (s == null) throw new IllegalArgumentException("not a material");
        Material material = Material.valueOf(s.trim().toUpperCase());
        if (onlyBlocks && !material.isBlock()) throw new IllegalArgumentException("not a block");
        return Optional.of(material);
    }

    @Override
    protected Object writeValue(Material value) {
        return value.name();
    }

    @Override
    protected MaterialFeature newInstance(FeatureParentInterface newParent) {
        return new MaterialFeature(newParent, getDefaultValue(), getFeatureSettings(), onlyBlocks);
    }
}
