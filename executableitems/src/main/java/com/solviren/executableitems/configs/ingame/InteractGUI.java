/*
 * Wraps a Bukkit Inventory as a GUI_EI and adds nothing of its own.
 */
package com.solviren.executableitems.configs.ingame;

import org.bukkit.inventory.Inventory;

public class InteractGUI extends GUI_EI{

    public InteractGUI(Inventory inv) {
        super(inv);
    }
}
