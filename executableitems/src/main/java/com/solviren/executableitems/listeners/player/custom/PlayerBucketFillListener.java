/*
 * Builds a block-targeted EventInfo for bucket events. The fill handler passes its event to the
 * package-level helper activeBucketOption, and the empty-bucket listener in the same package
 * reuses that helper with its own option. The helper records the player, the block, the block's
 * current material and the clicked face, then dispatches through EventsManager.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;

import java.util.Optional;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

/**
 * Fires PLAYER_FILL_BUCKET with the emptied liquid block as target block.
 */
public class PlayerBucketFillListener implements Listener {

    public PlayerBucketFillListener() {
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerBucketFillEvent(PlayerBucketFillEvent e) {
        // The liquid is still there when the event fires.
        activeBucketOption(e, Option.PLAYER_FILL_BUCKET);
    }

    /**
     * Package-private and static so other listeners in the package can share it. It accepts any
     * PlayerBucketEvent, and only the option argument differs between callers.
     */
    static void activeBucketOption(PlayerBucketEvent e, Option option) {
        Block b = e.getBlock();

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        eInfo.setTargetBlock(Optional.of(b));
        // The material is stored as a separate value because the Block reference is live and can
        // show a different type once the bucket action completes.
        eInfo.setOldMaterialBlock(Optional.of(b.getType()));
        // The face is stored as its enum constant name, for example BlockFace.UP becomes "UP".
        eInfo.setBlockface(Optional.of(e.getBlockFace().name()));
        eInfo.setOption(option);

        EventsManager.getInstance().activeOption(eInfo);
    }
}
