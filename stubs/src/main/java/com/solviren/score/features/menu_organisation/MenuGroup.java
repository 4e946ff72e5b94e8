// Stand-in for the maker's library SCore (MenuGroup): only what ExecutableItems calls.
package com.solviren.score.features.menu_organisation;

import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.splugin.SPlugin;
import org.bukkit.configuration.ConfigurationSection;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup extends FeatureAbstract<List<FeatureInterface>, MenuGroup> {

    private final FeatureInterface[] features;

    public MenuGroup(FeatureParentInterface parent, FeatureSettingsInterface settings, FeatureInterface[] features) {
        super(parent, settings);
        this.features = features;
    }

    @Override
    public List<FeatureInterface> getValue() {
        List<FeatureInterface> list = new ArrayList<>();
        for (FeatureInterface f : features) {
            if (f != null) list.add(f);
        }
        return list;
    }

    @Override
    public List<String> load(SPlugin plugin, ConfigurationSection config, boolean isPremiumLoading) {
        List<String> errors = new ArrayList<>();
        for (FeatureInterface f : getValue()) errors.addAll(f.load(plugin, config, isPremiumLoading));
        return errors;
    }

    @Override
    public void save(ConfigurationSection config) {
        for (FeatureInterface f : getValue()) f.save(config);
    }

    @Override
    public MenuGroup clone(FeatureParentInterface newParent) {
        return new MenuGroup(newParent, getFeatureSettings(), features.clone());
    }
}
