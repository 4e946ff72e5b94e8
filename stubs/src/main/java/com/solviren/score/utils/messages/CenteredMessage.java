// Stand-in for the maker's library SCore, older version (com.solviren.score.utils.messages.CenteredMessage): only what ExecutableItems calls.
package com.solviren.score.utils.messages;

public class CenteredMessage {

    // Half the width of the chat box, in pixels of the default font
    private static final int CENTER_PX = 154;
    private static final int SPACE_PX = 4;

    /**
     * Prefixes the message with spaces so it shows centred in the chat box. Colour codes (with
     * '&' or '§') take no room; bold text is one pixel wider per character.
     */
    public static String convertIntoCenteredMessage(String message) {
        if (message == null || message.isEmpty()) return "";
        int messagePx = 0;
        boolean previousCode = false;
        boolean bold = false;
        for (char c : message.toCharArray()) {
            if (c == '§' || c == '&') {
                previousCode = true;
            } else if (previousCode) {
                previousCode = false;
                char code = Character.toLowerCase(c);
                if (code == 'l') bold = true;
                else if (code == 'r' || (code >= '0' && code <= '9') || (code >= 'a' && code <= 'f')) bold = false;
            } else {
                messagePx += charWidth(c) + (bold ? 1 : 0) + 1;
            }
        }
        int toCompensate = CENTER_PX - messagePx / 2;
        StringBuilder sb = new StringBuilder();
        int compensated = 0;
        while (compensated < toCompensate) {
            sb.append(' ');
            compensated += SPACE_PX + 1;
        }
        return sb + message;
    }

    private static int charWidth(char c) {
        switch (c) {
            case 'i': case '!': case ',': case '.': case ':': case ';': case '|': case '\'':
                return 1;
            case 'l': case '`':
                return 2;
            case 'I': case 't': case ' ': case '[': case ']':
                return 3;
            case 'f': case 'k': case '<': case '>': case '(': case ')': case '{': case '}': case '*': case '"':
                return 4;
            case '@': case '~':
                return 6;
            default:
                return 5;
        }
    }
}
