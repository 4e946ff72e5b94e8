/*
 * Loads shulker-bullet settings from a YAML file after the shared TemplateProjectile loader, then
 * applies them to a ShulkerBullet entity in transformTheProjectile. The fields filled by loading
 * are read on each transform, so loading must come first. The transform sets entity flags, aims
 * the bullet along the player's view scaled by velocity, and may schedule a removal task and a
 * repeating particle task.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;

import java.io.File;

import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ShulkerBullet;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomShulkerBullet extends TemplateProjectile {

    //ShulkerBullet
    private boolean bounce = false;
    /**
     * Lifetime in seconds; -1 disables the removal task.
     */
    private int despawnDelay = -1;
    private boolean customNameVisible = false;
    private boolean glowing = false;
    private String customName = "";
    private boolean silent = false;
    private boolean gravity = true;
    /**
     * Multiplier on the player's view direction; 1 keeps it at unit length.
     */
    private double velocity = 1;

    //Particles
    private Particle particlesType;
    private int particlesAmount = 1;
    private double particlesOffSet = 1;
    private double particlesSpeed = 1;
    private int particlesDelay = 1;

    public CustomShulkerBullet() {

    }

    @Override
    public boolean loadConfiguraation(File file) {
        // Stops if the shared loader fails, before the identifier type or any field is set.
        if (!super.loadConfiguraation(file)) return false;
        this.setIdentifierType("SHULKERBULLET");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        bounce = config.getBoolean("bounce", false);
        despawnDelay = config.getInt("despawnDelay", -1);
        customNameVisible = config.getBoolean("customNameVisible", false);
        glowing = config.getBoolean("glowing", false);
        gravity = config.getBoolean("gravity", true);
        silent = config.getBoolean("silent", false);
        customName = sc.coloredString(config.getString("customName", ""));
        velocity = config.getDouble("velocity", 1.0);

        // A missing or invalid name gives particlesType no new value; while it is null, no
        // particle task runs.
        if (config.contains("particlesType")) {
            try {
                particlesType = Particle.valueOf(config.getString("particlesType"));
            } catch (Exception e) {
                ExecutableItems.getPlugin().getLogger().severe("[ExecutableItems] " + "Error invalid particlesType for the projectile: " + this.getId() + " (https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Particle.html)");
            }
        }
        particlesAmount = config.getInt("particlesAmount", 1);
        particlesOffSet = config.getDouble("particlesOffSet", 1.0);
        particlesSpeed = config.getDouble("particlesSpeed", 1.0);
        particlesDelay = config.getInt("particlesDelay", 1);
        return true;
    }

    @Override
    public void transformTheProjectile(Entity e, Player player) {
        // Entities of any other type are left untouched.
        if (e instanceof ShulkerBullet) {
            ShulkerBullet shulkerBullet = (ShulkerBullet) e;
            shulkerBullet.setBounce(bounce);
            // Seconds are converted to ticks: a despawnDelay of 3 schedules removal after 60
            // ticks.
            if (despawnDelay != -1) new BukkitRunnable() {
                @Override
                public void run() {
                    shulkerBullet.remove();
                }
            }.runTaskLater(ExecutableItems.getPlugin(), despawnDelay * 20);
            shulkerBullet.setCustomNameVisible(customNameVisible);
            shulkerBullet.setGlowing(glowing);
            shulkerBullet.setGravity(gravity);
            shulkerBullet.setCustomName(customName);
            shulkerBullet.setSilent(silent);
            //Velocity
            Vector v = player.getEyeLocation().getDirection();
            if (velocity != 1) v = v.multiply(velocity);
            shulkerBullet.setVelocity(v);

            //Particle
            if (particlesType != null) {
                // Begins immediately and repeats every particlesDelay ticks at the bullet's
                // current location, with the same offset on each axis.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (e.isDead()) cancel();
                        e.getWorld().spawnParticle(particlesType, e.getLocation(),
                                particlesAmount, particlesOffSet, particlesOffSet, particlesOffSet, particlesSpeed);
                    }
                }.runTaskTimerAsynchronously(ExecutableItems.getPlugin(), 0, particlesDelay);
            }
        }
    }
}
