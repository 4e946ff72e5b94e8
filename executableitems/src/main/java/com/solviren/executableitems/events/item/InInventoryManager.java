/*
 * Runs repeating server tasks that fire an item's IN_INVENTORY_LOOP activator for every online
 * player who carries that item anywhere in the inventory contents. IDs registered with
 * addEIWithInInventory are resolved to loaded items by activeAllInInventoryLoop, and
 * runLoopInInventory schedules one timer task per item in activeLoop. Each run takes the first
 * matching inventory index and then checks slot, permissions, disabled worlds, conditions and
 * requirements. It takes the costs, runs the commands and rewrites the usage count in the last
 * lore line. setup must come first, since its plugin owns every scheduled task.
 */
package com.solviren.executableitems.events.item;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.GiveCommand;
import com.solviren.executableitems.commands.runnable.PlayerCommandsExecutor;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.executableitems.configs.MessageMain;
import com.solviren.executableitems.configs.SolvirenDev;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.logs.Logs;
import com.solviren.executableitems.util.StringPlaceholder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Uses the same inherited helpers from ItemEvt as the equip loop, differing only in how the
 * matching slot is found and in the log label.
 */
public class InInventoryManager extends ItemEvt {

    /**
     * Emptied by desactiveAllInInventoryLoop, so IDs must be registered again before the next
     * activeAllInInventoryLoop.
     */
    private List<String> listEIWithInInventory;
    /**
     * One running task per item, replaced by runLoopInInventory and removed by
     * desactiveActiveLoop.
     */
    private Map<Item, BukkitTask> activeLoop;
    private static InInventoryManager instance;
    /**
     * Plugin passed to runTaskTimer, which is why setup must run before any loop starts.
     */
    private ExecutableItems main;

    public InInventoryManager() {
        this.listEIWithInInventory = new ArrayList<>();
        this.activeLoop = new HashMap<>();
    }

    public void setup(ExecutableItems main){
        this.main = main;
    }

    /**
     * Duplicate IDs are kept and start the item's loop again, which replaces the earlier task.
     */
    public void addEIWithInInventory(String eiID){
        listEIWithInInventory.add(eiID);
    }

    /**
     * Each registered ID starts the loop of the first loaded item with that identification, and
     * IDs with no loaded item are skipped.
     */
    public void activeAllInInventoryLoop(){
        for(String id : listEIWithInInventory){
            for(Item item : iM.getLoadedItems()){
                if(item.getIdentification().equals(id)){
                    runLoopInInventory(item);
                    break;
                }
            }
        }
    }

    /**
     * Cancels every stored task, then empties both the task map and the ID list.
     */
    public void desactiveAllInInventoryLoop(){
        for(Item item : activeLoop.keySet()){
            activeLoop.get(item).cancel();
        }
        activeLoop = new HashMap<>();
        listEIWithInInventory = new ArrayList<>();
    }

