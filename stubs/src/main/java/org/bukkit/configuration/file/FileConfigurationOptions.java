// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions): header options.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfigurationOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileConfigurationOptions extends MemoryConfigurationOptions {

    private List<String> header = Collections.emptyList();
    /**
     * No method here changes the footer, so it always stays empty. In Bukkit, setFooter and
     * comment parsing can fill it.
     */
    private List<String> footer = Collections.emptyList();
    private boolean parseComments = true;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        super(configuration);
    }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public List<String> getHeader() {
        return header;
    }

    public FileConfigurationOptions setHeader(List<String> value) {
        this.header = value == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(value));
        return this;
    }

    public FileConfigurationOptions header(String value) {
        this.header = value == null ? Collections.emptyList() : Collections.unmodifiableList(Arrays.asList(value.split("\n")));
        return this;
    }

    public List<String> getFooter() {
        return footer;
    }

    public boolean parseComments() {
        return parseComments;
    }
}
