/*
 * Builds the editor of an executable item on the shared FeatureParentEditor, which gets the item
 * itself as the feature parent. This class only supplies the title, the item's whole configuration
 * section and the entry list. That list holds only activators that also act as feature parents,
 * and the parent editor shows them under an "Activator:" label.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.editor.FeatureParentEditor;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.custom.activators.activator.SActivator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * The editor screen of one executable item: its features, then one entry per activator, each
 * opening the activator's editor. Values are kept at the root of the item's file.
 */
public class ExecutableItemEditor extends FeatureParentEditor {

    private final ExecutableItem executableItem;

    public ExecutableItemEditor(Player player, ExecutableItem executableItem) {
        super(player, executableItem);
        this.executableItem = executableItem;
    }

    @Override
    public String getTitle() {
        // &l is the bold formatting code.
        return "&lEditor: " + executableItem.getId();
    }

    @Override
    public ExecutableItem getExecutableItem() {
        return executableItem;
    }

    @Override
    public ConfigurationSection getSection() {
        return executableItem.getConfigurationSection();
    }

    @Override
    public List<FeatureParentInterface> getEntries() {
        List<FeatureParentInterface> entries = new ArrayList<>();
        // Activators that are not feature parents get no entry, and the entries come in the order
        // the activator map yields them.
        for (SActivator activator : executableItem.getActivators().getActivators().values()) {
            if (activator instanceof FeatureParentInterface) entries.add((FeatureParentInterface) activator);
        }
        return entries;
    }

    @Override
    protected String entryName(FeatureParentInterface entry) {
        if (entry instanceof SActivator) return "Activator: " + ((SActivator) entry).getId();
        // Entries that are not activators keep the parent editor's naming.
        return super.entryName(entry);
    }
}
