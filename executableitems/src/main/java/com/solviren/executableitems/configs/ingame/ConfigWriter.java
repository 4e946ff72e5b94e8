/*
 * Persists edits made to executable items back into each item's YAML file. Most methods follow one
 * pattern: confirm that the file at item.getPath() exists (logging a severe message and returning
 * if not), load it with YamlConfiguration, set or clear keys, then overwrite the file with the
 * full YAML text in UTF-8. Keys sit under the item root or under activators.<id>, variables.<id>
 * or attributes.<id>. Setting a key to null removes it, which is how settings that do not apply to
 * an activator's option are dropped. Each call re-reads the file, so keys a method does not touch
 * keep their on-disk values; saveItem and deleteItem instead locate the file through ItemLoader by
 * the item's identification.
 */
package com.solviren.executableitems.configs.ingame;

import com.google.common.base.Charsets;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.Activator;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.SAttribute;
import com.solviren.executableitems.items.conditions.TargetConditions;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.items.options.nbttags.NBTTag;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.score.sobject.sactivator.DetailedBlock;
import com.solviren.score.sobject.sactivator.features.CooldownFeature;
import com.solviren.score.utils.StringConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.banner.Pattern;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;

import static com.solviren.executableitems.items.Option.*;

/**
 * All writers are static and take the item to save; an instance only carries the plugin reference
 * held in main.
 */
public class ConfigWriter {

    /**
     * Filled from the plugin singleton when an instance is built; the static methods below reach
     * the plugin through ExecutableItems directly instead.
     */
    private ExecutableItems main = ExecutableItems.getPluginSt();

