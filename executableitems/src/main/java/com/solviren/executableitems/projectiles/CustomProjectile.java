/*
 * Contract for each projectile kind: load settings from a file, apply them to an entity, and
 * report its identifiers.
 */
package com.solviren.executableitems.projectiles;

import java.io.File;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface CustomProjectile {

    public boolean loadConfiguraation(File file);

    public void transformTheProjectile(Entity e, Player player);

    public String getId();

    public String getIdentifierType();
}
