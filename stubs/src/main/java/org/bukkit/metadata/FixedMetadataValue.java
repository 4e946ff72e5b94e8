// Stand-in for the Bukkit API (org.bukkit.metadata.FixedMetadataValue): a metadata value that never changes.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValueAdapter {

    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        super(owningPlugin);
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }
}
