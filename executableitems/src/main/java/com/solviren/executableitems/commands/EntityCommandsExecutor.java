/*
 * Runs a list of text commands against one entity on behalf of a player, each scheduled on the
 * server's main thread after the delay it is grouped under. runEntityCommands walks the
 * delay-keyed map from getFinalCommands and schedules one task per command. When a task runs, it
 * fills coordinate and world placeholders from the entity's current location through
 * replaceLocation, applies the inherited placeholders, then picks one action by the first keyword
 * the text contains. Each action checks its arguments first and drops the command silently on bad
 * input, and most actions skip an entity that has died in the meantime.
 */
package com.solviren.executableitems.commands;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.util.StringPlaceholder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EntityCommandsExecutor extends CommandsExecutor {
    
    /**
     * Target of every entity action; it is read again inside each delayed task, so by then the
     * entity may have died or been removed.
     */
    private Entity entity;
    
    public EntityCommandsExecutor(List<String> commands, Player player, Entity entity){
        super(commands, player);
        this.entity = entity;
    }
    
    public EntityCommandsExecutor(List<String> commands, Player player, boolean silenceOutput, Entity entity){
        super(commands, player, silenceOutput);
        this.entity = entity;
    }

    /**
     * Replaces the X, Y, Z and world placeholders with the entity's coordinates as read at call
     * time; the coordinates are doubles, so a position of 10 becomes the text 10.0.
     */
    public String replaceLocation(String command){
        StringPlaceholder sp = new StringPlaceholder();

        sp.setX(entity.getLocation().getX()+"");
        sp.setY(entity.getLocation().getY()+"");
        sp.setZ(entity.getLocation().getZ()+"");
        sp.setWorld(entity.getLocation().getWorld().getName());

        return sp.replacePlaceholder(command);
    }
    
    public void runEntityCommands(){
        
        // Each key is a delay in server ticks that is passed to the scheduler below, so all
        // commands under the same key fire on the same tick.
        for(final Integer d : getFinalCommands().keySet()){
            
            for(final String commandz : getFinalCommands().get(d)){
                
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(ExecutableItems.getPlugin(), new Runnable() {
                            
                        @Override
                        public void run() {

                        // Placeholders are filled when the task runs, not when it is scheduled, so
                        // a delayed command sees where the entity is at that moment; entity
                        // coordinates are replaced before the inherited placeholders.
                        String command = replacePlaceholder(replaceLocation(commandz));
                        
                        // Branches are tested in order with contains, so the first keyword found
                        // anywhere in the text decides the action; a SETNAME text that holds the
                        // word KILL, for example, is handled by the KILL branch.
                        if(command.contains("TELEPORT POSITION")){
                        // Expects TELEPORT POSITION x y z: "TELEPORT POSITION 10 64 -5" splits
                        // into five tokens and uses indices 2 to 4; a decimal such as 10.5 or a
                        // missing token fails the parse and the command is dropped.
                        String[] spliter = command.split(" ");
                        try{
                            Integer.valueOf(spliter[2]);
                            Integer.valueOf(spliter[3]);
                            Integer.valueOf(spliter[4]);
                            
                        }
                        catch(Exception err){ return; }
                        
                        if(!entity.isDead())
                            entity.teleport(new Location(entity.getWorld(), Integer.valueOf(spliter[2]), Integer.valueOf(spliter[3]), Integer.valueOf(spliter[4])));
                    
                        }
                        else if(command.contains("TELEPORT ENTITY TO PLAYER")){
                        // Only the player's world and coordinates are copied, so the entity
                        // arrives with yaw and pitch of zero rather than the player's facing; the
                        // player must be online and alive.
                        if(!entity.isDead() && getPlayer().isOnline() && !getPlayer().isDead())
                            entity.teleport(new Location(getPlayer().getWorld(), getPlayer().getLocation().getX(), getPlayer().getLocation().getY(), getPlayer().getLocation().getZ()));
                    
                        }
                        else if(command.contains("TELEPORT PLAYER TO ENTITY")){
                        if(!entity.isDead() && getPlayer().isOnline() && !getPlayer().isDead())
                            getPlayer().teleport(new Location(entity.getWorld(), entity.getLocation().getX(), entity.getLocation().getY(), entity.getLocation().getZ()));
                    
                        }
                        else if(command.contains("PARTICLE")){
                        // Arguments are quoted: "PARTICLE 'FLAME' '10' '0.5' '0.1'" splits on the
                        // quote into PARTICLE, FLAME, blank, 10, blank, 0.5, blank, 0.1, so
                        // indices 1, 3, 5 and 7 hold the type, count, spread and extra value.
                        String[] particle = command.split("\'");
                        
                        // The one spread value at index 5 serves as the X, Y and Z offset alike,
                        // and index 7 goes to the extra argument.
                        entity.getWorld().spawnParticle(Particle.valueOf(particle[1]), entity.getLocation(), Integer.valueOf(particle[3]), Double.valueOf(particle[5]), Double.valueOf(particle[5]), Double.valueOf(particle[5]), Double.valueOf(particle[7]), null); 
                    
                        }
                        else if(command.contains("KILL")){
                        // remove deletes the entity outright rather than killing it, so no death
                        // drops or death handling take place.
                        if(!entity.isDead())
                            entity.remove();
                        
                        }
                        else if(command.contains("CHANGETO")){
                        // Validates the type name in token 1 first, as in CHANGETO ZOMBIE; an
                        // unknown name drops the command before anything spawns.
                        try{
                        	@SuppressWarnings("unused")
							EntityType entT = EntityType.valueOf(command.split(" ")[1]);
                        }
                        catch(Exception err){ return; }
                        
                        if(!entity.isDead()){
                            // The replacement spawns at the same location and inherits only the
                            // custom name, its visibility and the glow; other state such as health
                            // or equipment is not carried over.
                            Entity newEnt = entity.getWorld().spawnEntity(entity.getLocation(), EntityType.valueOf(command.split(" ")[1]));
                            newEnt.setCustomName(entity.getCustomName());
                            newEnt.setCustomNameVisible(entity.isCustomNameVisible());
                            newEnt.setGlowing(entity.isGlowing());
                            
                            entity.remove();
                        }
                    
                        }
                        else if(command.contains("DROPITEM")){
                        // Expects DROPITEM MATERIAL AMOUNT, as in DROPITEM DIAMOND 3; an unknown
                        // material, a non-integer, or an amount of zero or less drops the command.
                        String[] spliter = command.split(" ");
                        try{
                            Material.valueOf(command.split(" ")[1]);
                            if(Integer.valueOf(spliter[2]) <= 0) throw new Exception();
                            
                        }
                        catch(Exception err){ return; }
                        
                        if(!entity.isDead())
                            entity.getWorld().dropItem(entity.getLocation(), new ItemStack(Material.valueOf(command.split(" ")[1]), Integer.valueOf(spliter[2])));
                    
                        }
                        else if(command.contains("DROPEXECUTABLEITEM")){
                        // Token 1 must be a known executable item id and token 2 a positive
                        // amount; the dropped stack is built for this player with the item's
                        // getUse value.
                        String[] spliter = command.split(" ");
                        try{
                            if(!ConfigMain.getInstance().getItems().containsIdentification(spliter[1])) throw new Exception();
                            if(Integer.valueOf(spliter[2]) <= 0) throw new Exception();
                        }
                        catch(Exception err){ return; }
                        
                        if(!entity.isDead())
                            entity.getWorld().dropItem(entity.getLocation(), ConfigMain.getInstance().getItem(spliter[1], false).formItem(Integer.valueOf(spliter[2]), getPlayer(), ConfigMain.getInstance().getItem(spliter[1], false).getUse()));
                    
                        }
                        else if(command.contains("HEAL")){
                        // A missing, non-integer or non-positive amount is not an error here: the
                        // catch below restores the entity to full health instead.
                        String[] spliter = command.split(" ");
                        LivingEntity e;
                        try{
                            if(Integer.valueOf(spliter[1]) <= 0) throw new Exception();
                        }catch(Exception err){
                            if(!entity.isDead() && entity instanceof LivingEntity){
                                e = (LivingEntity)entity;
                                // Servers whose version string contains 1.12 read max health
                                // through getMaxHealth; all others read it through the
                                // GENERIC_MAX_HEALTH attribute.
                                if(!Bukkit.getServer().getVersion().contains("1.12"))
                                    e.setHealth(e.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                                else
                                    e.setHealth(e.getMaxHealth());
                            }
                            return;
                        }
                        
                        if(!entity.isDead() && entity instanceof LivingEntity){
                            e = (LivingEntity)entity;
                            if(!Bukkit.getServer().getVersion().contains("1.12")){
                                // Healing is capped at max health: at 15 health with a max of 20,
                                // HEAL 10 gives 25, which is at least 20, so health is set to 20.
                                if(e.getHealth()+Integer.valueOf(spliter[1]) >= e.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue())
                                    e.setHealth(e.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                                else
                                    e.setHealth(e.getHealth()+Integer.valueOf(spliter[1]));
                            }else{
                                if(e.getHealth()+Integer.valueOf(spliter[1]) >= e.getMaxHealth())
                                    e.setHealth(e.getMaxHealth());
                                else
                                    e.setHealth(e.getHealth()+Integer.valueOf(spliter[1]));
                            }
                        }
                        
                    
                        }
                        else if(command.contains("DAMAGE")){
                        String[] spliter = command.split(" ");
                        LivingEntity e;
                        
                        try{
                            // Only a positive integer amount is applied, as in DAMAGE 4; anything
                            // else drops the command.
                            if(Integer.valueOf(spliter[1]) <= 0) throw new Exception();
                        }catch(Exception err){ return; }
                        
                        
                        if(!entity.isDead() && entity instanceof LivingEntity){
                            e = (LivingEntity)entity;
                            e.damage(Integer.valueOf(spliter[1]));
                        }
                    
                        }
                        else if(command.contains("SETBABY")){
                        
                        if(!entity.isDead() && entity instanceof Ageable){
                            Ageable ageable = (Ageable) entity;
                            ageable.setBaby();
                        }
                    
                        }
                        else if(command.contains("SETADULT")){
                        
                        if(!entity.isDead() && entity instanceof Ageable){
                            Ageable ageable = (Ageable) entity;
                            ageable.setAdult();
                        }
                    
                        }
                        else if(command.contains("SETNAME")){
                        if(!entity.isDead()){
                        try{
                            // The text after "SETNAME " becomes the name with colour codes
                            // applied, spaces included; a command with nothing after the keyword
                            // throws, and the exception is ignored.
                            entity.setCustomName(getSc().coloredString(command.split("SETNAME ")[1]));
                        }catch(Exception err){}
                        }
                    
                        }
                        else if(command.contains("SETGLOW")){
                        if(!entity.isDead()){
                            entity.setGlowing(true);
                        }
                    
                        }
                        else if(command.contains("REMOVEGLOW")){
                        if(!entity.isDead()){
                            entity.setGlowing(false);
                        }
                    
                        }
                        else if(command.contains("STRIKELIGHTNING")){
                        if(!entity.isDead()){
                            // strikeLightningEffect only shows the bolt and deals no damage, so a
                            // creeper's charged state has to be set by hand.
                            entity.getWorld().strikeLightningEffect(entity.getLocation());
                            if(entity instanceof Creeper){
                                Creeper creeper = (Creeper) entity;
                                creeper.setPowered(true);
                            }
                        }
                    
                        }
                    
                    }
                }, d);
                
            }
        }
    }
    
    
}
