/*
 * Builds Item objects from one item's section, items.<id>, of a YAML FileConfiguration, replacing
 * absent or invalid values with defaults and logging problems. getOldConfigItem reads the
 * top-level options first, then walks each activator key, handing enchantments, attributes, the
 * player, target and world condition sections and the three kinds of command list to the helper
 * readers below. Several options pass through a gate on isLotOfWork(): when it returns true,
 * restricted values are reset or dropped and some lists are cut short. Behaviour also branches on
 * whether the server version string contains "1.12". The only shared state is the static
 * StringConverter, and the lookup of valid item ids rescans the plugin's items folder on each
 * call.
 */
package com.solviren.executableitems.configs;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.commands.runnable.BlockCommand;
import com.solviren.executableitems.commands.runnable.EntityCommand;
import com.solviren.executableitems.events.item.EquipManager;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.Option;
import com.solviren.executableitems.items.RequiredEI;
import com.solviren.executableitems.items.SAttribute;
import com.solviren.executableitems.items.SEnchantment;
import com.solviren.executableitems.items.conditions.CustomConditions;
import com.solviren.executableitems.items.conditions.EntityConditions;
import com.solviren.executableitems.items.conditions.ItemConditions;
import com.solviren.executableitems.items.conditions.PlayerConditions;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.conditions.WorldConditions;
import com.solviren.executableitems.util.StringConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Keeps no per-item state between calls. All readers are static except the entity and item
 * condition readers, which need an instance.
 */
public class OldConfig {

    /**
     * A single StringConverter shared by every reader. Its coloredString is applied to names,
     * lore, the default texts and commands.
     */
    private static StringConverter sc = new StringConverter();

    /**
     * Returns a new Item for id built from items.<id> of config. showError controls most log
     * lines, but some are written regardless, among them the gated cancel options, a second EQUIP
     * activator, the forced TRIDENT usage and attribute errors. Top-level options are read before
     * the activators because the activator checks depend on the item's material and usage.
     */
    public static Item getOldConfigItem(String id, boolean showError, FileConfiguration config) {

        Item newItem = new Item();
        // When items.<id> is absent this is null. The name and lore reads below then raise
        // NullPointerException and fall into their default branches.
        ConfigurationSection itemSection = config.getConfigurationSection("items." + id);
        //Main fonctionnality
        newItem.setIdentification(id);//write in the item instance its id
        try{
            // Any NullPointerException raised while reading or colouring the name is caught below,
            // and the name falls back to the coloured default.
            newItem.setName(sc.coloredString(itemSection.getString("name")));
        }catch(NullPointerException error){
            if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid name for item: "+id+" reset to: Default name");
            newItem.setName(sc.coloredString("&e&lDefault Name"));
        }
        // lore is assigned on both the normal and the fallback path, so setLore always receives a
        // list.
        List<String> lore;



        try{
            // For a missing key, getStringList gives an empty list rather than null, so an item
            // without lore normally ends up with empty lore. The default lore line is used only
            // after a NullPointerException. Each entry is replaced in place by its coloured text.
            lore = itemSection.getStringList("lore");
            for(int i = 0;i<lore.size();i++){
                lore.set(i, sc.coloredString(lore.get(i)));
            }
        }catch(NullPointerException error){
            if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid lore for item: "+id+" reset to: Default lore");
            lore = new ArrayList<>();
            lore.add(sc.coloredString("&7&oDefault lore"));
        }
        newItem.setLore(lore);

        // A value containing "PLAYER_HEAD-" skips Material.valueOf, because the text after the
        // dash is head data. Other values must match a Material constant exactly, since enum
        // valueOf is case-sensitive. So "diamond_sword", or a missing key read as "INVALID", turns
        // the item into STONE.
        if(!itemSection.getString("material","INVALID").contains("PLAYER_HEAD-")){
            try{
                newItem.setMaterial(Material.valueOf(itemSection.getString("material","INVALID")));
            }catch(IllegalArgumentException error){
                //invalid material
                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material for item: "+id+"reset to: STONE");
                newItem.setMaterial(Material.STONE);
            }
        }

        //Check if user have 1.12 (they don't have PlayerHead because this update is on 1.13)
        if((Bukkit.getServer().getVersion().contains("1.12"))&&(itemSection.getString("material","INVALID").contains("PLAYER_HEAD"))){
            // On a server whose version string contains 1.12, any material text mentioning
            // PLAYER_HEAD, with or without a dash, becomes STONE. This overrides the material set
            // above.
            if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material for item: "+id+" PLAYER_HEAD is only support by 1.13+ version reset to: STONE");
            newItem.setMaterial(Material.STONE);
        }
        else if (itemSection.getString("material","INVALID").contains("PLAYER_HEAD-")) {
            // The head value is the segment between the first and second dash. "PLAYER_HEAD-abc"
            // gives "abc", while "PLAYER_HEAD-ab-cd" gives only "ab".
            newItem.setMaterial(Material.PLAYER_HEAD);
            //get value-head
            newItem.setHeadValue(itemSection.getString("material").split("-")[1]);
        }

        //other option
        newItem.setGlow(itemSection.getBoolean("glow", true));
        // Like glow, cancel-item-drop defaults to true. The deposit and inventory-lock options
        // below default to false.
        newItem.setCancelDrop(itemSection.getBoolean("cancel-item-drop", true));

        // true is always accepted. false is only kept when SolvirenDev.isLotOfWork() is false;
        // otherwise the value is forced to true and a line is logged even with showError off.
        if(itemSection.getBoolean("cancel-item-place", true) || !SolvirenDev.isLotOfWork()) newItem.setCancelPlace(itemSection.getBoolean("cancel-item-place", true));
        else{
            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to edit cancel-item-place you need the premium version (default : true)");
            newItem.setCancelPlace(true);
        }

        // Same rule as cancel-item-place: false needs SolvirenDev.isLotOfWork() to be false, and
        // otherwise true is forced.
        if(itemSection.getBoolean("cancel-item-craft", true) || !SolvirenDev.isLotOfWork())newItem.setCancelCraft(itemSection.getBoolean("cancel-item-craft", true));
        else{
            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to edit cancel-item-craft you need the premium version (default : true)");
            newItem.setCancelCraft(true);
        }
        // cancel-deposit-in-chest and locked-in-inventory are taken as configured, with no gate.
        newItem.setCancelDepositInChest(itemSection.getBoolean("cancel-deposit-in-chest", false));

        newItem.setLockedInInventory(itemSection.getBoolean("locked-in-inventory", false));

        // Here the non-default value is the restricted one. disableStack true is applied only when
        // SolvirenDev.isLotOfWork() is false; every other path sets false.
        if(!itemSection.getBoolean("disableStack", false))newItem.setDisableStack(false);
        else if(SolvirenDev.isLotOfWork()){
            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] REQUIRE PREMIUM: to edit Disable stack you need the premium version");
            newItem.setDisableStack(false);
        }
        else newItem.setDisableStack(true);

        // keepItemOnDeath and give-first-join both default to false when absent.
        newItem.setKeepItemOnDeath(itemSection.getBoolean("keepItemOnDeath", false));

        newItem.setGiveFirstJoin(itemSection.getBoolean("give-first-join", false));

