// Stand-in for CustomFishing (net.momirealms.customfishing.api.event.FishingResultEvent): the result of a CustomFishing catch.
package net.momirealms.customfishing.api.event;

import net.momirealms.customfishing.api.mechanic.loot.Loot;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class FishingResultEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Result result;
    private final FishHook fishHook;
    private final Loot loot;

    public FishingResultEvent(Player who, Result result, FishHook fishHook, Loot loot) {
        super(who);
        this.result = result;
        this.fishHook = fishHook;
        this.loot = loot;
    }

    public Result getResult() {
        return result;
    }

    public FishHook getFishHook() {
        return fishHook;
    }

    public Loot getLoot() {
        return loot;
    }

    /**
     * Declares no constants, so getResult can only give null here; CustomFishing's enum has
     * SUCCESS and FAILURE.
     */
    public enum Result {
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
