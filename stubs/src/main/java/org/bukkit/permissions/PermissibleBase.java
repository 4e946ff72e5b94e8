// Stand-in for the Bukkit API (org.bukkit.permissions.PermissibleBase): permission checks from attachments, registered permissions (with children) and the operator flag.
package org.bukkit.permissions;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PermissibleBase implements Permissible {

    private final ServerOperator opable;
    private final Permissible parent;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private final Map<String, PermissionAttachmentInfo> permissions = new LinkedHashMap<>();

    public PermissibleBase(ServerOperator opable) {
        this.opable = opable;
        this.parent = opable instanceof Permissible ? (Permissible) opable : this;
        recalculatePermissions();
    }

    @Override
    public boolean isOp() {
        return opable != null && opable.isOp();
    }

    @Override
    public void setOp(boolean value) {
        if (opable == null) {
            throw new UnsupportedOperationException("Cannot change op value as no ServerOperator is set");
        }
        opable.setOp(value);
    }

    @Override
    public boolean hasPermission(String inName) {
        String name = inName.toLowerCase(Locale.ENGLISH);
        PermissionAttachmentInfo info = permissions.get(name);
        if (info != null) {
            return info.getValue();
        }
        // With no server set, this stub skips the lookup and uses the OP default, while Bukkit's
        // PermissibleBase always calls the server's plug-in manager and would throw
        // NullPointerException.
        Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(name);
        if (perm != null) {
            return perm.getDefault().getValue(isOp());
        }
        return Permission.DEFAULT_PERMISSION.getValue(isOp());
    }

    @Override
    public synchronized PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment result = addAttachment(plugin);
        result.setPermission(name, value);
        return result;
    }

    @Override
    public synchronized PermissionAttachment addAttachment(Plugin plugin) {
        // Only a null plug-in is refused here, while Bukkit's PermissibleBase also throws
        // IllegalArgumentException for a disabled plug-in, so this stub accepts attachments from
        // disabled plug-ins.
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        PermissionAttachment result = new PermissionAttachment(plugin, parent);
        attachments.add(result);
        recalculatePermissions();
        return result;
    }

    @Override
    public synchronized void recalculatePermissions() {
        permissions.clear();
        if (Bukkit.getServer() != null) {
            for (Permission perm : Bukkit.getServer().getPluginManager().getPermissions()) {
                if (perm.getDefault().getValue(isOp())) {
                    String name = perm.getName().toLowerCase(Locale.ENGLISH);
                    permissions.put(name, new PermissionAttachmentInfo(parent, name, null, true));
                    calculateChildren(perm.getChildren(), false, null, new HashSet<>());
                }
            }
        }
        for (PermissionAttachment attachment : attachments) {
            calculateChildren(attachment.getPermissions(), false, attachment, new HashSet<>());
        }
    }

    private void calculateChildren(Map<String, Boolean> children, boolean invert, PermissionAttachment attachment, Set<String> seen) {
        for (Map.Entry<String, Boolean> entry : children.entrySet()) {
            String name = entry.getKey().toLowerCase(Locale.ENGLISH);
            if (!seen.add(name)) {
                continue;
            }
            boolean value = entry.getValue() ^ invert;
            permissions.put(name, new PermissionAttachmentInfo(parent, name, attachment, value));
            Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(name);
            if (perm != null) {
                calculateChildren(perm.getChildren(), !value, attachment, seen);
            }
        }
    }
}