        newItem.setHideEnchantments(itemSection.getBoolean("hideEnchantments", false));
        newItem.setHideAttributes(itemSection.getBoolean("hideAttributes", false));

        // give-slot is read only for first-join items, defaulting to 0. Otherwise setGiveSlot is
        // never called here.
        if(newItem.isGiveFirstJoin()){
            newItem.setGiveSlot(itemSection.getInt("give-slot", 0));
        }

        List<String> disableWorlds = new ArrayList<>();
        // Worlds that Bukkit.getWorld cannot find at load time are dropped silently. When
        // SolvirenDev.isLotOfWork() is true, the loop stops at the first entry, so the list stays
        // empty.
        if(itemSection.contains("disable-world")){
            for(String s : itemSection.getStringList("disable-world")){
                if(SolvirenDev.isLotOfWork()){
                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to use disable-world you need the premium version");
                    break;
                }
                if(Bukkit.getWorld(s) != null)disableWorlds.add(s);
            }
        }
        // The list is always set, so an item without disable-world, or with only unknown worlds,
        // gets an empty list.
        newItem.setDisableWorlds(disableWorlds);

        newItem.setUnbreakable(itemSection.getBoolean("unbreakable", false));
        // -4523 marks "customModelData not set". When the key is absent, -4523 itself is passed to
        // setCustomModel. When the key is present and SolvirenDev.isLotOfWork() is true,
        // setCustomModel is not called at all.
        if(itemSection.getInt("customModelData", -4523) != -4523 && SolvirenDev.isLotOfWork()) {
            if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to use the customModelData you need the premium version");
        }
        else newItem.setCustomModel(itemSection.getInt("customModelData", -4523));

        // usage defaults to 0. It is read before the activator loop because the TOTEM_OF_UNDYING
        // and TRIDENT checks there may overwrite it.
        newItem.setUse(itemSection.getInt("usage", 0));
        // Durability is applied only when present and between 1 and the material's maximum
        // durability, so it has to follow the material logic above. A material whose maximum is 0
        // rejects every value. A rejected value is only logged, and setDurability is not called.
        if(itemSection.contains("durability")){
            int dur = itemSection.getInt("durability", -1);
            if(dur >= 1 && dur <= newItem.getMaterial().getMaxDurability())newItem.setDurability(dur);
            else if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid durability for item: "+id+" SET to default durability");
        }
        // An absent usageLimit is stored as -1.
        newItem.setUsageLimit(itemSection.getInt("usageLimit", -1));

        HashMap<SEnchantment, Integer> enchants = new HashMap<>();
        // true is passed as showError, so enchantment problems are logged whatever the caller
        // asked for. Without the key the empty map stays.
        if(itemSection.contains("enchantments")){
            enchants = getEnchantments(itemSection.getConfigurationSection("enchantments"), true);
        }
        newItem.setEnchants(enchants);

        HashMap<SAttribute, AttributeModifier> attributes = new HashMap<>();
        // Attributes are skipped entirely on 1.12 servers, which leaves the empty map. As with
        // enchantments, showError is forced to true.
        if(!Bukkit.getServer().getVersion().contains("1.12") && itemSection.contains("attributes")){
            attributes = getAttributes(itemSection.getConfigurationSection("attributes"), true);
        }
        newItem.setAttributes(attributes);

