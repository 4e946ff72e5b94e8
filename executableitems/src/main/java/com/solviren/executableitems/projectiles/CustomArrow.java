/*
 * Reads a projectile config file into arrow settings and applies them to a launched arrow entity.
 * loadConfiguraation copies YAML keys into the fields, keeping the constructor defaults for absent
 * keys. transformTheProjectile later copies those fields onto an Arrow, sets its launch vector,
 * and may schedule a delayed removal and a repeating particle task. For numeric settings, -1 means
 * the arrow keeps its own value. loadConfiguraation must run first, or transformTheProjectile only
 * sees the constructor defaults.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.util.CustomColor;

import java.io.File;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomArrow extends TemplateProjectile {

	/**
	 * In damage, knockbackStrength, pierceLevel and despawnDelay, -1 means the setting is skipped
	 * when the arrow is transformed.
	 */
	private double damage;
	private int knockbackStrength;
	/**
	 * Holds the name of an AbstractArrow.PickupStatus constant, which transformTheProjectile
	 * parses back with valueOf.
	 */
	private String pickupStatus;
	private int pierceLevel;
	private boolean critical;
	private boolean bounce;
	private int despawnDelay;
	private boolean customNameVisible;
	private boolean glowing;
	private String customName;
	private boolean silent;
	private boolean gravity;
	private Color color;
	private boolean activeColor;
	/**
	 * Multiplier for the launch vector; 1 leaves its length unchanged.
	 */
	private double velocity;
	private Particle particlesType;
	private int particlesAmount;
	private double particlesOffSet;
	private double particlesSpeed;
	private int particlesDelay;

	public CustomArrow() {
		this.damage = -1;
		this.knockbackStrength = -1;
		this.pickupStatus = "ALLOWED";
		this.pierceLevel = -1;
		this.critical = false;
		this.bounce = false;
		this.despawnDelay = -1;
		this.customNameVisible = false;
		this.glowing = false;
		this.customName = "";
		this.silent = false;
		this.gravity = true;
		this.activeColor = false;
		this.velocity = 1D;
		this.particlesAmount = 1;
		this.particlesOffSet = 1D;
		this.particlesSpeed = 1D;
		this.particlesDelay = 1;
	}

	public boolean loadConfiguraation(File file) {
		// If the base template fails to load, no arrow key is read and false is returned.
		if(!super.loadConfiguraation(file)) return false;
		this.setIdentifierType("ARROW");

		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		this.damage = cfg.getDouble("damage", -1);
		this.knockbackStrength = cfg.getInt("knockbackStrength", -1);
		// Pickup status is read here, and applied later, only while ExecutableItems.is1v12() is
		// false.
		if(!ExecutableItems.is1v12()) {
			String pickupStatus_s = cfg.getString("pickupStatus", "null");
			try {
				// The value is upper-cased, so "disallowed" matches DISALLOWED. A missing key
				// gives the string "null", which valueOf rejects; the error is logged and the
				// field keeps its earlier value.
				this.pickupStatus = AbstractArrow.PickupStatus.valueOf(pickupStatus_s.toUpperCase()).toString();
			}catch (Exception e) {
				ExecutableItems.getPlugin().getLogger().severe("[ExecutableItems] Error invalid pickupStatus for the projectile: "+this.getId()+" (ALLOWED, CREATIVE_ONLY, DISALLOWED) DEFAULT> ALLOWED");
			}
		}
		this.pierceLevel = cfg.getInt("pierceLevel", -1);
		this.critical = cfg.getBoolean("critical", false);
		this.bounce = cfg.getBoolean("bounce", false);
		this.despawnDelay = cfg.getInt("despawnDelay", -1);
		this.customNameVisible = cfg.getBoolean("customNameVisible", false);
		this.glowing = cfg.getBoolean("glowing", false);
		this.gravity = cfg.getBoolean("gravity", true);
		this.activeColor = cfg.getBoolean("activeColor", false);
		this.silent = cfg.getBoolean("silent",false);
		this.customName = sc.coloredString(cfg.getString("customName", ""));
		
		this.velocity = cfg.getDouble("velocity", 1D);

		// A missing color key passes "null" to CustomColor.valueOf. If the lookup throws, the
		// error is logged and this.color stays as it was.
		String color = cfg.getString("color", "null");
		try {
			this.color = CustomColor.valueOf(color);
		} catch (Exception e) {
			ExecutableItems.getPlugin().getLogger().severe("[ExecutableItems] Error invalid color for the projectile: "+this.getId()+" (https://helpch.at/docs/1.12.2/org/bukkit/Color.html)");
		}

		// particlesType stays null when the key is absent or its value is not a Particle constant,
		// and a null type turns the particle task off.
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

		// Returns true even when single keys were invalid; those only produce log lines.
		return true;
	}
	
	@Override
	public void transformTheProjectile(Entity e, Player p) {
		// Entities that are not Arrows pass through untouched.
		if(e instanceof Arrow) {
			Arrow a = (Arrow)e;
			if(damage != -1) {
				a.setDamage(damage);
			}
			if(knockbackStrength != -1) {
				a.setKnockbackStrength(knockbackStrength);
			}
			// The stored name is either the default or one that already passed valueOf at load
			// time.
			if(!ExecutableItems.is1v12()) a.setPickupStatus(AbstractArrow.PickupStatus.valueOf(pickupStatus));
			if(pierceLevel != -1) {
				a.setPierceLevel(pierceLevel);
			}
			a.setCritical(critical);
			a.setBounce(bounce);

			if(despawnDelay != -1) {
				// despawnDelay is in seconds and times 20 gives ticks, so 3 removes the arrow 60
				// ticks after launch.
				new BukkitRunnable() {
					public void run() {
						a.remove();
					}
				}.runTaskLater(ExecutableItems.getPlugin(), despawnDelay*20);
			}
			a.setCustomNameVisible(customNameVisible);
			a.setGlowing(glowing);
			a.setGravity(gravity);
			a.setCustomName(customName);
			a.setSilent(silent);
			// Coloring needs both the activeColor switch and a successfully parsed color.
			if(this.activeColor && this.color != null) a.setColor(this.color);

			// A zero velocity is replaced by the player's eye direction, which is a unit vector,
			// so velocity 2.5 then yields a launch vector of length 2.5.
			Vector direction = e.getVelocity();
			if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
				direction =  p.getEyeLocation().getDirection();
			}
			if(this.velocity != 1D) direction =  direction.multiply(velocity);
			a.setVelocity(direction);

			// Every particlesDelay ticks, starting at once, this spawns particlesAmount particles
			// at the arrow with the same offset on all three axes, and calls cancel once the arrow
			// is dead.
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
