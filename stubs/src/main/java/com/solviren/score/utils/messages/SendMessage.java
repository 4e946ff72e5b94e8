// Stand-in for the maker's library SCore (com.solviren.score.utils.messages.SendMessage): only what ExecutableItems calls.
package com.solviren.score.utils.messages;

import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;
import org.bukkit.command.CommandSender;

public class SendMessage {

    private StringPlaceholder sp = new StringPlaceholder();

    public static void sendMessageNoPlch(CommandSender receiver, String message) {
        if (receiver == null || message == null || message.isEmpty()) return;
        receiver.sendMessage(StringConverter.coloredString(message));
    }

    public void sendMessage(CommandSender receiver, String message) {
        if (message == null) return;
        sendMessageNoPlch(receiver, sp.replacePlaceholder(message));
    }

    public void setSp(StringPlaceholder sp) {
        this.sp = sp;
    }
}
