package com.solviren.executableitems.items.hiders;

public enum HiderEnum {

    /**
     * Each key is the root config key under which Hiders.saveHiders writes that flag.
     */
    HIDE_ENCHANTMENTS("hideEnchantments"),
    HIDE_ATTRIBUTES("hideAttributes"),
    HIDE_UNBREAKABLE("hideUnbreakable"),
    HIDE_POTIONS("hidePotionEffects"),
    // ItemLoader reads hideUse before hideUsage, so the editor writes hideUse.
    HIDE_USAGE("hideUse");

    private final String configKey;

    HiderEnum(String configKey) {
        this.configKey = configKey;
    }

    public String getConfigKey() {
        return configKey;
    }
}
