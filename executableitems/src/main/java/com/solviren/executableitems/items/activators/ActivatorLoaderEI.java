/*
 * Turns one activator's configuration section into a filled ActivatorEI for an ExecutableItems
 * item. Keys are read one after another and checked against the activator's Option and against
 * premium loading. Problems are added to the shared error list, and the value usually falls back
 * to its default. Only a premium-only option, or a custom-projectile option on an unsupported
 * material, gives an empty Optional. Which keys are read depends on Option's category sets, so the
 * option must be set before them. Some steps also change the owning Item's use count. Parsing of
 * cooldowns, variable updates, blocks, required items, commands and conditions is handed to SCore
 * managers.
 */
package com.solviren.executableitems.items.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.executableitems.items.variables.VariableUpdateBuilder;
import com.solviren.executableitems.items.variables.VariableUpdateType;
import com.solviren.score.SCore;
import com.solviren.score.commands.runnable.block.BlockCommandManager;
import com.solviren.score.commands.runnable.entity.EntityCommandManager;
import com.solviren.score.commands.runnable.player.PlayerCommandManager;
import com.solviren.score.conditions.condition.blockcondition.BlockConditions;
import com.solviren.score.conditions.condition.customei.CustomEIConditions;
import com.solviren.score.conditions.condition.entity.EntityConditions;
import com.solviren.score.conditions.condition.item.ItemConditions;
import com.solviren.score.conditions.condition.placeholders.PlaceholdersCondition;
import com.solviren.score.conditions.condition.player.PlayerConditions;
import com.solviren.score.conditions.condition.world.WorldConditions;
import com.solviren.score.conditions.managers.BlockConditionsManager;
import com.solviren.score.conditions.managers.CustomEIConditionsManager;
import com.solviren.score.conditions.managers.EntityConditionsManager;
import com.solviren.score.conditions.managers.ItemConditionsManager;
import com.solviren.score.conditions.managers.PlayerConditionsManager;
import com.solviren.score.conditions.managers.WorldConditionsManager;
import com.solviren.score.sobject.SObject;
import com.solviren.score.sobject.sactivator.ActivatorLoader;
import com.solviren.score.sobject.sactivator.DetailedBlocks;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.sobject.sactivator.features.CooldownFeature;
import com.solviren.score.sobject.sactivator.requiredei.RequiredEIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Bridges SCore's generic activator-loading contract to the ExecutableItems activator type, and
 * holds no state of its own.
 */
