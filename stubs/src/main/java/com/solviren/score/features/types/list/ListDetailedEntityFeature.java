// Stand-in for the maker's library SCore (ListDetailedEntityFeature): only what ExecutableItems calls.
package com.solviren.score.features.types.list;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import org.bukkit.entity.Entity;

import java.util.List;

public class ListDetailedEntityFeature extends ListFeature<String, ListDetailedEntityFeature> {

    private final boolean notSaveIfEmpty;

    public ListDetailedEntityFeature(FeatureParentInterface parent, List<String> defaultValues, FeatureSettingsInterface settings, boolean notSaveIfEmpty) {
        super(parent, defaultValues, settings);
        this.notSaveIfEmpty = notSaveIfEmpty;
    }

    @Override
    protected String parse(String s) {
        return s;
    }

    @Override
    protected ListDetailedEntityFeature newInstance(FeatureParentInterface newParent) {
        return new ListDetailedEntityFeature(newParent, getDefaultValues(), getFeatureSettings(), notSaveIfEmpty);
    }

    public boolean isValidEntity(Entity entity) {
        if (getValue().isEmpty()) return true;
        String type = entity.getType().name();
        boolean onlyBlacklist = true;
        for (String s : getValue()) {
            if (s.startsWith("!")) {
                if (s.substring(1).equalsIgnoreCase(type)) return false;
            } else {
                onlyBlacklist = false;
                if (s.equalsIgnoreCase(type)) return true;
            }
        }
        return onlyBlacklist;
    }
}
