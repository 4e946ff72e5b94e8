// Stand-in for the maker's library SCore, older version (com.solviren.score.commands.runnable.block.BlockRunCommandsBuilder): only what ExecutableItems calls.
package com.solviren.score.commands.runnable.block;

import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.commands.runnable.RunCommandsBuilder;
import java.util.List;

public class BlockRunCommandsBuilder extends RunCommandsBuilder {

    public BlockRunCommandsBuilder(List<String> commands, ActionInfo aInfo) {
        super(commands, aInfo);
    }
}
