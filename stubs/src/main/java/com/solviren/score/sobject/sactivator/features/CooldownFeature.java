// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.sactivator.features.CooldownFeature): only what ExecutableItems calls.
package com.solviren.score.sobject.sactivator.features;

import com.solviren.score.sobject.SObject;
import com.solviren.score.sobject.sactivator.SActivator;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

public class CooldownFeature {

    // End of the cooldown (ms) per "plugin:object:activator" and player
    private static final Map<String, Map<UUID, Long>> COOLDOWNS = new HashMap<>();

    private final String key;
    private final boolean enableCooldownForOp;
    private int cooldown;
    private boolean cooldownInTicks;
    private boolean displayCooldownMessage;
    private String cooldownMessage;
    private boolean cancelEventIfInCooldown;

    public CooldownFeature(Plugin plugin, SObject o, SActivator a, boolean enableCooldownForOp) {
        this.key = plugin.getName() + ":" + o.getId() + ":" + a.getID();
        this.enableCooldownForOp = enableCooldownForOp;
        this.cooldown = 0;
        this.cooldownInTicks = false;
        this.displayCooldownMessage = false;
        this.cooldownMessage = "";
        this.cancelEventIfInCooldown = false;
    }

    public void addCooldown(Player p) {
        long millis = cooldownInTicks ? cooldown * 50L : cooldown * 1000L;
        if (millis <= 0) return;
        COOLDOWNS.computeIfAbsent(key, k -> new HashMap<>()).put(p.getUniqueId(), System.currentTimeMillis() + millis);
    }

    /**
     * False while the player is in cooldown: the message is sent when asked (with %time%,
     * %time_H%, %time_M%, %time_S%) and the event is cancelled when asked. Operators have no
     * cooldown unless the setting enables it for them.
     */
    public boolean checkCooldown(Player p, Event e, StringPlaceholder sp) {
        if (p.isOp() && !enableCooldownForOp) return true;
        Map<UUID, Long> ends = COOLDOWNS.get(key);
        Long end = ends == null ? null : ends.get(p.getUniqueId());
        long left = end == null ? 0 : end - System.currentTimeMillis();
        if (left <= 0) {
            if (end != null) ends.remove(p.getUniqueId());
            return true;
        }
        if (displayCooldownMessage) {
            long seconds = (left + 999) / 1000;
            String msg = cooldownMessage == null || cooldownMessage.isEmpty()
                    ? "&cYou are in cooldown ! &7Time left: &e%time% &7second(s)" : cooldownMessage;
            msg = msg.replace("%time%", String.valueOf(seconds))
                    .replace("%time_H%", String.valueOf(seconds / 3600))
                    .replace("%time_M%", String.valueOf((seconds % 3600) / 60))
                    .replace("%time_S%", String.valueOf(seconds % 60));
            if (sp != null) msg = sp.replacePlaceholder(msg);
            p.sendMessage(StringConverter.coloredString(msg));
        }
        SActivator.cancelEvent(e, cancelEventIfInCooldown);
        return false;
    }

    public void saveCooldownFeature(ConfigurationSection s) {
        if (s == null) return;
        s.set("cooldown", cooldown);
        s.set("isCooldownInTicks", cooldownInTicks);
        s.set("displayCooldownMessage", displayCooldownMessage);
        s.set("cooldownMsg", cooldownMessage == null || cooldownMessage.isEmpty() ? null : StringConverter.deconvertColor(cooldownMessage));
        s.set("cancelEventIfInCooldown", cancelEventIfInCooldown);
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public boolean isCooldownInTicks() {
        return cooldownInTicks;
    }

    public void setCooldownInTicks(boolean cooldownInTicks) {
        this.cooldownInTicks = cooldownInTicks;
    }

    public boolean isDisplayCooldownMessage() {
        return displayCooldownMessage;
    }

    public void setDisplayCooldownMessage(boolean displayCooldownMessage) {
        this.displayCooldownMessage = displayCooldownMessage;
    }

    public String getCooldownMessage() {
        return cooldownMessage;
    }

    public void setCooldownMessage(String cooldownMessage) {
        this.cooldownMessage = cooldownMessage;
    }

    public boolean isCancelEventIfInCooldown() {
        return cancelEventIfInCooldown;
    }

    public void setCancelEventIfInCooldown(boolean cancelEventIfInCooldown) {
        this.cancelEventIfInCooldown = cancelEventIfInCooldown;
    }
}