    /**
     * Writes the item's top-level properties (name, lore, material, flags, usage counters, NBT
     * tags, banner patterns, potion settings) into its file, creating the file first if ItemLoader
     * cannot find one for the identification.
     */
    public static void saveItem(Item item, boolean newItem){
        File file = null;
        // The assignment inside the condition keeps the search result; when it is null a file
        // named "<identification>.yml" is created under the plugin's items folder and searched for
        // again so file is the one the loader resolves. An IOException from createNewFile is
        // swallowed and file keeps the second search's result only if that line was reached.
        if ((file = ItemLoader.getInstance().searchFileOfObject(item.getIdentification())) == null){
            try {
                new File(ExecutableItems.getPluginSt().getDataFolder()+"/items/"+item.getIdentification()+".yml").createNewFile();
                file = ItemLoader.getInstance().searchFileOfObject(item.getIdentification());
            } catch (IOException ignored) {
            }
        }
        // Loading the existing contents first means sections this method never writes, such as
        // activators, variables and attributes, are carried over into the rewritten file.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Name and lore pass through StringConverter.deconvertColor before storage, the same step
        // activator display names get in saveActivator.
        config.set("name", StringConverter.deconvertColor(item.getName()));
        config.set("lore", StringConverter.deconvertColor(item.getLore()));
        // A player head with a texture is stored as "PLAYER_HEAD-<value>"
        if(item.getMaterial().toString().toUpperCase().contains("PLAYER_HEAD")) {
            // A null or empty head value both fall to the bare "PLAYER_HEAD"; a value of "abc"
            // would be saved as "PLAYER_HEAD-abc".
            if (item.getHeadFeature().getHeadValue() != null && !item.getHeadFeature().getHeadValue().isEmpty())
                config.set("material", "PLAYER_HEAD-"+item.getHeadFeature().getHeadValue());
            else
                config.set("material", "PLAYER_HEAD");
        }
        else config.set("material", item.getMaterial().toString());
        // The head database id is written whatever the material is.
        config.set("headDBID", item.getHeadFeature().getHeadDBID());
        // The colour is stored as one packed RGB int; when the item has no colour the key is left
        // as it was on disk, and saveArmorColor is the method that removes it.
        if(item.getColor().isPresent()) config.set("armorColor", ((Color) item.getColor().get()).asRGB());
        config.set("glow", item.isGlow());
        config.set("glowDrop", item.isGlowDrop());
        config.set("disableStack", item.isDisableStack());
        config.set("keepItemOnDeath", item.isKeepItemOnDeath());
        config.set("give-first-join", item.isGiveFirstJoin());
        config.set("give-slot", item.getGiveSlot());
        config.set("usage", item.getUse());
        config.set("usePerDay", item.getUsePerDay());
        config.set("usageLimit", item.getUsageLimit());
        // Removing the key when the item has no durability lets an absent key mean "no durability"
        // on reload.
        if(item.hasDurability()) config.set("durability", item.getDurability());
        else config.set("durability", null);
        config.set("disable-world", item.getDisableWorlds());
        config.set("unbreakable", item.isUnbreakable());
        // The enchant section is removed on every save and this method writes no replacement for
        // it.
        config.set("enchant", null);
        if(item.hasCustomModel())  config.set("customModelData", item.getCustomModel());
        else config.set("customModelData", null);
        config.set("canBeUsedOnlyByTheOwner", item.isCanBeUsedOnlyByTheOwner());
        config.set("storeItemInfos", item.isStoreItemInfos());
        // The nbt section is cleared before rewriting so tags removed from the item do not linger;
        // each remaining tag writes itself with its position, so three tags are saved with indexes
        // 0, 1 and 2.
        config.set("nbt", null);
        if(item.getNbt().size() > 0) {
            Integer i = 0;
            for (NBTTag nbt : item.getNbt()) {
                nbt.saveInConfig(config, i);
                i++;
            }
        }
        // Each banner pattern is stored as pattern<i>.<j>.string / .object pairs of its serialized form
        if (item.getPatterns().isPresent()) {
            // Clearing banner first drops patterns that are no longer on the item before the new
            // ones are written.
            config.set("banner", null);
            int i = 1;
            for (Pattern pattern : (List<Pattern>) item.getPatterns().get()) {
                // For each pattern, i counts patterns from 1 and j counts serialized entries from
                // 1, restarting per pattern; a pattern whose map has two entries becomes
                // banner.pattern1.1.string/.object and banner.pattern1.2.string/.object, in the
                // map's key iteration order.
                Map<String, Object> pat = pattern.serialize();
                int j = 1;
                for (String s : pat.keySet()) {
                    config.set("banner.pattern" + i + "." + j + ".string", s);
                    config.set("banner.pattern" + i + "." + j + ".object", pat.get(s));
                    j++;
                }
                i++;
            }
        } else
            config.set("banner", null);
        // The potion settings write their own keys into the same config before it is saved.
        item.getPotionSettings().save(config);
        try {
            // The whole YAML text replaces the file's contents; the writer is closed in the
            // finally block even if write throws.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            // The exception is printed and not rethrown, so a caller gets no signal that the save
            // did not reach disk.
            e1.printStackTrace();
        }
    }

