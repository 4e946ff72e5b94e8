/*
 * Handles the /ei command. onCommand cuts off the first argument, picks a handler by its
 * lower-cased name and passes the remaining words on as subArgs. give and drop look the item up
 * through getItem, check their number arguments, and then build or drop stacks. create and unowned
 * work on the stack in the sender's main hand, and debug flips a toggle kept in DebugMode.
 * Settings such as giveLimit and silentGive are read from GeneralConfig on every call. Both
 * returns of onCommand give true, so the server never prints the command's own usage line.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.editor.ExecutableItemsEditor;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.sobject.menu.NewSObjectsManagerEditor;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.numbers.NTools;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

/**
 * The executor of /ei. The first argument names the sub-command; the handlers get the arguments
 * that follow it. It is built before config.yml is read, so it only keeps the plug-in and reads the
 * settings when a command runs.
 */
public class CommandsClass implements CommandExecutor {

    /**
     * Put in front of each error line; its last colour code, &c, colours the error text that
     * follows.
     */
    private static final String PREFIX = "&4&l[ExecutableItems] &c";

    /**
     * Used by reload and by the item-count limit check in create.
     */
    private final ExecutableItems plugin;

    public CommandsClass(ExecutableItems plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // A bare /ei just lists the sub-commands.
        if (args.length == 0) {
            sendUsage(sender);
            return true;
        }

        // Drops the sub-command name, so "/ei give Steve sword 3" gives subArgs [Steve, sword, 3].
        // When args holds only the name, this is an empty array, and each handler checks its own
        // length.
        String[] subArgs = Arrays.copyOfRange(args, 1, args.length);

        // The name is lower-cased, so "/ei GIVE" reaches the same case as "/ei give".
        switch (args[0].toLowerCase()) {
            case "reload":
                plugin.onReload(true);
                SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &aReloaded!");
                break;
            case "refresh":
                new RefreshCommand(sender, subArgs);
                break;
            case "search":
                SearchCommand searchCommand = new SearchCommand();
                // run is called only after verify has accepted the arguments.
                if (searchCommand.verify(sender, subArgs)) searchCommand.run();
                break;
            case "modification":
                if (!(sender instanceof Player)) {
                    SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR only a player can use this command, the console uses &6/ei console-modification {set/modification} {usage/variable} {player} ...");
                    break;
                }
                // The player variant acts for the sender itself. The console variant below passes
                // null, and its usage text shows the player as an argument instead.
                new VariableModificationCommand("modification", subArgs, (Player) sender).run();
                break;
            case "console-modification":
                new VariableModificationCommand("console-modification", subArgs, null).run();
                break;
            case "give":
                give(sender, subArgs);
                break;
            case "drop":
                drop(sender, subArgs);
                break;
            case "create":
                create(sender, subArgs);
                break;
            case "editor":
                if (!(sender instanceof Player)) {
                    SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR only a player can open the editor");
                    break;
                }
                NewSObjectsManagerEditor.getInstance().startEditing((Player) sender, new ExecutableItemsEditor());
                break;
            case "debug":
                debug(sender);
                break;
            case "unowned":
                unowned(sender);
                break;
            default:
                // Unknown names get the error followed by the full usage list.
                SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR unknown command &6/ei " + args[0]);
                sendUsage(sender);
        }
        return true;
    }

