// Stand-in for the maker's library SCore, older version (com.solviren.score.commands.runnable.entity.EntityRunCommandsBuilder): only what ExecutableItems calls.
package com.solviren.score.commands.runnable.entity;

import com.solviren.score.commands.runnable.ActionInfo;
import com.solviren.score.commands.runnable.RunCommandsBuilder;
import java.util.List;

public class EntityRunCommandsBuilder extends RunCommandsBuilder {

    public EntityRunCommandsBuilder(List<String> commands, ActionInfo aInfo) {
        super(commands, aInfo);
    }
}