    /**
     * Rewrites only the restriction keys; if the item's path does not exist a severe message
     * naming "<identification>.yml" is logged and nothing is written.
     */
    public static void saveRestrictions(Item item){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The restrictions object decides which keys it sets on the loaded config.
        item.getRestrictions().saveRestrictions(config);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same flow as saveRestrictions, delegating the key writing to the item's hiders object.
     */
    public static void saveHiders(Item item){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        item.getHiders().saveHiders(config);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * A present Optional stores the colour int under armorColor; an empty one removes the key, the
     * case saveItem leaves untouched.
     */
    public static void saveArmorColor(Item item, Optional<Integer> armorColor){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        if(armorColor.isPresent()) config.set("armorColor", armorColor.get());
        else config.set("armorColor", null);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes one activator under activators.<id>. Which keys are written depends on whether the
     * activator's option is in the sets returned by Option's static lookups; a key outside its set
     * is set to null, so changing an activator's option clears settings that no longer apply.
     */
    public static void saveActivator(Item item, ActivatorEI activator){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The option is stored by its toString form, and the display name goes through the same
        // colour deconversion as the item name.
        config.set("activators."+activator.getId()+".activator", activator.getOption().toString());
        config.set("activators."+activator.getId()+".displayName", StringConverter.deconvertColor(activator.getName()));
        config.set("activators."+activator.getId()+".usageModification", activator.getUsageModification());
        config.set("activators."+activator.getId()+".usePerDay", activator.getUsePerDay());
        config.set("activators."+activator.getId()+".cancelEventIfMaxUsePerDay", activator.isCancelEventIfMaxUsePerDay());
        config.set("activators."+activator.getId()+".autoUpdateItem", activator.isAutoUpdateItem());
        config.set("activators."+activator.getId()+".commands", activator.getCommands());
        config.set("activators."+activator.getId()+".silenceOutput", activator.isSilenceOutput());
        // Target-player commands are kept only for options in the target-player set, entity
        // commands only for options in the target-entity set.
        if(Option.getOptionWithTargetPlayerSt().contains(activator.getOption()))
            config.set("activators."+activator.getId()+".targetCommands", activator.getTargetCommands());
        else
            config.set("activators."+activator.getId()+".targetCommands", null);
        if(Option.getOptionWithTargetEntitySt().contains(activator.getOption()))
            config.set("activators."+activator.getId()+".entityCommands", activator.getEntityCommands());
        else
            config.set("activators."+activator.getId()+".entityCommands", null);


        // Damage causes are stored as a list of their enum names.
        if(Option.getOptionWithDetailedDamageCauses().contains(activator.getOption())){
            List<String> convert = new ArrayList<>();
            for(EntityDamageEvent.DamageCause damage : activator.getDetailedDamageCauses()){
                convert.add(damage.toString());
            }
            config.set("activators."+activator.getId()+".detailedDamageCauses",convert);
        }
        else
            config.set("activators."+activator.getId()+".detailedDamageCauses", null);
        // This flag has no else branch, so for options outside the projectile-result set the key
        // keeps whatever the file already held.
        if(Option.getOptionResultOfProjectile().contains(activator.getOption())) config.set("activators."+activator.getId()+".mustBeAProjectileLaunchWithTheSameEI", activator.isMustBeAProjectileLaunchWithTheSameEI());
        if(Option.getOptionWithTargetBlockSt().contains(activator.getOption())){
            config.set("activators."+activator.getId()+".blockCommands", activator.getBlockCommands());
            List<String> convert = new ArrayList<>();
            // Each detailed block becomes a string: the material alone when it has no states,
            // otherwise "MATERIAL[key=value,...]"; STONE with no states gives "STONE", and a block
            // with states facing=north and half=top gives "...[facing=north,half=top]" in the
            // map's key order.
            for(DetailedBlock dB : activator.getDetailedBlocks()){
                Material material = dB.getMaterial();
                Map<String, String> states = dB.getStates();
                if(states.isEmpty()) convert.add(material.toString());
                else{
                    StringBuilder sb = new StringBuilder(material.toString()+"[");
                    for(String state : states.keySet()) {
                        sb.append(state).append("=").append(states.get(state)).append(",");
                    }
                    // The loop appends a comma after every state, so the last one is removed; the
                    // states map is non-empty in this branch, so there is always a comma to
                    // delete.
                    sb.deleteCharAt(sb.length()-1);
                    sb.append("]");
                    convert.add(sb.toString());
                }
            }
            config.set("activators."+activator.getId()+".detailedBlocks",convert);
            // The cancel flag is read from the detailed-block collection itself, not from the
            // activator.
            config.set("activators."+activator.getId()+".cancelEventIfNotDetailedBlocks", activator.getDetailedBlocks().isCancelEventIfNotDetailedBlocks());
        }
        else {
            config.set("activators."+activator.getId()+".blockCommands", null);
            config.set("activators."+activator.getId()+".detailedBlocks", null);
            config.set("activators."+activator.getId()+".cancelEventIfNotDetailedBlocks", null);
        }
        // DETAILED COMMANDS
        if(Option.getOptionWithCommand().contains(activator.getOption())){
            config.set("activators."+activator.getId()+".detailedCommands", activator.getDetailedCommands());
        }
        else {
            config.set("activators."+activator.getId()+".detailedCommands", null);
        }
        // ONLY-TYPE-CLICK
        if(Option.getOptionWithOnlyTypeClick().contains(activator.getOption())){
            // Air wins when both flags are true, and the pair is written so at most one is true;
            // with neither set both are stored as false.
            if(activator.isOnlyAirClick()){
                config.set("activators."+activator.getId()+".onlyAirClick", true);
                config.set("activators."+activator.getId()+".onlyBlockClick", false);
            }
            else if(activator.isOnlyBlockClick()){
                config.set("activators."+activator.getId()+".onlyAirClick", false);
                config.set("activators."+activator.getId()+".onlyBlockClick", true);
            }
            else{
                config.set("activators."+activator.getId()+".onlyAirClick", false);
                config.set("activators."+activator.getId()+".onlyBlockClick", false);
            }
        }
        else {
            config.set("activators."+activator.getId()+".onlyAirClick", null);
            config.set("activators."+activator.getId()+".onlyBlockClick", null);
        }
        // DESACTIVE-DROPS
        if(Option.getOptionWithDrops().contains(activator.getOption())){
            // Drops can only be disabled for options in the drops set.
            config.set("activators."+activator.getId()+".desactiveDrops", activator.isDesactiveDrops());
        }
        else {
            config.set("activators."+activator.getId()+".desactiveDrops", null);
        }
        //DETAILED-ENTITY
        if(Option.getOptionWithTargetEntitySt().contains(activator.getOption())){
            List<String> convert = new ArrayList<>();
            // Detailed entities are stored under the key "entity" as enum names.
            for(EntityType ent : activator.getDetailedEntities()){
                convert.add(ent.toString());
            }
            config.set("activators."+activator.getId()+".entity",convert);
        }
        else{
            config.set("activators."+activator.getId()+".entity", null);
        }
        // REQUIRED ITEM
        List<String> convert = new ArrayList<>();
        // Each required item is stored as "MATERIAL:amount", for example DIAMOND with 3 gives
        // "DIAMOND:3". With an empty map both the list and its cancel flag are removed, so the
        // flag only exists alongside items.
        Map<Material, Integer> requiredItems = activator.getRequiredItems();
        for(Material m : requiredItems.keySet()){
            convert.add(m.toString()+":"+requiredItems.get(m));
        }
        if(convert.size() > 0){
            config.set("activators."+activator.getId()+".requiredItems",convert);
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredItems",activator.isCancelEventIfInvalidRequiredItems());
        }
        else{
            config.set("activators."+activator.getId()+".requiredItems",null);
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredItems",null);
        }

        // hasRequiredMoney
        if(activator.hasRequiredMoney()){
            // Money and level requirements follow the same rule: the value and its cancel flag are
            // written together or both removed.
            config.set("activators."+activator.getId()+".requiredMoney",activator.getRequiredMoney());
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredMoney",activator.isCancelEventIfInvalidRequiredMoney());
        }
        else{
            config.set("activators."+activator.getId()+".requiredMoney",null);
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredMoney",null);
        }

        // hasRequiredLevel
        if(activator.hasRequiredLevel()){
            config.set("activators."+activator.getId()+".requiredLevel",activator.getRequiredLevel());
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredLevel",activator.isCancelEventIfInvalidRequiredLevel());
        }
        else{
            config.set("activators."+activator.getId()+".requiredLevel",null);
            config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredLevel",null);
        }

        // This cancel flag is written for every activator, independent of the option.
        config.set("activators."+activator.getId()+".cancelEventIfInvalidRequiredExecutableItems",activator.isCancelEventIfInvalidRequiredExecutableItems());

        // Other cooldowns are stored as "id:value" strings, one per map entry.
        if(activator.hasOtherCooldowns()){
            List<String> list = new ArrayList<>();
            Map<String, Integer> otherCooldown = activator.getOtherCooldown();
            for(String s : otherCooldown.keySet()){
                list.add(s+":"+otherCooldown.get(s));
            }
            config.set("activators."+activator.getId()+".otherCooldown",list);
        }
        else{
            config.set("activators."+activator.getId()+".otherCooldown",null);
        }

        // DETAILED-CLICK
        if(Option.getOptionWithDetailedClick().contains(activator.getOption())){
            // The detailed click is stored by its toString form.
            config.set("activators."+activator.getId()+".detailedClick", activator.getDetailedClick().toString());
        }
        else{
            config.set("activators."+activator.getId()+".detailedClick", null);
        }
        //LOOP
        if(activator.getOption() == Option.LOOP){
            // A LOOP activator stores its delay and whether that delay counts in ticks.
            config.set("activators."+activator.getId()+".delay",activator.getDelay());
            config.set("activators."+activator.getId()+".delayInTick",activator.isDelayInTick());
        }
        else{
            config.set("activators."+activator.getId()+".delay",null);
        }
        // CANCEL-EVENT
        config.set("activators."+activator.getId()+".cancelEvent",activator.isCancelEvent());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes the variable's type and default value under variables.<id>; the type is stored by the
     * first entry of the names array of the variable's type.
     */
    public static void saveVariable(Item item, VariableConfig var) {
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("variables."+var.getId()+".type", var.getVariableType().getNames()[0]);
        config.set("variables."+var.getId()+".default", var.getDefaultValue());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores the activator's detailed slots under its section as returned, replacing any previous
     * list.
     */
    public static void saveDetailedSlots(Item item, ActivatorEI activator){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("activators."+activator.getId()+".detailedSlots" , activator.getDetailedSlots());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes the same two keys under variablesModification.<variable id> as
     * saveVariablesModification, but passes getType() to the config as is instead of its toString
     * form.
     */
    public static void saveDetailedSlots(Item item, ActivatorEI activator, VariableUpdate var) {
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("activators."+activator.getId()+".variablesModification."+var.getConfig().getId()+".type" , var.getType());
        config.set("activators."+activator.getId()+".variablesModification."+var.getConfig().getId()+".modification" , var.getModification());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Records how an activator changes one variable, keyed by the id of that variable's config,
     * with the type stored as a string.
     */
    public static void saveVariablesModification(Item item, ActivatorEI activator , VariableUpdate var){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("activators."+activator.getId()+".variablesModification."+var.getConfig().getId()+".type" , var.getType().toString());
        config.set("activators."+activator.getId()+".variablesModification."+var.getConfig().getId()+".modification" , var.getModification());
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Delegates cooldown keys to the cooldown feature, which writes into the activator's existing
     * section.
     */
    public static void saveCooldown(Item item, ActivatorEI activator, CooldownFeature cooldown) {
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The section is a view into config, so whatever the feature sets here is included when
        // config is saved; if activators.<id> is not yet in the file, getConfigurationSection
        // returns null, so the activator must be saved first.
        ConfigurationSection section = config.getConfigurationSection("activators."+activator.getId());
        cooldown.saveCooldownFeature(section);

        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Setting the sub-section to null removes every key stored for that variable's modification.
     */
    public static void deleteVariablesModification(Item item, ActivatorEI activator , String id){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("activators."+activator.getId()+".variablesModification."+id , null);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes an item's file by identification. Returns true as soon as ItemLoader finds a file
     * for the id, and false when none is found; no existence check on item.getPath() is involved
     * here.
     */
    public static boolean deleteItem(String id){
        File file = null;
        if((file = ItemLoader.getInstance().searchFileOfObject(id)) != null){
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * Setting activators.<id> to null removes the activator and all its nested keys, including
     * cooldowns and conditions.
     */
    public static void deleteActivator(Item item, String id){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("activators."+id , null);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes the whole variables.<id> section, type and default together.
     */
    public static void deleteVariable(Item item, String id){
        if(!new File(item.getPath()).exists()){
            ExecutableItems.plugin.getLogger().severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("+item.getIdentification()+".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("variables."+id , null);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Writes an Activator under activators.<id>, choosing keys with fixed comparisons against
     * statically imported Option constants rather than lookup sets. It also stores cooldown and
     * displayCooldownMessage directly in the activator's section.
     */
    public static void saveActivator(Item item, Activator activator) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("activators." + activator.getId() + ".activator", activator.getOption().toString());
        config.set("activators." + activator.getId() + ".displayName", StringConverter.deconvertColor(activator.getName()));
        config.set("activators." + activator.getId() + ".usageModification", activator.getUsageModification());
        // Here the cooldown is a plain value on the activator's section, unlike saveCooldown,
        // which delegates to a feature object.
        config.set("activators." + activator.getId() + ".cooldown", activator.getCooldown());
        config.set("activators." + activator.getId() + ".displayCooldownMessage", activator.isDisplayCooldownMessage());
        config.set("activators." + activator.getId() + ".commands", activator.getCommands());
        config.set("activators." + activator.getId() + ".silenceOutput", activator.isSilenceOutput());

        // Specific option
        if (activator.getOption() == PLAYER_RECEIVE_HIT_BY_PLAYER
                || activator.getOption() == PLAYER_CLICK
                || activator.getOption() == PLAYER_PROJECTILE)
            config.set("activators." + activator.getId() + ".targetCommands", activator.getTargetCommands());
        else
            config.set("activators." + activator.getId() + ".targetCommands", null);

        // Entity commands come from getMonsterCommands but are stored under entityCommands.
        if (activator.getOption() == PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == ENTITY_CLICK
                || activator.getOption() == ENTITY_PROJECTILE)
            config.set("activators." + activator.getId() + ".entityCommands", activator.getMonsterCommands());
        else
            config.set("activators." + activator.getId() + ".entityCommands", null);

        // Block commands and detailed blocks are kept for MINE, or for a click option whose
        // activator is set to block clicks only; a RIGHT_CLICK activator with onlyBlockClick false
        // has both keys removed.
        if (activator.getOption() == MINE
                || ((activator.getOption() == LEFT_CLICK || activator.getOption() == RIGHT_CLICK
                        || activator.getOption() == ALL_CLICK) && activator.isOnlyBlockClick())) {
            config.set("activators." + activator.getId() + ".blockCommands", activator.getBlockCommands());
            List<String> convert = new ArrayList<>();
            // Detailed blocks are plain materials here, stored by name without any state suffix.
            for (Material mat : activator.getDetailedBlocks()) {
                convert.add(mat.toString());
            }
            config.set("activators." + activator.getId() + ".detailedBlocks", convert);
        }

        else {
            config.set("activators." + activator.getId() + ".blockCommands", null);
            config.set("activators." + activator.getId() + ".detailedBlocks", null);
        }

        if (activator.getOption() == LEFT_CLICK || activator.getOption() == RIGHT_CLICK
                || activator.getOption() == ALL_CLICK) {
            if (activator.isOnlyAirClick()) {
                config.set("activators." + activator.getId() + ".onlyAirClick", true);
                config.set("activators." + activator.getId() + ".onlyBlockClick", false);
            } else if (activator.isOnlyBlockClick()) {
                config.set("activators." + activator.getId() + ".onlyAirClick", false);
                config.set("activators." + activator.getId() + ".onlyBlockClick", true);
            } else {
                config.set("activators." + activator.getId() + ".onlyAirClick", false);
                config.set("activators." + activator.getId() + ".onlyBlockClick", false);
            }

        } else {
            config.set("activators." + activator.getId() + ".onlyAirClick", null);
            config.set("activators." + activator.getId() + ".onlyBlockClick", null);
        }

        if (activator.getOption() == MINE || activator.getOption() == KILL) {
            config.set("activators." + activator.getId() + ".desactiveDrops", activator.isDesactiveDrops());
        } else {
            config.set("activators." + activator.getId() + ".desactiveDrops", null);
        }

        if (activator.getOption() == PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == ENTITY_CLICK
                || activator.getOption() == KILL
                || activator.getOption() == ENTITY_PROJECTILE) {
            List<String> convert = new ArrayList<>();
            for (EntityType ent : activator.getDetailedEntities()) {
                convert.add(ent.toString());
            }
            config.set("activators." + activator.getId() + ".entity", convert);
        } else
            config.set("activators." + activator.getId() + ".entity", null);

        // For these options the required-items list is written even when empty, whereas money and
        // level keys are written only when the activator has them.
        if (activator.getOption() == EQUIP_LOOP
                || activator.getOption() == IN_INVENTORY_LOOP
                || activator.getOption() == PLAYER_RECEIVE_HIT_BY_PLAYER
                || activator.getOption() == PLAYER_RECEIVE_HIT_BY_ENTITY
                || activator.getOption() == LEFT_CLICK
                || activator.getOption() == RIGHT_CLICK
                || activator.getOption() == ALL_CLICK
                || activator.getOption() == INVENTORY_CLICK
                || activator.getOption() == ENTITY_CLICK
                || activator.getOption() == PLAYER_CLICK) {
            List<String> convert = new ArrayList<>();
            for (Material m : activator.getRequiredItems().keySet()) {
                convert.add(m.toString() + ":" + activator.getRequiredItems().get(m));
            }
            // Each entry is "MATERIAL:amount", as in the other activator writer.
            config.set("activators." + activator.getId() + ".requiredItems", convert);
            if (activator.hasRequiredMoney())
                config.set("activators." + activator.getId() + ".requiredMoney", activator.getRequiredMoney());
            else
                config.set("activators." + activator.getId() + ".requiredMoney", null);
            if (activator.hasRequiredLevel())
                config.set("activators." + activator.getId() + ".requiredLevel", activator.getRequiredLevel());
            else
                config.set("activators." + activator.getId() + ".requiredLevel", null);
        }

        else {
            config.set("activators." + activator.getId() + ".requiredItems", null);
            config.set("activators." + activator.getId() + ".requiredMoney", null);
            config.set("activators." + activator.getId() + ".requiredLevel", null);
        }

        if (activator.hasOtherCooldowns()) {
            List<String> list = new ArrayList<>();
            for (String s : activator.getOtherCooldown().keySet()) {
                list.add(s + ":" + activator.getOtherCooldown().get(s));
            }
            config.set("activators." + activator.getId() + ".otherCooldown", list);
        }

        else {
            config.set("activators." + activator.getId() + ".otherCooldown", null);
        }

        if (activator.getOption() == ENTITY_CLICK
                || activator.getOption() == PLAYER_CLICK
                || activator.getOption() == INVENTORY_CLICK) {
            // The detailed click is passed to the config as returned, without toString.
            config.set("activators." + activator.getId() + ".detailedClick", activator.getDetailedClick());
        }

        else {
            config.set("activators." + activator.getId() + ".detailedClick", null);
        }

        if (activator.getOption() == EQUIP_LOOP
                || activator.getOption() == IN_INVENTORY_LOOP) {
            config.set("activators." + activator.getId() + ".delay", activator.getDelay());
            config.set("activators." + activator.getId() + ".delayInTick", activator.isDelayInTick());
        } else
            config.set("activators." + activator.getId() + ".delay", null);

        // Kill, projectile, loop and connection options have their cancelEvent key removed; every
        // other option stores the activator's flag.
        if (activator.getOption() == KILL ||
                activator.getOption() == ENTITY_PROJECTILE ||
                activator.getOption() == PLAYER_PROJECTILE ||
                activator.getOption() == EQUIP_LOOP ||
                activator.getOption() == IN_INVENTORY_LOOP ||
                activator.getOption() == PLAYER_CONNECTION) {
            config.set("activators." + activator.getId() + ".cancelEvent", null);
        } else {
            config.set("activators." + activator.getId() + ".cancelEvent", activator.isCancelEvent());
        }

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one attribute modifier under attributes.<id>, taking the attribute from the
     * SAttribute and the remaining values from the AttributeModifier.
     */
    public static void saveAttribute(Item item, SAttribute att, AttributeModifier attm) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.set("attributes." + att.getId() + ".attribute", att.getAttribute().toString());
        config.set("attributes." + att.getId() + ".name", attm.getName());
        // The UUID, operation and slot are stored as strings so the YAML holds plain text.
        config.set("attributes." + att.getId() + ".uuid", attm.getUniqueId().toString());
        config.set("attributes." + att.getId() + ".amount", attm.getAmount());
        config.set("attributes." + att.getId() + ".operation", attm.getOperation().toString());
        // A null slot removes the key instead of writing a value.
        if (attm.getSlot() != null)
            config.set("attributes." + att.getId() + ".slot", attm.getSlot().toString());
        else
            config.set("attributes." + att.getId() + ".slot", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the target health, food level, EXP and level conditions of an activator, each set
     * when present and removed when not.
     */
    public static void saveTargetConditions(Item item, Activator activator, TargetConditions tC) {

        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection activatorConfig = config.getConfigurationSection("activators." + activator.getId());
        // The placeholder "<=0" creates the conditions.targetConditions path so that the following
        // getConfigurationSection returns a section rather than null; the next step then
        // overwrites or removes it. This needs activators.<id> to exist already, or
        // activatorConfig is null.
        activatorConfig.set("conditions.targetConditions.ifTargetHealth", "<=0");
        ConfigurationSection tCConfig = config
                .getConfigurationSection("activators." + activator.getId() + ".conditions.targetConditions");

        // When the conditions have no health value the placeholder written above is removed here.
        if (tC.hasIfTargetHealth())
            tCConfig.set("ifTargetHealth", tC.getIfTargetHealth());
        else
            tCConfig.set("ifTargetHealth", null);

        if (tC.hasIfTargetFoodLevel())
            tCConfig.set("ifTargetFoodLevel", tC.getIfTargetFoodLevel());
        else
            tCConfig.set("ifTargetFoodLevel", null);

        if (tC.hasIfTargetEXP())
            tCConfig.set("ifTargetEXP", tC.getIfTargetEXP());
        else
            tCConfig.set("ifTargetEXP", null);

        if (tC.hasIfTargetLevel())
            tCConfig.set("ifTargetLevel", tC.getIfTargetLevel());
        else
            tCConfig.set("ifTargetLevel", null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes attributes.<id> with all its keys.
     */
    public static void deleteAttribute(Item item, String id) {
        if (!new File(item.getPath()).exists()) {
            ExecutableItems.plugin.getLogger()
                    .severe("[ExecutableItems] Error can't find the file of the item in the folder items ! ("
                            + item.getIdentification() + ".yml)");
            return;
        }
        File file = new File(item.getPath());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        // Null removes the section, so a missing id leaves the file content unchanged apart from
        // the rewrite.
        config.set("attributes." + id, null);

        try {

            Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
            try {
                writer.write(config.saveToString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the plugin reference held by this instance.
     */
    public ExecutableItems getMain() {
        return main;
    }

    /**
     * Replaces this instance's plugin reference; the static writers do not read it.
     */
    public void setMain(ExecutableItems main) {
        this.main = main;
    }

}
