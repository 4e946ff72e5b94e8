// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationOptions).
package org.bukkit.configuration;

public class ConfigurationOptions {

    /**
     * Always '.'; this stub lacks Bukkit's pathSeparator(char) setter.
     */
    private char pathSeparator = '.';
    private boolean copyDefaults = false;

    protected ConfigurationOptions(Configuration configuration) {
    }

    public char pathSeparator() {
        return pathSeparator;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
