// Stand-in for the maker's library SCore, older version (common base of the block, entity and player RunCommandsBuilder): the commands to run and the action they belong to.
package com.solviren.score.commands.runnable;

import java.util.ArrayList;
import java.util.List;

public abstract class RunCommandsBuilder {

    private final List<String> commands;
    private final ActionInfo aInfo;

    public RunCommandsBuilder(List<String> commands, ActionInfo aInfo) {
        this.commands = commands == null ? new ArrayList<>() : new ArrayList<>(commands);
        this.aInfo = aInfo;
    }

    public List<String> getCommands() {
        return commands;
    }

    public ActionInfo getActionInfo() {
        return aInfo;
    }
}
