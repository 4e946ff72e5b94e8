// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.ConditionsVerification): only what ExecutableItems calls.
package com.solviren.score.conditions;

public class ConditionsVerification {

    private final boolean valid;
    private final boolean cancelEvent;

    public ConditionsVerification(boolean valid, boolean cancelEvent) {
        this.valid = valid;
        this.cancelEvent = cancelEvent;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isCancelEvent() {
        return cancelEvent;
    }
}
