package com.solviren.executableitems.configs.ingame;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.util.StringConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Base of the older editor managers. Each manager keeps its own open screens and its own map of
 * the chat answer a player owes it; the last manager built of each kind is the one in use.
 */
public abstract class GUIManager {

    /**
     * Keyed by runtime class, so each subclass has one entry and a newer instance of the same
     * class replaces the older one.
     */
    private static final Map<Class<?>, GUIManager> MANAGERS = new ConcurrentHashMap<>();

    private static final StringConverter SC = new StringConverter();

    public GUIManager() {
        // getClass() gives the concrete subclass even here in the base constructor.
        MANAGERS.put(getClass(), this);
    }

    public abstract void setup(ExecutableItems main);

    public abstract void reload();

    public abstract void clicked(Player player, ItemStack item);

    public abstract void receivedMessage(Player player, String message);

    public abstract Map<Player, String> getRequestWriting();

    /**
     * Editing a whole item goes to the item editor; managers of one part of an item override it.
     */
    public void startEditing(Player player, Item item) {
        ItemGUIManager.getInstance().startEditing(player, item);
    }

    /**
     * Drops the chat answer the player owes to any editor, so a click in a screen is not followed
     * by a chat line going to an earlier prompt.
     */
    public void resetAllRequestWriting(Player player) {
        for (GUIManager manager : MANAGERS.values()) {
            // Every registered manager must return a map that allows removal; a player with no
            // pending answer is left unchanged.
            manager.getRequestWriting().remove(player);
        }
    }

    /**
     * Shows the current condition and how to write one (an operator and a number, as StringCalculation reads it).
     */
    public void showCalculationGUI(Player player, String type, String current) {
        // A null or empty condition is shown as NO CONDITION.
        String actually = (current == null || current.isEmpty()) ? "&cNO CONDITION" : "&e" + current;
        player.sendMessage(SC.coloredString("&7" + type + " actually: " + actually));
        player.sendMessage(SC.coloredString("&7&oWrite an operator and a number: &e<, <=, >, >=, == &7&o(example: &e>=10&7&o, a number alone is a minimum)"));

        TextComponent message = new TextComponent(SC.coloredString("&a&l[ExecutableItems] "));
        TextComponent edit = new TextComponent(SC.coloredString("&e&l[EDIT]"));
        // SUGGEST_COMMAND only fills the chat box. The player still has to send it, so the
        // condition, "exit with delete" or "exit" arrives as an ordinary chat answer. A null
        // current suggests an empty line.
        edit.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, current == null ? "" : current));
        edit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(SC.coloredString("&eClick here to edit the current condition")).create()));

        TextComponent delete = new TextComponent(SC.coloredString("&c&l[NO CONDITION]"));
        delete.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "exit with delete"));
        delete.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(SC.coloredString("&cClick here to remove the condition")).create()));

        TextComponent exit = new TextComponent(SC.coloredString("&4&l[EXIT]"));
        exit.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "exit"));
        exit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(SC.coloredString("&cClick here to keep the condition")).create()));

        // The buttons appear as EDIT, NO CONDITION, EXIT, separated by single spaces.
        message.addExtra(edit);
        message.addExtra(new TextComponent(" "));
        message.addExtra(delete);
        message.addExtra(new TextComponent(" "));
        message.addExtra(exit);
        player.spigot().sendMessage(message);
    }
}
