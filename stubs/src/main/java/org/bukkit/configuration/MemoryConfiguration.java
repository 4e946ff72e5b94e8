// Stand-in for the Bukkit API (org.bukkit.configuration.MemoryConfiguration): a root section kept in memory.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {

    /**
     * Only addDefault fills this; Bukkit also has setDefaults.
     */
    protected Configuration defaults;
    protected MemoryConfigurationOptions options;

    public MemoryConfiguration() {
    }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemoryConfiguration();
        }
        defaults.set(path, value);
    }

    @Override
    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public ConfigurationSection getParent() {
        return null;
    }

    @Override
    public MemoryConfigurationOptions options() {
        if (options == null) {
            options = new MemoryConfigurationOptions(this);
        }
        return options;
    }
}
