// Stand-in for the maker's library SCore (com.solviren.score.utils.placeholders.StringPlaceholder): only what ExecutableItems calls.
package com.solviren.score.utils.placeholders;

import com.solviren.score.features.custom.variables.real.VariableRealsList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class StringPlaceholder {

    private final Map<String, String> placeholders = new LinkedHashMap<>();
    private final Map<String, String> extraPlaceholders = new HashMap<>();
    private VariableRealsList variables;
    private List<?> itemVariables;

    public static String replaceCalculPlaceholder(String toReplace, String placeholder, String value, String optTag, String placeholderTag, boolean withTags) {
        return replaceCalculPlaceholder(toReplace, placeholder, value, optTag, placeholderTag, withTags, false);
    }

    public static String replaceCalculPlaceholder(String toReplace, String placeholder, String value, String optTag, String placeholderTag, boolean withTags, boolean roman) {
        if (toReplace == null || !toReplace.contains(placeholder)) return toReplace;
        String shown = value;
        if (roman) {
            try {
                shown = toRoman((int) Math.round(Double.parseDouble(value)));
            } catch (NumberFormatException ignored) {
            }
        }
        String replacement = withTags ? optTag + shown + placeholderTag + optTag : shown;
        return toReplace.replace(placeholder, replacement);
    }

    public static String replaceCalculPlaceholder(String toReplace, String placeholder, String value, boolean isInteger) {
        return replaceCalculPlaceholder(toReplace, placeholder, value, isInteger, false);
    }

    /**
     * Replaces the placeholder and its calculated forms such as "%usage+1%" or "%usage*2%"
     * (operators + - * /) by the value, shown as an integer or in roman numerals when asked.
     */
    public static String replaceCalculPlaceholder(String toReplace, String placeholder, String value, boolean isInteger, boolean roman) {
        if (toReplace == null || placeholder == null || placeholder.length() < 2) return toReplace;
        double number;
        try {
            number = Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return toReplace.replace(placeholder, String.valueOf(value));
        }
        String name = placeholder.substring(0, placeholder.length() - 1);
        Matcher m = Pattern.compile(Pattern.quote(name) + "([-+*/])([0-9]+(?:\\.[0-9]+)?)%").matcher(toReplace);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            double operand = Double.parseDouble(m.group(2));
            double result;
            switch (m.group(1)) {
                case "+": result = number + operand; break;
                case "-": result = number - operand; break;
                case "*": result = number * operand; break;
                default: result = operand == 0 ? number : number / operand; break;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(formatNumber(result, isInteger, roman)));
        }
        m.appendTail(sb);
        return sb.toString().replace(placeholder, formatNumber(number, isInteger, roman));
    }

    private static String formatNumber(double number, boolean isInteger, boolean roman) {
        if (roman) return toRoman((int) Math.round(number));
        if (isInteger || number == Math.rint(number)) return String.valueOf((long) Math.round(number));
        return String.valueOf(number);
    }

    private static String toRoman(int number) {
        if (number <= 0) return String.valueOf(number);
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] symbols = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                sb.append(symbols[i]);
            }
        }
        return sb.toString();
    }

    public String replacePlaceholder(String s) {
        if (s == null) return null;
        String result = s;
        for (Map.Entry<String, String> e : extraPlaceholders.entrySet()) result = result.replace(e.getKey(), e.getValue());
        for (Map.Entry<String, String> e : placeholders.entrySet()) result = result.replace(e.getKey(), e.getValue());
        return result;
    }

    public Map<String, String> getExtraPlaceholders() {
        return extraPlaceholders;
    }

    public VariableRealsList getVariables() {
        return variables;
    }

    public void setVariables(VariableRealsList variables) {
        this.variables = variables;
    }

    public void setVariables(List<?> itemVariables) {
        this.itemVariables = itemVariables;
    }

    public void setUsage(String usage) {
        placeholders.put("%usage%", usage);
    }

    public void setUsageLimit(String usageLimit) {
        placeholders.put("%usage_limit%", usageLimit);
    }

    public void setId(String id) {
        placeholders.put("%id%", id);
    }

    public void setName(String name) {
        placeholders.put("%name%", name);
    }

    public void setItem(String item) {
        placeholders.put("%item%", item);
    }

    public void setQuantity(String quantity) {
        placeholders.put("%quantity%", quantity);
    }

    public void setActivator(String activator) {
        placeholders.put("%activator%", activator);
    }

    public void setActivator_id(String activatorId) {
        placeholders.put("%activator_id%", activatorId);
    }

    public void setActivator_name(String activatorName) {
        placeholders.put("%activator_name%", activatorName);
    }

    public void setMaxUsePerDayItem(String max) {
        placeholders.put("%max_use_per_day_item%", max);
    }

    public void setMaxUsePerDayActivator(String max) {
        placeholders.put("%max_use_per_day_activator%", max);
    }

    public void setBlockface(String blockface) {
        placeholders.put("%blockface%", blockface);
    }

    public void setPlayerPlcHldr(UUID uuid, int slot) {
        putPlayer("%player", uuid);
        placeholders.put("%slot%", String.valueOf(slot));
    }

    public void setTargetPlcHldr(UUID uuid) {
        putPlayer("%target", uuid);
    }

    public void setOwnerPlcHldr(UUID uuid) {
        putPlayer("%owner", uuid);
    }

    public void setShooterPlcHldr(UUID uuid) {
        putPlayer("%shooter", uuid);
    }

    public void setProjectilePlcHldr(Entity projectile, String blockface) {
        placeholders.put("%projectile_uuid%", projectile.getUniqueId().toString());
        putLocation("%projectile", projectile.getLocation());
        placeholders.put("%blockface%", blockface);
    }

    public void setEntityPlcHldr(Entity entity) {
        placeholders.put("%entity_uuid%", entity.getUniqueId().toString());
        placeholders.put("%entity%", entity.getName());
        putLocation("%entity", entity.getLocation());
    }

    public void setEntityPlcHldr(UUID uuid) {
        if (uuid == null) return;
        Entity entity = Bukkit.getServer().getEntity(uuid);
        if (entity != null) {
            setEntityPlcHldr(entity);
        } else {
            placeholders.put("%entity_uuid%", uuid.toString());
        }
    }

    public void setBlockPlcHldr(Block block) {
        putLocation("%block", block.getLocation());
        placeholders.put("%block%", block.getType().toString());
    }

    public void setBlockPlcHldr(Block block, Material oldMaterial) {
        setBlockPlcHldr(block);
        placeholders.put("%block%", oldMaterial.toString());
    }

    public void setEffectPlcHldr(PotionEffect effect) {
        placeholders.put("%effect_duration%", String.valueOf(effect.getDuration()));
        placeholders.put("%effect_amplifier%", String.valueOf(effect.getAmplifier()));
    }

    private void putPlayer(String prefix, UUID uuid) {
        if (uuid == null) return;
        placeholders.put(prefix + "_uuid%", uuid.toString());
        Player online = Bukkit.getPlayer(uuid);
        if (online != null) {
            placeholders.put(prefix + "%", online.getName());
            putLocation(prefix, online.getLocation());
            return;
        }
        OfflinePlayer offline = Bukkit.getOfflinePlayer(uuid);
        if (offline != null && offline.getName() != null) placeholders.put(prefix + "%", offline.getName());
    }

    private void putLocation(String prefix, Location location) {
        if (location == null) return;
        placeholders.put(prefix + "_x%", String.valueOf(location.getX()));
        placeholders.put(prefix + "_y%", String.valueOf(location.getY()));
        placeholders.put(prefix + "_z%", String.valueOf(location.getZ()));
        if (location.getWorld() != null) placeholders.put(prefix + "_world%", location.getWorld().getName());
    }
}
