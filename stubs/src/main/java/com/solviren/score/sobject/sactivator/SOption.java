// Stand-in for the maker's library SCore (com.solviren.score.sobject.sactivator.SOption): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

public interface SOption {

    String name();

    boolean isLoopOption();

    boolean isCustomTriggerOption();
}
