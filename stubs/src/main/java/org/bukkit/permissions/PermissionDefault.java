// Stand-in for the Bukkit API (org.bukkit.permissions.PermissionDefault): who has a permission nobody set.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE,
    FALSE,
    OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            case OP:
                return op;
            // This stub has no NOT_OP constant, so this branch never runs.
            default:
                return !op;
        }
    }
}
