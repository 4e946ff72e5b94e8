/*
 * Sends a text to a player or command sender after running it through this instance's placeholder
 * object and then the converter shared by all instances. The placeholder object can be replaced or
 * recreated between sends.
 */
package com.solviren.executableitems.util;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SendMessage {

    private static StringConverter sc = new StringConverter();
    private StringPlaceholder sp;

    public SendMessage() {
        this.sp = new StringPlaceholder();
    }

    public void sendMessage(Player p, String s){       
        
        s = sp.replacePlaceholder(s);
        s = sc.coloredString(s);
        // The message is sent only when the converted text is non-empty and sc.decoloredString of
        // it is also non-empty, so a blank result sends nothing.
        if(!s.isEmpty() && !sc.decoloredString(s).isEmpty()) p.sendMessage(s);
    }

    public void sendMessage(CommandSender cs, String s){
        
        s = sp.replacePlaceholder(s);
        s = sc.coloredString(s);
        if(!s.isEmpty() && !sc.decoloredString(s).isEmpty()) cs.sendMessage(s);
    }

    public StringPlaceholder getSp() {
        return sp;
    }

    public void setSp(StringPlaceholder sp) {
        this.sp = sp;
    }

    public void resetSp(){
        this.sp = new StringPlaceholder();
    }
}