    public void runLoopInInventory(Item item){

        Activator activ = null;
        StringPlaceholder sp = new StringPlaceholder();
        sp.setItem(item.getName());

        // No break here, so the last IN_INVENTORY_LOOP activator in the list is the one used.
        for(Activator a : item.getActivators()){
            if(a.getOption() == Option.IN_INVENTORY_LOOP){
                activ = a;
            }
        }

        // The return comes before desactiveActiveLoop, so an older task for this item is left
        // running.
        if(activ == null) return;


        Activator activator = activ;
        sp.setActivator(activator.getName());
        int delay = activ.getDelay();
        // Seconds become ticks at 20 per second, so a delay of 2 becomes 40.
        if(!activ.isDelayInTick()) delay*=20;

        List<String> commands = activ.getCommands();
        BukkitTask bw = new BukkitRunnable(){
            @Override
            public void run() {
                    // sp is shared across players and runs, so its player fields are reset for
                    // each player before use.
                    for(Player player :  Bukkit.getServer().getOnlinePlayers()) {
                        sp.setPlayer(player.getName());
                        sp.setPlayerUUID(player.getUniqueId()+"");

                        Item executableItem = null;
                        boolean searching = true;
                        ItemStack itemStack = null;
                        int slot = 0;

                        // The index starts at -1 and is raised first, so the first content entry
                        // is slot 0.
                        int i = -1;
                        for(ItemStack itestack : player.getInventory().getContents()){
                            i++;
                            // The break comes after the increment, so once a match is found at
                            // index i the loop stops on the next entry and slot stays i.
                            if(!searching) break;
                            if(iM.isExecutableItem(itestack)){
                                itemStack = itestack;
                                executableItem = iM.getExecutableItem(itemStack);
                                slot = i;

                                if ((executableItem.getIdentification().equals(item.getIdentification()))){
                                    searching= false;
                                } else {
                                    executableItem = null;
                                    searching = true;
                                }

                            }
                        }

                        // Players holding no copy of this item are skipped.
                        if(executableItem != null && executableItem.getIdentification() == item.getIdentification()){

                            sp.setItem(executableItem.getName());
                            sp.setSlot(slot+"");
                            sp.setActivator(activator.getName());
                            // Usage is -1 for unlimited items, else the number after the use
                            // prefix in the last lore line, else 1. With prefix P and line "P3"
                            // the split gives "3", so usage is 3.
                            int usage = 1;
                            if(executableItem.getUse() == -1) usage = -1;
                            else {
                                List<String> lore = itemStack.getItemMeta().getLore();
                                if(lore != null && lore.size() >0){
                                    if(lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())){
                                        usage = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
                                    }
                                }
                            }
                            sp.setUsage(usage+"");

                            // verifSlot receives the content index of the matching stack.
                            if(verifSlot(activator, slot)){
                                String identification = executableItem.getIdentification();
                                // Operators pass. Others need one item permission, and when
                                // isLotOfWork is false they must also lack "-ei.item." plus the
                                // identification.
                                if(player.isOp() || (SolvirenDev.isLotOfWork() ?
                                        (player.hasPermission("ExecutableItems.item."+identification) || player.hasPermission("ei.item."+identification)
                                                || player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")) :
                                        (player.hasPermission("ExecutableItems.item."+identification) || player.hasPermission("ei.item."+identification) ||
                                                player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")) &&
                                        !player.hasPermission("-ei.item."+identification))){
                                    boolean disableWorld = false;
                                    // A player whose world equals any configured world is skipped,
                                    // and a failing lookup is ignored.
                                    for(String world :  ConfigMain.getInstance().getDisableWorlds()){
                                        try{
                                            if(Bukkit.getWorld(world) == player.getWorld()) {
                                                disableWorld = true;
                                                break;
                                            }
                                        } catch (Exception e){}
                                    }

                                    if(!disableWorld) {
                                        activator.getItemCdt().getSm().setSp(sp);
                                        // Each failed check below skips only this player.
                                        if(!activator.getItemCdt().verifConditions(itemStack, executableItem,player)) continue;
                                        activator.getWorldCdt().getSm().setSp(sp);
                                        if(!activator.getWorldCdt().verifConditions(player)) continue;
                                        activator.getPlayerCdt().getSm().setSp(sp);
                                        if(!activator.getPlayerCdt().verifConditions(player)) continue;
                                        activator.getCustomCdt().getSm().setSp(sp);
                                        if(!activator.getCustomCdt().verifConditions(player)) continue;

                                        // Requirements are all verified before any is taken, so a
                                        // failed check removes nothing from the player.
                                        if(!verifyRequiredExecutableItems(activator, player)) continue;
                                        if(!verifyRequiredItems(activator, player)) continue;
                                        if(!verifyRequiredMoney(activator, player)) continue;
                                        if(!verifyRequiredLevel(activator, player)) continue;
                                        takeExecutableItems(activator, player);
                                        takeRequiredItems(activator, player);
                                        takeRequiredMoney(activator, player);
                                        takeRequiredLevel(activator, player);


                                        Logs.getInstance().createNewLog("ACTIVATOR: IN_INVENTORY | player:"+player.getName()+" | item: " +
                                                executableItem.getIdentification() + " | activatorID: "+activator.getId());

                                        // Replacing into a fresh list keeps the captured command
                                        // templates unchanged for later players.
                                        List<String> cmds = new ArrayList<>() ;
                                        for(String cmd : commands) cmds.add(sp.replacePlaceholder(cmd));
                                        List<String> newCmd = prepareActionbarArgs(cmds, executableItem);
                                        new PlayerCommandsExecutor(newCmd, player, activator.isSilenceOutput(), player).runPlayerCommands();

                                        ItemMeta im = itemStack.getItemMeta();
                                        List<String> lore = im.getLore() != null ? im.getLore() : new ArrayList<>();

                                        // Items with unlimited use are not modified.
                                        if(executableItem.getUse() == -1) continue;

                                        // A missing usage line counts as 1.
                                        int usageEI = 1;
                                        int use = 0;
                                        boolean usageExist = false;
                                        if(!lore.isEmpty() && lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())){
                                            usageEI = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
                                            usageExist = true;
                                        }

                                        // Old usage plus modification, capped at the usage limit
                                        // unless it is -1. For example, 6 plus 3 with limit 8
                                        // gives 8.
                                        int newUsage;
                                        if(usageEI+activator.getUsageModification()>executableItem.getUsageLimit() && executableItem.getUsageLimit() != -1)
                                            newUsage = executableItem.getUsageLimit();
                                        else newUsage = usageEI + activator.getUsageModification();

                                        // Back at 1 with use 0, the usage line is removed, or for
                                        // a stack one copy is split off and given without it.
                                        if(newUsage == 1 && executableItem.getUse() == 0) {
                                            if(usageExist) {
                                                if(itemStack.getAmount() >1) {
                                                    itemStack.setAmount(itemStack.getAmount()-1);
                                                    GiveCommand giveCommand = new GiveCommand();
                                                    giveCommand.simpleGive(player, executableItem, GiveCommand.ITEM_USAGE);
                                                } else {
                                                    lore.remove(lore.size() - 1);
                                                    im.setLore(lore);
                                                    itemStack.setItemMeta(im);
                                                }}
                                        }
                                        else if(newUsage <= 0){
                                            // Zero or negative usage removes one item from the
                                            // stack.
                                            itemStack.setAmount(itemStack.getAmount()-1);
                                        } else {
                                            // A stack gives away one copy with the new use value,
                                            // while a single item has its usage line replaced or
                                            // added.
                                            if(itemStack.getAmount()>1) {
                                                itemStack.setAmount(itemStack.getAmount()-1);
                                                GiveCommand giveCommand = new GiveCommand();
                                                executableItem.setUse(newUsage);
                                                giveCommand.simpleGive(player, executableItem, GiveCommand.ITEM_USAGE);
                                            }
                                            else {
                                                if(usageExist) lore.set(lore.size() - 1, MessageMain.getInstance().getUse() + String.valueOf(newUsage));
                                                else lore.add(MessageMain.getInstance().getUse() + String.valueOf(newUsage));
                                                im.setLore(lore);
                                                itemStack.setItemMeta(im);
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }
                }}.runTaskTimer(main, 0, delay);

        // Cancels only an older task, because the new one was scheduled above, leaving one task
        // per item.
        desactiveActiveLoop(item);
        activeLoop.put(item,bw);

    }

    /**
     * Items without a stored task are ignored.
     */
    public void desactiveActiveLoop(Item item){
        if(activeLoop.containsKey(item)){
            activeLoop.get(item).cancel();
            activeLoop.remove(item);
        }
    }

    // Singleton
    public static InInventoryManager getInstance() {
        // The instance is created on the first call, and any directly constructed
        // InInventoryManager keeps its own separate state.
        if (instance == null) {
            instance = new InInventoryManager();
        }
        return instance;
    }

}
