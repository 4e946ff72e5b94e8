// Stand-in for the Bukkit API (org.bukkit.permissions.Permissible).
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible extends ServerOperator {

    boolean hasPermission(String name);

    PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);

    PermissionAttachment addAttachment(Plugin plugin);

    void recalculatePermissions();
}
