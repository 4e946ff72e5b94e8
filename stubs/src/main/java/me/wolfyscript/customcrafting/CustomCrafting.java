// Stand-in for CustomCrafting (me.wolfyscript.customcrafting.CustomCrafting): the CustomCrafting instance, its registries and craft manager.
package me.wolfyscript.customcrafting;

import me.wolfyscript.customcrafting.handlers.CraftManager;
import me.wolfyscript.customcrafting.registry.CCRegistries;

public class CustomCrafting {

    /**
     * Created eagerly and empty; CustomCrafting's inst() returns its loaded plug-in instance.
     */
    private static final CustomCrafting INSTANCE = new CustomCrafting();
    private final CCRegistries registries = new CCRegistries();
    private final CraftManager craftManager = new CraftManager(registries.getRecipes());

    public static CustomCrafting inst() {
        return INSTANCE;
    }

    public CCRegistries getRegistries() {
        return registries;
    }

    public CraftManager getCraftManager() {
        return craftManager;
    }
}
