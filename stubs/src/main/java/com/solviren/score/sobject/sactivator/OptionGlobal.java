// Stand-in for the maker's library SCore (com.solviren.score.sobject.sactivator.OptionGlobal): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

public enum OptionGlobal implements SOption {
    CUSTOM_TRIGGER;

    @Override
    public boolean isLoopOption() {
        return false;
    }

    @Override
    public boolean isCustomTriggerOption() {
        return this == CUSTOM_TRIGGER;
    }
}
