package com.solviren.executableitems.items;

/**
 * How an item of the older versions is recognised besides its id tag.
 */
public enum Recognition {

    /**
     * ActivatorEI updates an item's meta after a run only when its recognition list holds exactly
     * this one constant.
     */
    HIDE_ATTRIBUTE
}