public class ActivatorLoaderEI implements ActivatorLoader<ActivatorEI> {
    /**
     * Builds a fresh activator on each call. Errors go into the caller's list and do not stop
     * loading, so one call can report several problems and still return an activator. Both casts
     * below assume the caller passes an Item and an Option; anything else throws
     * ClassCastException.
     */
    @Override
    public Optional<ActivatorEI> loadActivator(ConfigurationSection config, SObject sObject, SOption sOption, String activatorID, boolean isPremiumLoading, List<String> error) {
        Item newItem =(Item) sObject;
        String sObjectID = sObject.getId();
        ActivatorEI activator = new ActivatorEI(sObjectID, activatorID);

        // The option must be set first, because every category check below (LOOP, projectile,
        // target entity, slots and so on) reads activator.getOption().
        activator.setOption((Option) sOption);


        /**
         * Load the display name
         */
        String dName = config.getString("displayName", "an activator");
        activator.setName(dName);

        // A value of -1 means the key is absent. Without premium, any other value is recorded as
        // an error and forced back to -1, so the setting is dropped rather than rejected.
        activator.setUsePerDay(config.getInt("usePerDay", -1));
        if(!isPremiumLoading && activator.getUsePerDay() !=-1){
            error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: To edit the activator option use per day you need the premium version");
            activator.setUsePerDay(-1);
        }

        // The setter is called only when the key exists, so the activator keeps its own default
        // otherwise rather than being forced to false.
        if(config.contains("cancelEventIfMaxUsePerDay")){
            activator.setCancelEventIfMaxUsePerDay(config.getBoolean("cancelEventIfMaxUsePerDay", false));
        }

        // The cooldown reads its keys from the same section, and the premium cooldown switch comes
        // from the GeneralConfig singleton rather than from isPremiumLoading.
        activator.setCooldown(new CooldownFeature(config, ExecutableItems.plugin, sObject,activator, GeneralConfig.getInstance().isPremiumEnableCooldown()));

        activator.setSilenceOutput(config.getBoolean("silenceOutput", false));
        activator.setAutoUpdateItem(config.getBoolean("autoUpdateItem", false));
        activator.setMustBeAProjectileLaunchWithTheSameEI(config.getBoolean("mustBeAProjectileLaunchWithTheSameEI", false));
        activator.setCancelEvent(config.getBoolean("cancelEvent", false));
        activator.setDelayInTick(config.getBoolean("delayInTick", false));

        /*
         * Apply the usageModification featured in the config, by default it's -1
         */
        int usageModification = config.getInt("usageModification", -1);
        // Same premium rule as usePerDay: a configured value such as 3 becomes -1 and an error is
        // recorded.
        if(!isPremiumLoading && usageModification != -1) {
            error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: to edit usageModification you need the premium version");
            usageModification = -1;
        }
        activator.setUsageModification(usageModification);

        List<VariableUpdate> variablesUpdates = new ArrayList<>();
        if(config.isConfigurationSection("variablesModification")) {
            ConfigurationSection variablesSection = config.getConfigurationSection("variablesModification");
            // Each key under variablesModification must match the id of a variable declared on the
            // item. The linear search keeps the last match, and unknown ids are reported and
            // skipped.
            for(String variableID : variablesSection.getKeys(false)) {
                VariableConfig find = null;
                for(VariableConfig vC : newItem.getVariables()) {
                    if(vC.getId().equals(variableID))
                        find = vC;
                }
                if(find == null) {
                    error.add("[ExecutableItems] " + sObjectID + " INVALID variable modification: "+variableID+" doesn't exist for the activator "+activator.getId());
                    continue;
                }
                // A nested section lets the builder read the update's own settings. A plain value
                // is built as a MODIFICATION, with the parent section passed in. Builds that
                // return empty are left out of the list.
                if(variablesSection.isConfigurationSection(variableID)) {
                    ConfigurationSection variableSection = variablesSection.getConfigurationSection(variableID);
                    Optional<VariableUpdate> vUOpt = VariableUpdateBuilder.build(sObject, activator, find, variableSection, error);
                    if(vUOpt.isPresent()) {
                        variablesUpdates.add(vUOpt.get());
                    }
                }else {
                    Optional<VariableUpdate> vUOpt = VariableUpdateBuilder.build(sObject, activator, find, VariableUpdateType.MODIFICATION, variablesSection, error);
                    if(vUOpt.isPresent()) {
                        variablesUpdates.add(vUOpt.get());
                    }
                }

            }
        }
        // The list is set even when empty, so the activator never holds a null list of variable
        // updates from this loader.
        activator.setVariablesUpdates(variablesUpdates);

        /*
         * Load the other cooldowns in the form ID:COOLDOWN
         */
        Map<String, Integer> otherCooldown = new HashMap<>();

        if (config.contains("otherCooldown")) {
            try {
                // Each entry must look like ID:COOLDOWN. For example, "sword:20" maps "sword" to
                // 20. "sword:x" and "sword" are each reported and skipped, and a repeated ID keeps
                // the later value.
                for (String s : config.getStringList("otherCooldown")) {

                    if (s.contains(":")) {
                        int ICooldown = 0;
                        //Si c'est pas un nombre
                        try {
                            ICooldown = Integer.valueOf(s.split(":", -1)[1]);
                        } catch (NumberFormatException e) {
                            error.add("[ExecutableItems] Invalid cooldown for othercooldown " + s.split(":", -1)[1] + " for item: " + sObjectID);
                            continue;
                        }
                        otherCooldown.put(s.split(":")[0], ICooldown);
                    } else {
                        error.add("[ExecutableItems] Invalid form for otherCooldown: " + s + " (ID:COOLDOWN) for item: " + sObjectID);
                    }

                }
            } catch (NullPointerException e) {
                otherCooldown = null;
            }
        }

        activator.setOtherCooldown(otherCooldown);

        // This check runs only after the earlier fields are parsed, so their errors are still
        // reported. The activator is then discarded through an empty Optional.
        if(!isPremiumLoading && Option.getPremiumOptionSt().contains(activator.getOption())) {
            error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: "+activator.getOption()+" activator is only in the premium version");
            return Optional.ofNullable(null);
        }

        /**
         * Load the delay if the option is LOOP
         */
        if (activator.getOption().equals(Option.LOOP)) {
            // The delay is read only for LOOP activators and defaults to 30; other options never
            // read the key.
            activator.setDelay(config.getInt("delay", 30));
        }

        /**
         * Skip the activator if it is a projectile option but not on the right material
         */
        if (Option.getOptionWithCustomProjectile().contains(activator.getOption())) {
            // Custom-projectile options need the item's material to be one of
            // Item.getValidProjectile(). Otherwise the activator is dropped, and the error lists
            // the allowed materials.
            boolean valid = Item.hasValidMaterialForProjectile(newItem);
            if (!valid) {
                StringBuilder messageBuilder = new StringBuilder("[ExecutableItems] Invalid activator " + activatorID + " for item: " + sObjectID + " projectile is ONLY compatible material with:");
                for (Material mat : Item.getValidProjectile()) {
                    messageBuilder.append(" ").append(mat.toString()).append(",");
                }
                String message = messageBuilder.toString();
                // Removes the comma left after the last material. For example, "...with: X, Y,"
                // becomes "...with: X, Y".
                message = message.substring(0, message.length() - 1);
                error.add(message);
                return Optional.ofNullable(null);
            }
        }

        /**
         * Reset the use to 0 if a TOTEM with the player death option doesn't have a use of 0 or 1
         */
        if (!SCore.is1v12Less() && newItem.getMaterial().equals(Material.TOTEM_OF_UNDYING) && activator.getOption().equals(Option.PLAYER_DEATH)) {
            if (newItem.getUse() != 0 && newItem.getUse() != 1) {
                newItem.setUse(0);
                error.add("[ExecutableItems] The TOTEM associate with click DEATH must have an use of 1 or 0 for the item: " + sObjectID);
            }
        }

        /**
         * A TRIDENT with a custom projectile option gets a use of -1
         */
        if (!SCore.is1v12Less() && newItem.getMaterial().equals(Material.TRIDENT) && Option.getOptionWithCustomProjectile().contains(activator.getOption())) {
            // Also changes the shared Item. The use is forced to -1 and a message is recorded
            // every time this option and material combination is met.
            newItem.setUse(-1);
            error.add("[ExecutableItems] The TRIDENT associate with click PROJECTILE must have an use of -1 for the item: " + sObjectID);
        }


        /**
         * Load Detailed Entities
         */
        if (Option.getOptionWithTargetEntitySt().contains(activator.getOption())) {
            // Entity names must match EntityType constants exactly. Unknown names are reported and
            // skipped, and a missing key leaves an empty list.
            List<EntityType> detailedEntities = new ArrayList<>();
            try {
                if (config.contains("entity")) {
                    List<String> entities = config.getStringList("entity");

                    for (String str : entities) {
                        try {
                            detailedEntities.add(EntityType.valueOf(str));
                        } catch (IllegalArgumentException e) {
                            error.add("[ExecutableItems] Invalid entity: " + str + " for item: " + sObjectID);
                        }
                    }

                    activator.setDetailedEntities(detailedEntities);
                } else {
                    activator.setDetailedEntities(detailedEntities);
                }

            } catch (IllegalArgumentException er) {
                activator.setDetailedEntities(detailedEntities);
            }
        }


        /**
         * Load Detailed Commands
         */
        if (Option.getOptionWithCommand().contains(activator.getOption())) {
            // Every detailed command is normalised to start with a slash. For example, "spawn"
            // becomes "/spawn", while "/home" is kept as is.
            List<String> commands = config.getStringList("detailedCommands");
            List<String> result = new ArrayList<>();
            for(String s : commands) {
                if(!s.startsWith("/")) {
                    result.add("/"+s);
                } else {
                    result.add(s);
                }
            }
            activator.setDetailedCommands(result);
        }

        /**
         * Load Detailed Damages cause
         */
        if (Option.getOptionWithDetailedDamageCauses().contains(activator.getOption())) {
            // Same pattern as detailed entities, using DamageCause constant names. Invalid names
            // are reported and skipped, and an absent key gives an empty list.
            List<EntityDamageEvent.DamageCause> detailedDamageCauses = new ArrayList<>();
            try {
                if (config.contains("detailedDamageCauses")) {
                    List<String> damages = config.getStringList("detailedDamageCauses");

                    for (String str : damages) {
                        try {
                            detailedDamageCauses.add(EntityDamageEvent.DamageCause.valueOf(str));
                        } catch (IllegalArgumentException e) {
                            error.add("[ExecutableItems] Invalid damage cause: " + str + " for item: " + sObjectID);
                        }
                    }

                    activator.setDetailedDamageCauses(detailedDamageCauses);
                } else {
                    activator.setDetailedDamageCauses(detailedDamageCauses);
                }

            } catch (IllegalArgumentException er) {
                activator.setDetailedDamageCauses(detailedDamageCauses);
            }
        }

        /**
         * Load Detailed Blocks
         */
        if (Option.getOptionWithTargetBlockSt().contains(activator.getOption())) {
            // Detailed block parsing and its error reporting are handed entirely to
            // DetailedBlocks.load.
            DetailedBlocks detailedBlocks = new DetailedBlocks();
            detailedBlocks.load(config, error, ExecutableItems.plugin, sObject);
            activator.setDetailedBlocks(detailedBlocks);
        }

        /*
         * Apply the Detailed Slots featured in the config
         */
        List<Integer> detailedSlots = new ArrayList<>();

        // For options that take slots, an absent key gives just [-1]. An empty list expands to
        // slots 0 through 40 plus -1, which is 42 values. Otherwise each entry is parsed as an
        // integer, and bad entries such as "head" are reported and skipped. Options outside this
        // category always get [-1].
        if (!Option.getOptionWithoutDetailedSlots().contains(activator.getOption())) {
            try {
                if (config.contains("detailedSlots")) {
                    List<String> slots = config.getStringList("detailedSlots");

                    if(slots.isEmpty()) {
                        for (int i = 0; i <= 40; i++) {
                            detailedSlots.add(i);
                        }
                        detailedSlots.add(-1);
                    }else {
                        for (String str : slots) {
                            try {
                                detailedSlots.add(Integer.valueOf(str));
                            } catch (Exception e) {
                                error.add("[ExecutableItems] Invalid equipmentSlot: " + str + " for item: " + sObjectID);
                            }
                        }
                    }

                } else {
                    //Default to the slot -1
                    detailedSlots.add(-1);
                }
            } catch (IllegalArgumentException er) {
            }
        } else {
            //Default to the slot -1
            detailedSlots.add(-1);
        }

        activator.setDetailedSlots(detailedSlots);


        /*
         * Apply the Desactive Drops featured in the config
         */
        if (Option.getOptionWithDrops().contains(activator.getOption())) {
            // The drop setting only applies to drop options. When SCore.is1v11Less() reports true,
            // a true value is reported and turned back to false.
            boolean desactiveDrops = config.getBoolean("desactiveDrops", false);
            if (desactiveDrops && SCore.is1v11Less()) {
                error.add("[ExecutableItems] "+sObjectID+ " REQUIRE HIGHER VERSION: To edit the activator option desactive drops you need to have the version 1.12 or +");
                desactiveDrops = false;
            }
            activator.setDesactiveDrops(desactiveDrops);
        }


        /*
         * Load if the detailed click RIGHT or LEFT SHIFT etc...
         */
        if (Option.getOptionWithDetailedClick().contains(activator.getOption())) {
            // A missing or unrecognised detailedClick value falls back to RIGHT silently, without
            // adding an error.
            String detailedClick = config.getString("detailedClick", "RIGHT");
            if (!DetailedClick.isDetailedClick(detailedClick)) {
                activator.setDetailedClick(DetailedClick.RIGHT);
            } else {
                activator.setDetailedClick(DetailedClick.getDetailedClick(detailedClick));
            }
        }

        /*
         * Load if the activator need a block click or an air click
         */
        if (Option.getOptionWithOnlyTypeClick().contains(activator.getOption())) {
            // Both flags are read independently, with no check between them.
            activator.setOnlyAirClick(config.getBoolean("onlyAirClick", false));
            activator.setOnlyBlockClick(config.getBoolean("onlyBlockClick", false));
        }


        /*
         * Apply the requiredItems featured in the config
         */
        HashMap<Material, Integer> requiredItems = new HashMap<>();
        // Entries look like MATERIAL:AMOUNT, and the material part is upper-cased. For example,
        // "diamond:5" becomes DIAMOND mapped to 5. Without premium, the first entry adds one error
        // and the loop stops, leaving the map empty. The message and cancel flags below are still
        // read either way.
        if (config.contains("requiredItems")) {
            List<String> rI = config.getStringList("requiredItems");

            for (String s : rI) {
                if(!isPremiumLoading) {
                    error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: required Items is only in the premium version");
                    break;
                }
                if (s.contains(":")) {
                    try {
                        // A bad material name or amount throws here and is reported. A repeated
                        // material keeps the later amount.
                        requiredItems.put(Material.valueOf(s.split(":")[0].toUpperCase()), Integer.valueOf(s.split(":")[1]));
                    } catch (Exception err) {
                        error.add("[ExecutableItems] in the activator: " + activatorID + " of " + sObjectID + " invalid form for requiredItems:" + s + "  ex: DIAMOND:5 !");
                    }
                } else {
                    error.add("[ExecutableItems] in the activator: " + activatorID + " of " + sObjectID + " invalid form for requiredItems:" + s + " ex: DIAMOND:5 !");
                }
            }

            if (config.contains("requiredItemsMsg")) {
                activator.setRequiredItemsMsg(config.getString("requiredItemsMsg", ""));
            }

            if (config.contains("cancelEventIfInvalidRequiredItems")) {
                activator.setCancelEventIfInvalidRequiredItems(config.getBoolean("cancelEventIfInvalidRequiredItems", false));
            }
        }

        // Always set, even when empty, so the activator holds a map whichever branch ran.
        activator.setRequiredItems(requiredItems);

        /*
         * Apply the requiredExecutableItems featured in the config
         */
        if (config.contains("requiredExecutableItems")) {
            // Only the message and the cancel flag are read here, and only when the list key
            // exists. The required items list itself is always built by RequiredEIManager, which
            // gets the premium flag.
            if (config.contains("requiredExecutableItemsMsg")) {
                activator.setRequiredExecutableItemsMsg(config.getString("requiredExecutableItemsMsg", ""));
            }

            if (config.contains("cancelEventIfInvalidRequiredExecutableItems")) {
                activator.setCancelEventIfInvalidRequiredExecutableItems(config.getBoolean("cancelEventIfInvalidRequiredExecutableItems", false));
            }
        }

        activator.setRequiredExecutableItems(RequiredEIManager.getRequiredEIInConfig(ExecutableItems.plugin, sObject,activator,config, error, isPremiumLoading));


        /*
         * Apply the requiredMoney featured in the config
         */
        if (config.contains("requiredMoney")) {
            // Without premium, the amount is not set and an error is recorded. The message and
            // cancel flag below are still applied.
            if(!isPremiumLoading) {
                error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: required Money is only in the premium version");
            }else {
                double money = config.getDouble("requiredMoney", -1);
                activator.setRequiredMoney(money);
            }


            if (config.contains("requiredMoneyMsg")) {
                activator.setRequiredMoneyMsg(config.getString("requiredMoneyMsg", ""));
            }

            if (config.contains("cancelEventIfInvalidRequiredMoney")) {
                activator.setCancelEventIfInvalidRequiredMoney(config.getBoolean("cancelEventIfInvalidRequiredMoney", false));
            }
        }

        /*
         * Apply the requiredLevel featured in the config
         */
        if (config.contains("requiredLevel")) {
            // Same premium rule as requiredMoney: the level is set only with premium, while the
            // message and cancel flag are read either way.
            if(!isPremiumLoading) {
                error.add("[ExecutableItems] "+sObjectID+ " REQUIRE PREMIUM: required Level is only in the premium version");
            }else {
                int level = config.getInt("requiredLevel", -1);
                activator.setRequiredLevel(level);
            }

            if (config.contains("requiredLevelMsg")) {
                activator.setRequiredLevelMsg(config.getString("requiredLevelMsg", ""));
            }

            if (config.contains("cancelEventIfInvalidRequiredLevel")) {
                activator.setCancelEventIfInvalidRequiredLevel(config.getBoolean("cancelEventIfInvalidRequiredLevel", false));
            }
        }

        /*
         * Load the list of commands of the activator
         */
        if (config.contains("commands")) {
            // The plain command list is loaded for every option, unlike the target, entity and
            // block lists below, which also need a matching option category.
            List<String> commands = PlayerCommandManager.getInstance().getCommands(ExecutableItems.plugin, config.getStringList("commands"), error, sObjectID);
            activator.setCommands(commands);
        }

        /*
         * Load the list of target commands of the activator
         */
        if (config.contains("targetCommands") && Option.getOptionWithTargetPlayerSt().contains(activator.getOption())) {
            // Target commands need both the key and an option with a target player; otherwise the
            // key is ignored without an error.
            List<String> commands = PlayerCommandManager.getInstance().getCommands(ExecutableItems.plugin, config.getStringList("targetCommands"), error, sObjectID);
            activator.setTargetCommands(commands);
        }

        /*
         * Load the list of Entity commands of the activator
         */
        if (config.contains("entityCommands") && Option.getOptionWithTargetEntitySt().contains(activator.getOption())) {
            // Entity commands need both the key and an option with a target entity; otherwise the
            // key is ignored.
            List<String> commands = EntityCommandManager.getInstance().getEntityCommands(ExecutableItems.plugin, config.getStringList("entityCommands"), error, sObjectID);
            activator.setEntityCommands(commands);
        }

        /*
         * Load the list of block commands of the activator
         */
        if (config.contains("blockCommands") && Option.getOptionWithTargetBlockSt().contains(activator.getOption())) {
            // Block commands need both the key and an option with a target block; otherwise the
            // key is ignored.
            List<String> commands = BlockCommandManager.getInstance().getBlockCommands(ExecutableItems.plugin, config.getStringList("blockCommands"), error, sObjectID);
            activator.setBlockCommands(commands);
        }

        /**
         * Load all the conditions of the activator
         */
        if (config.contains("conditions")) {
            // Each condition group is loaded only when its own key is present, and groups that are
            // absent are left unset on the activator. Every manager reports errors under the
            // "[ExecutableItems]" prefix. Each result is cast to the concrete condition type the
            // activator expects.
            ConfigurationSection cdtSection = config.getConfigurationSection("conditions");

            if(cdtSection.contains("playerConditions")) {
                activator.setPlayerCdt((PlayerConditions) PlayerConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("playerConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("targetConditions")) {
                // Target conditions use the player conditions manager, the same as
                // playerConditions.
                activator.setTargetCdt((PlayerConditions) PlayerConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("targetConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("worldConditions")) {
                activator.setWorldCdt((WorldConditions) WorldConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("worldConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("customConditions")) {
                activator.setCustomCdt((CustomEIConditions) CustomEIConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("customConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("entityConditions")) {
                activator.setEntityCdt((EntityConditions) EntityConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("entityConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("itemConditions")) {
                activator.setItemCdt((ItemConditions) ItemConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("itemConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("targetBlockConditions")) {
                activator.setBlockCdt((BlockConditions) BlockConditionsManager.getInstance().loadConditions(cdtSection.getConfigurationSection("targetBlockConditions"),error, "[ExecutableItems]"));
            }

            if(cdtSection.contains("placeholdersConditions")) {
                // Placeholder conditions go through a static helper instead of a manager
                // singleton, and need no cast.
                activator.setPlchCdt(PlaceholdersCondition.getPlaceholdersConditions(cdtSection.getConfigurationSection("placeholdersConditions"),error, "[ExecutableItems]"));
            }

        }
        // Reached whenever neither early return fired. Any problems found along the way are only
        // in the error list.
        return Optional.ofNullable(activator);
    }
}
