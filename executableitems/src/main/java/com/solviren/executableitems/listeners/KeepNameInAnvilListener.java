package com.solviren.executableitems.listeners;

import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.SCore;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Allows repairing or combining ExecutableItems in an anvil while keeping
 * their custom name.
 *
 * <p>The check identifies whether the user is renaming the item or not.
 * If the rename field matches the item's custom name (no change) the
 * listener keeps the name.  If the rename field contains something
 * different the item is being renamed in the anvil and the event is left
 * untouched so the rename works normally.
 */
public class KeepNameInAnvilListener implements Listener {

    /** Maximum length for a custom name, matching the anvil input-field limit. */
    private static final int MAX_NAME_LENGTH = 50;

    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareAnvil(PrepareAnvilEvent e) {
        // The feature is off unless the keepNameInAnvil setting is enabled.
        if (!GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.keepNameInAnvil.name()))
            return;

        AnvilInventory inv = e.getInventory();
        ItemStack input = inv.getItem(0);
        ItemStack result = e.getResult();
        if (input == null || result == null || result.getType() == Material.AIR) return;

        ItemMeta inputMeta = input.getItemMeta();
        ItemMeta resultMeta = result.getItemMeta();
        // Items without a custom name have nothing to keep.
        if (inputMeta == null || resultMeta == null || !inputMeta.hasDisplayName()) return;

        // If the user is actually renaming the item in the anvil, leave the
        // result alone so the rename works normally.
        if (!isNotARename(inv.getRenameText(), shownName(inputMeta))) return;

        // Only act on ExecutableItems.  Plain items with no EI meta are left
        // untouched so vanilla anvil behaviour is not disturbed for them.
        ExecutableItemObject eio = new ExecutableItemObject(input);
        // The rename check runs before this, so non-executable items cost only string work.
        if (!eio.isValid()) return;

        // Force the input's display name onto the result.
        copyName(inputMeta, resultMeta);
        // The meta is set before isSimilar below, so a pure name restore compares equal to the
        // input.
        result.setItemMeta(resultMeta);

        final ItemStack second = inv.getItem(1);

        // No second item and the result is identical to the input: nothing
        // would change, so there is no result.
        if ((second == null || second.getType() == Material.AIR) && result.isSimilar(input)) {
            // A null result empties the output slot.
            e.setResult(null);
            return;
        }

        e.setResult(result);

        // Lower the repair cost by 1 (at least 1).
        int cost = Math.max(1, inv.getRepairCost() - 1);
        inv.setRepairCost(cost);

        // Apply the cost again on the viewer's next task run.
        if (!e.getViewers().isEmpty()) {
            HumanEntity viewer = e.getViewers().get(0);
            // The cost is applied again on the viewer's task because the anvil may recompute it
            // after this event.
            SCore.schedulerHook.runEntityTaskAsap(
                    () -> inv.setRepairCost(cost),
                    null, viewer);
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    /**
     * The item's shown name for this purpose: prefer the Adventure component,
     * fall back to the plain name string on Spigot/old versions, then strip
     * any formatting codes.
     */
    static String shownName(ItemMeta meta) {
        // On Paper, the component is serialised to plain text so formatting does not break the
        // comparison.
        String plain = null;
        if (SCore.isPaperOrFork()) {
            try {
                Component name = meta.displayName();
                if (name != null)
                    plain = PlainTextComponentSerializer
                            .plainText().serialize(name);
            } catch (Throwable ignored) {
                // Paper API unavailable — fall back to plain text
            }
        }
        if (plain == null)
            plain = ChatColor.stripColor(meta.getDisplayName());
        return filter(plain);
    }

    /**
     * Filter a name the way the anvil sanitises its rename field: drop the
     * section sign and control characters.
     */
    static String filter(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Section signs, chars below 32 and DEL are dropped, so a name with colour codes
            // compares equal to its plain text.
            if (c == '\u00A7' || c < 32 || c == 127) continue;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Whether the rename field is just the item's existing name, i.e. the
     * user is NOT renaming it.
     */
    static boolean isNotARename(String typed, String shown) {
        // Null input or an empty shown name always counts as a rename.
        if (typed == null || shown == null || shown.isEmpty()) return false;
        String filteredTyped = filter(typed);
        // A blank field means the user is clearing the name — treat as a rename.
        if (filteredTyped.trim().isEmpty()) return false;
        if (filteredTyped.equals(shown)) return true;
        // The anvil caps the field at 50 chars, so a longer name shows as its
        // 50-char prefix.
        return shown.length() > MAX_NAME_LENGTH
                && filteredTyped.equals(shown.substring(0, MAX_NAME_LENGTH));
    }

    /**
     * Copies the display name (Adventure component on Paper, plain string on
     * Spigot) from one ItemMeta to another.
     */
    private static void copyName(ItemMeta from, ItemMeta to) {
        if (SCore.isPaperOrFork()) {
            try {
                to.displayName(from.displayName());
                return;
            } catch (Throwable ignored) {
                // Paper API unavailable — fall back to the plain string
            }
        }
        //noinspection deprecation
        to.setDisplayName(from.getDisplayName());
    }
}