    private void sendUsage(CommandSender sender) {
        SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &7commands:");
        SendMessage.sendMessageNoPlch(sender, "&e/ei reload &7reloads the config, the messages and the items");
        SendMessage.sendMessageNoPlch(sender, "&e/ei refresh [player|all] [ExecutableItemID|all] {resetSetting1} ... &7rebuilds the items held");
        SendMessage.sendMessageNoPlch(sender, "&e/ei search [players|containers|all] [ExecutableItemID] &7lists who holds executable items");
        SendMessage.sendMessageNoPlch(sender, "&e/ei modification {set/modification} {usage/variable} {slot} ... &7changes the usage or a variable of your item");
        SendMessage.sendMessageNoPlch(sender, "&e/ei console-modification {set/modification} {usage/variable} {player} {slot} ... &7the same for a player");
        SendMessage.sendMessageNoPlch(sender, "&e/ei give {player} {ExecutableItemID} [amount] [usage] &7gives an item");
        SendMessage.sendMessageNoPlch(sender, "&e/ei drop {ExecutableItemID} {amount} {world} {x} {y} {z} &7drops an item");
        SendMessage.sendMessageNoPlch(sender, "&e/ei create {ExecutableItemID} [folder] &7creates an item from the item in your hand");
        SendMessage.sendMessageNoPlch(sender, "&e/ei editor &7opens the items editor");
        SendMessage.sendMessageNoPlch(sender, "&e/ei debug &7shows or hides the traces of the activators");
        SendMessage.sendMessageNoPlch(sender, "&e/ei unowned &7removes the owner of the item in your hand");
    }

    /**
     * /ei give {player} {id} [amount] [usage]. The receiver becomes the owner of the built item.
     * An item that cannot stack is built once per unit, so each copy keeps its own data. What does
     * not fit in the inventory is dropped at the receiver's feet.
     */
    private void give(CommandSender sender, String[] args) {
        // Appended to each error so the sender sees the expected form.
        String template = "&6/ei give {player} {ExecutableItemID} [amount] [usage]";
        if (args.length < 2) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR not enough arguments " + template + "&c!");
            return;
        }

