// Stand-in for the Bukkit API (org.bukkit.configuration.Configuration): a root section with defaults and options.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

    @Override
    void addDefault(String path, Object value);

    Configuration getDefaults();

    ConfigurationOptions options();
}
