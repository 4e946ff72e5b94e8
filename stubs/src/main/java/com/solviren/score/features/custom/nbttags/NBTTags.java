// Stand-in for the maker's library SCore (NBTTags): only what ExecutableItems calls.
package com.solviren.score.features.custom.nbttags;

import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.RawSectionFeature;

import org.bukkit.inventory.ItemStack;

public class NBTTags extends RawSectionFeature {

    public NBTTags(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.nbt);
    }

    @Override
    protected NBTTags newInstance(FeatureParentInterface newParent) {
        return new NBTTags(newParent);
    }

    @Override
    public NBTTags clone(FeatureParentInterface newParent) {
        return (NBTTags) super.clone(newParent);
    }

    @Override
    public NBTTags getValue() {
        return this;
    }

    /**
     * Returns the item unchanged here; the library writes the configured tags.
     */
    public ItemStack writeNBTTags(ItemStack item) {
        return item;
    }

    public void load(ItemStack item) {
    }
}
