package com.solviren.executableitems.executableitems.activators;

import com.solviren.executableitems.editor.FeatureParentEditor;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.score.features.FeatureAbstract;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * The editor screen of one activator of an executable item. Its values are kept in the item's file
 * under the key of the activators group, then the activator's id.
 */
public class ActivatorEIFeatureEditor extends FeatureParentEditor {

    private final ActivatorEIFeature activator;

    public ActivatorEIFeatureEditor(Player player, ActivatorEIFeature activator) {
        super(player, activator);
        this.activator = activator;
    }

    @Override
    public String getTitle() {
        return "&lEditor: " + activator.getParentObjectId() + " > " + activator.getId();
    }

    /**
     * The item is found by walking up the parents, as getParentObjectId does.
     */
    @Override
    public ExecutableItem getExecutableItem() {
        FeatureParentInterface parent = activator.getParent();
        int i = 0;
        // The walk stops after five parents, or at a parent that is not a FeatureAbstract, so a
        // deeper or broken chain ends in the exception below.
        while (parent != null && i != 5) {
            if (parent instanceof ExecutableItem) return (ExecutableItem) parent;
            if (!(parent instanceof FeatureAbstract)) break;
            parent = ((FeatureAbstract) parent).getParent();
            i++;
        }
        throw new IllegalStateException("The activator " + activator.getId() + " has no executable item as parent");
    }

    @Override
    public ConfigurationSection getSection() {
        ConfigurationSection root = getExecutableItem().getConfigurationSection();
        String groupKey = "activators";
        // When the direct parent is a feature, its name replaces the default "activators" key. For
        // example, a parent named "extras" gives the path "extras.<id>".
        if (activator.getParent() instanceof FeatureInterface) {
            groupKey = ((FeatureInterface) activator.getParent()).getName();
        }
        // Bukkit reads the dot as a path separator, so the id becomes a child of the group key.
        String path = groupKey + "." + activator.getId();
        ConfigurationSection section = root.getConfigurationSection(path);
        // A missing section is created, so this never returns null.
        if (section == null) section = root.createSection(path);
        return section;
    }
}
