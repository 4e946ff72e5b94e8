/*
 * Reads a lingering-potion projectile definition from a YAML file and applies it to a thrown
 * potion entity. loadConfiguraation first calls the TemplateProjectile loader and then fills the
 * fields below. transformTheProjectile reads those fields for each potion it is given, so a file
 * must be loaded before any transform. The transform extends the potion's item meta with colour
 * and custom effects, sets entity flags, scales the launch velocity, and may schedule a removal
 * task and a repeating particle task. loadPotionEffects turns a YAML section of effect entries
 * into PotionEffect objects.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.util.CustomColor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomLingeringPotion extends TemplateProjectile {

    //LingeringPotion
    private boolean bounce = false;
    /**
     * Lifetime in seconds; -1 means no removal task is scheduled.
     */
    private int despawnDelay = -1;
    private boolean customNameVisible = false;
    private boolean glowing = false;
    private String customName = "";
    private boolean silent = false;
    private boolean gravity = true;
    /**
     * Stays empty unless the config holds a potionEffects section; on transform, each entry is
     * added to the potion meta.
     */
    private List<PotionEffect> potionEffects = new ArrayList<>();
    /**
     * Stays null when the colour lookup fails, so setColor is never called with it.
     */
    private Color color;
    /**
     * The colour is applied only when this flag is true and color is non-null.
     */
    private boolean activeColor = false;
    /**
     * Multiplier on the launch vector; 1 leaves the vector unchanged.
     */
    private double velocity = 1;

    //Particles
    private Particle particlesType;
    private int particlesAmount = 1;
    private double particlesOffSet = 1;
    private double particlesSpeed = 1;
    /**
     * Ticks between particle bursts, used as the timer period.
     */
    private int particlesDelay = 1;

    public CustomLingeringPotion() {

    }

    @Override
    public boolean loadConfiguraation(File file) {
        // A false result from the shared loader ends loading here and leaves every field at its
        // previous value.
        if (!super.loadConfiguraation(file)) return false;
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        this.setIdentifierType("LINGERINGPOTION");

        bounce = config.getBoolean("bounce", false);
        despawnDelay = config.getInt("despawnDelay", -1);
        customNameVisible = config.getBoolean("customNameVisible", false);
        glowing = config.getBoolean("glowing", false);
        gravity = config.getBoolean("gravity", true);
        silent = config.getBoolean("silent", false);
        customName = sc.coloredString(config.getString("customName", ""));
        // Only a nested section is read; any other value under potionEffects keeps the current
        // list.
        if (config.isConfigurationSection("potionEffects")) {
            potionEffects = loadPotionEffects(config.getConfigurationSection("potionEffects"));
        }
        activeColor = config.getBoolean("activeColor", false);
        velocity = config.getDouble("velocity", 1.0);
        String colorString = config.getString("color", "null");
        // An unknown colour name is logged and leaves color at its previous value, and loading
        // still returns true.
        try {
            color = CustomColor.valueOf(colorString);
        } catch (Exception e) {
            ExecutableItems.getPlugin().getLogger().severe("[ExecutableItems] " + "Error invalid color for the projectile: " + this.getId() + " (https://helpch.at/docs/1.12.2/org/bukkit/Color.html)");
        }

        // Without this key, or with an invalid name (which is logged), particlesType keeps its
        // previous value; while it is null, no particle task runs.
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
        if (e instanceof ThrownPotion) {
            ThrownPotion thrownPotion = (ThrownPotion) e;
            // If the running server API lacks one of these methods, the item step is skipped and
            // the flags below still apply.
            try {
                // The potion's own item is reused, so its existing meta is kept and only extended.
                ItemStack stack = thrownPotion.getItem();
                PotionMeta pm = (PotionMeta) stack.getItemMeta();
                //ThrownPotion
                if (color != null && activeColor)
                    pm.setColor(color);
                // With overwrite set to true, a later effect of the same type replaces an earlier
                // one in the meta.
                for (PotionEffect pe : potionEffects)
                    pm.addCustomEffect(pe, true);
                stack.setItemMeta(pm);
                // The meta change reaches the entity only once the stack is set back on it.
                thrownPotion.setItem(stack);
            } catch (NoSuchMethodError e2) {
            }
            thrownPotion.setBounce(bounce);
            // Seconds are converted to ticks: a despawnDelay of 5 gives removal after 100 ticks.
            if (despawnDelay != -1) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        thrownPotion.remove();
                    }
                }.runTaskLater(ExecutableItems.getPlugin(), despawnDelay * 20);
            }
            thrownPotion.setCustomNameVisible(customNameVisible);
            thrownPotion.setGlowing(glowing);
            thrownPotion.setGravity(gravity);
            thrownPotion.setCustomName(customName);
            thrownPotion.setSilent(silent);
            //Velocity
            Vector v = e.getVelocity();
            // A zero vector means the entity has no motion yet, so the player's eye direction, a
            // unit vector, is used instead.
            if (v.getX() == 0 && v.getY() == 0 && v.getZ() == 0)
                v = player.getEyeLocation().getDirection();
            // For example, a velocity of 2 turns the direction (0, 0, 1) into (0, 0, 2); a value
            // of 1 skips the multiply because it would change nothing.
            if (velocity != 1) v = v.multiply(velocity);
            thrownPotion.setVelocity(v);
            //Particle
            if (particlesType != null) {
                // Starts at once and repeats every particlesDelay ticks at the entity's location,
                // using particlesOffSet on all three axes.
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


    /**
     * Each direct child key must be a section that names an effect type. Names are upper-cased and
     * compared with each PotionEffectType's getName, and entries with no match or no type key are
     * skipped.
     */
    public List<PotionEffect> loadPotionEffects(ConfigurationSection config) {
        List<PotionEffect> potionEffects = new ArrayList<>();
        for (String s : config.getKeys(false)) {
            ConfigurationSection section = config.getConfigurationSection(s);
            if (section.contains("potionEffectType")) {
                PotionEffectType potionEffectType = null;
                // Any exception while building one entry drops only that entry.
                try {
                    for (PotionEffectType pet : PotionEffectType.values()) {
                        if (pet.getName().equals(section.getString("potionEffectType", "").toUpperCase())) {
                            potionEffectType = pet;
                            break;
                        }
                    }
                    if (potionEffectType != null) {
                        // Duration is given in seconds: the default of 30 gives 600 ticks.
                        int duration = section.getInt("duration", 30) * 20;
                        int amplifier = section.getInt("amplifier", 0);
                        boolean isAmbient = section.getBoolean("isAmbient", true);
                        boolean hasParticles = section.getBoolean("hasParticles", true);
                        potionEffects.add(new PotionEffect(potionEffectType, duration, amplifier, isAmbient, hasParticles));
                    }
                } catch (Exception e) {
                }
            }
        }
        return potionEffects;
    }
}
