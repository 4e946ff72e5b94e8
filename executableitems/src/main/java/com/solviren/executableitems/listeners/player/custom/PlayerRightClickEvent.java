/*
 * Relays the custom right-click event as a PLAYER_RIGHT_CLICK activation. It also hosts the static
 * helper both click listeners use to build their EventInfo: the player, whether air or a block was
 * clicked, and for a block its material, state string and clicked face.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInteraction;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Fires PLAYER_RIGHT_CLICK from the dynamic right-click event, on air or on a block.
 */
public class PlayerRightClickEvent implements Listener {

    public PlayerRightClickEvent() {
    }

    @EventHandler
    public void onPlayerRightClickEvent(com.solviren.sevents.events.player.click.right.PlayerRightClickEvent e) {
        // The helper fills the player and interaction details. The click side and option are added
        // afterwards, because the helper leaves both unset.
        EventInfo eInfo = clickInfo(e, e.getPlayer(), e.getClickedBlock(), e.getBlockFace());
        eInfo.setDetailedClick(Optional.of(DetailedClick.RIGHT));
        eInfo.setOption(Option.PLAYER_RIGHT_CLICK);

        EventsManager.getInstance().activeOption(eInfo);
    }

    /**
     * Shared by the click listeners: a click without block is an AIR interaction.
     */
    static EventInfo clickInfo(org.bukkit.event.Event e, Player p, Block block, BlockFace blockFace) {
        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(p));
        // A null block is the only test for an AIR click. Every click with a block records BLOCK
        // along with the target, material and state string.
        if (block != null) {
            eInfo.setDetailedInteraction(Optional.of(DetailedInteraction.BLOCK));
            eInfo.setTargetBlock(Optional.of(block));
            eInfo.setOldMaterialBlock(Optional.of(block.getType()));
            // getAsString(true) leaves out unspecified states, so the stored string lists only the
            // states the block data specifies.
            eInfo.setOldStatesBlock(Optional.of(block.getBlockData().getAsString(true)));
            // The face is stored by its enum name, such as UP. If the face is null it stays empty
            // even though a block was hit.
            if (blockFace != null) eInfo.setBlockface(Optional.of(blockFace.name()));
        } else {
            eInfo.setDetailedInteraction(Optional.of(DetailedInteraction.AIR));
        }
        // The result has no option or click side yet, so each caller must set both before calling
        // activeOption.
        return eInfo;
    }
}
