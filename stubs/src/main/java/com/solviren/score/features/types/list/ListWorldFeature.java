// Stand-in for the maker's library SCore (ListWorldFeature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.World;

import java.util.List;

public class ListWorldFeature extends ListFeature<String, ListWorldFeature> {

    public ListWorldFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings) {
        super(parent, defaultValues, settings);
    }

    @Override
    protected String parse(String s) {
        return s;
    }

    @Override
    protected ListWorldFeature newInstance(FeatureParentInterface newParent) {
        return new ListWorldFeature(newParent, getDefaultValues(), getFeatureSettings());
    }

    public boolean isValidWorld(World world) {
        if (getValue().isEmpty()) return true;
        for (String name : getValue()) {
            if (name.equalsIgnoreCase(world.getName())) return true;
        }
        return false;
    }
}
