/*
 * Stores cooldown timestamps under three-string keys and adds lookups that compare keys element by
 * element in a linear scan. That way a match does not depend on how the key type hashes or
 * compares itself.
 */
package com.solviren.executableitems.cooldowns;

import com.solviren.executableitems.util.Threesome;

import java.util.HashMap;

public class MapCooldowns extends HashMap<Threesome<String,String,String>, Long>{

	// Version ID for de-serialise
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * This overloads rather than overrides HashMap's containsKey(Object), so it runs only when the
	 * argument's static type is this key type.
	 */
	public boolean containsKey(Threesome<String, String,String> threesome) {
		if (!super.isEmpty()) {
			for (Threesome<String, String,String> t : super.keySet()) {
				 if(t.getElem1().equals(threesome.getElem1()) && t.getElem2().equals(threesome.getElem2())&& t.getElem3().equals(threesome.getElem3())) { return true; }
			}
		}
		return false;
	}
	
	public Long getValue(Threesome<String, String,String> threesome) {
		if (!super.isEmpty()) {
			for (Threesome<String, String,String> t : super.keySet()) {
				 if(t.getElem1().equals(threesome.getElem1()) && t.getElem2().equals(threesome.getElem2())&& t.getElem3().equals(threesome.getElem3())) { return super.get(t); }
			}
		}
		return null;
	}
	
	
	/**
	 * Every stored key equal element by element gets the new value; a new entry is added only when
	 * none matched.
	 */
	public void replaceKey(Threesome<String, String,String> keyO, Long value) {
		boolean notIn = true;
		for (Threesome<String, String,String> t : super.keySet()) {
			 if(t.getElem1().equals(keyO.getElem1()) && t.getElem2().equals(keyO.getElem2())&& t.getElem3().equals(keyO.getElem3())) {
				 super.replace(t, value);
				 notIn = false;
			 }
		}
		if(notIn) {super.put(keyO, value);}
	}
	
}
