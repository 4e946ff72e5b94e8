// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionAttachment): permissions a plug-in set on a permissible.
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PermissionAttachment {

    private final Map<String, Boolean> permissions = new LinkedHashMap<>();
    private final Permissible permissible;

    /**
     * Ignores plugin; Bukkit stores it and throws IllegalPluginAccessException if it is disabled.
     */
    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.permissible = permissible;
    }

    public Map<String, Boolean> getPermissions() {
        return new LinkedHashMap<>(permissions);
    }

    public void setPermission(String name, boolean value) {
        permissions.put(name.toLowerCase(Locale.ENGLISH), value);
        permissible.recalculatePermissions();
    }
}