        // oneEQUIP allows a single EQUIP activator per item, and cptAct feeds the one-activator
        // gate in the loop.
        List<Activator> activators = new ArrayList<>();
        boolean oneEQUIP = false;
        int cptAct = 0;
        // setActivators and the "No activator" log exist only in this branch. When activators is
        // missing or not a section, the item keeps whatever activator list Item starts with.
        if(itemSection.isConfigurationSection("activators")){
            ConfigurationSection activatorsSection = itemSection.getConfigurationSection("activators");

            for(String activatorID : activatorsSection.getKeys(false)){
                // cptAct counts only activators that reached activators.add. Entries skipped with
                // continue or rejected as invalid do not count. So when SolvirenDev.isLotOfWork() is
                // true, the first valid activator is kept, and the loop breaks on the next key
                // after it.
                if((!SolvirenDev.isLotOfWork() || cptAct < 1)){
                    // Each key under activators must itself be a section, and that key becomes the
                    // activator id.
                    ConfigurationSection activatorSection = activatorsSection.getConfigurationSection(activatorID);
                    Activator activator = new Activator();
                    activator.setId(activatorID);

                    // sneaking is a shortcut for the ifSneaking player condition. If
                    // conditions.playerConditions is also present, the player conditions are
                    // replaced further down by a fresh object, so that section's own ifSneaking
                    // wins.
                    Boolean sneaking = activatorSection.getBoolean("sneaking", false);
                    if(sneaking){
                        PlayerConditions playerCdt = activator.getPlayerCdt();
                        playerCdt.setIfSneaking(true);
                        activator.setPlayerCdt(playerCdt);

                    }

                    // noCooldownMessage, default false, is handed to setDisplayCooldownMessage
                    // unchanged.
                    Boolean nocdmsg = activatorSection.getBoolean("noCooldownMessage", false);
                    activator.setDisplayCooldownMessage(nocdmsg);
                    // displayName defaults to "an activator" and cooldown defaults to 30.
                    String dName = activatorSection.getString("displayName", "an activator");
                    activator.setName(dName);
                    int cooldown = activatorSection.getInt("cooldown", 30);
                    activator.setCooldown(cooldown);

                    // When SolvirenDev.isLotOfWork() is true, any non-zero usageRestore is reset to
                    // 0.
                    int usageRestore = activatorSection.getInt("usageRestore", 0);
                    if(SolvirenDev.isLotOfWork() && usageRestore != 0){
                        if(showError) ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to edit usageRestore you need the premium version");
                        usageRestore = 0;
                    }
                    activator.setUsageModification(usageRestore);

                    // otherCooldown entries have the form ID:COOLDOWN, e.g. "sword:20", which
                    // stores sword mapped to 20. An entry without a colon is logged and skipped.
                    Map<String, Integer> otherCooldown = new HashMap<>();
                    if(activatorSection.contains("otherCooldown")){
                        try{
                            for(String s : activatorSection.getStringList("otherCooldown")){
                                if(s.contains(":")){
                                    int ICooldown = 0;
                                    try{
                                        // split with limit -1 keeps trailing empty parts, so
                                        // "sword:" yields "", which Integer.valueOf rejects. The
                                        // entry is then skipped with continue.
                                        ICooldown = Integer.valueOf(s.split(":", -1)[1]);
                                    }catch(NumberFormatException e){
                                        if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid cooldown for othercooldown "+s.split(":", -1)[1]+" for item: "+id);
                                        continue;
                                    }
                                    // The id is the text before the first colon. A repeated id
                                    // overwrites the earlier cooldown in the HashMap.
                                    otherCooldown.put(s.split(":")[0], ICooldown);
                                }
                                else if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid form for otherCooldown: "+ s +" (ID:COOLDOWN) for item: "+id);
                            }
                        }catch(NullPointerException error){
                            otherCooldown = null;
                        }
                    }
                    activator.setOtherCooldown(otherCooldown);

                    // The click name is lowered before validation, so "RIGHT" and "right" are the
                    // same. It defaults to "right", and an unknown name drops the activator with
                    // an "Invalid click" log.
                    String click = activatorSection.getString("activator", "right");
                    click = click.toLowerCase();
                    if(Option.isValidOption(click)){
                        // When SolvirenDev.isLotOfWork() is true, the ENTITY_CLICK, KILL,
                        // ENTITY_PROJECTILE, MINE and EQUIP options are refused and the activator
                        // is dropped.
                        if((!SolvirenDev.isLotOfWork() || !(Option.getOption(click) == Option.ENTITY_CLICK
                                || Option.getOption(click) == Option.KILL || Option.getOption(click) == Option.ENTITY_PROJECTILE || Option.getOption(click) == Option.MINE || Option.getOption(click) == Option.EQUIP))){
                            // EQUIP is handled before the option is stored. Only the first EQUIP
                            // activator registers the item id with EquipManager and reads delay,
                            // whose text defaults to "30" and must parse as an integer.
                            if (Option.getOption(click) == Option.EQUIP){
                                if(!oneEQUIP){
                                    oneEQUIP = true;
                                    EquipManager.getInstance().addEIWithEquip(newItem.getIdentification());

                                    try {
                                        activator.setDelay(Integer.valueOf(activatorSection.getString("delay", "30")));
                                    }catch(NumberFormatException e){
                                        if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid delay: "+activatorSection.getString("delay", "30")+" for activator "+activator.getId()+" for item: "+id);
                                        // A bad delay drops this activator with continue. The
                                        // EquipManager registration and oneEQUIP are already set
                                        // by then, so a later EQUIP activator on the same item is
                                        // still refused.
                                        continue;
                                    }


                                } else {
                                    // A second EQUIP activator is logged even with showError off,
                                    // and skipped.
                                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] " + id + " You cant have 2 EQUIP activator !");
                                    continue;
                                }
                            }

                            // The option is stored here, and every later branch tests it through
                            // activator.getOption().
                            activator.setOption(Option.getOption(click));

                            //Special verification for projectile activators
                            if(!(Bukkit.getServer().getVersion().contains("1.12"))){
                                // Outside 1.12, both projectile options need one of the listed
                                // throwables, BOW or TRIDENT. For example, a STICK with
                                // PLAYER_PROJECTILE is logged and the activator is dropped.
                                if (((activator.getOption()==Option.PLAYER_PROJECTILE)||(activator.getOption() == Option.ENTITY_PROJECTILE)) && ((newItem.getMaterial() != Material.EGG) && (newItem.getMaterial() != Material.ENDER_PEARL) && (newItem.getMaterial() != Material.LINGERING_POTION) && (newItem.getMaterial() != Material.SNOWBALL) && (newItem.getMaterial() != Material.SPLASH_POTION) && (newItem.getMaterial() != Material.EXPERIENCE_BOTTLE) && (newItem.getMaterial() != Material.BOW) && (newItem.getMaterial() != Material.TRIDENT))){
                                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid click "+click+" for item: "+id+" projectile is ONLY compatible material with EGG, ENDER_PEARL, LINGERING_POTION, SNOWBALL, SPLASH_POTION, EXPERIENCE_BOTTLE, TRIDENT, BOW (for arrow)");
                                    continue;
                                }
                                else if((newItem.getMaterial() == Material.TOTEM_OF_UNDYING)){
                                    // A TOTEM_OF_UNDYING with a DEATH activator must have usage 0
                                    // or 1. Any other value, e.g. 5, is reset to 0 on the item
                                    // itself, not only for this activator.
                                    if((activator.getOption() == Option.DEATH)&&(newItem.getUse() != 0)&&(newItem.getUse() != 1)){
                                        newItem.setUse(0);
                                        if(showError)	ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] The TOTEM associate with click DEATH must have an use of 1 or 0 for the item: "+id);
                                    }
                                }
                            }
                            else{
                                // On 1.12 the test compares the raw click text with "projectile"
                                // and uses the older names SNOW_BALL and any material whose name
                                // contains EXP_BOTTLE. A mismatch drops the activator.
                                if (((click.toLowerCase().equals("projectile"))) && ((newItem.getMaterial() != Material.EGG) && (newItem.getMaterial() != Material.ENDER_PEARL) && (newItem.getMaterial() != Material.LINGERING_POTION) && (newItem.getMaterial() != Material.valueOf("SNOW_BALL")) && (newItem.getMaterial() != Material.SPLASH_POTION) &&(newItem.getMaterial() != Material.BOW) && (!newItem.getMaterial().toString().contains("EXP_BOTTLE")))) {
                                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid click "+click+" for item: "+id+" projectile is ONLY compatible material with EGG, ENDER_PEARL, LINGERING_POTION, SNOW_BALL, SPLASH_POTION, EXP_BOTTLE, BOW (for arrow)");
                                    continue;
                                }
                            }
                            // A TRIDENT used with a projectile option forces item usage -1. This
                            // is logged even when showError is off.
                            if((!(Bukkit.getServer().getVersion().contains("1.12")))&&(newItem.getMaterial() == Material.TRIDENT)&&((activator.getOption() == Option.PLAYER_PROJECTILE)||(activator.getOption() == Option.ENTITY_PROJECTILE))){
                                newItem.setUse(-1);
                                ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] The TRIDENT associate with click PROJECTILE must have an use of -1 for the item: "+id);
                            }

                            // Only player, target and world conditions are read here. A missing
                            // sub-section leaves the condition object the activator already holds.
                            if(activatorSection.contains("conditions")){
                                ConfigurationSection cdtSection = activatorSection.getConfigurationSection("conditions");

                                // This replaces the whole player-condition object, including
                                // anything set by the sneaking shortcut above.
                                if(cdtSection.contains("playerConditions"))activator.setPlayerCdt(getPlayerConditions(cdtSection.getConfigurationSection("playerConditions"), showError));

                                if(cdtSection.contains("targetConditions"))activator.setTargetCdt(getTargetConditions(cdtSection.getConfigurationSection("targetConditions"), showError));

                                if(cdtSection.contains("worldConditions"))activator.setWorldCdt(getWorldConditions(cdtSection.getConfigurationSection("worldConditions"), showError));
                            }

                            // The entity filter applies to ENTITY_CLICK, KILL and
                            // ENTITY_PROJECTILE. The list is always set and stays empty when the
                            // key is missing.
                            if((activator.getOption() == Option.ENTITY_CLICK)||(activator.getOption() == Option.KILL)||(activator.getOption() == Option.ENTITY_PROJECTILE)
                            ){
                                List<EntityType> detailedEntities = new ArrayList<>();
                                try{
                                    if (activatorSection.contains("entity")){
                                        List<String> entities = activatorSection.getStringList("entity");

                                        for(String str : entities){
                                            try{
                                                // EntityType.valueOf is case-sensitive, so "ZOMBIE"
                                                // is kept while "zombie" is logged and skipped
                                                // without dropping the activator.
                                                EntityType entity = EntityType.valueOf(str);
                                                detailedEntities.add(entity);
                                            } catch(IllegalArgumentException error){
                                                //invalid entity
                                                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid entity: "+str+" for item: "+id);
                                            }
                                        }
                                        activator.setDetailedEntities(detailedEntities);
                                    }
                                    else{
                                        activator.setDetailedEntities(detailedEntities);
                                    }
                                }
                                catch(IllegalArgumentException er){
                                    activator.setDetailedEntities(detailedEntities);
                                }
                            }

                            //Special feature for MINE activator (filter for the block who can be clicked)
                            if(activator.getOption() == Option.MINE){
                                // MINE activators get a block filter built the same way. Names
                                // must match Material constants exactly, invalid ones are logged
                                // and skipped, and the list is empty without the key.
                                List<Material> detailedBlocks = new ArrayList<>();
                                try{
                                    if (activatorSection.contains("detailedBlocks")){
                                        List<String> blocks = activatorSection.getStringList("detailedBlocks");

                                        for(String str : blocks){
                                            try{
                                                Material material = Material.valueOf(str);
                                                detailedBlocks.add(material);
                                            } catch(IllegalArgumentException error){
                                                //invalid material
                                                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid material: "+str+" for item: "+id);
                                            }
                                        }
                                        activator.setDetailedBlocks(detailedBlocks);
                                    }
                                    else{
                                        activator.setDetailedBlocks(detailedBlocks);
                                    }
                                }
                                catch(IllegalArgumentException er){
                                    activator.setDetailedBlocks(detailedBlocks);
                                }
                            }

                            //Filter for the slot used to do the action
                                List<EquipmentSlot> detailedSlots = new ArrayList<>();
                                try{
                                    // The slot filter is read for every option. Names must be
                                    // exact EquipmentSlot constants such as HAND or OFF_HAND, and
                                    // invalid ones are logged and skipped.
                                    if (activatorSection.contains("detailedSlots")){
                                        List<String> slots = activatorSection.getStringList("detailedSlots");
                                        for(String str : slots){
                                            try{
                                                EquipmentSlot slot = EquipmentSlot.valueOf(str);
                                                detailedSlots.add(slot);
                                            } catch(IllegalArgumentException error){
                                                //invalid slot
                                                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid equipmentSlot: "+str+" for item: "+id);
                                            }
                                        }
                                        activator.setDetailedSlots(detailedSlots);
                                    }
                                    else{
                                        activator.setDetailedSlots(detailedSlots);
                                    }
                                }
                                catch(IllegalArgumentException er){
                                    activator.setDetailedSlots(detailedSlots);
                                }


                            //Special feature for MINE activator and KILL activator (desactive drops at the mine or death of entity)
                            if(activator.getOption() == Option.MINE || activator.getOption() == Option.KILL){
                                // desactiveDrops, default false, is read only for MINE and KILL
                                // activators.
                                Boolean desactiveDrops = activatorSection.getBoolean("desactiveDrops", false);
                                activator.setDesactiveDrops(desactiveDrops);
                            }

                            //Special feature for the entity / player click (filter on the type of click RIGHT / LEFT / RIGHTorLEFT)
                            if((activator.getOption() == Option.ENTITY_CLICK) || (activator.getOption() == Option.PLAYER_CLICK)){
                                // The text is checked case-insensitively and then upper-cased.
                                // "Left" becomes "LEFT", "rightORleft" becomes "RIGHTORLEFT", and
                                // anything else, e.g. "middle", falls back to "RIGHT".
                                String detailedClick = activatorSection.getString("detailedClick", "RIGHT");
                                if((!detailedClick.equalsIgnoreCase("right"))&&(!detailedClick.equalsIgnoreCase("left"))&&(!detailedClick.equalsIgnoreCase("rightORleft"))){
                                    detailedClick = "right";
                                }
                                activator.setDetailedClick(detailedClick.toUpperCase());
                            }

                            // needConfirmBeforeUse only switches on the confirmation flag of the
                            // activator's existing custom conditions.
                            Boolean needConfirmBeforeUse = activatorSection.getBoolean("needConfirmBeforeUse", false);
                            if(needConfirmBeforeUse) {
                                CustomConditions customCdt = activator.getCustomCdt();
                                customCdt.setIfNeedPlayerConfirmation(true);
                                activator.setCustomCdt(customCdt);
                            }

                            HashMap<Material, Integer> requiredItems = new HashMap<>();
                            // Only left, right and all-click activators read required items. The
                            // form is "MATERIAL:AMOUNT" with the material upper-cased, e.g.
                            // "diamond:5" maps DIAMOND to 5. A repeated material keeps the last
                            // amount. When SolvirenDev.isLotOfWork() is true, the first entry logs
                            // and stops the loop, leaving the map empty.
                            if((activatorSection.contains("requiredItems")) && (activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.ALL_CLICK || activator.getOption() == Option.RIGHT_CLICK)){

                                List<String> rI = activatorSection.getStringList("requiredItems");
                                for(String s : rI){
                                    if(!SolvirenDev.isLotOfWork()){
                                        if(s.contains(":")){
                                            try{
                                                // The broad catch covers both an unknown material
                                                // and a non-numeric amount, so "DIAMOND:five" is
                                                // logged and skipped while the rest of the list
                                                // continues.
                                                requiredItems.put(Material.valueOf(s.split(":")[0].toUpperCase()),Integer.valueOf(s.split(":")[1]));
                                            }catch(Exception err){
                                                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredItems:" + s + "  ex: DIAMOND:5 !");
                                            }
                                        }
                                        else if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredItems:" + s + " ex: DIAMOND:5 !");
                                    }
                                    else{
                                        if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required Items is only in the premium version");
                                        break;
                                    }
                                }
                            }
                            activator.setRequiredItems(requiredItems);

                            // requiredExecutableItems is read only for left, right and all-click
                            // activators, and the list is always set, empty by default.
                            List<RequiredEI> requiredExecutableItems = new ArrayList<>();
                            if((activatorSection.contains("requiredExecutableItems")) && (activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.ALL_CLICK || activator.getOption() == Option.RIGHT_CLICK)
                                    && activatorSection.contains("requiredExecutableItems")){

                                ConfigurationSection requiredEISection = activatorSection.getConfigurationSection("requiredExecutableItems");

                                for(String rID : requiredEISection.getKeys(false)){
                                    if(!SolvirenDev.isLotOfWork()){
                                        //Verify validity of the requiredEI
                                        if(getAllItems().contains(requiredEISection.getString(rID+".id"))){
                                            // An entry is kept only if its id names a .yml file in
                                            // the items folder. getAllItems rescans that folder
                                            // for every entry, so validity depends on the files
                                            // present, not on load order. When isLotOfWork() is
                                            // true, the first entry logs and the loop stops.
                                            RequiredEI rEI = new RequiredEI();
                                            rEI.setId(rID);
                                            rEI.setEI_ID(requiredEISection.getString(rID+".id"));
                                            rEI.setAmount(requiredEISection.getInt(rID+".amount", 1));
                                            // consume is read without a default, so Bukkit returns
                                            // false when it is absent. amount defaults to 1 and
                                            // validUsages to an empty list.
                                            rEI.setConsume(requiredEISection.getBoolean(rID+".consume"));
                                            rEI.setValidUsages(requiredEISection.getIntegerList(rID+".validUsages"));
                                            requiredExecutableItems.add(rEI);
                                        }
                                        else{
                                            if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid id of ExecutableItems for requiredExecutableItems:" + requiredEISection.getString(rID+".id"));
                                        }

                                    } else{
                                        if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required ExecutableItems is only in the premium version");
                                        break;
                                    }
                                }
                            }
                            activator.setRequiredExecutableItems(requiredExecutableItems);

                            //Special feature for LeftClick / RightClick / AllClick   (requiredMoney to do the action)
                            if((activatorSection.contains("requiredMoney")) && (activator.getOption() == Option.LEFT_CLICK || activator.getOption() == Option.ALL_CLICK || activator.getOption() == Option.RIGHT_CLICK)){
                                // requiredMoney is read as text and parsed as a double, e.g.
                                // "50.2". A parse failure only logs, and setRequiredMoney is not
                                // called. When isLotOfWork() is true the key is ignored with a
                                // log.
                                if(!SolvirenDev.isLotOfWork()){
                                    try{
                                        activator.setRequiredMoney(Double.valueOf(activatorSection.getString("requiredMoney", "-1")));
                                    }catch(Exception err){
                                        if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] in the activator: "+activatorID+" of "+id+" invalid form for requiredMoney:" + activatorSection.getString("requiredMoney") + "  ex: 50.2 !");
                                    }
                                } else {
                                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: required Money is only in the premium version");
                                }
                            }

                            //Commands
                            if(activatorSection.contains("commands")){
                                // The commands are filtered by getCommands. An empty result,
                                // whether the list was empty or every entry was rejected, is
                                // logged when showError is set.
                                List<String> commands = getCommands(activatorSection.getStringList("commands"), showError,id);
                                activator.setCommands(commands);
                                if(commands.size()==0)if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] the activator: "+activatorID+" of "+id+" contains 0 command !");
                            }

