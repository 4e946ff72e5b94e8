// Stand-in for the maker's library SCore (com.solviren.score.utils.Couple): only what ExecutableItems calls.
package com.solviren.score.utils;

public class Couple<A, B> {

    private final A elem1;
    private final B elem2;

    public Couple(A elem1, B elem2) {
        this.elem1 = elem1;
        this.elem2 = elem2;
    }

    public A getElem1() {
        return elem1;
    }

    public B getElem2() {
        return elem2;
    }
}
