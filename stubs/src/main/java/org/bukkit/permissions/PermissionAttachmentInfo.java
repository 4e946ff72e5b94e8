// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionAttachmentInfo): one effective permission.
package org.bukkit.permissions;

public class PermissionAttachmentInfo {

    private final boolean value;

    /**
     * Only the value is kept, while Bukkit keeps all four arguments.
     */
    public PermissionAttachmentInfo(Permissible permissible, String permission, PermissionAttachment attachment, boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
