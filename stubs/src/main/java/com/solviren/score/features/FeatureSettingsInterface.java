// Stand-in for the maker's library SCore (FeatureSettingsInterface): only what ExecutableItems calls.
package com.solviren.score.features;

import org.bukkit.Material;

public interface FeatureSettingsInterface {

    String getName();

    String getEditorName();

    String[] getEditorDescription();

    Material getEditorMaterial();
}
