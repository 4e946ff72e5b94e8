/*
 * Records, for each SOption, the inventory slots to check, and builds the list scanned for one
 * activation by adding the current main-hand slot. addAllDetailedSlotsOptimized merges new slots
 * into an option's list without duplicates. init and reload both replace the map with an empty
 * one, dropping every recorded slot. display writes each option's slots to the server log.
 */
package com.solviren.executableitems.listeners.optimize;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.sobject.sactivator.SOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptimizedSlotsVerification {


	private static OptimizedSlotsVerification instance;
	/**
	 * The add methods keep each list free of duplicates; setDetailedSlotsOptimized installs the
	 * caller's map as is.
	 */
	private Map<SOption, List<Integer>> detailedSlotsOptimized; 

	public OptimizedSlotsVerification() {
		init();
	}

	public static OptimizedSlotsVerification getInstance() {
		if (instance == null)
			instance = new OptimizedSlotsVerification();
		return instance;
	}

	public void init() {
		detailedSlotsOptimized = new HashMap<SOption, List<Integer>>();
	}

	public void reload() {
		init();
	}

	public void addAllDetailedSlotsOptimized(SOption o, List<Integer> slots) {
		// The list is created on first use so later calls append to the same list.
		if(!detailedSlotsOptimized.containsKey(o)) detailedSlotsOptimized.put(o, new ArrayList<>());
		for(int slot : slots) {
			addDetailedSlotsOptimized(detailedSlotsOptimized.get(o), slot);
		}
	}

	public void addDetailedSlotsOptimized(List<Integer> list, int slot) {
		if(!list.contains(Integer.valueOf(slot)))  list.add(Integer.valueOf(slot));
	}

	/**
	 * Returns a new list each call: the recorded slots except -1, plus slotMainHand if absent. For
	 * example, stored [-1, 40] with main hand 3 gives [40, 3], and with main hand 40 gives [40].
	 * An option with no entry returns an empty list, without the main-hand slot.
	 */
	public List<Integer> getDetailedSlotsOptimized(SOption o, int slotMainHand){
		boolean alreadyIn = false;
		List<Integer> result = new ArrayList<>();
		if(!detailedSlotsOptimized.containsKey(o)) return result;
		for(int slot : detailedSlotsOptimized.get(o)) {
			if(slot != -1) result.add(Integer.valueOf(slot));
			if(slot == slotMainHand) alreadyIn = true;
		}
		if(!alreadyIn) result.add(Integer.valueOf(slotMainHand));
		return result;
	}

	public void setDetailedSlotsOptimized(Map<SOption, List<Integer>> detailedSlotsOptimized) {
		this.detailedSlotsOptimized = detailedSlotsOptimized;
	}

	public void display() {
		ExecutableItems.plugin.getServer().getLogger().info("================ [ExecutableItems Check Slots] ================");
		ExecutableItems.plugin.getServer().getLogger().info("The slots that is/are checked for every option used: ");
		ExecutableItems.plugin.getServer().getLogger().info("");
		// Each line is the option's toString, then ">>", then its slots separated by spaces.
		for(SOption o : detailedSlotsOptimized.keySet()) {
			String result = "";
			for(int slot : detailedSlotsOptimized.get(o)) {
				result+=" "+slot;
			}
			ExecutableItems.plugin.getServer().getLogger().info(o+" >> "+result);
			
		}
		ExecutableItems.plugin.getServer().getLogger().info("================ [ExecutableItems Check Slots] ================");
	}


}
