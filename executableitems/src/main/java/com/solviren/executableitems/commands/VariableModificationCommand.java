/*
 * Parses an in-game or console command that sets or shifts either the remaining usage count or a
 * named variable of an executable item in a player's inventory slot, then applies it. The
 * constructor does all parsing and lookup, reports the first problem through sendError and records
 * the outcome in valid. run does nothing unless that flag is true. Messages go to the player for
 * "modification" and to the server console for "console-modification". The console form is also
 * the one that names the target player as an argument.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.score.utils.emums.ResetSetting;
import com.solviren.score.utils.emums.VariableUpdateType;
import com.solviren.score.utils.logging.Utils;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.numbers.NTools;
import com.solviren.score.utils.strings.StringConverter;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.Nullable;

public class VariableModificationCommand {

    /**
     * Either "modification" or "console-modification". It selects the argument positions and where
     * messages are sent.
     */
    private String command;

    private Player player;
    private VariableUpdateType type;
    private int slot;
    private String variableName;
    private String value;
    private ItemStack item;
    private ExecutableItemObject eiObject;
    /**
     * Holds the parsed usage argument. run turns it into the final usage value, adding the current
     * usage for MODIFICATION.
     */
    private int usageModification;

    /**
     * Set to true only when the constructor reaches its end. Every early return sets it false.
     */
    private boolean valid;

    public VariableModificationCommand(String command, String[] args, @Nullable Player player) {
        this.command = command;
        // Needed so that early errors can reach the executing player
        this.player = player;
        // Generic template for errors raised before the target kind is known. It is replaced by a
        // precise template once args[1] is parsed.
        String commandTemplate = "ei console-modification {set/modification} {usage/variable} ....";
        if (command.equals("modification")) {
            commandTemplate = "ei modification {set/modification} {usage/variable} ....";
        }

        try {
            String typeStr = args[0]; // set or modification
            if (typeStr.equalsIgnoreCase("set")) {
                this.type = VariableUpdateType.SET;
            } else if (typeStr.equalsIgnoreCase("modification")) {
                this.type = VariableUpdateType.MODIFICATION;
            } else {
                sendError(command, "&cThe update type is not valid (set or modification)! Try again. &8Command: &7" + commandTemplate);
                valid = false;
                return;
            }

            String what = args[1]; // usage or variable

            // Positions are laid out for the console form, where args[2] is the player. For
            // variable: slot 3, name 4, value 5. For usage: slot 3, value 4.
            int valueIndex = 0;
            int slotIndex = 3;
            int variableIndex = 0;
            if (what.equalsIgnoreCase("variable")) {
                variableIndex = 4;
                valueIndex = 5;
            } else if (what.equalsIgnoreCase("usage")) {
                variableName = "usage";
                valueIndex = 4;
            } else {
                sendError(command, "&cWhat you want update is not specified correctly (variable or usage)! Try again. &8Command: &7" + commandTemplate);
                valid = false;
                return;
            }

            // ei console-modification set usage {player} {slot(-1 = hand)} {usage}
            // ei console-modification set variable {player} {slot(-1 = hand)} {variableName} {value}
            if (command.equals("console-modification")) {
                if (what.equalsIgnoreCase("usage")) commandTemplate = "/ei console-modification " + typeStr + " usage {player} {slot} {value}";
                else if (what.equalsIgnoreCase("variable")) commandTemplate = "/ei console-modification " + typeStr + " variable {player} {slot} {variableName} {value}";
            } else {
                if (what.equalsIgnoreCase("usage")) commandTemplate = "/ei modification " + typeStr + " usage {slot} {value}";
                else if (what.equalsIgnoreCase("variable")) commandTemplate = "/ei modification " + typeStr + " variable {slot} {variableName} {value}";
            }

            if (command.equals("console-modification")) {
                // Console form only: the target is looked up by the name in args[2]. The player
                // form keeps the player passed to the constructor.
                player = Bukkit.getServer().getPlayer(args[2]);

            }
            if (player == null) {
                sendError(command, "&cThe player is not online ! Try again. &8Command: &7" + commandTemplate);
                valid = false;
                return;
            } else {
                this.player = player;
            }
            // The player form has no player argument, so every index moves down by one. For
            // variable this gives slot 2, name 3, value 4. For usage, variableIndex becomes -1 but
            // is never read.
            if (command.equals("modification")) {
                valueIndex--;
                slotIndex--;
                variableIndex--;
            }

            if (what.equalsIgnoreCase("variable")) {
                variableName = args[variableIndex];
            }

            String slotStr = args[slotIndex];
            if (!NTools.isNumber(slotStr)) {
                sendError(command, "&cThe slot " + slotStr + " is not a number ! Try again. &8Command: &7" + commandTemplate);
                valid = false;
                return;
            }
            slot = Integer.parseInt(slotStr);

            if (what.equalsIgnoreCase("usage")) {
                String usageStr = args[valueIndex];
                if (!NTools.isNumber(usageStr)) {
                    sendError(command, "&cThe usage " + usageStr + " is not a number ! Try again. &8Command: &7" + commandTemplate);
                    valid = false;
                    return;
                }
                usageModification = Integer.parseInt(usageStr);
            } else {
                if (args.length <= valueIndex) {
                    sendError(command, "&cThe value is not specified ! Try again. &8Command: &7" + commandTemplate);
                    valid = false;
                    return;
                }
                value = args[valueIndex];

                // All remaining arguments are joined with single spaces. In the player form, "set
                // variable 3 name hello world" gives the value "hello world".
                for (int i = valueIndex + 1; i < args.length; i++) {
                    value += " " + args[i];
                }
            }

            PlayerInventory inv = player.getInventory();

            // Get the item
            item = null;
            // Slot -1 means the held item slot. Any other value is used directly as an inventory
            // index.
            if (slot == -1)
                item = inv.getItem(inv.getHeldItemSlot());
            else
                item = inv.getItem(slot);

            eiObject = new ExecutableItemObject(item);
            if (!eiObject.isValid()) {
                sendError(command, "&cThe item in the slot " + slot + " is not an executable item ! Try again. &8Command: &7" + commandTemplate);
                valid = false;
                return;
            }

            // Load EI variables
            eiObject.loadExecutableItemInfos();


        } catch (Exception e) {
            // Missing arguments raise an index exception and land here, as does any other failure
            // during parsing, so the constructor never throws.
            sendError(command, "&cAn error occurred while executing the command ! (Probably insufficient arguments) Try again. &8Command: &7" + commandTemplate);
            valid = false;
            return;
        }

        valid = true;
    }

    /**
     * For the player form, the message goes to the player with its color codes. For the console
     * form, colors are stripped and the message is logged at severe level. Nothing is printed for
     * the player form when no player is set.
     */
    public void sendError(String command,String message){
        if (command.equalsIgnoreCase("modification") && player != null) SendMessage.sendMessageNoPlch(player, message);
        else if (command.equalsIgnoreCase("console-modification")) Bukkit.getServer().getLogger().severe(StringConverter.decoloredString(message));
    }

    public void sendInfo(String command ,String message){
        if (command.equalsIgnoreCase("modification") && player != null) SendMessage.sendMessageNoPlch(player, message);
        else if (command.equalsIgnoreCase("console-modification")) Utils.sendConsoleMsg(message);
    }

    public void run() {

        if (!valid) return;

        // The constructor sets variableName to "usage" for usage updates, which selects this
        // branch.
        if (variableName.equals("usage")) {
            switch (type) {
                case MODIFICATION:
                    // SET keeps the argument as the target. MODIFICATION adds the current usage,
                    // so current 5 with argument -2 gives 3.
                    usageModification += eiObject.getUsage();
                    break;
            }
            int usageLimit = eiObject.getConfig().getUsageFeatures().getUsageLimit().getValue().get();
            // Clamps to the configured limit unless the limit is -1: a limit of 10 with a target
            // of 12 gives 10.
            if (usageModification > usageLimit && usageLimit != -1) usageModification = usageLimit;

            // A current usage of -1 means infinite uses, and it is left unchanged.
            if (eiObject.getUsage() == -1) {
                sendInfo(command, "&bExecutableItems &aThe usage of the item in the slot &e" + slot + " &ahas not been updated because of infinite usage &a!");
                return;
            }

            // A target of zero or less removes the stack by setting its amount to 0.
            if (usageModification <= 0) {
                eiObject.getItem().setAmount(0);
                sendInfo(command, "&bExecutableItems &aThe usage of the item in the slot &e" + slot + " &ahas been &cdeleted &a!");
            } else {
                eiObject.updateUsage(usageModification);
                // Lore is rebuilt so the displayed usage matches the new value.
                eiObject.refresh(Arrays.asList(ResetSetting.LORE));

                sendInfo(command, "&bExecutableItems &aThe usage of the item in the slot &e" + slot + " &ahas been updated to &e" + usageModification + " &a!");
            }
        } else {
            // updateVariable applies SET or MODIFICATION and returns the resulting value, which
            // the message reports.
            String newValue = eiObject.updateVariable(variableName, value, type);
            eiObject.refresh(Arrays.asList(ResetSetting.LORE));

            sendInfo(command, "&bExecutableItems &aThe variable &e" + variableName + "&a of the item in the slot &e" + slot + " &ahas been updated to &e" + newValue + " &a!");
        }

    }


}
