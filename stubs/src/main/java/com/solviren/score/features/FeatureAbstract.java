// Stand-in for the maker's library SCore (FeatureAbstract): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.menu.GUI;
import org.bukkit.Material;

public abstract class FeatureAbstract<T, Y> implements FeatureInterface<T, Y> {

    private final FeatureParentInterface parent;
    private final FeatureSettingsInterface featureSettings;

    public FeatureAbstract(FeatureParentInterface parent, FeatureSettingsInterface featureSettings) {
        this.parent = parent;
        this.featureSettings = featureSettings;
    }

    public FeatureParentInterface getParent() {
        return parent;
    }

    public FeatureSettingsInterface getFeatureSettings() {
        return featureSettings;
    }

    @Override
    public String getName() {
        return featureSettings.getName();
    }

    @Override
    public String getEditorName() {
        return featureSettings.getEditorName();
    }

    public String[] getEditorDescription() {
        return featureSettings.getEditorDescription();
    }

    public Material getEditorMaterial() {
        return featureSettings.getEditorMaterial();
    }

    public boolean isAvailable() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Y initItemParentEditor(GUI gui, int slot) {
        return (Y) this;
    }

    @Override
    public void reset() {
    }
}
