/*
 * Reads a projectile config file into settings for a thrown egg and applies them to a launched Egg
 * entity. loadConfiguraation fills the fields, including an optional display item built from a
 * material name and optional custom model data. transformTheProjectile copies the fields onto the
 * egg, sets its launch vector, and may start a delayed-removal task and a particle task.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomEgg extends TemplateProjectile {

	private boolean bounce;
	private int despawnDelay;
	private boolean customNameVisible;
	private boolean silent;
	private boolean glowing;
	private String customName;
	private boolean gravity;
	/**
	 * Becomes true only after visualItem names a valid material and item has been built;
	 * transformTheProjectile uses it to decide whether to call setItem.
	 */
	private boolean hasItem;
	private ItemStack item;
	/**
	 * Launch vector multiplier; the default 1 leaves the speed alone.
	 */
	private double velocity;
	private Particle particlesType;
	private int particlesAmount;
	private double particlesOffSet;
	private double particlesSpeed;
	private int particlesDelay;

	public CustomEgg() {
		this.bounce = false;
		this.despawnDelay = -1;
		this.customNameVisible = false;
		this.glowing = false;
		this.customName = "";
		this.silent = false;
		this.gravity = true;
		this.hasItem = false;
		this.velocity = 1D;
		this.particlesAmount = 1;
		this.particlesOffSet = 1D;
		this.particlesSpeed = 1D;
		this.particlesDelay = 1;
	}

	public boolean loadConfiguraation(File file) {
		// If the base template rejects the file, false is returned and the fields keep their
		// current values.
		if(!super.loadConfiguraation(file)) return false;
		this.setIdentifierType("EGG");

		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		this.bounce = cfg.getBoolean("bounce", false);
		this.despawnDelay = cfg.getInt("despawnDelay", -1);
		this.customNameVisible = cfg.getBoolean("customNameVisible", false);
		this.glowing = cfg.getBoolean("glowing", false);
		this.gravity = cfg.getBoolean("gravity", true);
		this.silent = cfg.getBoolean("silent", false);
		this.customName = sc.coloredString(cfg.getString("customName", ""));
		this.velocity = cfg.getDouble("velocity", 1D);
		
		// The material name is upper-cased before lookup. An unknown name is swallowed without any
		// log, and hasItem stays false.
		if(cfg.contains("visualItem")) {
			String itemMaterial = cfg.getString("visualItem", "");
			try {
				Material mat = Material.valueOf(itemMaterial.toUpperCase());
				item = new ItemStack(mat);
				// Custom model data is set only when its key exists; 0 is just the fallback getInt
				// returns if the value is not an integer.
				if(cfg.contains("customModelData")) {
					ItemMeta im = item.getItemMeta();
					im.setCustomModelData(cfg.getInt("customModelData", 0));
					item.setItemMeta(im);
				}
				// Set last, so a failure at any earlier step in the try leaves hasItem false.
				hasItem = true;
			}catch (Exception e) {}
		}

		// Without a valid particlesType the field remains null and no particle task is started
		// later.
		if(cfg.contains("particlesType")){
			try {
				particlesType = Particle.valueOf(cfg.getString("particlesType"));
			} catch (Exception e) {
				ExecutableItems.getPlugin().getLogger().severe("[ExecutableItems] Error invalid particlesType for the projectile: "+this.getId()+" (https://hub.spigotmc.org/javadocs/bukkit/org/bukkit/Particle.html)");
			}
		}
		this.particlesAmount = cfg.getInt("particlesAmount", 1);
		this.particlesOffSet = cfg.getDouble("particlesOffSet", 1D);
		this.particlesSpeed = cfg.getDouble("particlesSpeed", 1D);
		this.particlesDelay = cfg.getInt("particlesDelay", 1);

		// Returns true even if visualItem or particlesType were unusable.
		return true;
	}
	
	@Override
	public void transformTheProjectile(Entity e, Player p) {
		// Non-Egg entities are left as they are.
		if(e instanceof Egg) {
			Egg egg = (Egg)e;
			
			egg.setBounce(bounce);

			// despawnDelay counts seconds; 2 removes the egg 40 ticks after launch.
			if(despawnDelay != -1) {
				new BukkitRunnable() {
					public void run() {
						egg.remove();
					}
				}.runTaskLater(ExecutableItems.getPlugin(), despawnDelay*20);
			}
			
			egg.setCustomNameVisible(customNameVisible);
			egg.setGlowing(glowing);
			egg.setGravity(gravity);
			egg.setCustomName(customName);
			egg.setSilent(silent);
			// The egg's item is replaced only when a display item was loaded.
			if(hasItem) egg.setItem(item);

			// If the egg has no motion yet, the player's eye direction, a unit vector, is used, so
			// velocity 1.5 yields speed 1.5.
			Vector direction = e.getVelocity();
			if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
				direction =  p.getEyeLocation().getDirection();
			}
			if(this.velocity != 1D) direction =  direction.multiply(this.velocity);
			egg.setVelocity(direction);

			// Runs at once and then every particlesDelay ticks, and calls cancel when the egg is
			// dead.
			if(particlesType != null){
				new BukkitRunnable() {
					public void run() {
						if(e.isDead()) cancel();
						e.getWorld().spawnParticle(particlesType,
								e.getLocation(), particlesAmount, particlesOffSet, particlesOffSet, particlesOffSet, particlesSpeed);
					}
				}.runTaskTimerAsynchronously(ExecutableItems.getPlugin(), 0, particlesDelay);
			}

		}
	}
}
