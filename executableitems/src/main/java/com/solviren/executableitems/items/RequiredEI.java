/*
 * Holds one executable item that an activator requires. Activator keeps a list of these, and this
 * class only stores the values; it checks nothing itself.
 */
package com.solviren.executableitems.items;

import java.util.ArrayList;
import java.util.List;

/**
 * An executable item an activator requires in the player's inventory: which one, how many, with
 * which usages, and whether it is taken.
 */
public class RequiredEI {

    private String id;
    private String EI_ID;
    private Item item;
    private int amount;
    private boolean consume;
    private List<Integer> validUsages;

    /**
     * By default both ids are empty, the amount is 1, consume is false and the list of valid
     * usages is empty; the item stays null until it is set.
     */
    public RequiredEI() {
        this.id = "";
        this.EI_ID = "";
        this.amount = 1;
        this.validUsages = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEI_ID() {
        return EI_ID;
    }

    public void setEI_ID(String EI_ID) {
        this.EI_ID = EI_ID;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it are kept.
     */
    public List<Integer> getValidUsages() {
        return validUsages;
    }

    public void setValidUsages(List<Integer> validUsages) {
        this.validUsages = validUsages;
    }
}
