// Stand-in for the maker's library SCore (FeatureInterface): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.menu.GUI;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.List;

public interface FeatureInterface<T, Y> {

    String getName();

    String getEditorName();

    List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading);

    void save(ConfigurationSection config);

    T getValue();

    Y initItemParentEditor(GUI gui, int slot);

    default void updateItemParentEditor(GUI gui) {
    }

    default boolean isTheFeatureClickedParentEditor(String featureClicked) {
        return featureClicked != null && featureClicked.contains(getEditorName());
    }

    Y clone(FeatureParentInterface newParent);

    void reset();
}
