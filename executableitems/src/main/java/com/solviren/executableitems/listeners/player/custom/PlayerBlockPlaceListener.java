/*
 * Fires PLAYER_BLOCK_PLACE for every uncancelled block placement. The EventInfo carries the
 * player, the placed block, its material, the face toward it from the clicked block and, on newer
 * servers, its block-data string.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.SCore;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class PlayerBlockPlaceListener implements Listener{

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockPlaceEvent(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		Block b = e.getBlockPlaced();

		EventInfo eInfo = new EventInfo(e);
		// getFace returns null when the two blocks are not adjacent, and then no blockface is set.
		BlockFace blockFace  = e.getBlockAgainst().getFace(b);
		if(blockFace != null) eInfo.setBlockface(Optional.of(blockFace.name()));
		eInfo.setPlayer(Optional.of(p));
		eInfo.setTargetBlock(Optional.of(b));
		eInfo.setOldMaterialBlock(Optional.of(b.getType()));

		// BlockData exists only above 1.12, so this is skipped on older servers; passing true
		// leaves out unspecified states from the string.
		if(!SCore.is1v12Less()) eInfo.setOldStatesBlock(Optional.of(e.getBlock().getBlockData().getAsString(true)));

		eInfo.setOption(Option.PLAYER_BLOCK_PLACE);
		EventsManager.getInstance().activeOption(eInfo);

	}	
}
