// Stand-in for the maker's library SCore (com.solviren.score.commands.runnable.ActionInfo): only what ExecutableItems calls.
package com.solviren.score.commands.runnable;

import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.features.custom.detailedblocks.DetailedBlocks;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import java.util.Optional;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class ActionInfo implements Cloneable {

    private StringPlaceholder sp;
    private int slot = -1;
    private Object executableItem;
    private Object detailedBlocks;
    private boolean eventCallByMineInCube;
    private boolean eventFromCustomBreakCommand;
    private String breakCause;
    private boolean silenceOutput;
    private UUID launcherUUID;
    private UUID receiverUUID;
    private UUID entityUUID;
    private Optional<Vector> velocity = Optional.empty();
    private Block block;
    private String oldBlockMaterialName;
    private ItemStack itemStack;
    private EntityDamageEvent damageEvent;

    public ActionInfo(String name, StringPlaceholder sp) {
        this.sp = sp;
    }

    public void initActionRelatedToDamageEvent(Event event) {
        if (event instanceof EntityDamageEvent) {
            EntityDamageEvent damageEvent = (EntityDamageEvent) event;
            this.damageEvent = damageEvent;
            if (sp != null) sp.getExtraPlaceholders().put("%damage%", String.valueOf(damageEvent.getDamage()));
        }
    }

    public StringPlaceholder getSp() {
        return sp;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setExecutableItem(ExecutableItemObjectInterface executableItem) {
        this.executableItem = executableItem;
    }

    public void setExecutableItem(Object executableItem) {
        this.executableItem = executableItem;
    }

    public void setDetailedBlocks(DetailedBlocks detailedBlocks) {
        this.detailedBlocks = detailedBlocks;
    }

    public void setDetailedBlocks(com.solviren.score.sobject.sactivator.DetailedBlocks detailedBlocks) {
        this.detailedBlocks = detailedBlocks;
    }

    public void setEventCallByMineInCube(boolean eventCallByMineInCube) {
        this.eventCallByMineInCube = eventCallByMineInCube;
    }

    public void setEventFromCustomBreakCommand(boolean eventFromCustomBreakCommand) {
        this.eventFromCustomBreakCommand = eventFromCustomBreakCommand;
    }

    public void setBreakCause(String breakCause) {
        this.breakCause = breakCause;
    }

    public void setSilenceOutput(boolean silenceOutput) {
        this.silenceOutput = silenceOutput;
    }

    public void setLauncherUUID(UUID launcherUUID) {
        this.launcherUUID = launcherUUID;
    }

    public UUID getReceiverUUID() {
        return receiverUUID;
    }

    public void setReceiverUUID(UUID receiverUUID) {
        this.receiverUUID = receiverUUID;
    }

    public UUID getEntityUUID() {
        return entityUUID;
    }

    public void setEntityUUID(UUID entityUUID) {
        this.entityUUID = entityUUID;
    }

    public void setVelocity(Optional<Vector> velocity) {
        this.velocity = velocity;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public void setOldBlockMaterialName(String oldBlockMaterialName) {
        this.oldBlockMaterialName = oldBlockMaterialName;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public ActionInfo clone() {
        try {
            return (ActionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
