// Stand-in for the maker's library SCore (base of the command list features): only what ExecutableItems calls.
package com.solviren.score.features.custom.commands;

import com.solviren.score.SCore;
import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.custom.variables.real.VariableReal;
import com.solviren.score.features.types.list.ListFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandsFeature<Y extends CommandsFeature<Y>> extends ListFeature<String, Y> {

    public CommandsFeature(FeatureParentInterface parent, FeatureSettingsInterface settings) {
        super(parent, new ArrayList<>(), settings);
    }

    @Override
    protected String parse(String s) {
        return s;
    }

    public void runCommands(ActionInfo actionInfo, String itemName) {
        runCommands(actionInfo, itemName, false);
    }

    public void runCommands(ActionInfo actionInfo, String itemName, boolean delayOneTick) {
        List<String> commands = new ArrayList<>();
        for (String command : getValue()) commands.add(replace(actionInfo, command));
        run(actionInfo, commands, delayOneTick ? 1 : 0);
    }

    private String replace(ActionInfo actionInfo, String command) {
        StringPlaceholder sp = actionInfo.getSp();
        String result = command;
        if (sp != null) {
            if (sp.getVariables() != null) {
                for (VariableReal variable : sp.getVariables()) result = variable.replaceVariablePlaceholder(result, false);
            }
            result = sp.replacePlaceholder(result);
        }
        Player receiver = actionInfo.getReceiverUUID() == null ? null : Bukkit.getPlayer(actionInfo.getReceiverUUID());
        if (receiver != null) result = result.replace("%player%", receiver.getName());
        return result;
    }

    private void run(ActionInfo actionInfo, List<String> commands, long delay) {
        if (delay > 0) {
            Bukkit.getScheduler().runTaskLater(SCore.plugin, () -> run(actionInfo, commands, 0), delay);
            return;
        }
        for (int i = 0; i < commands.size(); i++) {
            String command = commands.get(i).trim();
            if (command.isEmpty()) continue;
            String upper = command.toUpperCase();
            if (upper.startsWith("DELAY ") || upper.startsWith("DELAYTICK ")) {
                long ticks;
                try {
                    ticks = (long) Double.parseDouble(command.substring(command.indexOf(' ') + 1).trim());
                } catch (NumberFormatException e) {
                    continue;
                }
                if (upper.startsWith("DELAY ")) ticks *= 20;
                List<String> rest = new ArrayList<>(commands.subList(i + 1, commands.size()));
                run(actionInfo, rest, Math.max(ticks, 1));
                return;
            }
            if (command.startsWith("/")) command = command.substring(1);
            if (upper.startsWith("ASPLAYER ")) {
                Player receiver = actionInfo.getReceiverUUID() == null ? null : Bukkit.getPlayer(actionInfo.getReceiverUUID());
                if (receiver != null) Bukkit.dispatchCommand(receiver, command.substring("ASPLAYER ".length()).trim());
                continue;
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }
    }
}
