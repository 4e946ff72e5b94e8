/*
 * Builds a Paper confirmation dialog for configuring an item and returns it to the caller without
 * showing it. The title uses the item's display name as plain text, or the material name when
 * there is no display name. The body shows the item, and two inputs offer a passive on/off toggle
 * and a single-choice mode with Single preselected. Apply carries a custom click callback that
 * reads both inputs back by their keys and reports them to the clicking player, while Cancel has
 * no action and just closes the dialog.
 */
package com.solviren.executableitems.dialogs;

import io.papermc.paper.dialog.Dialog;
import io.papermc.paper.registry.data.dialog.ActionButton;
import io.papermc.paper.registry.data.dialog.DialogBase;
import io.papermc.paper.registry.data.dialog.action.DialogAction;
import io.papermc.paper.registry.data.dialog.input.SingleOptionDialogInput;
import io.papermc.paper.registry.data.dialog.type.DialogType;

import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Has no state: each call creates a new dialog with its own callback, and nothing is cached
 * between calls.
 */
public final class ItemChatDialog {

    /**
     * Builds a Dialog that previews the item and provides two inputs (checkbox + dropdown).
     */
    public static Dialog buildItemConfigDialog(Player player, ItemStack item) {

        // Title that shows the item name
        String title = "Configure " + (item.getItemMeta() != null && item.getItemMeta().hasDisplayName()
                ? PlainTextComponentSerializer.plainText().serialize(item.getItemMeta().displayName())
                : item.getType().name());

        // Dropdown entries for the mode input
        List<SingleOptionDialogInput.OptionEntry> modeEntries = Arrays.asList(
                SingleOptionDialogInput.OptionEntry.create("single", Component.text("Single"), true),
                SingleOptionDialogInput.OptionEntry.create("aoe", Component.text("AoE"), false),
                SingleOptionDialogInput.OptionEntry.create("cone", Component.text("Cone"), false)
        );

        // --- Dialog definition ---
        return Dialog.create(b -> b
                .empty()
                .base(
                        DialogBase.builder(Component.text(title, NamedTextColor.AQUA))
                                .body(Arrays.asList(
                                        // show the item
                                        io.papermc.paper.registry.data.dialog.body.DialogBody.item(item).build()
                                ))
                                .inputs(Arrays.asList(
                                        // checkbox
                                        io.papermc.paper.registry.data.dialog.input.DialogInput.bool("passive",
                                                Component.text("Passive effect enabled")).build(),
                                        // dropdown
                                        io.papermc.paper.registry.data.dialog.input.DialogInput.singleOption("mode",
                                                Component.text("Mode"), modeEntries).build()
                                ))
                                .build()
                )
                .type(DialogType.confirmation(
                        ActionButton.create(
                                Component.text("Apply"),
                                Component.text("Save these settings"),
                                120,
                                DialogAction.customClick(
                                        (view, audience) -> {
                                            // The callback receives an Audience, so the cast is
                                            // guarded and any audience that is not a player gets
                                            // no reply; with uses(1), the callback runs at most
                                            // once per dialog built.
                                            if (audience instanceof Player) {
                                                Player p = (Player) audience;
                                                // Boolean.TRUE.equals turns a null result into
                                                // false, so a missing passive value prints
                                                // passive=false.
                                                boolean passive = Boolean.TRUE.equals(view.getBoolean("passive"));
                                                // Reads the value of the input registered under the
                                                // key mode, which is the id of the chosen entry:
                                                // single, aoe or cone.
                                                String mode = view.getText("mode");
                                                // Example: the toggle switched on and AoE chosen
                                                // prints Saved: passive=true, mode=aoe.
                                                p.sendMessage(Component.text("Saved: passive=" + passive + ", mode=" + mode));
                                            }
                                        },
                                        ClickCallback.Options.builder().uses(1).build()
                                )
                        ),
                        // Cancel button without an action.
                        ActionButton.create(
                                Component.text("Cancel"),
                                Component.text("Close without saving"),
                                100,
                                null
                        )
                ))
        );
    }
}
