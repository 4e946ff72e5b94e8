// Stand-in for the maker's library SCore (com.solviren.score.sobject.SObject): only what ExecutableItems calls.
package com.solviren.score.sobject;

public interface SObject {

    String getId();
}
