// Stand-in for PlaceholderAPI (me.clip.placeholderapi.PlaceholderAPI): answers %identifier_params% placeholders with the registered expansions.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("%([^%_]+)_([^%]*)%");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new LinkedHashMap<>();

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        if (text == null || text.indexOf('%') < 0) {
            return text;
        }
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion;
            synchronized (EXPANSIONS) {
                expansion = EXPANSIONS.get(matcher.group(1).toLowerCase(Locale.ROOT));
            }
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(builder, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(builder);
        return builder.toString();
    }

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        String identifier = expansion.getIdentifier().toLowerCase(Locale.ROOT);
        synchronized (EXPANSIONS) {
            if (EXPANSIONS.containsKey(identifier) || !expansion.canRegister()) {
                return false;
            }
            EXPANSIONS.put(identifier, expansion);
        }
        return true;
    }
}
