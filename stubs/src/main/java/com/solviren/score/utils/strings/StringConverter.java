// Stand-in for the maker's library SCore (com.solviren.score.utils.strings.StringConverter): only what ExecutableItems calls.
package com.solviren.score.utils.strings;

import java.util.ArrayList;
import java.util.List;

public class StringConverter {

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    public static String coloredString(String s) {
        if (s == null) return null;
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == '&' && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '§';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static List<String> coloredString(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (String s : list) result.add(coloredString(s));
        return result;
    }

    public static String decoloredString(String s) {
        if (s == null) return null;
        return coloredString(s).replaceAll("§[0-9a-fk-orx]", "");
    }

    public static String deconvertColor(String s) {
        if (s == null) return null;
        return s.replace('§', '&');
    }

    public static String replaceVariable(String message, String playerName, String itemId, String activatorId, int usage) {
        if (message == null) return null;
        return message.replace("%player%", playerName)
                .replace("%item%", itemId)
                .replace("%id%", itemId)
                .replace("%activator%", activatorId)
                .replace("%usage%", String.valueOf(usage));
    }
}
