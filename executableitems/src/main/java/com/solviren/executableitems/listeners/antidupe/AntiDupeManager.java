package com.solviren.executableitems.listeners.antidupe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lazily created singleton holding the UUIDs of players whose hand swaps or inventory clicks are
 * blocked.
 */
public class AntiDupeManager {

    private static AntiDupeManager instance;
    /**
     * A list, so adding the same UUID twice needs two removals, because remove drops only one
     * entry.
     */
    private List<UUID> cancelSwapHand = new ArrayList<>();
    /**
     * Same rule as cancelSwapHand: one removal per addition.
     */
    private List<UUID> cancelInventoryClick = new ArrayList<>();

    public static AntiDupeManager getInstance(){
        if(instance == null){
            instance = new AntiDupeManager();
        }
        return instance;
    }

    public void removeCancelSwapHand(UUID uuid){
        cancelSwapHand.remove(uuid);
    }

    public void addCancelSwapHand(UUID uuid){
        cancelSwapHand.add(uuid);
    }

    public boolean isCancelSwapHand(UUID uuid){
        return cancelSwapHand.contains(uuid);
    }

    public void removeCancelInventoryClick(UUID uuid){
        cancelInventoryClick.remove(uuid);
    }

    public void addCancelInventoryClick(UUID uuid){
        cancelInventoryClick.add(uuid);
    }

    public boolean isCancelInventoryClick(UUID uuid){
        return cancelInventoryClick.contains(uuid);
    }
}
