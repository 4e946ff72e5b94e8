// Stand-in for the maker's library SCore, older version (com.solviren.score.commands.runnable.player.PlayerRunCommandsBuilder): only what ExecutableItems calls.
package com.solviren.score.commands.runnable.player;

import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.commands.runnable.RunCommandsBuilder;
import java.util.List;

public class PlayerRunCommandsBuilder extends RunCommandsBuilder {

    public PlayerRunCommandsBuilder(List<String> commands, ActionInfo aInfo) {
        super(commands, aInfo);
    }
}
