package com.solviren.executableitems.configs;

import com.solviren.executableitems.util.SendMessage;
import com.solviren.score.utils.logging.Utils;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * The money of the players, through the economy that Vault serves. Without Vault or without an
 * economy registered with it, no money can be checked or taken.
 */
public class VaultAPI {

    private static final String NO_ECONOMY = "&4&l[ExecutableItems] &cNo economy is available (Vault), the money required by this item can't be checked!";
    private static final String NOT_ENOUGH_MONEY = "&4&l[ExecutableItems] &cYou need &6%money% &cto use this item!";

    private final SendMessage sm = new SendMessage();
    private Economy econ;

    /**
     * The economy is looked up only here, so an economy registered with Vault after this object is
     * built is never seen and econ stays null.
     */
    public VaultAPI() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return;
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp != null) econ = rsp.getProvider();
    }

    /**
     * Tells the player and the console when there is no economy to check the money with.
     */
    public void verifEconomy(Player p) {
        if (econ == null) {
            sm.sendMessage(p, NO_ECONOMY);
            Utils.sendConsoleMsg("&c[ExecutableItems] An item requires money but no economy is registered with Vault.");
        }
    }

    /**
     * Without an economy nobody has the money. The message (or a default one when it is empty) is
     * sent when the player has not enough, with %money% replaced by the amount.
     */
    public boolean hasMoney(Player p, double amount, String msg) {
        if (econ == null) return false;
        if (econ.has(p, amount)) return true;
        String message = (msg == null || msg.isEmpty()) ? NOT_ENOUGH_MONEY : msg;
        // For example, an amount of 150 replaces %money% with "150.0", since String.valueOf keeps
        // the decimal part of a double.
        sm.sendMessage(p, message.replaceAll("%money%", String.valueOf(amount)));
        return false;
    }

    /**
     * A refused withdrawal is only logged to the console and nothing is returned, so a caller that
     * must know the outcome has to check hasMoney first.
     */
    public void takeMoney(Player p, double amount) {
        if (econ == null) return;
        EconomyResponse response = econ.withdrawPlayer(p, amount);
        if (!response.transactionSuccess()) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't take " + amount + " from " + p.getName() + ": " + response.errorMessage);
        }
    }
}
