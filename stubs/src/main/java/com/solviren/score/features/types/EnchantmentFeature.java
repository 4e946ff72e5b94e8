// Stand-in for the maker's library SCore (EnchantmentFeature): only what ExecutableItems calls.
package com.solviren.score.features.types;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;

import java.util.Optional;

public class EnchantmentFeature extends OptionalFeature<Enchantment, EnchantmentFeature> {

    public EnchantmentFeature(FeatureParentInterface parent, Optional<Enchantment> defaultValue, FeatureSettingsInterface settings) {
        super(parent, defaultValue, settings);
    }

    @Override
    protected Optional<Enchantment> read(ConfigurationSection config, String key) {
        Enchantment enchantment = Enchantment.getByName(String.valueOf(config.getString(key)).trim());
        if (enchantment == null) throw new IllegalArgumentException("unknown enchantment");
        return Optional.of(enchantment);
    }

    @Override
    protected Object writeValue(Enchantment value) {
        return value.getKey().getKey().toUpperCase();
    }

    @Override
    protected EnchantmentFeature newInstance(FeatureParentInterface newParent) {
        return new EnchantmentFeature(newParent, getDefaultValue(), getFeatureSettings());
    }
}
