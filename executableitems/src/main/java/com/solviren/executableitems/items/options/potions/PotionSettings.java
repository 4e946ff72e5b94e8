package com.solviren.executableitems.items.options.potions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * The potion part of an item: colour, base type (extended or upgraded) and custom effects.
 */
public class PotionSettings {

    private Color color;
    private PotionType type;
    private boolean extended;
    private boolean upgraded;
    private List<PotionEffect> effects = new ArrayList<>();

    /**
     * Applies the settings to a potion. Any other item is returned as it is.
     */
    public ItemStack addTo(ItemStack i) {
        if (i == null) return null;
        ItemMeta meta = i.getItemMeta();
        if (!(meta instanceof PotionMeta)) return i;
        PotionMeta potionMeta = (PotionMeta) meta;
        if (color != null) potionMeta.setColor(color);
        // The LONG_ or STRONG_ variant is chosen from the flags before the type is set.
        if (type != null) potionMeta.setBasePotionType(getBaseType());
        // The true argument replaces any existing custom effect of the same type.
        for (PotionEffect effect : effects) potionMeta.addCustomEffect(effect, true);
        i.setItemMeta(potionMeta);
        return i;
    }

    /**
     * Removes colour, base type and custom effects from a potion. Any other item is returned as it
     * is.
     */
    public ItemStack clear(ItemStack i) {
        if (i == null) return null;
        ItemMeta meta = i.getItemMeta();
        if (!(meta instanceof PotionMeta)) return i;
        PotionMeta potionMeta = (PotionMeta) meta;
        potionMeta.clearCustomEffects();
        potionMeta.setColor(null);
        potionMeta.setBasePotionType(null);
        i.setItemMeta(potionMeta);
        return i;
    }

    /**
     * Extended and upgraded potions are the LONG_ and STRONG_ variants of their type; a type
     * without that variant stays as it is.
     */
    private PotionType getBaseType() {
        // Extended wins over upgraded: with both set, only LONG_ is tried. For example, SPEED
        // gives LONG_SPEED when extended and STRONG_SPEED when upgraded.
        String prefix = extended ? "LONG_" : upgraded ? "STRONG_" : "";
        if (prefix.isEmpty()) return type;
        try {
            return PotionType.valueOf(prefix + type.name());
        } catch (IllegalArgumentException e) {
            return type;
        }
    }

    /**
     * Writes the keys ItemLoader reads (potionColor, potionType, potionExtended, potionUpgraded,
     * potionEffects); unset values remove their key. Durations are written in seconds.
     */
    public void save(FileConfiguration config) {
        config.set("potionColor", color == null ? null : color.asRGB());
        config.set("potionType", type == null ? null : type.name());
        // False removes the key rather than writing false. The same holds for potionUpgraded.
        config.set("potionExtended", extended ? true : null);
        config.set("potionUpgraded", upgraded ? true : null);
        // The whole section is cleared first, so effects removed since the last save do not
        // remain.
        config.set("potionEffects", null);
        int i = 1;
        for (PotionEffect effect : effects) {
            // Effects are numbered from 1 in list order: effect1, effect2, and so on.
            String path = "potionEffects.effect" + i;
            config.set(path + ".potionEffectType", effect.getType().getName());
            // Durations are in ticks, 20 per second. Integer division drops the remainder, so 70
            // ticks are saved as 3 seconds.
            config.set(path + ".duration", effect.getDuration() / 20);
            config.set(path + ".amplifier", effect.getAmplifier());
            config.set(path + ".isAmbient", effect.isAmbient());
            config.set(path + ".hasParticles", effect.hasParticles());
            i++;
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public PotionType getType() {
        return type;
    }

    public void setType(PotionType type) {
        this.type = type;
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    public void setEffects(List<PotionEffect> effects) {
        this.effects = effects;
    }
}
