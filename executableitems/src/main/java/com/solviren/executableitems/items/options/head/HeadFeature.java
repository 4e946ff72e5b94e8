/*
 * Builds a player-head ItemStack for one executable item from either a head-plugin id (headDBID)
 * or a textures value (headValue), both given through setters before use. getHead calls
 * loadCustomHead, which tries the plugin route first and falls back to the textures route only if
 * no valid head came out. The isValidHead flag caches success, so later loads do nothing until
 * setValidHead(false) clears it. If both routes fail, headItem keeps its prior value and getHead
 * may return an empty Optional.
 */
package com.solviren.executableitems.items.options.head;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.usedPlugins.HeadDatabase;
import com.solviren.executableitems.usedapi.HeadDB;
import com.solviren.score.SCore;

import java.lang.reflect.Field;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class HeadFeature {

	private boolean isValidHead = false;
	private ItemStack headItem;
	private String headValue;
	private String headDBID;

	private String eiID;

	public HeadFeature(String eiID) {
		this.eiID = eiID;
	}

	/**
	 * Returns at once when a head is already loaded, so repeated getHead calls do no further
	 * lookups.
	 */
	public void loadCustomHead() {
		if (isValidHead)
			return;
		loadCustomHeadWithPlugin();
		if (!isValidHead)
			loadCustomHeadWithoutPlugin();
	}

	public void loadCustomHeadWithPlugin() {
		if (headDBID != null && headDBID.length() > 0) {
			ItemStack item = null;
			// Cleared before the lookup so that a failed lookup leaves the flag false and
			// loadCustomHead moves on to the textures route.
			isValidHead = false;

			boolean validInHeadDatabase = false;
			if (ExecutableItems.hasHeadDatabase) {
				item = HeadDatabase.getInstance().getHead(headDBID);
				validInHeadDatabase = item != null;
			}
			// HeadDB is asked only when HeadDatabase is absent or returned null; a non-numeric id
			// makes Integer.valueOf throw, which is swallowed, leaving item null so the error
			// below is logged.
			if (!validInHeadDatabase && ExecutableItems.hasHeadDB())
				try {
					item = HeadDB.getHead(Integer.valueOf(headDBID));
				} catch (Exception ignored) {}

			if (item == null) {
				ExecutableItems.plugin.getLogger().severe(" Error when creating the ExecutableItem: " + eiID + " invalid head database id ! (" + headDBID + ")");
				ExecutableItems.plugin.getLogger().severe(" If you use HeadDB, be sure that the plugin has finish to fetch all the custom head (generally it takes 20-30 seconds after the start of the server) !");
				return;
			}

			// headItem is taken from what the inventory holds after addItem, not from item itself.
			Inventory inv = Bukkit.createInventory(null, 18);
			inv.addItem(item);

			for (ItemStack it : inv.getContents()) {
				if (it != null) {
					headItem = it;
					isValidHead = true;
					return;
				}
			}
		}
	}

	public void loadCustomHeadWithoutPlugin() {

		// Skipped on 1.12 and 1.13 servers and when headValue is null or empty.
		if (headValue != null && headValue.length() > 0 && !SCore.is1v12() && !SCore.is1v13()) {
			ItemStack newHead = new ItemStack(Material.PLAYER_HEAD);
			SkullMeta itemMeta = (SkullMeta) newHead.getItemMeta();
			GameProfile profile = getGameProfile(headValue);
			Field profileField = null;
			try {
				// The skull meta keeps its profile in a private field named "profile", which is
				// set here by reflection.
				profileField = itemMeta.getClass().getDeclaredField("profile");
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			profileField.setAccessible(true);
			try {
				// If the field's type cannot hold a GameProfile directly, an instance of that type
				// is built through its constructor that takes a GameProfile.
				if (profileField.getType().isInstance(profile))
					profileField.set(itemMeta, profile);
				else
					profileField.set(itemMeta, profileField.getType().getConstructor(GameProfile.class).newInstance(profile));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
				return;
			}
			newHead.setItemMeta(itemMeta);

			Inventory inv = Bukkit.createInventory(null, 18);
			inv.addItem(newHead);

			for (ItemStack it : inv.getContents()) {
				if (it != null)
					newHead = it;
			}
			headItem = newHead;
			isValidHead = true;
		}
	}

	public Optional<ItemStack> getHead() {
		loadCustomHead();
		return Optional.ofNullable(headItem);
	}

	public GameProfile getGameProfile(String input) {
		// Uses a fixed UUID and no name, so every head built here shares one profile id and
		// differs only in its "textures" property.
		GameProfile profile = new GameProfile(UUID.fromString("b33183ad-e9c0-4d48-8eea-f8c9358d3568"), null);
		PropertyMap map = profile.getProperties();
		map.put("textures", new Property("textures", input));
		return profile;
	}

	public void setValidHead(boolean isValidHead) {
		this.isValidHead = isValidHead;
	}

	public void setHeadItem(ItemStack headItem) {
		this.headItem = headItem;
	}

	public void setHeadValue(String headValue) {
		this.headValue = headValue;
	}

	public void setHeadDBID(String headDBID) {
		this.headDBID = headDBID;
	}

	public void setEiID(String eiID) {
		this.eiID = eiID;
	}

	public boolean isValidHead() {
		return isValidHead;
	}

	public String getHeadValue() {
		return headValue;
	}

	public String getHeadDBID() {
		return headDBID;
	}

}
