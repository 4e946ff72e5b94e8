// Stand-in for the maker's library SCore (com.solviren.score.sobject.sactivator.SOption): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

public interface SOption {

    boolean isLoopOption();

    boolean isCustomTriggerOption();
}
