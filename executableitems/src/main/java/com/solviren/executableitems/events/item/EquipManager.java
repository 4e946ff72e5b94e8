/*
 * Runs repeating server tasks that fire an item's EQUIP_LOOP activator for every online player who
 * has that item in hand or worn as armor. IDs are registered with addEIWithEquip and resolved to
 * loaded items by activeAllEquipLoop, which calls runLoopEquip to schedule one timer task per
 * item. Each run finds the matching slot, then checks slot, permissions, disabled worlds,
 * conditions and requirements in that order. It takes the costs, logs, runs the commands and
 * finally rewrites the usage count kept in the item's last lore line. setup must be called before
 * any loop is scheduled, because the stored plugin is the owner passed to runTaskTimer.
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
 * Shares the verify and take helpers, iM and prepareActionbarArgs inherited from ItemEvt with the
 * other item event managers.
 */
public class EquipManager extends ItemEvt {

    /**
     * Read only by activeAllEquipLoop and emptied by desactiveAllEquipLoop, so IDs must be added
     * again after a full deactivation.
     */
    private List<String> listEIWithEquip;

    /**
     * Holds at most one running task per item: runLoopEquip replaces an existing entry and
     * desactiveActiveLoop cancels and removes it.
     */
    private Map<Item, BukkitTask> activeLoop;

    private static EquipManager instance;
    private ExecutableItems main;

    public EquipManager() {
        this.listEIWithEquip = new ArrayList<>();
        this.activeLoop = new HashMap<>();
    }

    public void setup(ExecutableItems main){
        this.main = main;
    }

    /**
     * Duplicates are kept, so the same ID makes activeAllEquipLoop start the loop twice, and the
     * second task replaces the first.
     */
    public void addEIWithEquip(String eiID){
        listEIWithEquip.add(eiID);
    }

    /**
     * For each registered ID, the first loaded item with an equal identification gets its loop
     * started, and IDs that match no loaded item are skipped.
     */
    public void activeAllEquipLoop(){
        for(String id : listEIWithEquip){
            for(Item item : iM.getLoadedItems()){
                if(item.getIdentification().equals(id)){
                    runLoopEquip(item);
                    break;
                }
            }
        }
    }

    /**
     * Every stored task is cancelled before both collections are replaced with empty ones.
     */
    public void desactiveAllEquipLoop(){
        for(Item item : activeLoop.keySet()){
            activeLoop.get(item).cancel();
        }
        activeLoop = new HashMap<>();
        listEIWithEquip = new ArrayList<>();
    }

