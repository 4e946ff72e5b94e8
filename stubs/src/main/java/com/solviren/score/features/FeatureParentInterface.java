// Stand-in for the maker's library SCore (FeatureParentInterface): only what ExecutableItems calls.
package com.solviren.score.features;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

import java.io.File;
import java.util.List;

public interface FeatureParentInterface {

    List<FeatureInterface> getFeatures();

    String getParentInfo();

    ConfigurationSection getConfigurationSection();

    File getFile();

    void reload();

    void openEditor(Player player);

    void openBackEditor(Player player);
}
