// Stand-in for the maker's library SCore (Hiders): only what ExecutableItems calls.
package com.solviren.score.features.custom.hiders;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureForItemArgs;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Hiders extends FeatureWithSubFeatures<Hiders> implements FeatureForItem {

    private final BooleanFeature hideEnchantments;
    private final BooleanFeature hideAttributes;
    private final BooleanFeature hideUnbreakable;
    private final BooleanFeature hidePlacedOn;
    private final BooleanFeature hideDestroys;
    private final BooleanFeature hidePotionEffects;
    private final BooleanFeature hideDye;
    private final BooleanFeature hideArmorTrim;
    private final BooleanFeature hideUsage;
    private final BooleanFeature hideAdditionalTooltip;

    public Hiders(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.hiders);
        this.hideEnchantments = new BooleanFeature(this, false, FeatureSettingsSCore.hideEnchantments);
        this.hideAttributes = new BooleanFeature(this, false, FeatureSettingsSCore.hideAttributes);
        this.hideUnbreakable = new BooleanFeature(this, false, FeatureSettingsSCore.hideUnbreakable);
        this.hidePlacedOn = new BooleanFeature(this, false, FeatureSettingsSCore.hidePlacedOn);
        this.hideDestroys = new BooleanFeature(this, false, FeatureSettingsSCore.hideDestroys);
        this.hidePotionEffects = new BooleanFeature(this, false, FeatureSettingsSCore.hidePotionEffects);
        this.hideDye = new BooleanFeature(this, false, FeatureSettingsSCore.hideDye);
        this.hideArmorTrim = new BooleanFeature(this, false, FeatureSettingsSCore.hideArmorTrim);
        this.hideUsage = new BooleanFeature(this, false, FeatureSettingsSCore.hideUsage);
        this.hideAdditionalTooltip = new BooleanFeature(this, false, FeatureSettingsSCore.hideAdditionalTooltip);
    }

    public BooleanFeature getHideUsage() {
        return hideUsage;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(hideEnchantments, hideAttributes, hideUnbreakable, hidePlacedOn, hideDestroys, hidePotionEffects, hideDye, hideArmorTrim, hideUsage, hideAdditionalTooltip));
    }

    @Override
    protected Hiders newInstance(FeatureParentInterface newParent) {
        return new Hiders(newParent);
    }

    @Override
    public void applyOnItemMeta(FeatureForItemArgs args) {
        ItemMeta meta = args.getMeta();
        if (meta == null) return;
        if (hideEnchantments.getValue()) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        flag(meta, hideAttributes, ItemFlag.HIDE_ATTRIBUTES);
        flag(meta, hideUnbreakable, ItemFlag.HIDE_UNBREAKABLE);
        flag(meta, hidePlacedOn, ItemFlag.HIDE_PLACED_ON);
        flag(meta, hideDestroys, ItemFlag.HIDE_DESTROYS);
        flag(meta, hideDye, ItemFlag.HIDE_DYE);
        flag(meta, hideArmorTrim, ItemFlag.HIDE_ARMOR_TRIM);
        if (hidePotionEffects.getValue() || hideAdditionalTooltip.getValue()) meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        else meta.removeItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
    }

    private static void flag(ItemMeta meta, BooleanFeature feature, ItemFlag flag) {
        if (feature.getValue()) meta.addItemFlags(flag);
        else meta.removeItemFlags(flag);
    }
}
