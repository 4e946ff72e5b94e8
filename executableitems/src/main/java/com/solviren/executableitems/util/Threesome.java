package com.solviren.executableitems.util;

/**
 * Three values kept together, e.g. player name, item id and activator id as a cooldown key.
 */
public class Threesome<A, B, C> {

    /**
     * Set only in the constructor. No setter changes them afterwards, and any of them may be null.
     */
    private A elem1;
    private B elem2;
    private C elem3;

    public Threesome(A elem1, B elem2, C elem3) {
        this.elem1 = elem1;
        this.elem2 = elem2;
        this.elem3 = elem3;
    }

    public A getElem1() {
        return elem1;
    }

    public B getElem2() {
        return elem2;
    }

    public C getElem3() {
        return elem3;
    }
}
