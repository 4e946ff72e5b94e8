// Stand-in for the maker's library SCore (base of the features that are parents of other features inside their parent's section): only what ExecutableItems calls.
package com.solviren.score.features;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

import java.io.File;

public abstract class NestedFeatureParent<T, Y> extends FeatureAbstract<T, Y> implements FeatureParentInterface {

    public NestedFeatureParent(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, settings);
    }

    @Override
    public String getParentInfo() {
        return getParent() == null ? "" : getParent().getParentInfo();
    }

    @Override
    public ConfigurationSection getConfigurationSection() {
        ConfigurationSection parentSection = getParent().getConfigurationSection();
        if (parentSection.isConfigurationSection(getName())) return parentSection.getConfigurationSection(getName());
        return parentSection.createSection(getName());
    }

    @Override
    public File getFile() {
        return getParent().getFile();
    }

    @Override
    public void reload() {
        getParent().reload();
    }

    @Override
    public void openEditor(Player player) {
        getParent().openEditor(player);
    }

    @Override
    public void openBackEditor(Player player) {
        getParent().openBackEditor(player);
    }
}
