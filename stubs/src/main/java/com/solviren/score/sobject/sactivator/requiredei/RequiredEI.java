// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.requiredei.RequiredEI): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator.requiredei;

import java.util.ArrayList;
import java.util.List;

public class RequiredEI {

    private final String id;
    private final String eiID;
    private final int amount;
    private final List<Integer> validUsages;
    private final boolean consume;

    public RequiredEI(String id, String eiID, int amount, List<Integer> validUsages, boolean consume) {
        this.id = id;
        this.eiID = eiID;
        this.amount = amount;
        this.validUsages = validUsages == null ? new ArrayList<>() : validUsages;
        this.consume = consume;
    }

    public String getId() {
        return id;
    }

    public String getEI_ID() {
        return eiID;
    }

    public int getAmount() {
        return amount;
    }

    public List<Integer> getValidUsages() {
        return validUsages;
    }

    public boolean isConsume() {
        return consume;
    }
}
