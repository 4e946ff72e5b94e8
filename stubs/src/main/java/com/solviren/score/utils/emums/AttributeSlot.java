// Stand-in for the maker's library SCore (com.solviren.score.utils.emums.AttributeSlot): only what ExecutableItems calls.
package com.solviren.score.utils.emums;

public enum AttributeSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD, BODY, SADDLE, ALL_SLOTS
}
