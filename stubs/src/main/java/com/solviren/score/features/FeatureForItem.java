// Stand-in for the maker's library SCore (FeatureForItem): only what ExecutableItems calls.
package com.solviren.score.features;

import com.solviren.score.utils.emums.ResetSetting;

public interface FeatureForItem {

    default boolean isAvailable() {
        return true;
    }

    default boolean isApplicable(FeatureForItemArgs args) {
        return true;
    }

    default void applyOnItemMeta(FeatureForItemArgs args) {
    }

    default void loadFromItemMeta(FeatureForItemArgs args) {
    }

    String getName();

    default ResetSetting getResetSetting() {
        switch (getName()) {
            case "fireworkFeatures": return ResetSetting.FIREWORK;
            case "fireworkExplosion": return ResetSetting.FIREWORK_EXPLOSION;
            case "foodFeatures": return ResetSetting.FOOD;
            case "spawner": return ResetSetting.SPAWNER;
            case "repairable": return ResetSetting.REPAIRABLE;
            case "consumable": return ResetSetting.CONSUMABLE;
            case "weapon": return ResetSetting.WEAPON;
            case "blocksAttacks": return ResetSetting.BLOCK_ATTACKS;
            case "attackRange": return ResetSetting.ATTACK_RANGE;
            case "piercingWeapon": return ResetSetting.PIERCING_WEAPON;
            case "kineticWeapon": return ResetSetting.KINETIC_WEAPON;
            case "dye": return ResetSetting.DYE;
            case "sulfurCubeContent": return ResetSetting.SULFUR_CUBE_CONTENT;
            case "headFeatures": return ResetSetting.HEAD;
            case "container": return ResetSetting.CONTAINER;
            case "blockState": return ResetSetting.BLOCK_STATE;
            case "bundleContent": return ResetSetting.BUNDLE;
            case "chargedProjectiles": return ResetSetting.CHARGED_PROJECTILES;
            case "myFurnitureFeatures": return ResetSetting.MYFURNITURE;
            case "hiders": return ResetSetting.HIDERS;
            default: return null;
        }
    }
}