        // Null when no online player matches the name, which stops the give before any item is
        // looked up.
        Player target = Bukkit.getServer().getPlayer(args[0]);
        if (target == null) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the player &6" + args[0] + " &cis not online " + template + "&c!");
            return;
        }

        // getItem has already told the sender when the ID is unknown, so this only returns.
        Optional<ExecutableItem> itemOpt = getItem(sender, args[1], template);
        if (!itemOpt.isPresent()) return;
        ExecutableItem item = itemOpt.get();

        int amount = 1;
        if (args.length >= 3) {
            Optional<Integer> amountOpt = NTools.getInteger(args[2]);
            // Both non-numbers and values of 0 or below are refused, so "0" and "-2" both end
            // here.
            if (!amountOpt.isPresent() || amountOpt.get() <= 0) {
                SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the amount &6" + args[2] + " &cis not a number above 0 " + template + "&c!");
                return;
            }
            amount = amountOpt.get();
        }

        // Read on each call, with 100 passed as the fallback. With that value, "/ei give Steve
        // sword 150" is refused and nothing is given.
        int giveLimit = GeneralConfig.getInstance().getIntSetting(GeneralConfig.Setting.giveLimit.name(), 100);
        if (amount > giveLimit) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the amount &6" + amount + " &cis above the give limit &6" + giveLimit + " &c(giveLimit in config.yml)!");
            return;
        }

        // Stays empty when no usage word is given. Any integer is taken here, including negative
        // ones.
        Optional<Integer> usageOpt = Optional.empty();
        if (args.length >= 4) {
            usageOpt = NTools.getInteger(args[3]);
            if (!usageOpt.isPresent()) {
                SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the usage &6" + args[3] + " &cis not a number " + template + "&c!");
                return;
            }
        }

        // With stacking disabled, each unit is built on its own: an amount of 3 gives three
        // buildItem calls of 1. Otherwise a single call builds all 3 in one stack.
        if (item.getDisableStack().getValue()) {
            for (int i = 0; i < amount; i++) {
                addOrDrop(target, item.buildItem(1, usageOpt, Optional.of(target)));
            }
        } else {
            addOrDrop(target, item.buildItem(amount, usageOpt, Optional.of(target)));
        }

        // Setting silentGive to true hides only the receiver's message. The sender's confirmation
        // below is still sent.
        if (!GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.silentGive.name())) {
            String name = item.getItemName();
            // An item with no name, or an empty one, is shown by its ID in the message.
            if (name == null || name.isEmpty()) name = item.getId();
            SendMessage.sendMessageNoPlch(target, MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.RECEIVE_ITEM)
                    .replace("%amount%", String.valueOf(amount)).replace("%item%", name).replace("%id%", item.getId()));
        }
        // Compared by reference: a player giving to himself gets only the receive message, and no
        // second confirmation.
        if (sender != target) {
            SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &7Gave &e" + amount + " &7x &e" + item.getId() + " &7to &e" + target.getName());
        }
    }

    private void addOrDrop(Player player, ItemStack itemStack) {
        // addItem gives back what did not fit, keyed by the index of the argument. With a single
        // stack passed in, there is at most one entry.
        Map<Integer, ItemStack> rest = player.getInventory().addItem(itemStack);
        for (ItemStack left : rest.values()) {
            // Leftovers land at the receiver's location, so a full inventory never loses items.
            player.getWorld().dropItem(player.getLocation(), left);
        }
    }

    /**
     * /ei drop {id} {amount} {world} {x} {y} {z}. The item gets its drop features (glow, visible
     * name) as it lands.
     */
    private void drop(CommandSender sender, String[] args) {
        String template = "&6/ei drop {ExecutableItemID} {amount} {world} {x} {y} {z}";
        // All six words are required; there is no default world or position.
        if (args.length < 6) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR not enough arguments " + template + "&c!");
            return;
        }

        Optional<ExecutableItem> itemOpt = getItem(sender, args[0], template);
        if (!itemOpt.isPresent()) return;

        // The item is checked before the amount, so an unknown ID is reported even when the amount
        // is also wrong.
        Optional<Integer> amountOpt = NTools.getInteger(args[1]);
        if (!amountOpt.isPresent() || amountOpt.get() <= 0) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the amount &6" + args[1] + " &cis not a number above 0 " + template + "&c!");
            return;
        }

        World world = Bukkit.getServer().getWorld(args[2]);
        if (world == null) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the world &6" + args[2] + " &cdoesn't exist " + template + "&c!");
            return;
        }

        // The coordinates are parsed in order, and the first bad one is reported: "10 abc 5" names
        // abc and stops.
        double[] coordinates = new double[3];
        for (int i = 0; i < 3; i++) {
            try {
                coordinates[i] = Double.parseDouble(args[3 + i]);
            } catch (NumberFormatException e) {
                SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the coordinate &6" + args[3 + i] + " &cis not a number " + template + "&c!");
                return;
            }
        }

        // The coordinates are used exactly as typed; no block-centre offset is added.
        Location location = new Location(world, coordinates[0], coordinates[1], coordinates[2]);
        itemOpt.get().dropItem(location, amountOpt.get());
        SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &7Dropped &e" + amountOpt.get() + " &7x &e" + itemOpt.get().getId()
                + " &7in &e" + world.getName() + " &7at &e" + coordinates[0] + " " + coordinates[1] + " " + coordinates[2]);
    }

    /**
     * /ei create {id} [folder]: a new item file, items/[folder/]{id}.yml, made from the stack held
     * in the main hand. In the free version no item is created past the limit of loaded items.
     */
    private void create(CommandSender sender, String[] args) {
        String template = "&6/ei create {ExecutableItemID} [folder]";
        // Only a player can create, because the item is taken from the main hand.
        if (!(sender instanceof Player)) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR only a player can create an item from the item in their hand");
            return;
        }
        Player player = (Player) sender;
        if (args.length < 1) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR not enough arguments " + template + "&c!");
            return;
        }

        String id = args[0];
        // The ID becomes the file name, so any ID with a slash, backslash or dot is refused.
        if (id.contains("/") || id.contains("\\") || id.contains(".")) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the ID &6" + id + " &ccan't contain / \\ or . " + template + "&c!");
            return;
        }
        // True here means the ID is already taken.
        if (ExecutableItemsManager.getInstance().isValidID(id)) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the ID &6" + id + " &cis already used " + template + "&c!");
            return;
        }

        // When isLotOfWork() is true, creation stops once the loaded count reaches the limit: with
        // a limit of 5 and 5 loaded, the sixth is refused.
        if (plugin.isLotOfWork() && ExecutableItemsManager.getInstance().getLoadedObjects().size() >= plugin.getMaxSObjectsLimit()) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "REQUIRE PREMIUM: to add more than " + plugin.getMaxSObjectsLimit() + " items you need the premium version");
            return;
        }

        ItemStack held = player.getInventory().getItemInMainHand();
        // An empty main hand reports as AIR.
        if (held == null || held.getType() == Material.AIR) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR you must hold the item to convert in your main hand " + template + "&c!");
            return;
        }

        String folder = "";
        if (args.length >= 2) {
            folder = args[1];
            // Any folder containing ".." is refused outright.
            if (folder.contains("..")) {
                SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the folder &6" + folder + " &cis not valid " + template + "&c!");
                return;
            }
            // Normalises the folder, so "weapons" becomes "weapons/" and the message reads
            // items/weapons/sword.yml.
            if (!folder.endsWith("/")) folder += "/";
        }

        // Registers a clone, so the new item does not share the ItemStack object that stays in the
        // player's hand.
        ExecutableItemsManager.getInstance().registerNewExecutableItem(held.clone(), id, folder);
        SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &aThe item &e" + id + " &ahas been created in &eitems/" + folder + id + ".yml");
    }

    /**
     * Players and the console each have their own toggle, and the reply shows the state after the
     * change.
     */
    private void debug(CommandSender sender) {
        boolean enabled;
        if (sender instanceof Player) {
            // togglePlayer returns true when the player is in debug mode after the call.
            enabled = DebugMode.getInstance().togglePlayer((Player) sender);
        } else {
            enabled = DebugMode.getInstance().toggleConsole();
        }
        SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &7Debug mode " + (enabled ? "&aenabled" : "&cdisabled"));
    }

    /**
     * /ei unowned: removes the owner of the executable item held in the main hand.
     */
    private void unowned(CommandSender sender) {
        if (!(sender instanceof Player)) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR only a player can remove the owner of the item in their hand");
            return;
        }
        Player player = (Player) sender;
        PlayerInventory inv = player.getInventory();
        ItemStack held = inv.getItemInMainHand();
        if (held == null || held.getType() == Material.AIR) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR you must hold an executable item in your main hand");
            return;
        }
        // Wraps the held stack; isValid is false for a stack that is not an executable item.
        ExecutableItemObject ei = new ExecutableItemObject(held);
        if (!ei.isValid()) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the item in your main hand is not an executable item");
            return;
        }
        // Passing null clears the owner of the wrapped item.
        ei.reloadOwner(null);
        // The wrapped item is put back into the main hand after the owner change.
        inv.setItemInMainHand(ei.getItem());
        SendMessage.sendMessageNoPlch(sender, "&bExecutableItems &aThe owner of the item in your hand has been removed");
    }

    /**
     * Looks the item up and, when it is missing, sends the error with the caller's template, so
     * every handler reports a missing item the same way.
     */
    private Optional<ExecutableItem> getItem(CommandSender sender, String id, String template) {
        Optional<ExecutableItemInterface> itemOpt = ExecutableItemsManager.getInstance().getExecutableItem(id);
        if (!itemOpt.isPresent()) {
            SendMessage.sendMessageNoPlch(sender, PREFIX + "ERROR the ExecutableItem &6" + id + " &cdoesn't exist " + template + "&c!");
            return Optional.empty();
        }
        // The cast expects the manager to return an ExecutableItem for every ID. Any other
        // implementation would throw ClassCastException here.
        return Optional.of((ExecutableItem) itemOpt.get());
    }
}
