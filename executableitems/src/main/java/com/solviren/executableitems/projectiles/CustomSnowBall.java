/*
 * Loads snowball settings from a YAML file after the shared TemplateProjectile loader, and applies
 * them to a Snowball entity in transformTheProjectile. It can also replace the item the snowball
 * displays with a configured material that has optional custom model data. The transform sets
 * entity flags, scales the launch velocity, and may schedule a removal task and a repeating
 * particle task. Loading must come first, since the transform only reads the stored fields.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomSnowBall extends TemplateProjectile {

    //SnowBall
    private boolean bounce = false;
    /**
     * Lifetime in seconds; -1 means the snowball is never removed by this code.
     */
    private int despawnDelay = -1;
    private boolean customNameVisible = false;
    private boolean glowing = false;
    private String customName = "";
    private boolean silent = false;
    private boolean gravity = true;
    /**
     * Set to true only once item was built without an exception; it guards setItem during
     * transform.
     */
    private boolean hasItem = false;
    /**
     * Display item; it stays null until a visualItem loads.
     */
    private ItemStack item;
    private double velocity = 1;


    //Particles
    private Particle particlesType;
    private int particlesAmount = 1;
    private double particlesOffSet = 1;
    private double particlesSpeed = 1;
    private int particlesDelay = 1;

    public CustomSnowBall() {

    }

    @Override
    public boolean loadConfiguraation(File file) {
        if (!super.loadConfiguraation(file)) return false;
        this.setIdentifierType("SNOWBALL");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        bounce = config.getBoolean("bounce", false);
        despawnDelay = config.getInt("despawnDelay", -1);
        customNameVisible = config.getBoolean("customNameVisible", false);
        glowing = config.getBoolean("glowing", false);
        gravity = config.getBoolean("gravity", true);
        silent = config.getBoolean("silent", false);
        customName = sc.coloredString(config.getString("customName", ""));

        velocity = config.getDouble("velocity", 1.0);

        // The material name is upper-cased, so "diamond" and "DIAMOND" match the same Material. An
        // unknown name throws, which is swallowed and leaves hasItem unchanged.
        if (config.contains("visualItem")) {
            String strItem = config.getString("visualItem", "");
            try {
                item = new ItemStack(Material.valueOf(strItem.toUpperCase()));
                // Custom model data is set only when its key is present.
                if (config.contains("customModelData")) {
                    ItemMeta im = item.getItemMeta();
                    im.setCustomModelData(config.getInt("customModelData", 0));
                    item.setItemMeta(im);
                }
                hasItem = true;
            } catch (Exception e) {
            }
        }

        // An invalid name is logged and gives particlesType no new value; while it is null, no
        // particles spawn.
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
        if (e instanceof Snowball) {
            Snowball sb = (Snowball) e;
            sb.setBounce(bounce);
            // Seconds are converted to ticks: a despawnDelay of 2 removes the snowball after 40
            // ticks.
            if (despawnDelay != -1) new BukkitRunnable() {
                @Override
                public void run() {
                    sb.remove();
                }
            }.runTaskLater(ExecutableItems.getPlugin(), despawnDelay * 20);
            sb.setCustomNameVisible(customNameVisible);
            sb.setGlowing(glowing);
            sb.setGravity(gravity);
            sb.setCustomName(customName);
            sb.setSilent(silent);
            // Changes only the item the snowball shows in flight.
            if (hasItem) sb.setItem(item);
            //Velocity
            Vector v = e.getVelocity();
            // A snowball with no motion takes the player's eye direction instead.
            if (v.getX() == 0 && v.getY() == 0 && v.getZ() == 0)
                v = player.getEyeLocation().getDirection();
            // For example, a velocity of 3 turns (0, 1, 0) into (0, 3, 0).
            if (velocity != 1) v = v.multiply(velocity);
            sb.setVelocity(v);
            //Particle
            if (particlesType != null) {
                // Runs from the first tick and then every particlesDelay ticks, centred on the
                // snowball with particlesOffSet on each axis.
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
