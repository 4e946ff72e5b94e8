package com.solviren.executableitems.utils;

import com.solviren.score.SCore;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.DyedItemColor;

import java.util.Optional;

import org.bukkit.Color;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Helpers to read and write dye colors.
 *
 * <ul>
 *     <li>Leather armor colors are read through {@link LeatherArmorMeta#getColor()}.</li>
 *     <li>On 1.21.3+ servers whose Paper build exposes the
 *         {@code io.papermc.paper.datacomponent} API, other items are read and all items are
 *         written through {@link DataComponentTypes#DYED_COLOR}.</li>
 * </ul>
 *
 * The data component classes are only touched after {@link #isAvailable()} has confirmed
 * they exist.
 */
public class DyedColorUtils {

    /**
     * Lazily filled by isAvailable(); null means not probed yet. Not synchronized, so two threads
     * may both probe, but they reach the same answer.
     */
    private static Boolean available;

    /**
     * @return true if {@link DataComponentTypes#DYED_COLOR} is available on this server
     *         (i.e. 1.21.3+ with a Paper version that exposes the new API).
     */
    public static boolean isAvailable() {
        if (available == null) {
            boolean ok = false;
            // Only probe on 1.21.3+ servers.
            if (SCore.is1v21v3() || SCore.is1v21v4Plus()) {
                try {
                    Class.forName("io.papermc.paper.datacomponent.DataComponentTypes");
                    Class.forName("io.papermc.paper.datacomponent.item.DyedItemColor");
                    ok = true;
                } catch (Throwable ignored) {
                    // Older Paper version without the new API classes.
                }
            }
            // The result is cached even when false, so the Class.forName probe runs at most once
            // per class load in the usual case.
            available = ok;
        }
        return available;
    }

    /**
     * Reads the dye color from an item.
     * Leather armor items use the classic meta API;
     * other items use the new data component API when available.
     */
    public static Optional<Color> getColor(ItemStack item) {
        if (item == null) {
            return Optional.empty();
        }

        ItemMeta meta = item.getItemMeta();
        // Leather is checked before isAvailable() so leather colors still read on servers without
        // the data component API.
        if (meta instanceof LeatherArmorMeta leatherMeta) {
            return Optional.ofNullable(leatherMeta.getColor());
        }

        if (!isAvailable()) {
            return Optional.empty();
        }
        // Any Throwable, including linkage errors from the component classes, degrades to "no
        // color" instead of propagating.
        try {
            return PaperDyedColor.get(item);
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    /**
     * Writes a dye color to an item via a direct {@code setData(DYED_COLOR, ...)}
     * call. Returns false on servers that don't expose {@link DataComponentTypes#DYED_COLOR}.
     */
    public static boolean setColor(ItemStack item, Color color) {
        // A null color is refused rather than treated as removing the dye.
        if (item == null || color == null) {
            return false;
        }
        if (!isAvailable()) {
            return false;
        }
        // Writing goes through the component for leather too, so on older servers leather colors
        // can be read but not set.
        try {
            PaperDyedColor.set(item, color);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Isolated helper so the data component API is only referenced from here.
     * {@link #get} and {@link #set} are only called after {@link #isAvailable()} returns true.
     */
    private static class PaperDyedColor {
        /**
         * Null from getData means the item carries no DYED_COLOR component, which is reported as
         * empty rather than a default color.
         */
        static Optional<Color> get(ItemStack item) {
            DyedItemColor dyed = item.getData(DataComponentTypes.DYED_COLOR);
            return dyed == null ? Optional.empty() : Optional.of(dyed.color());
        }

        static void set(ItemStack item, Color color) {
            item.setData(DataComponentTypes.DYED_COLOR, DyedItemColor.dyedItemColor(color));
        }
    }
}
