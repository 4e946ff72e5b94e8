/*
 * Reads a projectile config file into settings for a dragon fireball and applies them to a
 * launched DragonFireball entity. loadConfiguraation fills the fields from YAML keys.
 * transformTheProjectile copies them onto the entity, sets its launch vector, and can start a
 * delayed removal and a repeating particle task. radius and despawnDelay use -1 to leave the
 * entity's own behaviour alone.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;

import java.io.File;

import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomDragonFireball extends TemplateProjectile {

	private boolean bounce;
	private int despawnDelay;
	private boolean customNameVisible;
	private boolean glowing;
	private String customName;
	private boolean silent;
	/**
	 * Explosion yield given to the fireball; -1 keeps the entity's own yield.
	 */
	private double radius;
	private boolean incendiary;
	private boolean gravity;
	/**
	 * Factor applied to the launch vector; 1 means no scaling.
	 */
	private double velocity;
	private Particle particlesType;
	private int particlesAmount;
	private double particlesOffSet;
	private double particlesSpeed;
	private int particlesDelay;

	public CustomDragonFireball() {
		this.bounce = false;
		this.despawnDelay = -1;
		this.customNameVisible = false;
		this.glowing = false;
		this.customName = "";
		this.silent = false;
		this.radius = -1;
		this.incendiary = false;
		this.gravity = true;
		this.velocity = 1D;
		this.particlesAmount = 1;
		this.particlesOffSet = 1D;
		this.particlesSpeed = 1D;
		this.particlesDelay = 1;
	}

	public boolean loadConfiguraation(File file) {
		// A failed base load returns false before any key here is read.
		if(!super.loadConfiguraation(file)) return false;
		this.setIdentifierType("DRAGONFIREBALL");

		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		this.bounce = cfg.getBoolean("bounce", false);
		this.despawnDelay = cfg.getInt("despawnDelay", -1);
		this.customNameVisible = cfg.getBoolean("customNameVisible", false);
		this.glowing = cfg.getBoolean("glowing", false);
		// A missing silent key defaults to true here, while the constructor default is false.
		this.silent = cfg.getBoolean("silent", true);
		this.customName = sc.coloredString(cfg.getString("customName", ""));
		this.radius = cfg.getDouble("radius", -1);
		this.incendiary = cfg.getBoolean("incendiary", false);
		this.gravity = cfg.getBoolean("gravity", true);
		this.velocity = cfg.getDouble("velocity", 1D);

		// An absent or invalid particlesType leaves the field null, logging only the invalid case,
		// and null disables the particle task.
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

		// The result stays true whatever individual keys held.
		return true;
	}
	
	@Override
	public void transformTheProjectile(Entity e, Player p) {
		// Only DragonFireball entities are changed.
		if(e instanceof DragonFireball) {
			DragonFireball df = (DragonFireball)e;
			
			df.setBounce(bounce);
			
			// Seconds become ticks by multiplying by 20: despawnDelay 5 schedules removal after
			// 100 ticks.
			if(despawnDelay != -1) {
				new BukkitRunnable() {
					public void run() {
						df.remove();
					}
				}.runTaskLater(ExecutableItems.getPlugin(), despawnDelay*20);
			}
			
			df.setCustomNameVisible(customNameVisible);
			df.setGlowing(glowing);
			df.setSilent(silent);
			df.setGravity(gravity);
			df.setCustomName(customName);
			df.setIsIncendiary(incendiary);
			
			// radius is narrowed to float for setYield, so 3.0 becomes 3.0f.
			if(radius != -1) {
				df.setYield((float) radius);
			}
			
			// The player's look direction stands in for a zero velocity before scaling, so
			// velocity 2 doubles whichever vector is used.
			Vector direction = e.getVelocity();
			if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
				direction =  p.getEyeLocation().getDirection();
			}
			if(this.velocity != 1D) direction =  direction.multiply(velocity);
			df.setVelocity(direction);

			// Repeats every particlesDelay ticks from the first tick, spawning at the fireball's
			// current location, and calls cancel once it is dead.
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
