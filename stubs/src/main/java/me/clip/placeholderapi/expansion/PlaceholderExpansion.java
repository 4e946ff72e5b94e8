// Stand-in for PlaceholderAPI (me.clip.placeholderapi.expansion.PlaceholderExpansion): a set of placeholders under one identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }
}
