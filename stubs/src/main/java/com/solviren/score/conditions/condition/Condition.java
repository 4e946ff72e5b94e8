// Stand-in for the maker's library SCore, older version (com.solviren.score.conditions.condition.Condition): one named condition with its value, error message and cancel flag.
package com.solviren.score.conditions.condition;

import java.util.Optional;

public class Condition<T> {

    private final String id;
    private final T condition;
    private final Optional<String> customErrorMsg;
    private final boolean cancelEventIfError;

    public Condition(String id, T condition, Optional<String> customErrorMsg, boolean cancelEventIfError) {
        this.id = id;
        this.condition = condition;
        this.customErrorMsg = customErrorMsg == null ? Optional.empty() : customErrorMsg;
        this.cancelEventIfError = cancelEventIfError;
    }

    public String getId() {
        return id;
    }

    public T getCondition() {
        return condition;
    }

    public Optional<String> getCustomErrorMsg() {
        return customErrorMsg;
    }

    public boolean isCancelEventIfError() {
        return cancelEventIfError;
    }
}
