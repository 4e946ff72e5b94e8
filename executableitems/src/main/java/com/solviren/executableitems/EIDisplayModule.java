/*
 * Rewrites the name and lore of an executable item's stack for display, but only when that item's
 * display conditions are enabled. A failed condition check passes the collected error messages
 * into the lore refresh. The main class registers one lazily created shared instance with the
 * display system.
 */
package com.solviren.executableitems;

import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.features.custom.displayConditions.DisplayConditionsFeatures;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.display.DisplayModule;
import com.solviren.score.utils.display.DisplayPriority;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EIDisplayModule extends DisplayModule {

    private static EIDisplayModule instance;

    public EIDisplayModule() {
        super(ExecutableItems.plugin, DisplayPriority.HIGHEST);
    }

    @Override
    public boolean display(@NotNull ItemStack itemStack, @Nullable Player player) {
        ExecutableItemObject eio = new ExecutableItemObject(itemStack);
        // Stacks that are not executable items return false and are left untouched.
        if(!eio.isValid()) return false;

        ExecutableItem ei = eio.getConfig();

        DisplayConditionsFeatures dcf = ei.getDisplayConditions();
        if(dcf.getEnableFeature().getValue()){

            List<String> errors = new ArrayList<>();
            // verify fills errors as it checks, so on failure the lore is rebuilt with those
            // messages.
            if(!dcf.verify(player, eio, errors)) {
                DynamicMeta dMeta = new DynamicMeta(itemStack.getItemMeta());
                eio.refreshName(dMeta);
                eio.refreshLore(dMeta, errors);
                // The refreshed meta is written back onto the stack, and true reports that it
                // changed.
                itemStack.setItemMeta(dMeta.getMeta());
                return true;
            } else {
                DynamicMeta dMeta = new DynamicMeta(itemStack.getItemMeta());
                eio.refreshName(dMeta);
                eio.refreshLore(dMeta);
                itemStack.setItemMeta(dMeta.getMeta());
                return true;
            }

        }
        // Reached when display conditions are disabled, so the stack keeps its meta.
        return false;
    }

    /**
     * The module is built with whatever ExecutableItems.plugin holds at the first call, so that
     * call should come after onEnable has assigned it.
     */
    public static EIDisplayModule getInstance(){
        if(instance == null){
            instance = new EIDisplayModule();
        }
        return instance;
    }
}
