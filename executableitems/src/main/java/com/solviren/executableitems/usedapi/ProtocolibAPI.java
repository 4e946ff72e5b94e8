/*
 * Registers, at most once, a ProtocolLib listener on incoming block-dig packets that records which
 * held item a player is dropping. When the dig type is a single-item drop or a whole-stack drop,
 * the held slot and a copy of its stack are stored as a DropFix. That DropFix is keyed by the
 * player's UUID in ItemLeaveInventoryListener's map.
 */
package com.solviren.executableitems.usedapi;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.listeners.item.DropFix;
import com.solviren.executableitems.listeners.item.ItemLeaveInventoryListener;
import com.solviren.score.SCore;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ProtocolibAPI {

    static public boolean alreadyListen = false;

    public static void listenCustomDropEventFromProtocolib(){
        // The static flag turns repeat calls into no-ops, so only one packet listener gets added.
        // It is set before the ProtocolLib check, so a call made without ProtocolLib also blocks
        // any later attempt.
        if(alreadyListen){
            return;
        }
        alreadyListen = true;

        if (SCore.hasProtocolLib) {
            try{
                SCore.protocolManager.addPacketListener(new PacketAdapter(ExecutableItems.plugin, PacketType.Play.Client.BLOCK_DIG) {
                    @Override
                    public void onPacketReceiving(PacketEvent event) {
                        PacketContainer container = event.getPacket();
                        if(container.getPlayerDigTypes().getValues().get(0).equals(EnumWrappers.PlayerDigType.DROP_ITEM) ||
                                container.getPlayerDigTypes().getValues().get(0).equals(EnumWrappers.PlayerDigType.DROP_ALL_ITEMS)){
                            Inventory inventoryDroppedFrom = event.getPlayer().getInventory();
                            int slot = event.getPlayer().getInventory().getHeldItemSlot();
                            ItemStack itemStack = inventoryDroppedFrom.getItem(slot);
                            // An empty hand has nothing to drop, so no entry is stored and any
                            // earlier entry for the player stays as it was.
                            if(itemStack == null || itemStack.getType().equals(Material.AIR)) return;
                            // The clone keeps the stored stack apart from later changes to the
                            // live inventory item.
                            DropFix dropFix = new DropFix(slot, itemStack.clone());
                            // The put replaces any earlier entry, so only the latest drop for each
                            // player is kept.
                            ItemLeaveInventoryListener.getInstance().getDropFixMap().put(event.getPlayer().getUniqueId(), dropFix);
                        }
                    }
                });
            }catch (Exception | Error ignored){
            }

        }
    }
}
