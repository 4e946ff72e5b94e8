package com.solviren.executableitems.usedapi;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.sobject.manager.ManagerWithBuildable;

import java.util.Optional;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * PlaceholderAPI expansion providing the ExecutableItems placeholders.
 */
public class PlaceholderAPIExecutableItemsExpansion extends PlaceholderExpansion {

    /**
     * We specify the instance of our plugin, to access information of it
     */
    private final ExecutableItems plugin;

    /**
     * @param plugin
     *        The instance of our plugin.
     */
    public PlaceholderAPIExecutableItemsExpansion(ExecutableItems plugin){
        this.plugin = plugin;
    }

    /**
     * Keeps the expansion registered when PlaceholderAPI is reloaded
     *
     * @return true to persist through reloads
     */
    @Override
    public boolean persist(){
        return true;
    }

    /**
     * @return The name of the author as a String.
     */
    @Override
    public String getAuthor(){
        return "ExampleAuthor";
    }

    /**
     * The placeholder identifier.
     * This is what tells PlaceholderAPI to call our onRequest 
     * method to obtain a value if a placeholder starts with our 
     * identifier.
     *
     * @return The identifier in {@code %<identifier>_<value>%} as String.
     */
    @Override
    public String getIdentifier(){
        return "ExecutableItems";
    }

    /**
     * @return The version as a String.
     */
    @Override
    public String getVersion(){
        return "1.0.0";
    }

    /**
     * This is the method called when a placeholder with our identifier 
     * is found and needs a value.
     * <br>
     * For example: {@code %ExecutableItems_<value>%} and {@code %ExecutableItems_<value>_<otherstring>%}
     *
     * @param  player
     *         The player the placeholder is requested for.
     * @param  params
     *         A String containing the placeholder without the identifier.
     *
     * @return String containing the value of the requested placeholder.
     */
    @Override
    public String onRequest(OfflinePlayer player, String params){

        // Only online players have an inventory to read. For offline players getPlayer() returns
        // null, and the request falls through to the null return.
        if (player.getPlayer() != null){


            // The item-amount form is tried first. If params matches it, its value is returned and
            // the variable lookup never runs.
            Optional<String> checkAmountPlaceholder = ManagerWithBuildable.checkObjectAmountInInvPlaceholder(ExecutableItemsManager.getInstance(), player.getPlayer().getInventory(), params);
            if (checkAmountPlaceholder.isPresent()) return checkAmountPlaceholder.get();


            // This is reached only when params was not an amount placeholder. A miss here also
            // ends in null.
            Optional<String> checkVarValPlaceholder = ManagerWithBuildable.getObjectVariableValueInInvPlaceholder(ExecutableItemsManager.getInstance(), player.getPlayer().getInventory(), params);
            if (checkVarValPlaceholder.isPresent()) return checkVarValPlaceholder.get();


        }

        // We return null if an invalid placeholder (f.e. %ExecutableItems_placeholder2%) 
        // was provided
        return null;
    }
}
