/*
 * Reads a projectile config file into fireball settings and applies them to a launched Fireball
 * entity. loadConfiguraation copies YAML keys into the fields, and transformTheProjectile sets the
 * fireball's flags, name, yield, incendiary state and launch vector. It may also schedule a
 * removal after a delay and a repeating particle task. radius and despawnDelay use -1 to leave the
 * entity's own behaviour alone.
 */
package com.solviren.executableitems.projectiles;

import com.solviren.executableitems.ExecutableItems;

import java.io.File;

import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CustomFireball extends TemplateProjectile {

	private boolean bounce;
	private int despawnDelay;
	private boolean customNameVisible;
	private boolean glowing;
	private String customName;
	private boolean silent;
	private boolean gravity;
	/**
	 * Explosion yield for the fireball; -1 keeps the entity default.
	 */
	private double radius;
	private boolean incendiary;
	/**
	 * Multiplier on the launch vector; 1 leaves it unchanged.
	 */
	private double velocity;
	private Particle particlesType;
	private int particlesAmount;
	private double particlesOffSet;
	private double particlesSpeed;
	private int particlesDelay;

	public CustomFireball() {
		this.bounce = false;
		this.despawnDelay = -1;
		this.customNameVisible = false;
		this.glowing = false;
		this.customName = "";
		this.silent = false;
		this.gravity = true;
		this.radius = -1;
		this.incendiary = false;
		this.velocity = 1D;
		this.particlesAmount = 1;
		this.particlesOffSet = 1D;
		this.particlesSpeed = 1D;
		this.particlesDelay = 1;
	}

	public boolean loadConfiguraation(File file) {
		// A failed base load returns false and skips all fireball keys.
		if(!super.loadConfiguraation(file)) return false;
		this.setIdentifierType("FIREBALL");

		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

		this.bounce = cfg.getBoolean("bounce", false);
		this.despawnDelay = cfg.getInt("despawnDelay", -1);
		this.customNameVisible = cfg.getBoolean("customNameVisible", false);
		this.glowing = cfg.getBoolean("glowing", false);
		this.customName = sc.coloredString(cfg.getString("customName", ""));
		this.silent = cfg.getBoolean("silent", false);
		this.radius = cfg.getDouble("radius", -1);
		this.gravity = cfg.getBoolean("gravity", true);
		this.incendiary = cfg.getBoolean("incendiary", false);
		this.velocity = cfg.getDouble("velocity", 1D);

		// Leaving particlesType null, whether absent or invalid, means no particle task is started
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

		// The result is true even when a key could not be parsed.
		return true;
	}
	
	@Override
	public void transformTheProjectile(Entity e, Player p) {
		// Only Fireball entities are changed here.
		if(e instanceof Fireball) {
			Fireball f = (Fireball)e;
			
			f.setBounce(bounce);
			
			// despawnDelay is in seconds; 10 removes the fireball 200 ticks after launch.
			if(despawnDelay != -1) {
				new BukkitRunnable() {
					public void run() {
						f.remove();
					}
				}.runTaskLater(ExecutableItems.getPlugin(), despawnDelay*20);
			}
			
			f.setCustomNameVisible(customNameVisible);
			f.setGlowing(glowing);
			f.setCustomName(customName);
			f.setSilent(silent);
			f.setGravity(gravity);
			// radius is cast to float for setYield; 2.5 becomes 2.5f.
			if(radius != -1) {
				f.setYield((float) radius);
			}
			f.setIsIncendiary(incendiary);
			
			// A zero initial velocity is replaced by the player's look direction before scaling;
			// with velocity 0.5 the fireball starts at half the length of that vector.
			Vector direction = e.getVelocity();
			if (direction.getX() == 0 && direction.getY() == 0 && direction.getZ() == 0) {
				direction =  p.getEyeLocation().getDirection();
			}
			if(this.velocity != 1D) direction =  direction.multiply(velocity);
			f.setVelocity(direction);

			// Spawns particles at the fireball every particlesDelay ticks from the first tick, and
			// calls cancel once the fireball is dead.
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
