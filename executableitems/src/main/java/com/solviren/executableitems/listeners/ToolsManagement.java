/*
 * Lazily created singleton that keeps two per-player maps, blocked interaction names and an
 * executable item awaiting confirmation, exposed through Lombok getters and setters.
 */
package com.solviren.executableitems.listeners;

import com.solviren.executableitems.executableitems.ExecutableItem;

import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;

public class ToolsManagement {

    private static ToolsManagement instance;
    @Getter @Setter
    private HashMap<Player, List<String>> cancelInteract = new HashMap<>();
    @Getter @Setter
    private HashMap<Player, ExecutableItem> needConfirm = new HashMap<>();


    public static ToolsManagement getInstance(){
        if(instance == null){
            instance = new ToolsManagement();
        }
        return instance;
    }
}
