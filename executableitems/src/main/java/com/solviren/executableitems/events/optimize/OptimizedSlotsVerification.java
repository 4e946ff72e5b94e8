/*
 * Records, for each SOption, the inventory slots that must be checked, and answers which slots to
 * check for a given main-hand slot. addAllDetailedSlotsOptimized fills the map and
 * getDetailedSlotsOptimized reads it, adding the main-hand slot when it is missing. One lazily
 * created instance holds the map. init and reload replace it with an empty map, which discards
 * every recorded slot, and display logs the current content.
 */
package com.solviren.executableitems.events.optimize;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.sobject.sactivator.SOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizedSlotsVerification {

    private static OptimizedSlotsVerification instance;

    /**
     * Each list keeps insertion order and holds no duplicates, because every add goes through
     * addDetailedSlotsOptimized.
     */
    private Map<SOption, List<Integer>> detailedSlotsOptimized;

    public OptimizedSlotsVerification() {
        init();
    }

    public static OptimizedSlotsVerification getInstance() {
        if (instance == null) {
            instance = new OptimizedSlotsVerification();
        }
        return instance;
    }

    public void init() {
        detailedSlotsOptimized = new HashMap<>();
    }

    public void reload() {
        init();
    }

    /**
     * The list for a new option is created before the loop, so an empty slots list still registers
     * the option with an empty list.
     */
    public void addAllDetailedSlotsOptimized(SOption o, List<Integer> slots) {
        if (!detailedSlotsOptimized.containsKey(o)) detailedSlotsOptimized.put(o, new ArrayList<>());
        for (int slot : slots) {
            addDetailedSlotsOptimized(detailedSlotsOptimized.get(o), slot);
        }

    }

    public void addDetailedSlotsOptimized(List<Integer> list, int slot) {
        // contains scans the whole list, so each add costs time linear in the list length.
        if (!list.contains(slot)) list.add(slot);
    }

    /**
     * Example: stored [-1, 3, 5] with main hand 3 gives [3, 5], and with main hand 7 gives [3, 5,
     * 7]. A stored -1 is never returned, but it still counts as present when slotMainHand is -1.
     */
    public List<Integer> getDetailedSlotsOptimized(SOption o, int slotMainHand) {
        boolean alreadyIn = false;
        List<Integer> result = new ArrayList<>();
        // An option that was never registered gets an empty list, without the main-hand slot.
        if (!detailedSlotsOptimized.containsKey(o)) return result;

        for (int slot : detailedSlotsOptimized.get(o)) {
            if (slot != -1)
                result.add(slot);
            if (slot == slotMainHand) alreadyIn = true;
        }

        if (!alreadyIn) result.add(slotMainHand);
        return result;
    }

    /**
     * The given map is kept as is, so later adds change the caller's map too.
     */
    public void setDetailedSlotsOptimized(Map<SOption, List<Integer>> detailedSlotsOptimized) {
        this.detailedSlotsOptimized = detailedSlotsOptimized;
    }

    public void display() {
        ExecutableItems.plugin.getServer().getLogger().info("================ [ExecutableItems Check Slots] ================");
        ExecutableItems.plugin.getServer().getLogger().info("The slots that is/are checked for every option used: ");
        ExecutableItems.plugin.getServer().getLogger().info("");

        // HashMap iteration order is unspecified, so options are logged in no fixed order.
        for (SOption o : detailedSlotsOptimized.keySet()) {
            String result = "";
            for (int slot : detailedSlotsOptimized.get(o)) {
                result += " " + slot;
            }
            ExecutableItems.plugin.getServer().getLogger().info(o + " >> " + result);
        }

        ExecutableItems.plugin.getServer().getLogger().info("================ [ExecutableItems Check Slots] ================");
    }
}
