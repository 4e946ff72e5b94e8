// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions): indent and width.
package org.bukkit.configuration.file;

import java.util.List;

public class YamlConfigurationOptions extends FileConfigurationOptions {

    /**
     * Fixed at 2 and 80 here. Bukkit's indent(int) and width(int) can change them.
     */
    private int indent = 2;
    private int width = 80;

    protected YamlConfigurationOptions(YamlConfiguration configuration) {
        super(configuration);
    }

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    @Override
    public YamlConfigurationOptions setHeader(List<String> value) {
        super.setHeader(value);
        return this;
    }

    @Override
    public YamlConfigurationOptions header(String value) {
        super.header(value);
        return this;
    }

    public int indent() {
        return indent;
    }

    public int width() {
        return width;
    }
}
