// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.DetailedInput): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum DetailedInput {
    FORWARD_PRESS, FORWARD_RELEASE, BACKWARD_PRESS, BACKWARD_RELEASE, LEFT_PRESS, LEFT_RELEASE, RIGHT_PRESS, RIGHT_RELEASE, JUMP_PRESS, JUMP_RELEASE, SNEAK_PRESS, SNEAK_RELEASE, SPRINT_PRESS, SPRINT_RELEASE
}