    /**
     * Builds one placeholder set and one timer task for the item's EQUIP_LOOP activator, then
     * stores the task in activeLoop.
     */
    public void runLoopEquip(Item item){

        Activator activ = null;
        StringPlaceholder sp = new StringPlaceholder();
        sp.setItem(item.getName());

        // The loop does not break, so when several activators use EQUIP_LOOP the last one in the
        // list is the one that runs.
        for(Activator a : item.getActivators()){
            if(a.getOption() == Option.EQUIP_LOOP){
                activ = a;
            }
        }

        // An item without such an activator gets no task, and a task already stored for it keeps
        // running because this return comes before desactiveActiveLoop.
        if(activ == null) return;


        // Final copy so the anonymous runnable below can capture it.
        Activator activator = activ;
        sp.setActivator(activator.getName());
        int delay = activ.getDelay();
        // A delay given in seconds becomes ticks at 20 ticks per second, so 3 becomes 60.
        if(!activ.isDelayInTick()) delay *= 20;

        List<String> commands = activ.getCommands();
        // The single StringPlaceholder sp is shared by every player and every run, so each field
        // is set again for the current player before any text is replaced.
        BukkitTask bw = new BukkitRunnable(){
            @Override
            public void run() {
                for(Player player :  Bukkit.getServer().getOnlinePlayers()) {
                    sp.setPlayer(player.getName());
                    sp.setPlayerUUID(player.getUniqueId()+"");

                    Item executableItem = null;
                    boolean searching = true;
                    ItemStack itemStack = null;
                    int slot = 0;
                    // Slots are checked in this order: main hand, off hand, helmet, chestplate,
                    // leggings, boots. Each later check runs only while searching is still true,
                    // so the first slot holding this item wins, and its slot number goes to the
                    // placeholder and to verifSlot.
                    if(iM.isExecutableItem(player.getInventory().getItemInMainHand())){
                        itemStack = player.getInventory().getItemInMainHand();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = player.getInventory().getHeldItemSlot();

                        if ((executableItem.getIdentification().equals(item.getIdentification()))){
                            searching= false;
                        } else {
                            // A different executable item clears the result so the search goes on
                            // to the next slot.
                            executableItem = null;
                            searching = true;
                        }

                    }
                    // 40 = off hand, 39..36 = armor slots
                    if (iM.isExecutableItem(player.getInventory().getItemInOffHand()) && searching){
                        itemStack = player.getInventory().getItemInOffHand();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = 40;

                        if ((executableItem.getIdentification().equals( item.getIdentification()))){
                            searching= false;
                        }else {
                            executableItem = null;
                            searching = true;
                        }

                    }
                    if (iM.isExecutableItem(player.getInventory().getHelmet()) && searching){
                        itemStack = player.getInventory().getHelmet();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = 39;
                        if ((executableItem.getIdentification().equals( item.getIdentification()))){
                            searching= false;
                        }else {
                            executableItem = null;
                            searching = true;
                        }

                    }
                    if (iM.isExecutableItem(player.getInventory().getChestplate()) && searching){
                        itemStack = player.getInventory().getChestplate();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = 38;
                        if ((executableItem.getIdentification().equals( item.getIdentification()))){
                            searching= false;
                        }else {
                            executableItem = null;
                            searching = true;
                        }

                    }
                    if (iM.isExecutableItem(player.getInventory().getLeggings()) && searching) {
                        itemStack = player.getInventory().getLeggings();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = 37;
                        if ((executableItem.getIdentification().equals( item.getIdentification()))){
                            searching= false;
                        }else {
                            executableItem = null;
                            searching = true;
                        }

                    }
                    if (iM.isExecutableItem(player.getInventory().getBoots()) && searching) {
                        itemStack = player.getInventory().getBoots();
                        executableItem = iM.getExecutableItem(itemStack);
                        slot = 36;
                        if ((executableItem.getIdentification().equals( item.getIdentification()))){
                            searching = false;
                        }else {
                            executableItem = null;
                            searching = true;
                        }
                    }

                    // A player with no matching slot falls through and is skipped for this run.
                    if(executableItem != null && executableItem.getIdentification() == item.getIdentification()){

                        sp.setItem(executableItem.getName());
                        sp.setSlot(slot+"");
                        sp.setActivator(activator.getName());
                        // The usage placeholder is -1 for unlimited items, else the number after
                        // the use prefix in the last lore line, else 1. With prefix P and last
                        // line "P7", splitting on the quoted P gives "" and "7", so usage is 7.
                        // Pattern.quote makes any regex characters in the prefix count literally.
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

                        // The slot passed is the held hotbar index for the main hand, or 36 to 40
                        // for the other slots.
                        if(verifSlot(activator, slot)){
                            String identification = executableItem.getIdentification();
                            // Operators always pass. Others need one of the four item permissions,
                            // and when isLotOfWork is false they must also lack the negated
                            // "-ei.item." permission for this identification.
                            if(player.isOp() || (SolvirenDev.isLotOfWork() ?
                                    (player.hasPermission("ExecutableItems.item."+identification) || player.hasPermission("ei.item."+identification)
                                            || player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")) :
                                    (player.hasPermission("ExecutableItems.item."+identification) || player.hasPermission("ei.item."+identification) ||
                                            player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")) &&
                                    !player.hasPermission("-ei.item."+identification))){

                                boolean disableWorld = false;
                                // Each configured world name is looked up and compared with the
                                // player's world, and an exception during one lookup only moves on
                                // to the next name.
                                for(String world :  ConfigMain.getInstance().getDisableWorlds()){
                                    try{
                                        if(Bukkit.getWorld(world) == player.getWorld()) {
                                            disableWorld = true;
                                            break;
                                        }
                                    } catch (Exception e){}
                                }

                                if(!disableWorld) {
                                    // Each condition set receives sp before its check runs, so it
                                    // sees the current player's slot, usage and names.
                                    activator.getItemCdt().getSm().setSp(sp);
                                    // A failed item condition uses continue, like the conditions
                                    // below, which skips only the current player.
                                    if(!activator.getItemCdt().verifConditions(itemStack, executableItem,player)) continue;
                                    activator.getWorldCdt().getSm().setSp(sp);
                                    if(!activator.getWorldCdt().verifConditions(player)) continue;
                                    activator.getPlayerCdt().getSm().setSp(sp);
                                    if(!activator.getPlayerCdt().verifConditions(player)) continue;
                                    activator.getCustomCdt().getSm().setSp(sp);
                                    if(!activator.getCustomCdt().verifConditions(player)) continue;

                                    // All four requirement checks pass before anything is taken,
                                    // so a player missing one requirement loses nothing.
                                    if(!verifyRequiredExecutableItems(activator, player)) continue;
                                    if(!verifyRequiredItems(activator, player)) continue;
                                    if(!verifyRequiredMoney(activator, player)) continue;
                                    if(!verifyRequiredLevel(activator, player)) continue;
                                    takeExecutableItems(activator, player);
                                    takeRequiredItems(activator, player);
                                    takeRequiredMoney(activator, player);
                                    takeRequiredLevel(activator, player);


                                    Logs.getInstance().createNewLog("ACTIVATOR: EQUIP | player:"+player.getName()+" | item: " +
                                            executableItem.getIdentification() + " | activatorID: "+activator.getId());

                                    // Placeholders are replaced into a new list, which leaves the
                                    // captured commands untouched for the next player and run.
                                    List<String> cmds = new ArrayList<>() ;
                                    for(String cmd : commands) cmds.add(sp.replacePlaceholder(cmd));
                                    List<String> newCmd = prepareActionbarArgs(cmds, executableItem);
                                    new PlayerCommandsExecutor(newCmd, player, activator.isSilenceOutput(), player).runPlayerCommands();


                                    // The meta is read after the commands ran, so the usage update
                                    // starts from the item as it is now.
                                    ItemMeta im = itemStack.getItemMeta();
                                    List<String> lore = im.getLore() != null ? im.getLore() : new ArrayList<>();

                                    // Unlimited items (use -1) keep their lore and amount.
                                    if(executableItem.getUse() == -1) continue;

                                    // An item with no usage line counts as usage 1.
                                    int usageEI = 1;
                                    int use = 0;
                                    boolean usageExist = false;
                                    // This reads the last lore line only when the lore is not empty,
                                    // like the read earlier in this method.
                                    if(!lore.isEmpty() && lore.get(lore.size()-1).contains(MessageMain.getInstance().getUse())){
                                        usageEI = Integer.valueOf(lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getUse()))[1]);
                                        usageExist = true;
                                    }

                                    // The new usage is the old one plus the activator's
                                    // modification, capped at the usage limit unless the limit is
                                    // -1. Usage 9 plus 2 with limit 10 gives 10, and usage 5 with
                                    // modification -1 gives 4.
                                    int newUsage;
                                    if(usageEI+activator.getUsageModification()>executableItem.getUsageLimit() && executableItem.getUsageLimit() != -1)
                                        newUsage = executableItem.getUsageLimit();
                                    else newUsage = usageEI + activator.getUsageModification();

                                    // When the usage count returns to 1 on an item whose use is 0,
                                    // the usage line is dropped. For a stack, one copy is split
                                    // off and handed back without the usage line, while the rest
                                    // of the stack keeps its old usage.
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
                                        // A usage of 0 or less consumes one item from the stack,
                                        // and a single item reaches amount 0.
                                        itemStack.setAmount(itemStack.getAmount()-1);
                                    } else {
                                        // With a stack, one copy is split off and given with the
                                        // new use value while the rest keeps its lore. A single
                                        // item has its usage line replaced or appended, so
                                        // newUsage 4 writes the prefix followed by 4.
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

        // The new task is already scheduled here, so this cancels only an earlier task for the
        // same item.
        desactiveActiveLoop(item);
        activeLoop.put(item,bw);

    }

    /**
     * Does nothing for an item with no stored task.
     */
    public void desactiveActiveLoop(Item item){
        if(activeLoop.containsKey(item)){
            activeLoop.get(item).cancel();
            activeLoop.remove(item);
        }
    }

    // Singleton
    public static EquipManager getInstance() {
        // The instance is created on the first call. The constructor is public, so code that
        // builds its own EquipManager gets a separate list and map.
        if (instance == null) {
            instance = new EquipManager();
        }
        return instance;
    }

}
