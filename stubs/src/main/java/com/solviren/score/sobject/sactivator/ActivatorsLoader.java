// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.ActivatorsLoader): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

public abstract class ActivatorsLoader<T extends SActivator, P> {

    public ActivatorsLoader() {
    }
}
