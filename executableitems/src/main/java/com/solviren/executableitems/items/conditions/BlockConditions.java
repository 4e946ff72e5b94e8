/*
 * Checks the block an activator targets. The only check is whether a plant is fully grown; a
 * failure sends the configured message and returns false.
 */
package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.util.SendMessage;

import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Conditions on the block targeted by the activator.
 */
public class BlockConditions {

    private SendMessage sm = new SendMessage();

    /**
     * False by default, so verifConditions passes any block.
     */
    private boolean ifPlantFullyGrown = false;
    private String ifPlantFullyGrownMsg = "";

    public boolean verifConditions(Block block, Player p) {
        if (hasIfPlantFullyGrown()) {
            BlockData data = block.getBlockData();
            // A block without an age fails too. Wheat at age 6 of 7 fails, and at 7 it passes.
            if (!(data instanceof Ageable) || ((Ageable) data).getAge() < ((Ageable) data).getMaximumAge())
                return fail(p, ifPlantFullyGrownMsg);
        }
        return true;
    }

    /**
     * Returns false so a check can send its message and fail in one return.
     */
    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    public boolean hasIfPlantFullyGrown() {
        return ifPlantFullyGrown;
    }

    public void setIfPlantFullyGrown(boolean ifPlantFullyGrown) {
        this.ifPlantFullyGrown = ifPlantFullyGrown;
    }

    public void setIfPlantFullyGrownMsg(String ifPlantFullyGrownMsg) {
        this.ifPlantFullyGrownMsg = ifPlantFullyGrownMsg;
    }
}
