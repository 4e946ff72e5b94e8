// Stand-in for the Bukkit API (org.bukkit.metadata.MetadataValueAdapter): the as* conversions of a value.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

import java.lang.ref.WeakReference;

public abstract class MetadataValueAdapter implements MetadataValue {

    protected final WeakReference<Plugin> owningPlugin;

    protected MetadataValueAdapter(Plugin owningPlugin) {
        if (owningPlugin == null) {
            throw new IllegalArgumentException("owningPlugin cannot be null");
        }
        this.owningPlugin = new WeakReference<>(owningPlugin);
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin.get();
    }

    @Override
    public int asInt() {
        return (int) asDouble();
    }

    @Override
    public float asFloat() {
        return (float) asDouble();
    }

    @Override
    public double asDouble() {
        Object value = value();
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
        if (value instanceof Boolean) {
            // Gives 1 or 0 for a Boolean, whereas Bukkit's adapter converts through
            // NumberConversions, which gives 0 for any Boolean.
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }
}
