/*
 * Gathers, without duplicates, the slots activators are limited to, and answers them for one
 * player slot. setup registers an instance as shared; until then getInstance returns a fresh,
 * unregistered object on each call.
 */
package com.solviren.executableitems.events;

import java.util.ArrayList;
import java.util.List;

public class OptimizedVerification {

	private static OptimizedVerification instance;
	
	public OptimizedVerification () { 
	}
	
	private List<Integer> detailedSlotsOptimized = new ArrayList<Integer>();


	
	public void addAllDetailedSlotsOptimized(List<Integer> slots) {
		for(Integer slot : slots) {
			addDetailedSlotsOptimized(slot);
		}
	}
	public void addDetailedSlotsOptimized(int slot) {
		if (!detailedSlotsOptimized.contains(slot)) {
			detailedSlotsOptimized.add(slot);
		}
	}
	
	/**
	 * Leaves out -1 and adds the given slot when missing: stored [-1, 3] with slot 5 gives [3, 5].
	 */
	public List<Integer> getDetailedSlotsOptimized(int playerInventorySlot) {
		boolean shouldBeCorrect = false;
		List<Integer> temp = new ArrayList<Integer>();
		for(int value : detailedSlotsOptimized) {
			if(value != -1) temp.add(value);
			if(value == playerInventorySlot) shouldBeCorrect = true;
		}
		if(!shouldBeCorrect) {
			temp.add(playerInventorySlot);
		}
		return temp;
	}
	
	public void setDetailedSlotsOptimized(List<Integer> detailedSlotsOptimized) {
		this.detailedSlotsOptimized = detailedSlotsOptimized;
	}
	
	public void setup() {
		instance = this;
	}

	public static OptimizedVerification getInstance() {
		if(instance == null) {
			return new OptimizedVerification();
		}
		return instance;
	}
	
	
	
}
