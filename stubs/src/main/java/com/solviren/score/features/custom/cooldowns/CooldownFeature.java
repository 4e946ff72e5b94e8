// Stand-in for the maker's library SCore (CooldownFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.cooldowns;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class CooldownFeature extends FeatureWithSubFeatures<CooldownFeature> {

    private final FeatureSettingsInterface settings;
    private final SPlugin sPlugin;
    private final boolean enableCooldownForOp;
    private final boolean isGlobal;
    private final IntegerFeature cooldown;
    private final BooleanFeature isCooldownInTicks;
    private final BooleanFeature displayCooldownMessage;
    private final ColoredStringFeature cooldownMsg;
    private final BooleanFeature cancelEventIfInCooldown;

    public CooldownFeature(FeatureParentInterface parent, FeatureSettingsInterface settings, SPlugin sPlugin, boolean enableCooldownForOp, boolean isGlobal) {
        super(parent, settings);
        this.settings = settings;
        this.sPlugin = sPlugin;
        this.enableCooldownForOp = enableCooldownForOp;
        this.isGlobal = isGlobal;
        this.cooldown = new IntegerFeature(this, Optional.of(0), FeatureSettingsSCore.cooldown);
        this.isCooldownInTicks = new BooleanFeature(this, false, FeatureSettingsSCore.isCooldownInTicks);
        this.displayCooldownMessage = new BooleanFeature(this, false, FeatureSettingsSCore.displayCooldownMessage);
        this.cooldownMsg = new ColoredStringFeature(this, Optional.of("&cYou are in cooldown ! &7Time left: &e%time_S% &7second(s)"), FeatureSettingsSCore.cooldownMsg);
        this.cancelEventIfInCooldown = new BooleanFeature(this, false, FeatureSettingsSCore.cancelEventIfInCooldown);
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(cooldown, isCooldownInTicks, displayCooldownMessage, cooldownMsg, cancelEventIfInCooldown));
    }

    @Override
    protected CooldownFeature newInstance(FeatureParentInterface newParent) {
        return new CooldownFeature(newParent, settings, sPlugin, enableCooldownForOp, isGlobal);
    }

    private static final Map<String, Map<UUID, Long>> PLAYER_COOLDOWNS = new HashMap<>();
    private static final Map<String, Long> GLOBAL_COOLDOWNS = new HashMap<>();

    public CooldownFeature(FeatureParentInterface parent, FeatureSettingsInterface settings, SPlugin sPlugin, boolean enableCooldownForOp) {
        this(parent, settings, sPlugin, enableCooldownForOp, false);
    }

    private String cooldownKey() {
        FeatureParentInterface parent = getParent();
        String owner = parent instanceof SActivator
                ? ((SActivator<?, ?, ?>) parent).getParentObjectId() + ">" + ((SActivator<?, ?, ?>) parent).getId()
                : String.valueOf(parent == null ? "" : parent.getParentInfo());
        return owner + ":" + getName();
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private long configuredMillis() {
        int value = cooldown.getValue().orElse(0);
        return isCooldownInTicks.getValue() ? value * 50L : value * 1000L;
    }

    private long endOf(Player player) {
        long global = GLOBAL_COOLDOWNS.getOrDefault(cooldownKey(), 0L);
        if (isGlobal) return global;
        Map<UUID, Long> map = PLAYER_COOLDOWNS.get(cooldownKey());
        return Math.max(global, map == null ? 0L : map.getOrDefault(player.getUniqueId(), 0L));
    }

    public boolean isInCooldown(Player player) {
        if (!isGlobal && player.isOp() && !enableCooldownForOp) return false;
        return endOf(player) > now();
    }

    public double getCooldownRemaining(Player player) {
        long left = endOf(player) - now();
        return left <= 0 ? 0 : left / 1000.0;
    }

    public boolean checkCooldown(Player player, Event event, StringPlaceholder sp, FeatureParentInterface item) {
        if (!isInCooldown(player)) return true;
        if (displayCooldownMessage.getValue() && cooldownMsg.getValue().isPresent()) {
            double left = getCooldownRemaining(player);
            String msg = cooldownMsg.getValue().get().replace("%time_S%", String.valueOf((int) Math.ceil(left))).replace("%time_s%", String.valueOf((int) Math.ceil(left)));
            player.sendMessage(StringConverter.coloredString(msg));
        }
        if (cancelEventIfInCooldown.getValue() && event instanceof Cancellable) ((Cancellable) event).setCancelled(true);
        return false;
    }

    public void addCooldown(Player player, FeatureParentInterface item, StringPlaceholder sp) {
        if (isGlobal) return;
        long millis = configuredMillis();
        if (millis <= 0) return;
        PLAYER_COOLDOWNS.computeIfAbsent(cooldownKey(), k -> new HashMap<>()).put(player.getUniqueId(), now() + millis);
    }

    public void addCooldown(Player player, FeatureParentInterface item, int cooldown, boolean isInTicks) {
        long millis = isInTicks ? cooldown * 50L : cooldown * 1000L;
        PLAYER_COOLDOWNS.computeIfAbsent(cooldownKey(), k -> new HashMap<>()).put(player.getUniqueId(), now() + millis);
    }

    public void addGlobalCooldown(FeatureParentInterface item) {
        if (!isGlobal) return;
        long millis = configuredMillis();
        if (millis <= 0) return;
        GLOBAL_COOLDOWNS.put(cooldownKey(), now() + millis);
    }

    public void addGlobalCooldown(int cooldown, boolean isInTicks) {
        long millis = isInTicks ? cooldown * 50L : cooldown * 1000L;
        GLOBAL_COOLDOWNS.put(cooldownKey(), now() + millis);
    }
}
