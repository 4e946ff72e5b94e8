// Stand-in for CustomCrafting (me.wolfyscript.customcrafting.registry.CCRegistries): the registries of CustomCrafting.
package me.wolfyscript.customcrafting.registry;

public class CCRegistries {

    private final RegistryRecipes recipes = new RegistryRecipes();

    public RegistryRecipes getRecipes() {
        return recipes;
    }
}
