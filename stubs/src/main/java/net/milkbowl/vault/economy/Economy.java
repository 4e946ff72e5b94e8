// Stand-in for the Vault plug-in API (net.milkbowl.vault.economy.Economy): the economy service an economy plug-in registers.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
