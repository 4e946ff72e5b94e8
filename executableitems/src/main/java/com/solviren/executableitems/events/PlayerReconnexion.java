/*
 * When a player joins, runs the commands stored for them in the database and deletes them only
 * after running them. It then runs any in-memory commands saved for that player while they were
 * disconnected. Finally it removes operator status if the database's security-op records contain
 * the player's name. The handler runs at HIGH priority, after join listeners of lower priority.
 */
package com.solviren.executableitems.events;

import com.solviren.executableitems.commands.CommandsManager;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.data.Database;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerReconnexion implements Listener{
	
	@EventHandler(priority = EventPriority.HIGH)
	public void playerReconnexion(PlayerJoinEvent event) {
		
		Player player = event.getPlayer();
		
		List<String> commands = Database.getInstance().selectCommandsForPlayer(player.getName());
		
		if(!commands.isEmpty()) {
			
			new PlayerCommandsExecutor(commands, player, false, player).runPlayerCommands();
			
			Database.getInstance().deleteCommandsForPlayer(player.getName());
		}
		
		if(CommandsManager.getInstance().getDisconnectedPlayerCommands().containsKey(player.getName())){
            CommandsManager.getInstance().runDisconnectedCommands(player);
        }

        if(Database.getInstance().selectIfSecurityOPcontains(player.getName()) ){
            player.setOp(false);
        }
		
		
	}

}
