// Stand-in for the maker's library SCore (RestrictionEnum): only what ExecutableItems calls.
package com.solviren.score.features.custom.restrictions;

import com.solviren.score.features.FeatureSettingsSCore;

public enum RestrictionEnum {
    CANCEL_ACTION_ENCHANT_IN_ANVIL(FeatureSettingsSCore.cancelActionEnchantInAnvil),
    CANCEL_ACTION_RENAME_IN_ANVIL(FeatureSettingsSCore.cancelActionRenameInAnvil),
    CANCEL_ALL_CRAFT(FeatureSettingsSCore.cancelAllCraft),
    CANCEL_ANVIL(FeatureSettingsSCore.cancelAnvil),
    CANCEL_ARMORSTAND(FeatureSettingsSCore.cancelArmorstand),
    CANCEL_BEACON(FeatureSettingsSCore.cancelBeacon),
    CANCEL_BREWING(FeatureSettingsSCore.cancelBrewing),
    CANCEL_CARTOGRAPHY(FeatureSettingsSCore.cancelCartography),
    CANCEL_COMPOSTER(FeatureSettingsSCore.cancelComposter),
    CANCEL_CONSUMPTION(FeatureSettingsSCore.cancelConsumption),
    CANCEL_CRAFT(FeatureSettingsSCore.cancelCraft),
    CANCEL_DEPOSIT_IN_CHEST(FeatureSettingsSCore.cancelDepositInChest),
    CANCEL_DEPOSIT_IN_FURNACE(FeatureSettingsSCore.cancelDepositInFurnace),
    CANCEL_DISPENSER(FeatureSettingsSCore.cancelDispenser),
    CANCEL_DROP(FeatureSettingsSCore.cancelDrop),
    CANCEL_DROPPER(FeatureSettingsSCore.cancelDropper),
    CANCEL_ENCHANT(FeatureSettingsSCore.cancelEnchant),
    CANCEL_EVENT_IF_NOT_OWNER(FeatureSettingsSCore.cancelEventIfNotOwner),
    CANCEL_EVENT_IF_NOT_PERM(FeatureSettingsSCore.cancelEventIfNotPerm),
    CANCEL_GRIND_STONE(FeatureSettingsSCore.cancelGrindStone),
    CANCEL_HOPPER(FeatureSettingsSCore.cancelHopper),
    CANCEL_HORN(FeatureSettingsSCore.cancelHorn),
    CANCEL_HORSE(FeatureSettingsSCore.cancelHorse),
    CANCEL_ITEM_BURN(FeatureSettingsSCore.cancelItemBurn),
    CANCEL_ITEM_DELETE_BY_CACTUS(FeatureSettingsSCore.cancelItemDeleteByCactus),
    CANCEL_ITEM_DELETE_BY_LIGHTNING(FeatureSettingsSCore.cancelItemDeleteByLightning),
    CANCEL_ITEM_FRAME(FeatureSettingsSCore.cancelItemFrame),
    CANCEL_LECTERN(FeatureSettingsSCore.cancelLectern),
    CANCEL_LOOM(FeatureSettingsSCore.cancelLoom),
    CANCEL_MERCHANT(FeatureSettingsSCore.cancelMerchant),
    CANCEL_PLACE(FeatureSettingsSCore.cancelPlace),
    CANCEL_SMITHING_TABLE(FeatureSettingsSCore.cancelSmithingTable),
    CANCEL_STONE_CUTTER(FeatureSettingsSCore.cancelStoneCutter),
    CANCEL_TOOL_INTERACTIONS(FeatureSettingsSCore.cancelToolInteractions),
    LOCKED_INVENTORY(FeatureSettingsSCore.lockedInventory);

    private final FeatureSettingsSCore featureSetting;

    RestrictionEnum(FeatureSettingsSCore featureSetting) {
        this.featureSetting = featureSetting;
    }

    public FeatureSettingsSCore getFeatureSetting() {
        return featureSetting;
    }
}