                            // targetCommands apply only to PLAYER_CLICK and PLAYER_PROJECTILE and
                            // pass through the same filter as commands.
                            if((activatorSection.contains("targetCommands"))&&((activator.getOption() == Option.PLAYER_CLICK)||(activator.getOption() == Option.PLAYER_PROJECTILE))){
                                List<String> commands = getCommands(activatorSection.getStringList("targetCommands"), showError,id);
                                activator.setTargetCommands(commands);
                                if(commands.size() == 0)if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] the activator: "+activatorID+" of "+id+" contains 0 target command !");
                            }

                            // entityCommands are read only for ENTITY_CLICK and ENTITY_PROJECTILE,
                            // not for KILL. They are validated by getEntityCommands and stored
                            // through setMonsterCommands.
                            if((activatorSection.contains("entityCommands"))&&((activator.getOption() == Option.ENTITY_CLICK)||(activator.getOption() == Option.ENTITY_PROJECTILE))){
                                List<String> commands = getEntityCommands(activatorSection.getStringList("entityCommands"), showError,id);
                                activator.setMonsterCommands(commands);
                                if(commands.size() == 0)if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] the activator: "+activatorID+" of "+id+" contains 0 monster command !");
                            }

                            // blockCommands apply only to MINE and are validated by
                            // getBlockCommands.
                            if((activatorSection.contains("blockCommands"))&&(activator.getOption() == Option.MINE)){
                                List<String> commands = getBlockCommands(activatorSection.getStringList("blockCommands"), showError,id);
                                activator.setBlockCommands(commands);
                                if(commands.size() == 0)if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] the activator: "+activatorID+" of "+id+" contains 0 block command !");
                            }

                            // Reaching this point is the only way an activator is kept and
                            // counted. Every rejection above ends with continue or an else branch
                            // before it.
                            activators.add(activator);
                            cptAct ++;
                        }
                        else if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: ENTITY_PROJECTILE / KILL / MOB_CLICK / MINE or EQUIP activator is only in the premium version");
                    }
                    else if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid click "+click+" for item: "+id);
                } else{
                    // With isLotOfWork() true and one activator already kept, the next key logs
                    // and ends the loop, so keys after it are never examined.
                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to add more than one activator you need the premium version");
                    break;
                }
            }//end activator loop

            newItem.setActivators(activators);
            // The "No activator" warning fires whenever every key was rejected or the section had
            // no keys.
            if(activators.size()==0)if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] No activator found for the item: "+id+" !");
        }

        return newItem;
    }

    /**
     * Returns the usable commands in order, each coloured through the shared StringConverter.
     * Entries of the passed list are overwritten in place with their processed text, so the
     * caller's list changes too.
     */
    public static List<String> getCommands(List<String> commands, boolean showError, String id){
        List<String> result = new ArrayList<>();

        for(int i = 0; i<commands.size();i++){
            if(commands.get(i).contains("\\{"))commands.set(i, commands.get(i).replaceAll("\\{", ""));//remove the { of the command
            if(commands.get(i).contains("\\}"))commands.set(i, commands.get(i).replaceAll("\\}", ""));//remove the } of the command
            commands.set(i,sc.coloredString(commands.get(i)));//Color the command

            // A command containing "DELAY " is kept only if removing every "DELAY " leaves an
            // integer. "DELAY 20" leaves "20" and is kept with its prefix, while "say DELAY now"
            // leaves "say now" and is dropped with a log.
            if(!commands.get(i).contains("DELAY ")){
                result.add(commands.get(i));
            }
            else{
                try {
                    Integer.valueOf(commands.get(i).replaceAll("DELAY ",""));
                    result.add(commands.get(i));
                }catch(Exception e){
                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Invalid delay "+commands.get(i)+" for item: "+id);
                }
            }
        }


        return result;
    }

    /**
     * Colours each command, then, if EntityCommand recognises the text as an entity command,
     * splits it into the command and its arguments and asks verifArgs for an error text. The
     * passed list itself is not modified.
     */
    public static List<String> getEntityCommands(List<String> commands, boolean showError, String id){
        List<String> result = new ArrayList<>();

        for(int i = 0; i<commands.size();i++){

            String command = sc.coloredString(commands.get(i));
            if(command.contains("\\{"))command = command.replaceAll("\\{", "");//remove the { of the command
            if(command.contains("\\}"))command = command.replaceAll("\\}", "");//remove the } of the command

            // Recognition runs on the text as given in the list, while parsing and verification
            // run on the coloured copy.
            if(EntityCommand.isValidEntityCommads(commands.get(i))){
                EntityCommand bc = EntityCommand.getEntityCommand(command);
                List<String> args = EntityCommand.getECArgs(command);
                String error = "";
                // A non-empty error text drops the command and logs it when showError is set. An
                // empty text keeps the coloured command, and so does any command not recognised as
                // an entity command.
                if(!(error = EntityCommand.verifArgs(bc, args)).isEmpty()){
                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+error+" for item: "+id);
                }
                else result.add(command);
            }
            else result.add(command);
        }
        return result;
    }

    /**
     * Mirrors getEntityCommands with BlockCommand: a recognised block command whose arguments fail
     * verifArgs is dropped with a log, and every other command is kept coloured.
     */
    public static List<String> getBlockCommands(List<String> commands, boolean showError, String id){
        List<String> result = new ArrayList<>();

        for(int i = 0; i<commands.size();i++){

            String command = sc.coloredString(commands.get(i));
            if(command.contains("\\{"))command = command.replaceAll("\\{", "");//remove the { of the command
            if(command.contains("\\}"))command = command.replaceAll("\\}", "");//remove the } of the command

            if(BlockCommand.isValidBlockCommads(commands.get(i))){
                BlockCommand bc = BlockCommand.getBlockCommand(command);
                List<String> args = BlockCommand.getBCArgs(command);
                String error = "";
                // verifArgs returns an empty string when the arguments are accepted, so isEmpty
                // decides between keeping and rejecting.
                if(!(error = BlockCommand.verifArgs(bc, args)).isEmpty()){
                    if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+error+" for item: "+id);
                }
                else result.add(command);
            }
            else result.add(command);
        }
        return result;
    }

    /**
     * It take all the ID of the items and load them into a list
     */
    public static List<String> getAllItems (){
        // Ids come from file names in the items directory of the plugin data folder. A missing
        // directory gives an empty list.
        ArrayList<String> result = new ArrayList<>();

        if(new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").exists()) {
            List<String> listFiles = Arrays.asList(new File(ExecutableItems.getPluginSt().getDataFolder()+"/items").list());
            // The names are sorted alphabetically, so the returned order does not depend on
            // file-system listing order.
            Collections.sort(listFiles);

            for(String s : listFiles) {
                File fileEntry = new File(ExecutableItems.getPluginSt().getDataFolder()+"/items/"+s);
                // Directories and names without ".yml" are skipped. The id is the text before
                // ".yml", so "sword.yml" gives "sword".
                if(fileEntry.isDirectory() || !fileEntry.getName().contains(".yml")){
                    continue;
                }
                String id = fileEntry.getName().split(".yml")[0];
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Return a list of attributes for the item
     */
    public static HashMap<SAttribute, AttributeModifier> getAttributes(ConfigurationSection attsSection, boolean showError){
        // Keys are processed in section order. When isLotOfWork() is true, at most two attributes
        // are kept: cptAtt counts only entries put into the map, so invalid entries do not use up
        // the allowance, and the first key after the second valid one logs and ends the loop.
        HashMap<SAttribute, AttributeModifier> result = new HashMap<>();
        int cptAtt = 0;
        loop:for(String id : attsSection.getKeys(false)){
            if(!SolvirenDev.isLotOfWork() || cptAtt < 2){
                ConfigurationSection attSection = attsSection.getConfigurationSection(id);

                Attribute att;
                SAttribute sAtt;
                AttributeModifier attM;

                if(attSection.contains("attribute")) {
                    // Attribute
                    try {
                        // The attribute text must match an Attribute constant exactly. Otherwise
                        // the whole entry is skipped, and this is logged whatever showError says.
                        att = Attribute.valueOf(attSection.getString("attribute"));
                    } catch (Exception e) {
                        ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: " + id + " contain an invalid Attribute: " + attSection.getString("attribute") + " !");
                        continue loop;
                    }
                    // id
                    sAtt = new SAttribute(att, id);
                    // UUID
                    UUID uuid;
                    // A missing or unparsable uuid falls back to UUID.randomUUID, so such a
                    // modifier gets a new UUID on every load.
                    if (attSection.contains("uuid")) {
                        try {
                            uuid = UUID.fromString(attSection.getString("uuid"));
                        } catch (Exception e) {
                            uuid = UUID.randomUUID();
                        }
                    } else uuid = UUID.randomUUID();
                    // name
                    String name = "";
                    // name defaults to the empty string.
                    if (attSection.contains("name")) name = attSection.getString("name");
                    // operation
                    AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_NUMBER;
                    // An unknown operation name is ignored silently, and ADD_NUMBER stays in
                    // effect.
                    if (attSection.contains("operation")) {
                        try {
                            operation = AttributeModifier.Operation.valueOf(attSection.getString("operation"));
                        } catch (Exception e) {
                        }
                    }
                    // ammount
                    double amount = 0;
                    if (attSection.contains("amount")){
                        try{
                            // amount defaults to 0 when the key is absent.
                            amount = attSection.getDouble("amount");
                        } catch (Exception e){
                            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: " + id + " contain an invalid amount: "+attSection.getString("amount")+" !");
                            continue loop;
                        }
                    }
                    // slot
                    EquipmentSlot slot = null;
                    // An invalid slot name skips the whole entry with a log. Without a slot key,
                    // the modifier is built for HAND.
                    if (attSection.contains("slot")) {
                        try {
                            slot = EquipmentSlot.valueOf(attSection.getString("slot"));
                        } catch (Exception e) {
                            ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: " + id + " contain an invalid slot: " + attSection.getString("slot") + " !");
                            continue loop;
                        }
                    }
                    // AttributeModifier
                    if (slot == null) attM = new AttributeModifier(uuid, name, amount, operation, EquipmentSlot.HAND);//give attribute in the hand
                    else attM = new AttributeModifier(uuid, name, amount, operation, slot);
                    // The counter rises only here, after the modifier is complete, which is what
                    // the two-entry gate counts.
                    cptAtt++;
                    result.put(sAtt, attM);
                } else {
                    // A key without an attribute entry is logged and skipped without counting.
                    ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Attribute with id: " + id + " doesnt contain a definition of Attribute read the wiki !");
                }
            }
            else{
                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] "+id+" REQUIRE PREMIUM: to add more than two attributes you need the premium version");
                break;
            }
        }
        return result;
    }

    /**
     * Return a list of enchantments for the item
     */
    public static HashMap<SEnchantment, Integer> getEnchantments(ConfigurationSection enchtsSection, boolean showError){
        // Each key under enchantments is one section holding enchantment and level. The map is
        // keyed by an SEnchantment that wraps the enchantment together with that key.
        HashMap<SEnchantment, Integer> result = new HashMap<>();

        for(String id : enchtsSection.getKeys(false)){
            ConfigurationSection enchtSection = enchtsSection.getConfigurationSection(id);

            Enchantment enchantment;
            try{
                if(!Bukkit.getServer().getVersion().contains("1.12")){
                    // On servers whose version does not contain 1.12, the name is lowered and
                    // looked up as a minecraft namespaced key, e.g. "SHARPNESS" becomes
                    // minecraft:sharpness. On 1.12 the name goes to Enchantment.getByName as
                    // written.
                    enchantment =  Enchantment.getByKey(NamespacedKey.minecraft(enchtSection.getString("enchantment").toLowerCase()));
                } else enchantment =  Enchantment.getByName(enchtSection.getString("enchantment")); //if 1.12 use the previous method
            }catch(Exception error){
                // An exception during lookup, such as the NullPointerException from a missing
                // enchantment entry on the namespaced path, is logged when showError is set, and
                // the entry is skipped.
                if(showError)ExecutableItems.plugin.getServer().getLogger().severe("[ExecutableItems] Enchantment with id: "+id+" has invalid enchantment: "+enchtSection.getString("enchantment")+" !");
                continue;
            }
            // level defaults to 1 and is not range-checked here.
            int level = enchtSection.getInt("level", 1);
            // A name that resolves to no enchantment returns null and is skipped without any log.
            if(enchantment==null){
                continue;
            }
            SEnchantment sEnchantment = new SEnchantment(enchantment, id);
            result.put(sEnchantment, level);
        }
        return result;
    }

    /**
     * Return a playerConditions object to use with an activator
     */
    public static PlayerConditions getPlayerConditions(ConfigurationSection playerCdtSection, boolean showError){

        // Each condition is read together with its own message. Absent flags default to false,
        // absent lists to empty, absent range texts to empty strings, and absent messages to
        // built-in texts carrying & colour codes and a %activator% token.
        PlayerConditions pCdt = new PlayerConditions();
        //IF THE PLAYER NEED TO SNEAK / NOT SNEAK FOR ACTIVATING THE ACTIVATOR
        pCdt.setIfSneaking(playerCdtSection.getBoolean("ifSneaking", false));
        pCdt.setIfSneakingMsg(playerCdtSection.getString("ifSneakingMsg", "&4&l[ExecutableItems] &cYou must sneak to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfNotSneaking(playerCdtSection.getBoolean("ifNotSneaking", false));
        pCdt.setIfNotSneakingMsg(playerCdtSection.getString("ifNotSneakingMsg", "&4&l[ExecutableItems] &cYou must not sneak to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER NEED TO SWIMMING - GLIDING - FLYING
        pCdt.setIfSwimming(playerCdtSection.getBoolean("ifSwimming", false));
        pCdt.setIfSwimmingMsg(playerCdtSection.getString("ifSwimmingMsg", "&4&l[ExecutableItems] &cYou must swin to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfGliding(playerCdtSection.getBoolean("ifGliding", false));
        pCdt.setIfGlidingMsg(playerCdtSection.getString("ifGlidingMsg", "&4&l[ExecutableItems] &cYou must glide to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfFlying(playerCdtSection.getBoolean("ifFlying", false));
        pCdt.setIfFlyingMsg(playerCdtSection.getString("ifFlyingMsg", "&4&l[ExecutableItems] &cYou must fly to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER NEED / NOT NEED TO BE IN A CERTAIN WORLD
        pCdt.setIfInWorld(playerCdtSection.getStringList("ifInWorld"));
        pCdt.setIfInWorldMsg(playerCdtSection.getString("ifInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfNotInWorld(playerCdtSection.getStringList("ifNotInWorld"));
        pCdt.setIfNotInWorldMsg(playerCdtSection.getString("ifNotInWorldMsg", "&4&l[ExecutableItems] &cYou aren't in the good world to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER NEED / NOT NEED TO BE IN A CERTAIN WorldGuard region
        pCdt.setIfInRegion(playerCdtSection.getStringList("ifInRegion"));
        pCdt.setIfInRegionMsg(playerCdtSection.getString("ifInRegionMsg", "&4&l[ExecutableItems] &cYou aren't in the good region to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfNotInRegion(playerCdtSection.getStringList("ifNotInRegion"));
        pCdt.setIfNotInRegionMsg(playerCdtSection.getString("ifNotInRegionMsg", "&4&l[ExecutableItems] &cYou are in blacklisted region to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER NEED / NOT NEED TO HAVE A CERTAIN PERMISSION
        pCdt.setIfHasPermission(playerCdtSection.getStringList("ifHasPermission"));
        pCdt.setIfHasPermissionMsg(playerCdtSection.getString("ifHasPermissionMsg", "&4&l[ExecutableItems] &cYou doesn't have the permission to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfNotHasPermission(playerCdtSection.getStringList("ifNotHasPermission"));
        pCdt.setIfNotHasPermissionMsg(playerCdtSection.getString("ifNotHasPermissionMsg", "&4&l[ExecutableItems] &cYou have blacklisted permission to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER TARGET / NOT TARGET a certain type of block
        List<Material> mat = new ArrayList<>();
        // Target block names are upper-cased before Material.valueOf, so "stone" is accepted as
        // STONE. Unknown names are skipped without a log.
        for(String s : playerCdtSection.getStringList("ifTargetBlock")){
            try{
                mat.add(Material.valueOf(s.toUpperCase()));
            }catch(Exception e){
                continue;
            }
        }
        pCdt.setIfTargetBlock(mat);
        pCdt.setIfTargetBlockMsg(playerCdtSection.getString("ifTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));

        // A fresh list is created, so the target and not-target block lists are separate objects.
        mat = new ArrayList<>();
        for(String s : playerCdtSection.getStringList("ifNotTargetBlock")){
            try{
                mat.add(Material.valueOf(s.toUpperCase()));
            }catch(Exception e){
                continue;
            }
        }
        pCdt.setIfNotTargetBlock(mat);
        pCdt.setIfNotTargetBlockMsg(playerCdtSection.getString("ifNotTargetBlockMsg", "&4&l[ExecutableItems] &cYou don't target the good type of block to active the activator: &6%activator% &cof this item!"));
        //IF THE PLAYER NEED to HAVE certain amount of HP or FoodLevel or EXP or Level or location
        pCdt.setIfPlayerHealth(playerCdtSection.getString("ifPlayerHealth", ""));
        pCdt.setIfPlayerHealthMsg(playerCdtSection.getString("ifPlayerHealthMsg", "&4&l[ExecutableItems] &cYour health is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPlayerFoodLevel(playerCdtSection.getString("ifPlayerFoodLevel", ""));
        pCdt.setIfPlayerFoodLevelMsg(playerCdtSection.getString("ifPlayerFoodLevelMsg", "&4&l[ExecutableItems] &cYour food is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPlayerEXP(playerCdtSection.getString("ifPlayerEXP", ""));
        pCdt.setIfPlayerEXPMsg(playerCdtSection.getString("ifPlayerEXPMsg", "&4&l[ExecutableItems] &cYour EXP is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPlayerLevel(playerCdtSection.getString("ifPlayerLevel", ""));
        pCdt.setIfPlayerLevelMsg(playerCdtSection.getString("ifPlayerLevelMsg", "&4&l[ExecutableItems] &cYour level is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPosX(playerCdtSection.getString("ifPosX", ""));
        pCdt.setIfPosXMsg(playerCdtSection.getString("ifPosXMsg", "&4&l[ExecutableItems] &cCoordinate X is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPosY(playerCdtSection.getString("ifPosY", ""));
        pCdt.setIfPosYMsg(playerCdtSection.getString("ifPosYMsg", "&4&l[ExecutableItems] &cCoordinate Y is not valid to active the activator: &6%activator% &cof this item!"));
        pCdt.setIfPosZ(playerCdtSection.getString("ifPosZ", ""));
        pCdt.setIfPosZMsg(playerCdtSection.getString("ifPosZMsg", "&4&l[ExecutableItems] &cCoordinate Z is not valid to active the activator: &6%activator% &cof this item!"));

        return pCdt;
    }

    /**
     * Reads the four target range texts, each defaulting to an empty string, and their messages
     * from conditions.targetConditions.
     */
    public static TargetConditions getTargetConditions(ConfigurationSection targetCdtSection, boolean showError){

        TargetConditions tCdt = new TargetConditions();
        //IF THE TARGET need to have certain amount of HP or FoodLevel or EXP or Level
        tCdt.setIfTargetHealth(targetCdtSection.getString("ifTargetHealth", ""));
        tCdt.setIfTargetHealthMsg(targetCdtSection.getString("ifTargetHealthMsg", "&4&l[ExecutableItems] &cYour target has not valid health to active the activator: &6%activator% &cof this item!"));
        tCdt.setIfTargetFoodLevel(targetCdtSection.getString("ifTargetFoodLevel", ""));
        tCdt.setIfTargetFoodLevelMsg(targetCdtSection.getString("ifTargetFoodLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid food level to active the activator: &6%activator% &cof this item!"));
        tCdt.setIfTargetEXP(targetCdtSection.getString("ifTargetEXP", ""));
        tCdt.setIfTargetEXPMsg(targetCdtSection.getString("ifTargetEXPMsg", "&4&l[ExecutableItems] &cYour target has not valid EXP to active the activator: &6%activator% &cof this item!"));
        tCdt.setIfTargetLevel(targetCdtSection.getString("ifTargetLevel", ""));
        tCdt.setIfTargetLevelMsg(targetCdtSection.getString("ifTargetLevelMsg", "&4&l[ExecutableItems] &cYour target has not valid Level to active the activator: &6%activator% &cof this item!"));

        return tCdt;
    }

    /**
     * Reads the weather list, empty when absent, and the world time text, empty when absent, each
     * with its message.
     */
    public static WorldConditions getWorldConditions(ConfigurationSection worldCdtSection, boolean showError){

        WorldConditions wCdt = new WorldConditions();
        //IF THE WORLD NEED to HAVE certain weather or WorldTime
        wCdt.setIfWeather(worldCdtSection.getStringList("ifWeather"));
        wCdt.setIfWeatherMsg(worldCdtSection.getString("ifWeatherMsg", "&4&l[ExecutableItems] &cThe weather must change to active the activator: &6%activator% &cof this item!"));
        wCdt.setIfWorldTime(worldCdtSection.getString("ifWorldTime", ""));
        wCdt.setIfWorldTimeMsg(worldCdtSection.getString("ifWorldTimeMsg", "&4&l[ExecutableItems] &cThe world time is not valid to active the activator: &6%activator% &cof this item!"));

        return wCdt;
    }

    /**
     * Reads the confirmation flag and three placeholder conditions. Their messages default to
     * empty strings, except the confirmation message, which has a built-in text.
     */
    public static CustomConditions getCustomConditions(ConfigurationSection customCdtSection, boolean showError){

        CustomConditions cCdt = new CustomConditions();
        //IF THE PLAYER need a confirmation before using item
        cCdt.setIfNeedPlayerConfirmation(customCdtSection.getBoolean("ifNeedPlayerConfirmation", false));
        cCdt.setIfNeedPlayerConfirmationMsg(customCdtSection.getString("ifNeedPlayerConfirmationMsg", "&8&l[ExecutableItems] &7➤ Click again to confirm the use of this item"));
        //Placeholders conditions
        cCdt.setIfPlaceholder(customCdtSection.getString("ifPlaceholder", ""));
        cCdt.setIfPlaceholderMsg(customCdtSection.getString("ifPlaceholderMsg", ""));
        cCdt.setIfPlaceholder2(customCdtSection.getString("ifPlaceholder2", ""));
        cCdt.setIfPlaceholder2Msg(customCdtSection.getString("ifPlaceholder2Msg", ""));
        cCdt.setIfPlaceholder3(customCdtSection.getString("ifPlaceholder3", ""));
        cCdt.setIfPlaceholder3Msg(customCdtSection.getString("ifPlaceholder3Msg", ""));

        return cCdt;
    }

    /**
     * Unlike the static readers, this is an instance method, so calling it needs an OldConfig
     * object.
     */
    public EntityConditions getEntityConditions(ConfigurationSection entityCdtSection, boolean showError){

        EntityConditions eCdt = new EntityConditions();
        //IF THE ENTITY NEED TO HAVE glowing invulnerable adult / baby or powered
        eCdt.setIfGlowing(entityCdtSection.getBoolean("ifGlowing", false));
        eCdt.setIfGlowingMsg(entityCdtSection.getString("ifGlowingMsg", "&4&l[ExecutableItems] &cThe entity must glowing to active the activator: &6%activator% &cof this item!"));
        eCdt.setIfInvulnerable(entityCdtSection.getBoolean("ifInvulnerable", false));
        eCdt.setIfInvulnerableMsg(entityCdtSection.getString("ifInvulnerableMsg", "&4&l[ExecutableItems] &cThe entity must being invulnerable to active the activator: &6%activator% &cof this item!"));
        eCdt.setIfAdult(entityCdtSection.getBoolean("ifAdult", false));
        eCdt.setIfAdultMsg(entityCdtSection.getString("ifAdultMsg", "&4&l[ExecutableItems] &cThe entity must being adult to active the activator: &6%activator% &cof this item!"));
        eCdt.setIfBaby(entityCdtSection.getBoolean("ifBaby", false));
        eCdt.setIfBabyMsg(entityCdtSection.getString("ifBabyMsg", "&4&l[ExecutableItems] &cThe entity must being baby to active the activator: &6%activator% &cof this item!"));
        eCdt.setIfPowered(entityCdtSection.getBoolean("ifPowered", false));
        eCdt.setIfPoweredMsg(entityCdtSection.getString("ifPoweredMsg", "&4&l[ExecutableItems] &cThe entity must being powered to active the activator: &6%activator% &cof this item!"));
        eCdt.setIfName(entityCdtSection.getStringList("ifName"));
        eCdt.setIfNameMsg(entityCdtSection.getString("ifNameMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));

        List<EntityType> list = new ArrayList<>();
        // Entity type names must match EntityType constants exactly. Unknown names are dropped
        // silently by the empty catch.
        for(String s: entityCdtSection.getStringList("ifNotEntityType")){
            try{
                list.add(EntityType.valueOf(s));
            }catch(Exception e){}
        }
        eCdt.setIfNotEntityType(list);
        eCdt.setIfNotEntityTypeMsg(entityCdtSection.getString("ifNotEntityTypeMsg", "&4&l[ExecutableItems] &cThe entity doesn't have a valid name to active the activator: &6%activator% &cof this item!"));
        //IF ENTITY HAVE CERTAIN AMOUNT OF HEALTH
        eCdt.setIfEntityHealth(entityCdtSection.getString("ifEntityHealth", ""));
        eCdt.setIfEntityHealthMsg(entityCdtSection.getString("ifEntityHealthMsg", "&4&l[ExecutableItems] &cThe health of the entity is not valid to active the activator: &6%activator% &cof this item!"));

        return eCdt;
    }

    /**
     * Also an instance method. It reads the durability and usage condition texts, each empty when
     * absent, with their messages.
     */
    public ItemConditions getItemConditions(ConfigurationSection itemCdtSection, boolean showError){

        ItemConditions iCdt = new ItemConditions();
        //IF THE ITEM NEED to HAVE certain durability or Usage
        iCdt.setIfDurability(itemCdtSection.getString("ifDurability", ""));
        iCdt.setIfDurabilityMsg(itemCdtSection.getString("ifDurabilityMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid durability to active the activator: &6%activator% &cof this item!"));
        iCdt.setIfUsage(itemCdtSection.getString("ifUsage", ""));
        iCdt.setIfUsageMsg(itemCdtSection.getString("ifUsageMsg", "&4&l[ExecutableItems] &cThis item must haven't a valid usage to active the activator: &6%activator% &cof this item!"));

        return iCdt;
    }


}
