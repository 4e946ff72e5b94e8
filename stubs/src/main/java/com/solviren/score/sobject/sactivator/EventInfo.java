// Stand-in for the maker's library SCore (com.solviren.score.sobject.sactivator.EventInfo): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator;

import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.utils.emums.DetailedClick;
import com.solviren.score.utils.emums.DetailedInput;
import com.solviren.score.utils.emums.DetailedInteraction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class EventInfo implements Cloneable {

    private final Event eventSource;

    private Optional<Player> player = Optional.empty();
    private SOption option;
    private boolean forceMainHand;
    private boolean mainHand;
    private Optional<Integer> slot = Optional.empty();
    private Optional<DamageCause> damageCause = Optional.empty();
    private Optional<Entity> targetEntity = Optional.empty();
    private Optional<Player> targetPlayer = Optional.empty();
    private Optional<Block> targetBlock = Optional.empty();
    private Optional<ItemStack> targetItem = Optional.empty();
    private Optional<String> projectileProvenance = Optional.empty();
    private Optional<Projectile> projectile = Optional.empty();
    private Optional<Vector> velocity = Optional.empty();
    private Optional<String> blockface = Optional.empty();
    private Optional<Float> bowForce = Optional.empty();
    private Optional<PotionEffect> effect = Optional.empty();
    private Optional<DetailedClick> detailedClick = Optional.empty();
    private Optional<DetailedInput> detailedInput = Optional.empty();
    private Optional<DetailedInteraction> detailedInteraction = Optional.empty();
    private Optional<String> command = Optional.empty();
    private Optional<Material> oldMaterialBlock = Optional.empty();
    private Optional<String> oldStatesBlock = Optional.empty();
    private boolean mustDoNothing;
    private List<SActivator> whitelistActivators = new ArrayList<>();
    private Map<String, String> placeholders = new HashMap<>();
    private final List<String> whitelistActivatorsId = new ArrayList<>();
    private boolean fromCustomBreakCommand;
    private String breakCause;

    public EventInfo(Event eventSource) {
        this.eventSource = eventSource;
    }

    public Event getEventSource() {
        return eventSource;
    }

    public Optional<Player> getPlayer() {
        return player;
    }

    public void setPlayer(Optional<Player> player) {
        this.player = player;
    }

    public SOption getOption() {
        return option;
    }

    public void setOption(SOption option) {
        this.option = option;
    }

    public boolean isForceMainHand() {
        return forceMainHand;
    }

    public void setForceMainHand(boolean forceMainHand) {
        this.forceMainHand = forceMainHand;
    }

    public boolean isMainHand() {
        return mainHand;
    }

    public void setMainHand(boolean mainHand) {
        this.mainHand = mainHand;
    }

    public Optional<Integer> getSlot() {
        return slot;
    }

    public void setSlot(Optional<Integer> slot) {
        this.slot = slot;
    }

    public Optional<DamageCause> getDamageCause() {
        return damageCause;
    }

    public void setDamageCause(Optional<DamageCause> damageCause) {
        this.damageCause = damageCause;
    }

    public Optional<Entity> getTargetEntity() {
        return targetEntity;
    }

    public void setTargetEntity(Optional<Entity> targetEntity) {
        this.targetEntity = targetEntity;
    }

    public Optional<Player> getTargetPlayer() {
        return targetPlayer;
    }

    public void setTargetPlayer(Optional<Player> targetPlayer) {
        this.targetPlayer = targetPlayer;
    }

    public Optional<Block> getTargetBlock() {
        return targetBlock;
    }

    public void setTargetBlock(Optional<Block> targetBlock) {
        this.targetBlock = targetBlock;
    }

    public Optional<ItemStack> getTargetItem() {
        return targetItem;
    }

    public void setTargetItem(Optional<ItemStack> targetItem) {
        this.targetItem = targetItem;
    }

    public Optional<String> getProjectileProvenance() {
        return projectileProvenance;
    }

    public void setProjectileProvenance(Optional<String> projectileProvenance) {
        this.projectileProvenance = projectileProvenance;
    }

    public Optional<Projectile> getProjectile() {
        return projectile;
    }

    public void setProjectile(Optional<Projectile> projectile) {
        this.projectile = projectile;
    }

    public Optional<Vector> getVelocity() {
        return velocity;
    }

    public void setVelocity(Optional<Vector> velocity) {
        this.velocity = velocity;
    }

    public Optional<String> getBlockface() {
        return blockface;
    }

    public void setBlockface(Optional<String> blockface) {
        this.blockface = blockface;
    }

    public Optional<Float> getBowForce() {
        return bowForce;
    }

    public void setBowForce(Optional<Float> bowForce) {
        this.bowForce = bowForce;
    }

    public Optional<PotionEffect> getEffect() {
        return effect;
    }

    public void setEffect(Optional<PotionEffect> effect) {
        this.effect = effect;
    }

    public Optional<DetailedClick> getDetailedClick() {
        return detailedClick;
    }

    public void setDetailedClick(Optional<DetailedClick> detailedClick) {
        this.detailedClick = detailedClick;
    }

    public Optional<DetailedInput> getDetailedInput() {
        return detailedInput;
    }

    public void setDetailedInput(Optional<DetailedInput> detailedInput) {
        this.detailedInput = detailedInput;
    }

    public Optional<DetailedInteraction> getDetailedInteraction() {
        return detailedInteraction;
    }

    public void setDetailedInteraction(Optional<DetailedInteraction> detailedInteraction) {
        this.detailedInteraction = detailedInteraction;
    }

    public Optional<String> getCommand() {
        return command;
    }

    public void setCommand(Optional<String> command) {
        this.command = command;
    }

    public Optional<Material> getOldMaterialBlock() {
        return oldMaterialBlock;
    }

    public void setOldMaterialBlock(Optional<Material> oldMaterialBlock) {
        this.oldMaterialBlock = oldMaterialBlock;
    }

    public Optional<String> getOldStatesBlock() {
        return oldStatesBlock;
    }

    public void setOldStatesBlock(Optional<String> oldStatesBlock) {
        this.oldStatesBlock = oldStatesBlock;
    }

    public boolean isMustDoNothing() {
        return mustDoNothing;
    }

    public List<SActivator> getWhitelistActivators() {
        return whitelistActivators;
    }

    public void setWhitelistActivators(List<SActivator> whitelistActivators) {
        this.whitelistActivators = whitelistActivators;
    }

    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    public List<String> getWhitelistActivatorsId() {
        return whitelistActivatorsId;
    }

    public boolean isFromCustomBreakCommand() {
        return fromCustomBreakCommand;
    }

    public String getBreakCause() {
        return breakCause;
    }

    public Map<String, String> getPlaceholderOfCommand() {
        Map<String, String> map = new HashMap<>();
        if (!command.isPresent()) return map;
        String[] parts = command.get().trim().split(" +");
        map.put("%command%", parts[0]);
        for (int i = 1; i < parts.length; i++) map.put("%arg" + i + "%", parts[i]);
        map.put("%args%", parts.length > 1 ? command.get().trim().substring(parts[0].length()).trim() : "");
        return map;
    }

    @Override
    public EventInfo clone() {
        try {
            EventInfo clone = (EventInfo) super.clone();
            clone.whitelistActivators = new ArrayList<>(whitelistActivators);
            clone.placeholders = new HashMap<>(placeholders);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
