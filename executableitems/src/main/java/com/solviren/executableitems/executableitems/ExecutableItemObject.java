/*
 * Wraps a Bukkit ItemStack together with the ExecutableItem config it belongs to and the per-stack
 * InternalData (owner, usage count, variable values), and rewrites the stack so its meta matches
 * that config. Construction either resolves the config from the item through the manager or takes
 * it directly; loadExecutableItemInfos then reads the stored data and initOrReadVariables rebuilds
 * the variables and prunes stale persistent keys. build and refresh run a fixed sequence of
 * refresh steps that edit one DynamicMeta, write it to the stack, then apply stack-level component
 * features, potion settings and NBT. applyUsageModification, updateUsage and the updateVariable
 * methods change usage or variables and patch the name and lore in place, sometimes scheduling
 * inventory edits one tick later.
 */
package com.solviren.executableitems.executableitems;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.api.executableitems.events.RemoveItemInPlayerInventoryEvent;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureForItemArgs;
import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.custom.durabilityFeatures.DurabilityFeatures;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
import com.solviren.score.features.custom.restrictions.RestrictionEnum;
import com.solviren.score.features.custom.usage.UsageFeatures;
import com.solviren.score.features.custom.usecooldown.UseCooldownFeatures;
import com.solviren.score.features.custom.variables.base.variable.VariableFeature;
import com.solviren.score.features.custom.variables.real.VariableReal;
import com.solviren.score.features.custom.variables.real.VariableRealBuilder;
import com.solviren.score.features.custom.variables.real.VariableRealsList;
import com.solviren.score.features.custom.variables.update.group.VariableUpdateGroupFeature;
import com.solviren.score.features.custom.variables.update.variable.VariableUpdateFeature;
import com.solviren.score.sobject.InternalData;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.ToolsListMaterial;
import com.solviren.score.utils.emums.ResetSetting;
import com.solviren.score.utils.emums.VariableUpdateType;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReader;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReaderManager;
import com.solviren.score.utils.numbers.NTools;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.tag.DamageTypeTags;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lombok generates a getter for every field, so getConfig, getInternalData, getItem and the others
 * come from this annotation; getConfig returns null when the item could not be matched to a
 * config.
 */
@Getter
public class ExecutableItemObject implements ExecutableItemObjectInterface {

    private static final boolean DEBUG = false;

    /**
     * Set in every constructor; null only when the main constructor's manager lookup found no
     * config, which is exactly what valid records.
     */
    private ExecutableItem config;
    /**
     * Owner, usage and variable values for this one stack; created with defaults or supplied by a
     * constructor, then filled from the item by loadExecutableItemInfos.
     */
    private InternalData internalData;
    /**
     * The field is reassigned from the return values of refreshPotionSettings and refreshNbtTags,
     * so read it again through getItem or the return of refresh instead of keeping the stack
     * passed in.
     */
    @Setter
    private ItemStack item;
    /**
     * True once a config is known; build returns the stack untouched while it is false.
     */
    private boolean valid;
    /**
     * Fetched once from the singleton manager when the object is created; every persistent-key
     * read, write and removal in this class goes through it.
     */
    private ItemKeyWriterReader itemKeyWriterReader = ItemKeyWriterReaderManager.getInstance().getItemKeyWriterReader();

    /**
     * Guards loadExecutableItemInfos so the stack's stored data is read at most once; the
     * constructors that take a config set it directly because they already hold their data.
     */
    private boolean executableItemInfosLoaded;

    /**
     * Holds the DynamicMeta used by the last loadExecutableItemInfos run; stays null for objects
     * built from an explicit config or never loaded.
     */
    @Getter
    private DynamicMeta dMetaAfterLoading;


    /**
     * Convenience form with no whitelist and immediate loading; the short constructors all end in
     * the full four-argument constructor below.
     */
    public ExecutableItemObject(@NotNull ItemStack item) {
        this(item, new ArrayList<>(), false);
    }

    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI) {
        this(item, whiteListedEI, false);
    }

    /**
     * Passing true for loadExecutableItemInfosLater skips reading owner, usage and variables; call
     * loadExecutableItemInfos before relying on them.
     */
    public ExecutableItemObject(@NotNull ItemStack item, boolean loadExecutableItemInfosLater) {
        this(item, new ArrayList<>(), loadExecutableItemInfosLater);
    }

    public ExecutableItemObject(@NotNull ItemStack item, boolean loadExecutableItemInfosLater, DynamicMeta dMeta) {
        this(item, new ArrayList<>(), loadExecutableItemInfosLater, dMeta);
    }

    /**
     * Starts from a DynamicMeta holding null, so the lookup and the loading fetch the item's meta
     * themselves.
     */
    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI, boolean loadExecutableItemInfosLater) {
        this(item, whiteListedEI, loadExecutableItemInfosLater, new DynamicMeta(null));
    }

    /**
     * This will generate new ExecutableItemObject from an item
     * if cannot find the ExecutableItem corresponding to the item config the load will be aborted
     * getConfig() will not work
     */
    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI, boolean loadExecutableItemInfosLater, DynamicMeta dMeta) {
        // The item is stored before the lookup so getItem works even when no config matches.
        this.item = item;
        this.internalData = new InternalData();

        // Edible and one-usage materials start with a usage of 1; this is only a starting value,
        // and loadFromItem, when it runs, may replace it.
        if (item != null) {
            if (item.getType().isEdible() || ToolsListMaterial.getInstance().getOneUsageMaterial().contains(item.getType())) {
                this.internalData.setUsage(1);
            }
        }

        // valid is true exactly when the manager returns a config for this item among the
        // whitelisted ids; the same dMeta is then handed to loading, so both steps work on one
        // meta object.
        valid = (config = ExecutableItemsManager.getInstance().getExecutableItem(item, whiteListedEI, dMeta)) != null;
        // Invalid items are never loaded, because loading depends on getConfig.
        if (valid && !loadExecutableItemInfosLater) loadExecutableItemInfos(dMeta);
    }

    /**
     * This will generate new ExecutableItemObject from an item with a specific config
     */
    public ExecutableItemObject(@NotNull ItemStack item, @NotNull ExecutableItem config, @Nullable UUID owner, int usage) {
        // Builds an object for a known config, owner and usage without reading stored data from
        // the stack; owner may be null for an unowned item.
        this.item = item;
        this.config = config;
        this.internalData = new InternalData()
                .setOwnerUUID(owner)
                .setUsage(usage);
        // Gives the stack a meta before initOrReadVariables and the refresh steps read and write
        // it; the copy goes through a new ItemStack so getItemMeta hands back a meta for the type.
        if (!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());
        valid = true;
        // Variables are built from the config and the stack's keys; the loaded flag is set
        // afterwards so a later loadExecutableItemInfos call will not overwrite the supplied owner
        // and usage.
        initOrReadVariables(new DynamicMeta(null));
        this.executableItemInfosLoaded = true;
    }

    /**
     * Wraps a stack with a known config and already existing internal data, which is taken as
     * given rather than read from the stack.
     */
    public ExecutableItemObject(@NotNull ItemStack item, @NotNull ExecutableItem config, @Nullable InternalData internalData) {
        this.item = item;
        this.config = config;
        this.internalData = internalData;
        // Without supplied data, usage starts at the config's configured usage and there is no
        // owner.
        if (internalData == null) {
            this.internalData = new InternalData();
            this.internalData.setUsage(config.getUsageFeatures().getUsage().getValue().get());
        }

        if (!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());
        valid = true;
        initOrReadVariables(new DynamicMeta(null));
        this.executableItemInfosLoaded = true;
    }

    /**
     * This will load the data from the item to the ExecutableItemObject use for getConfig()
     */
    public void loadExecutableItemInfos() {
        loadExecutableItemInfos(new DynamicMeta(null));
    }

    /**
     * Reads owner, usage and variables stored on the stack into internal data, at most once per
     * object.
     */
    public void loadExecutableItemInfos(DynamicMeta dynamicMeta) {

        // Returns silently for a null stack or a repeated call; the flag keeps in-memory changes
        // from being overwritten by a second load.
        if (this.item == null) return;

        if (executableItemInfosLoaded) return;

        // A caller-supplied meta is reused; otherwise the item's own meta is fetched once here.
        if (dynamicMeta.getMeta() == null) dynamicMeta.setMeta(this.item.getItemMeta());
        if (dynamicMeta.getMeta() != null) {
            internalData.loadFromItem(this.item, dynamicMeta, this.getConfig());
        } else {
            // When the stack has no meta at all, it gets a blank meta of its type and the owner is
            // cleared, so the object still ends up loaded with default data.
            this.item.setItemMeta(new ItemStack(this.item.getType()).getItemMeta());
            this.internalData.setOwnerUUID(null);
            dynamicMeta.setMeta(this.item.getItemMeta());
        }
        // Runs after loadFromItem so variables are rebuilt against the meta that was just read.
        initOrReadVariables(dynamicMeta);
        this.executableItemInfosLoaded = true;
        this.dMetaAfterLoading = dynamicMeta;
    }

    /**
     * Build the ExecutableItem corresponding to the ExecutableItemObject
     */
    public ItemStack build(Optional<Player> playerOpt) {

        // Unmatched items come back untouched, with no id tag and no refresh.
        if(!valid) return this.item;

        // Add the ei tag
        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        // The EI-ID key is written and stored on the stack first, so the refresh below reads a
        // meta that already carries the id.
        addExecutableItemTag(dMeta);
        this.item.setItemMeta(dMeta.getMeta());

        // Add the resfresh
        List<ResetSetting> resetSettings = new ArrayList<>();

        // Every setting a full build rewrites; USAGE is not in the list, so building keeps the
        // item's current usage instead of resetting it to the config value.
        resetSettings.add(ResetSetting.MATERIAL);
        resetSettings.add(ResetSetting.DURABILITY);
        resetSettings.add(ResetSetting.ENCHANTS);
        resetSettings.add(ResetSetting.ATTRIBUTES);
        resetSettings.add(ResetSetting.NAME);
        resetSettings.add(ResetSetting.LORE);
        resetSettings.add(ResetSetting.ARMOR_SETTINGS);
        resetSettings.add(ResetSetting.ITEM_RARITY);
        resetSettings.add(ResetSetting.EQUIPPABLE);
        resetSettings.add(ResetSetting.REPAIRABLE);
        resetSettings.add(ResetSetting.HIDERS);
        resetSettings.add(ResetSetting.INSTRUMENT);
        resetSettings.add(ResetSetting.TOOL_RULES);
        resetSettings.add(ResetSetting.FIREWORK);
        resetSettings.add(ResetSetting.FIREWORK_EXPLOSION);
        resetSettings.add(ResetSetting.CONTAINER);
        resetSettings.add(ResetSetting.HEAD);
        resetSettings.add(ResetSetting.BANNER);
        resetSettings.add(ResetSetting.FOOD);
        resetSettings.add(ResetSetting.CONSUMABLE);
        resetSettings.add(ResetSetting.BUNDLE);
        resetSettings.add(ResetSetting.BLOCK_STATE);
        resetSettings.add(ResetSetting.CHARGED_PROJECTILES);
        resetSettings.add(ResetSetting.MYFURNITURE);
        resetSettings.add(ResetSetting.SPAWNER);
        resetSettings.add(ResetSetting.BOOK);

        resetSettings.add(ResetSetting.WEAPON);
        resetSettings.add(ResetSetting.BLOCK_ATTACKS);
        resetSettings.add(ResetSetting.TOOLTIP_MODEL);
        resetSettings.add(ResetSetting.ATTACK_RANGE);
        resetSettings.add(ResetSetting.PIERCING_WEAPON);
        resetSettings.add(ResetSetting.KINETIC_WEAPON);
        resetSettings.add(ResetSetting.DYE);
        resetSettings.add(ResetSetting.SULFUR_CUBE_CONTENT);

        // playerOpt is the viewer used for PlaceholderAPI when the item has no owner.
        refresh(resetSettings, playerOpt);

        return this.item;
    }

    /**
     * Same as the two-argument form with no viewer for placeholders.
     */
    public ItemStack refresh(List<ResetSetting> resetSettings) {
        return refresh(resetSettings, Optional.empty());
    }


    /**
     * Refresh the item
     */
    public ItemStack refresh(List<ResetSetting> resetSettings, Optional<Player> playerOpt) {

        // Special case for the usage
        if (resetSettings.contains(ResetSetting.USAGE))
            this.internalData.setUsage(config.getUsageFeatures().getUsage().getValue().get());

        // The material is set before the meta is read, because the kind of meta built next depends
        // on the stack's type; on versions before 1.20.5 the type is left as it is.
        if (SCore.is1v20v5Plus() && resetSettings.contains(ResetSetting.MATERIAL)) {
            this.item.setType(config.getMaterial().getValue().get());
        }

        // Construct the DynamicMeta
        DynamicMeta meta = new DynamicMeta(this.item.getItemMeta());

        // Add the meta content
        refreshMeta(meta, resetSettings, playerOpt);

        // Add the durability if is 1.13-
        if (resetSettings.contains(ResetSetting.DURABILITY) && SCore.is1v13Less())
            refreshDurability1v13less();

        // Potion settings and NBT run after refreshMeta has written the meta, and each may replace
        // the item field with another stack, which is why refresh returns this.item at the end.
        refreshPotionSettings();

        refreshNbtTags();

        return this.item;
    }

    /**
     * Refresh the item with all the ResetSetting
     */
    public void refreshItem() {
        // Passes every ResetSetting, including USAGE, so usage is reset to the config value as
        // well as every visual setting; no viewer is given.
        refresh(Arrays.asList(ResetSetting.values()));
    }

    /**
     * Edits dMeta step by step, writes it to the stack once, then applies the features that act on
     * the stack itself. Lore is refreshed before the name, and usage, use cooldown, unbreakable,
     * owner, tags, fire resistance, glider and the item model are applied on every call whatever
     * resetSettings holds.
     */
    public void refreshMeta(final DynamicMeta dMeta, List<ResetSetting> resetSettings, Optional<Player> playerOpt) {

        // Put special things in the name and apply color
        if (resetSettings.contains(ResetSetting.LORE)) {
            // forceRefresh true rebuilds the lore from the config rather than patching the
            // existing lines.
            refreshLore(dMeta, true, playerOpt);
        }
        // Without NAME the current display name is kept, unless the config name contains a
        // placeholder, in which case refreshVariables_Owner_Usage_PlaceholdersInString rebuilds it
        // from the config anyway.
        refreshName(dMeta, resetSettings.contains(ResetSetting.NAME), playerOpt);

        // Passing false only stores the usage, refreshes usage-based durability and rewrites the
        // usage key; name and lore were already handled above.
        refreshUsage(dMeta, false);

        if (resetSettings.contains(ResetSetting.ATTRIBUTES))
            refreshAttributes(dMeta);

        if (resetSettings.contains(ResetSetting.ENCHANTS))
            refreshEnchantmentsAndGlow(dMeta);

        // On 1.13 and older durability is set on the stack itself later, in refresh, after the
        // meta is written.
        if (resetSettings.contains(ResetSetting.DURABILITY) && !SCore.is1v13Less())
            refreshDurability1v14plus(dMeta);

        Material type = this.item.getType();


        // Features that act on the ItemMeta are applied only when their own ResetSetting is
        // requested, all on the same meta.
        for (FeatureInterface featureInterface : this.config.getFeatures()) {
            if (featureInterface instanceof FeatureForItem) {
                FeatureForItem feature = (FeatureForItem) featureInterface;
                if (resetSettings.contains(feature.getResetSetting())) {
                    final StringPlaceholder stringPlaceholder = getStringPlaceholderWithVariables();
                    feature.applyOnItemMeta(FeatureForItemArgs.create(dMeta.getMeta()));
                }
            }
        }

        refreshUseCooldown(dMeta);

        refreshUnbreakable(dMeta);
        refreshOwner(dMeta);
        // ResetSetting.TAGS
        refreshExtraInfos(dMeta);

        // ResetSetting.ARMOR_SETTINGS
        if (resetSettings.contains(ResetSetting.ARMOR_SETTINGS))
            refreshArmorSetings(dMeta);

        // Custom model data is only written when CUSTOM_MODEL_DATA is requested.
        if (resetSettings.contains(ResetSetting.CUSTOM_MODEL_DATA))
            refreshCustomModelData(dMeta);

        if (resetSettings.contains(ResetSetting.ITEM_RARITY))
            refreshItemRarity(dMeta);

        refreshFireResistent(dMeta);
        refreshGlider(dMeta);

        // The item model is always set; the tooltip style only when TOOLTIP_MODEL is requested.
        refreshModel(dMeta, resetSettings.contains(ResetSetting.TOOLTIP_MODEL));

        //------ Now we write the meta to the item then we use new paper components ------//

        this.item.setItemMeta(dMeta.getMeta());

        // These features act on the ItemStack rather than on the meta, so they run only after the
        // meta has been written back to the stack.
        for (FeatureInterface featureInterface : this.config.getFeatures()) {
            if (featureInterface instanceof FeatureForItemNewPaperComponents) {
                FeatureForItemNewPaperComponents feature = (FeatureForItemNewPaperComponents) featureInterface;
                // A feature runs only when it reports itself available for the new components and
                // its ResetSetting is requested.
                if (feature.isAvailableForNewComponents() && resetSettings.contains(feature.getResetSetting())) {
                    feature.applyOnItem(FeatureForItemArgs.create(this.item));
                }
            }
        }

    }

    /**
     * Non-forced refresh with no viewer, used after usage or variable changes.
     */
    public void refreshLore(DynamicMeta dMeta) {
        refreshLore(dMeta, false);
    }

    public void refreshLore(DynamicMeta meta, boolean forceRefresh) {
        refreshLore( meta,  forceRefresh, Optional.empty());
    }

    /**
     * Builds the new lore either from the config or from the current lines, substitutes
     * placeholders, re-adds the usage line and writes the result into dMeta's meta; a %durability%
     * placeholder is filled in one tick later.
     */
    public void refreshLore(DynamicMeta dMeta, boolean forceResfresh, Optional<Player> playerOpt) {
        List<String> oldLore = new ArrayList<>();
        ItemMeta meta = dMeta.getMeta();

        // The usage line appended by addUsageParticleInLore is stripped first so the remaining
        // line count can be compared with the config lore.
        if (meta.hasLore()) {
            oldLore = meta.getLore();
            cleanUsageParticleInLore(oldLore);
        }

        boolean miniMessage = isMiniMessageLore();

        List<String> lore;
        // The config lore is used when MiniMessage is on, when forced, or when the current lore
        // has as many lines as the config's; otherwise the item's existing lines are kept and only
        // their placeholders are refreshed. E.g. a config of 3 lines and an item showing 4 lines
        // after stripping keeps its 4 lines.
        if ((miniMessage || forceResfresh) || (oldLore.size() == config.getLore().getColoredValue().size())) {
            // MiniMessage lore takes the raw config values, legacy lore the colour-translated
            // ones.
            lore = new ArrayList<>(miniMessage ? config.getLore().getValues() : config.getLore().getColoredValue());
            // When the plugin's isLotOfWork flag is set, two extra lines are appended to the
            // rebuilt lore.
            if(ExecutableItems.plugin.isLotOfWork()) {
                lore.add(StringConverter.coloredString("&7"));
                lore.add(StringConverter.coloredString("&7&oMade with &bExecutableItems"));
            }
        } else lore = oldLore;

        // Apply Variables_Owner_Usage_Placeholdersinstring
        // Durability placeholder
        boolean containsDurabilityPlaceholder = false;
        // Each line is passed as both input and template, so a line without '%' comes back
        // unchanged.
        for (int i = 0; i < lore.size(); i++) {
            String s = lore.get(i);
            if (s.contains("%durability%")) containsDurabilityPlaceholder = true;
            s = refreshVariables_Owner_Usage_PlaceholdersInString(s, s, playerOpt);
            lore.set(i, s);
        }

        // Added after substitution, so the usage line itself is never run through placeholder
        // replacement.
        addUsageParticleInLore(lore);
        setLoreLines(meta, lore, miniMessage);

        // Durability placeholder need to be done after setLore
        SolvirenDev.testMsg("Refreshing dura ? " + containsDurabilityPlaceholder, false);
        // The runnable works on the lore list captured here and reads the stack through getItem
        // one tick later, after the current refresh has written its meta; it replaces %durability%
        // with max damage minus damage, e.g. 250 - 40 = 210, and a stack whose meta is not
        // Damageable shows 0.
        if (containsDurabilityPlaceholder) {
            SolvirenDev.testMsg("Refreshing durability in lore", false);
            Runnable runnable = () -> {
                ItemStack item = getItem();
                int durability = 0;
                if (item.getItemMeta() instanceof Damageable) {
                    Damageable damageable = (Damageable) item.getItemMeta();
                    int maxDamage = item.getType().getMaxDurability();
                    // On 1.20.5+ a max damage set on the meta takes precedence over the material's
                    // vanilla maximum.
                    if(SCore.is1v20v5Plus() && damageable.hasMaxDamage()) maxDamage = damageable.getMaxDamage();
                    durability = maxDamage - damageable.getDamage();
                }

                for (int i = 0; i < lore.size(); i++) {
                    String s = lore.get(i);
                    s = s.replaceAll("%durability%", durability + "");
                    lore.set(i, s);
                }
                ItemMeta meta_ = item.getItemMeta();
                setLoreLines(meta_, lore, miniMessage);
                item.setItemMeta(meta_);
            };
            SCore.schedulerHook.runTask(runnable, 1);
        }
    }

    /**
     * Overwrites the lore with the given lines after colour translation, ignoring the config,
     * placeholders and the usage line.
     */
    public void refreshLore(DynamicMeta dMeta, List<String> forcedLore) {

        ItemMeta meta = dMeta.getMeta();
        forcedLore = StringConverter.coloredString(forcedLore);
        meta.setLore(forcedLore);
    }

    /**
     * True only on Paper or a fork and only if some raw config lore line begins with '<'; a single
     * such line switches the whole lore to MiniMessage handling.
     */
    public boolean isMiniMessageLore() {
        if (!SCore.isPaperOrFork()) return false;
        for (String line : config.getLore().getValues()) {
            if (line.startsWith("<")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Legacy mode sets the strings as they are. In MiniMessage mode each line starting with '<' is
     * parsed by MiniMessage after section-sign colour codes are stripped; other lines, and lines
     * MiniMessage rejects, go through the legacy section serializer. Any Throwable, such as the
     * Adventure classes being absent, falls back to plain colour-translated lore.
     */
    private void setLoreLines(ItemMeta meta, List<String> lines, boolean miniMessage) {
        if (!miniMessage) {
            meta.setLore(lines);
            return;
        }
        try {
            List<net.kyori.adventure.text.Component> components = new ArrayList<>();
            for (String line : lines) {
                net.kyori.adventure.text.Component component = null;
                if (line.startsWith("<")) {
                    try {
                        component = net.kyori.adventure.text.minimessage.MiniMessage.miniMessage().deserialize(line.replaceAll("§.", ""));
                    } catch (Exception ignored) {}
                }
                if (component == null) {
                    component = net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer.legacySection().deserialize(StringConverter.coloredString(line));
                }
                components.add(component);
            }
            meta.lore(components);
        } catch (Throwable t) {
            meta.setLore(StringConverter.coloredString(lines));
        }
    }

    /**
     * Empty when the item has no owner.
     */
    public Optional<OfflinePlayer> getOwnerPlayer() {
        return internalData.getOfflineOwnerOptional();
    }

    /**
     * Non-forced, viewer-less name refresh used after usage changes.
     */
    public void refreshName(final DynamicMeta dMeta) {
        refreshName(dMeta, false, Optional.empty());
    }

    /**
     * Sets the display name on dMeta's meta, taking either the config name or the current display
     * name as its starting point.
     */
    public void refreshName(final DynamicMeta dMeta, boolean forceResfresh, Optional<Player> playerOpt) {
        String rawConfigName = config.getDisplayName().getValue().orElse("");
        // A config name starting with '<' on Paper is treated as MiniMessage; forceResfresh and
        // playerOpt are then ignored and the name is always rebuilt from the raw config text.
        boolean isMiniMessage = rawConfigName.startsWith("<") && SCore.isPaperOrFork();
        if (isMiniMessage) {
            // For MiniMessage names: apply only variable/placeholder replacements,
            // then deserialize with MiniMessage, falling back to legacy colors on failure
            String processed = refreshVariables_Owner_Usage_PlaceholdersInString(rawConfigName, rawConfigName);
            try {
                Component nameComponent = net.kyori.adventure.text.minimessage.MiniMessage.miniMessage().deserialize(processed);
                dMeta.getMeta().displayName(nameComponent);
            } catch (Exception e) {
                // If MiniMessage parsing throws, the processed text is used as a legacy-coloured
                // name.
                dMeta.getMeta().setDisplayName(StringConverter.coloredString(processed));
            }
            return;
        }

        String name;
        // An unforced refresh starts from the current display name, but the config's coloured name
        // is the template, so any placeholder in the config name makes the name rebuilt from the
        // config.
        if (forceResfresh) name = config.getDisplayName().getColoredValue().get();
        else name = dMeta.getMeta().getDisplayName();
        name = refreshVariables_Owner_Usage_PlaceholdersInString(name, config.getDisplayName().getColoredValue().get(), playerOpt);
        dMeta.getMeta().setDisplayName(name);
    }

    public String refreshVariables_Owner_Usage_PlaceholdersInString(String toRefresh, String defaultString) {
        return refreshVariables_Owner_Usage_PlaceholdersInString(toRefresh, defaultString, Optional.empty());
    }

    /**
     * Fills placeholders into defaultString, not into toRefresh; toRefresh is only returned
     * unchanged when defaultString is null or contains no '%'. Replacement order is variables,
     * %player%, the usage placeholders, the usage bar, then PlaceholderAPI.
     */
    public String refreshVariables_Owner_Usage_PlaceholdersInString(String toRefresh, String defaultString, Optional<Player> playerOpt) {
        Optional<OfflinePlayer> potentialOwner = getOwnerPlayer();
        if (defaultString == null || !defaultString.contains("%")) return toRefresh;

        String toReplace = defaultString;

        // Used for %player% when the item has no owner.
        String ownerName = "&cNo owner";
        Optional<OfflinePlayer> owner = internalData.getOfflineOwnerOptional();
        if (owner.isPresent()) {
            OfflinePlayer ownerPlayer = potentialOwner.get();
            ownerName = ownerPlayer.getName();
        }

        // -- Variable
        for (VariableReal var : internalData.getVariableRealsList()) toReplace = var.replaceVariablePlaceholder(toReplace, true);

        if (toReplace.contains("%player%"))
            toReplace = toReplace.replaceAll("%player%", ownerName);

        //ADD Usage
        //New optional feature with "isRefreshable"
        String optTag = "";
        // With the usage refresh-clean option on, the USAGE refresh tag and each placeholder's tag
        // key are passed along with the inserted value; replaceUsagePlaceholders later searches
        // for that same refresh tag to restore the placeholder.
        boolean isRefreshable = getConfig().getUsageFeatures().getIsRefreshableClean().getValue();
        if (isRefreshable) optTag = VariableFeature.generateTag("USAGE");

        String placeholderToReplace = "%usage%";
        if (toReplace.contains(placeholderToReplace)) {
            // The current usage is passed as text, e.g. "7" for a usage of 7.
            toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, placeholderToReplace, internalData.getUsage() + "", optTag, (isRefreshable ? getPlaceholderTag(placeholderToReplace) : ""), true);
            SolvirenDev.testMsg("toReplace usage : " + StringConverter.deconvertColor(toReplace), false);
        }

        //ADD Usage in roman
        placeholderToReplace = "%usage_roman%";
        if (toReplace.contains(placeholderToReplace)) {
            toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_roman%", internalData.getUsage() + "", optTag, (isRefreshable ? getPlaceholderTag(placeholderToReplace) : ""), true, true);
        }


        //Usage_limit %usage_limit%
        placeholderToReplace = "%usage_limit%";
        if (toReplace.contains(placeholderToReplace)) {
            // %usage_limit% shows the configured limit, which is -1 when no limit applies.
            toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_limit%", config.getUsageFeatures().getUsageLimit().getValue().get() + "", optTag, (isRefreshable ? getPlaceholderTag(placeholderToReplace) : ""), true);
        }


        //%usage_bar(symbol:|,color1:&a,color2:&e) or %usage_bar(symbol:|,color1:&a,color2:&e,amount:15)
        if (toReplace.contains("%usage_bar")) {
            // Defaults are 30 symbols of '|', with color1 covering the share proportional to usage
            // and color2 the rest; optional arguments in parentheses override them, e.g.
            // %usage_bar(symbol:#,amount:10)%.
            String toReplaceBar = "%usage_bar%";
            int amount = 30;
            String color1 = "&e";
            String color2 = "&a";
            String symbol = "|";
            try {
                // Takes the text between %usage_bar and the next '%' as the argument string and
                // rebuilds the exact placeholder from it, so the replacement matches the written
                // form; for a plain %usage_bar% the arguments are empty. Parsing errors are
                // printed and the defaults kept.
                String potentialArgs = toReplace.split("%usage_bar")[1].split("%")[0];
                toReplaceBar = "%usage_bar" + potentialArgs + "%";
                if (potentialArgs.contains("(") && potentialArgs.contains(")")) {
                    potentialArgs = potentialArgs.replaceAll("\\(", "");
                    potentialArgs = potentialArgs.replaceAll("\\)", "");
                    String[] args = potentialArgs.split(",");
                    if (args.length > 0) {
                        for (String arg : args) {
                            // Arguments are matched by substring, so each is written as key:value;
                            // an amount that is not an integer leaves the default of 30.
                            if (arg.contains("amount:")) {
                                try {
                                    amount = Integer.parseInt(arg.split(":")[1]);
                                } catch (NumberFormatException e) {
                                }
                            } else if (arg.contains("color1:")) {
                                color1 = arg.split(":")[1];
                            } else if (arg.contains("color2:")) {
                                color2 = arg.split(":")[1];
                            } else if (arg.contains("symbol:")) {
                                symbol = arg.split(":")[1];
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A limit of -1 falls back to the configured starting usage as the bar's full length.
            // E.g. usage 5 of 10 with 30 symbols gives round(0.5 * 30) = 15 symbols in color1 and
            // 15 in color2.
            double usageLimit = config.getUsageFeatures().getUsageLimit().getValue().get();
            if (usageLimit == -1) usageLimit = config.getUsageFeatures().getUsage().getValue().get();
            double div = (1.0 * internalData.getUsage() / usageLimit);
            int barAmount = (int) Math.round(div * amount);

            StringBuilder bar = new StringBuilder();
            bar.append(color1);
            for (int j = 0; j < barAmount; j++)
                bar.append(symbol);
            bar.append(color2);
            for (int j = barAmount; j < amount; j++)
                bar.append(symbol);
            // Pattern.quote makes the placeholder match literally although it may contain
            // parentheses; with refresh-clean on, the bar is wrapped in the usage refresh tag,
            // with the %usage_bar tag key placed before the closing tag.
            toReplace = toReplace.replaceAll(Pattern.quote(toReplaceBar), optTag + StringConverter.coloredString(bar.toString()) + (isRefreshable ? getPlaceholderTag("%usage_bar") : "") +  optTag);
        }


        // PlaceholderAPI resolves against the owner first, then the given viewer, then an
        // arbitrary online player; with none of these the text keeps its PlaceholderAPI
        // placeholders.
        if (SCore.hasPlaceholderAPI) {
            SolvirenDev.testMsg(" has papi", false);
            if(potentialOwner.isPresent()) {
                toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(potentialOwner.get(), toReplace));
                SolvirenDev.testMsg(" toReplace papi : " + StringConverter.deconvertColor(toReplace), false);
            } else if(playerOpt.isPresent()) {
                toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(playerOpt.get(), toReplace));
            } else if(Bukkit.getOnlinePlayers().size() > 0){
                // Fallback to any online player (e.g., viewer not specified)
                toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(Bukkit.getOnlinePlayers().iterator().next(), toReplace));
            }
        }
        return toReplace;
    }

    /**
     * StringPlaceholder preloaded with this item's variable values, for config values that may
     * reference them.
     */
    private StringPlaceholder getStringPlaceholderWithVariables() {
        StringPlaceholder sp = new StringPlaceholder();
        sp.setVariables(internalData.getVariableRealsList());
        return sp;
    }

    /**
     * Replaces the in-memory variable list with values built from the config and the meta, applies
     * stack-related settings, and removes persistent keys the config no longer backs; the meta is
     * written to the stack only if one of these steps marked it edited.
     */
    public void initOrReadVariables(DynamicMeta dMeta) {

        boolean editedMeta = false;

        if (dMeta.getMeta() == null) dMeta.setMeta(this.item.getItemMeta());
        // Stops without touching variables when the stack has no meta, e.g. air.
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 1 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
            return;
        }

        this.internalData.setVariableRealsList(new VariableRealsList());

        // Write a random id to prevent stacking if config.isDisableStack()
        if (config.getDisableStack().getValue()) {
            // Marked as a meta edit so the meta carrying the EI-DISABLESTACK key is written back
            // at the end.
            this.itemKeyWriterReader.writeStringIfNull(ExecutableItems.plugin, item, dMeta, "EI-DISABLESTACK", UUID.randomUUID().toString());
            editedMeta = true;
        }

        if (SCore.is1v20v5Plus() && config.getCustomStackSize().getValue().isPresent()) {
            int maxStackSize = config.getCustomStackSize().getValue().get();
            if (maxStackSize > 0) {
                // Max stack size is applied only on 1.20.5+ and only for positive values, clamped
                // to 99, e.g. 128 becomes 99; 0 or a negative value leaves the stack size alone.
                if (maxStackSize > 99) maxStackSize = 99;
                dMeta.getMeta().setMaxStackSize(maxStackSize);
                editedMeta = true;
            }
        }

        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 2, If you see this message join the discord and advert Alex pls !");
            return;
        }

        // Each configured variable gets a VariableReal built from its config, the item and the
        // meta.
        for (VariableFeature vC : config.getVariables().getVariables().values())
            this.internalData.getVariableRealsList().add(VariableRealBuilder.build(vC, item, dMeta).get());


        // Key cleanup only runs on 1.16+, reading the persistent data container directly.
        if (SCore.is1v16Plus()) {

            //Clean older variables in the item

            List<NamespacedKey> toRemove = new ArrayList<>();
            for (NamespacedKey aK : dMeta.getMeta().getPersistentDataContainer().getKeys()) {
                // Keys are upper-cased before comparison, so letter case in a stored key does not
                // matter; only keys containing EI- or SCORE- are considered.
                String key = aK.getKey().toUpperCase();

                if (key.contains("EI-") || key.contains("SCORE-")) {
                    // Usage, id and owner keys always survive, and EI-DISABLESTACK survives only
                    // while the config still disables stacking.
                    if(key.equals("EI-USAGE") || key.equals("SCORE-USAGE") || key.equals("EI-ID") || key.equals("EI-OWNER") || (key.equals("EI-DISABLESTACK") && config.getDisableStack().getValue())) continue;

                    boolean find = false;
                    if(key.contains("EI-")){
                        toRemove.add(aK);
                        break;
                    }
                    // A SCORE- key is kept only if it equals SCORE- plus the upper-cased name of a
                    // configured variable, e.g. SCORE-KILLS for a variable named kills; keys of
                    // variables no longer configured are deleted.
                    for (VariableFeature vC : config.getVariables().getVariables().values()) {
                        String realKey = "SCORE-" + vC.getVariableName().getValue().get().toUpperCase();
                        if (realKey.equals(key)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find)
                        toRemove.add(aK);
                }
            }

            // Removal happens after the scan so the key set is not modified while it is being
            // iterated.
            for (NamespacedKey nK : toRemove) {
                dMeta.getMeta().getPersistentDataContainer().remove(nK);
                editedMeta = true;
            }
        }

        if (editedMeta) this.item.setItemMeta(dMeta.getMeta());
    }

    /**
     * Applies every update in the group one after another through updateVariable, all against the
     * same meta.
     */
    public void updateVariables(final DynamicMeta dMeta, final VariableUpdateGroupFeature updates, @Nullable Player p, @Nullable StringPlaceholder sp) {
        SolvirenDev.testMsg("updateVariables 1", false);
        for (VariableUpdateFeature update : updates.getVariablesUpdates().values()) {
            SolvirenDev.testMsg("updateVariables 1 launch " + update.getId(), false);
            updateVariable(update, dMeta, p, sp);
        }
    }


    /**
     * Changes a variable by name in the stored value map, rebuilds every VariableReal from that
     * map with the owner, and patches the stack's lore if the variable is refresh-clean; names are
     * stored upper-cased, and the new stored value is returned.
     */
    public String updateVariable(String variableName, String value, VariableUpdateType type) {
        final String variableNameUpper = variableName.toUpperCase();

        final Map<String, String> variables = this.internalData.getVariables();

        String oldValue;
        // MODIFICATION adds the numbers when both the new and the stored values are numeric, e.g.
        // stored "3" plus "2" gives "5.0"; otherwise the new text is appended to the stored value.
        // Any other type stores the value as given.
        if (type.equals(VariableUpdateType.MODIFICATION)) {
            if (NTools.isNumber(value) && variables.containsKey(variableNameUpper) && NTools.isNumber(variables.get(variableNameUpper))) {
                double newValue = Double.parseDouble(value);
                double oldValue_ = Double.parseDouble(variables.get(variableNameUpper));
                double addition = newValue + oldValue_;
                oldValue = addition + "";
                variables.put(variableNameUpper, oldValue);
            } else {
                oldValue = variables.get(variableNameUpper) + "" + value;
                variables.put(variableNameUpper, oldValue);
            }
        } else {
            variables.put(variableNameUpper, value);
        }

        UUID uuid = this.internalData.getOwnerUUID();
        // All VariableReals are rebuilt from the whole map so every placeholder value reflects the
        // change.
        internalData.getVariableRealsList().buildWithCustomValues(variables, getItem(), uuid);

        SolvirenDev.testMsg("updateVariable 2 >> " + variableName, false);
        final VariableReal variableReal = internalData.getVariableRealsList().getVariableReal(variableName);
        SolvirenDev.testMsg("updateVariable 3 >> " + variableReal, false);

        // Lore is patched only for variables marked refresh-clean; a name with no matching
        // VariableReal skips this step.
        if (variableReal != null && variableReal.getConfig().getIsRefreshableClean().getValue()) {
            VariableFeature vC = variableReal.getConfig();
            String refreshTag = vC.getRefreshTag().getValue().get();

            final ItemMeta meta = getItem().getItemMeta();

            //Set lore
            if (isMiniMessageLore()) {
                // Handle mini message lore
                // Just refresh all in this case
                DynamicMeta dMeta = new DynamicMeta(meta);
                // MiniMessage lore is not patched line by line here; it is rebuilt in full from
                // the config and written back to the stack.
                refreshLore(dMeta, true);
                getItem().setItemMeta(dMeta.getMeta());
            } else if (meta.hasLore()) {
                List<String> newLore = new ArrayList<>();
                List<String> lore = meta.getLore();
                for (String line : lore) {

                    // Each segment between two refresh tags holds an old value whose last two
                    // characters are the placeholder tag key; getPlaceholderWithTag turns that key
                    // back into the variable's placeholder, the segment is replaced by it and
                    // substituted again below. An opening tag with no closing one stops the search
                    // on that line.
                    while (line.contains(refreshTag)) {

                        int start = line.indexOf(refreshTag);
                        int end = line.indexOf(refreshTag, start + refreshTag.length());
                        if (end == -1) break;

                        String toReplace = line.substring(start, end + refreshTag.length());

                        String extractPlaceholderTag = (toReplace.replace(refreshTag, "")).substring(toReplace.replace(refreshTag, "").length() - 2);

                        String placeholder = variableReal.getPlaceholderWithTag(extractPlaceholderTag);
                        line = line.replace(toReplace, placeholder);
                    }

                    line = variableReal.replaceVariablePlaceholder(line, true);
                    newLore.add(line);
                }
                // The edited lore is written to the stack's meta straight away.
                meta.setLore(newLore);
                getItem().setItemMeta(meta);
            }


        }

        // Returns the value now stored under the upper-cased name.
        return variables.get(variableNameUpper);
    }

    public int getUsage() {
        return internalData.getUsage();
    }

    /**
     * Clamps the new usage to the limit unless the limit is -1, e.g. limit 10 and 12 gives 10,
     * then writes usage, placeholders, name, lore and durability into the stack's meta; values
     * below the limit, including 0 or negatives, pass through unchanged.
     */
    public void updateUsage(int newUsage) {
        int limit = config.getUsageFeatures().getUsageLimit().getValue().get();
        if (newUsage >= limit && limit != -1) {
            newUsage = limit;
        }
        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 4 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
            return;
        }
        // true rewrites the usage placeholders in name and lore, not just the stored number.
        refreshUsage(dMeta, newUsage, true);
        this.item.setItemMeta(dMeta.getMeta());
    }

    /**
     * Returned by applyUsageModification: the usage the caller should keep and an optional action
     * taking player, item and slot, left null when no deferred inventory change is needed.
     */
    @Getter
    public class ApplyUsageModificationResult {
        private int usage;
        private TriConsumer<Player, ItemStack, Integer> actionPostRefresh;

        public ApplyUsageModificationResult() {}

        /**
         * Fluent setters return this so a result can be built and returned in one expression.
         */
        public ApplyUsageModificationResult setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public ApplyUsageModificationResult setActionPostRefresh(TriConsumer<Player, ItemStack, Integer> actionPostRefresh) {
            this.actionPostRefresh = actionPostRefresh;
            return this;
        }
    }

    /**
     * Three-argument counterpart of java.util.function.BiConsumer, used for the deferred actions
     * of ApplyUsageModificationResult.
     */
    @FunctionalInterface
    public interface TriConsumer<T, U, V> {
        void accept(T t, U u, V v);

        /**
         * Runs this action and then after with the same three arguments; an exception in the first
         * skips the second.
         */
        default TriConsumer<T, U, V> andThen(TriConsumer<? super T, ? super U, ? super V> after) {
            return (t, u, v) -> {
                accept(t, u, v);
                after.accept(t, u, v);
            };
        }
    }

    /**
     * Works out the outcome of changing usage by usageModification for the item in slot: it may
     * shrink or split the stack, replace the slot one tick later, or remove the item, and returns
     * the usage the caller should keep plus an optional deferred action. Consumption and one-use
     * projectile activations take separate branches from all others.
     */
    public ApplyUsageModificationResult applyUsageModification(int usage, int usageModification, Player p, Event eSrc, int slot, SOption option) {

        SolvirenDev.testMsg(ChatColor.GOLD + "[#i0001] applyUsageModification() is executed", true);

        ApplyUsageModificationResult result = new ApplyUsageModificationResult();
        ExecutableItem config = getConfig();
        ItemStack itemStack = getItem();
        // Snapshot taken before any change, used as the removed item in
        // RemoveItemInPlayerInventoryEvent and as the base of the replacement item.
        final ItemStack clone = itemStack.clone();
        int calculUsage = 0;

        boolean isAConsumptionOption = option.equals(Option.PLAYER_CONSUME) || option.equals(Option.PLAYER_CONSUME_THE_EI);

        if (isAConsumptionOption) {

            SolvirenDev.testMsg("[#i0002] is a consumption option", true);

            // ItemStack.equals also compares amount and meta, so a consumed stack differing in
            // either turns this into a normal usage change.
            if(eSrc instanceof PlayerItemConsumeEvent) {
                PlayerItemConsumeEvent event = (PlayerItemConsumeEvent) eSrc;
                if(!event.getItem().equals(itemStack))  isAConsumptionOption = false; // We don't want to consume the item if it's not the same item usage is based on the item and not the activator event
            }
        }

        // Projectile launches count as one-time use only for materials in the one-usage list.
        boolean isUsageOfOneTimeUseProjectile = option.equals(Option.PLAYER_LAUNCH_PROJECTILE) && ToolsListMaterial.getInstance().getOneUsageMaterial().contains(getItem().getType());

        // Equip and unequip activations skip the final inventory resend in the single-item path.
        boolean isPlayerEquipOrUnEquip = option.equals(Option.PLAYER_EQUIP_THE_EI) || option.equals(Option.PLAYER_UNEQUIP_THE_EI);

        // A cancelled consumption of the last potion or bucket leaves a glass bottle or bucket in
        // the slot; any type whose name contains BUCKET counts as a bucket.
        boolean isPotion = itemStack.getType().equals(Material.POTION);
        boolean isBucket = itemStack.getType().toString().contains("BUCKET");
        boolean isCancelled = eSrc instanceof Cancellable && ((Cancellable) eSrc).isCancelled();

        SolvirenDev.testMsg("[#i0003] after the activator checks", true);

        UsageFeatures usageFeatures = config.getUsageFeatures();


        // If usage reach the limit then the usage is the formatted limit
        int limit = usageFeatures.getUsageLimit().getValue().get();
        // The new usage is capped at the limit unless it is -1, e.g. usage 5, modification -1,
        // limit 10 gives 4, while usage 9, modification +3, limit 10 gives 10.
        if ((usage + usageModification) >= limit && limit != -1) calculUsage = limit;
        else calculUsage = (usage + usageModification);

        SolvirenDev.testMsg("[#i0004] > usage: " + usage + " > modif: " + usageModification + " > calculUsage: " + calculUsage + " > slot: " + slot, true);

        // Unlimited usage (-1) or no change consumes nothing. For an uncancelled consumption or
        // one-use projectile, the deferred action blocks pickup for the player and puts a copy of
        // the item back into the slot one tick later; the usage is returned unchanged.
        if (usage == -1 || usageModification == 0) {
            SolvirenDev.testMsg("[#i0005] if usage is -1 or 0", true);

            if (isAConsumptionOption || isUsageOfOneTimeUseProjectile) {
                if (!isCancelled) {
                    SolvirenDev.testMsg("CASE infinite / consumption / not cancelled", false);
                    TriConsumer<Player, ItemStack, Integer> actionPostRefresh = (player, itemStack1, slot1) -> {
                        CommandsHandler.getInstance().addStopPickup(p, 2);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                            ItemStack clone1 = itemStack1.clone();
                            clone1.setAmount(clone1.getAmount());
                            p.getInventory().setItem(slot1, clone1);
                        }, 1L);
                    };
                    result.setActionPostRefresh(actionPostRefresh);
                }
                p.updateInventory();
            }

            return result.setUsage(usage);
        }

        // The item has run out of uses.
        if (calculUsage <= 0) {
            SolvirenDev.testMsg("[#i0006] if (usage + usageModification) <= 0", true);
            // With several items only one is used up and the rest keep the old usage, which is why
            // the original usage is returned. A cancelled consumption gets a deferred action
            // setting the slot to the stack minus one a tick later, an uncancelled one changes
            // nothing here, and other activations take one off the stack at once.
            if (itemStack.getAmount() > 1) {
                if (isAConsumptionOption || isUsageOfOneTimeUseProjectile) {
                    if (isCancelled) {
                        SolvirenDev.testMsg("CASE  amount = 1+ / remove 1 / consumption / cancelled slot:" + slot, false);
                        TriConsumer<Player, ItemStack, Integer> actionPostRefresh = (player, itemStack1, slot1) -> {
                            ItemStack clone1 = itemStack1.clone();
                            clone1.setAmount(clone1.getAmount() - 1);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                p.getInventory().setItem(slot1, clone1);
                            }, 1L);
                        };
                        result.setActionPostRefresh(actionPostRefresh);
                    }
                } else {
                    itemStack.setAmount(itemStack.getAmount() - 1);
                }
                return result.setUsage(usage);
            } else {
                // For the last item, a cancelled consumption swaps the slot for a glass bottle,
                // bucket or air a tick later; an uncancelled one gets a deferred action that
                // blocks pickup and empties the slot a tick later; other activations remove the
                // item now and fire RemoveItemInPlayerInventoryEvent with the snapshot. Usage 0 is
                // returned.
                if (isAConsumptionOption || isUsageOfOneTimeUseProjectile) {
                    if (isCancelled) {
                        SolvirenDev.testMsg("CASE  amount = 1 / remove / consumption / cancelled", false);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                            if (isPotion)
                                p.getInventory().setItem(slot, new ItemStack(Material.GLASS_BOTTLE));
                            else if (isBucket)
                                p.getInventory().setItem(slot, new ItemStack(Material.BUCKET));
                            else p.getInventory().setItem(slot, new ItemStack(Material.AIR));
                        }, 1L);
                    } else {
                        TriConsumer<Player, ItemStack, Integer> actionPostRefresh = (player, itemStack1, slot1) -> {
                            CommandsHandler.getInstance().addStopPickup(p, 2);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                p.getInventory().setItem(slot1, null);
                            }, 1L);
                        };
                        result.setActionPostRefresh(actionPostRefresh);
                    }
                } else {
                    // Servers on 1.11 or older remove the stack from the inventory; newer ones set
                    // its amount to 0.
                    if (SCore.is1v11Less()) p.getInventory().removeItem(itemStack);
                    else itemStack.setAmount(0);
                    SolvirenDev.testMsg("CASE  amount = 1 / remove / not consumption item qty" + itemStack.getAmount(), false);
                    RemoveItemInPlayerInventoryEvent event = new RemoveItemInPlayerInventoryEvent(p, clone, slot);
                    Bukkit.getServer().getPluginManager().callEvent(event);
                }
                p.updateInventory();
                return result.setUsage(0);
            }
        }

        // Uses remain from here on.
        SolvirenDev.testMsg("[#i0007] if (usage + usageModification) > 0", true);

        // Case amount > 1
        if (itemStack.getAmount() > 1) {

            // With several items, one is split off carrying the new usage while the rest keep the
            // old one, e.g. three items at usage 5 with -1 become two at 5 in the slot plus one at
            // 4 added to the inventory; whatever does not fit is dropped at the player's location.
            if (isAConsumptionOption || isUsageOfOneTimeUseProjectile) {
                SolvirenDev.testMsg("CASE  amount = 1+ / edit / consumption ", false);

                // we calculc the total number of glass bottle or bucket in the cases
                int cont = 0;
                // Glass bottles, or buckets, already in the inventory are counted before the
                // deferred change.
                if (isPotion)
                    for (ItemStack item : p.getInventory().getContents())
                        if (item != null && item.getType().equals(Material.GLASS_BOTTLE))
                            cont += item.getAmount();
                if (isBucket)
                    for (ItemStack item : p.getInventory().getContents())
                        if (item != null && item.getType().equals(Material.BUCKET))
                            cont += item.getAmount();

                final int objectCont = cont;

                ItemStack clone1 = itemStack.clone();
                clone1.setAmount(clone1.getAmount() - 1);
                ItemStack clone2 = itemStack.clone();
                clone2.setAmount(1);
                // The split item becomes its own object, resolving the config from the stack, and
                // updateUsage writes the new usage into it.
                final ExecutableItemObject newEi = new ExecutableItemObject(clone2);
                newEi.updateUsage(calculUsage);

                // Pickup is blocked for the player before the inventory is changed one tick later.
                CommandsHandler.getInstance().addStopPickup(p, 2);
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                    PlayerInventory inv = p.getInventory();

                    int glassBottleCont = 0;
                    if (isPotion)
                        for (ItemStack item : p.getInventory().getContents())
                            if (item != null && item.getType().equals(Material.GLASS_BOTTLE))
                                glassBottleCont += item.getAmount();

                    // If the player now holds more glass bottles than were counted before, one
                    // glass bottle is removed.
                    if (glassBottleCont > objectCont) {
                        if (isPotion) inv.removeItem(new ItemStack(Material.GLASS_BOTTLE));
                        else if (isBucket) inv.removeItem(new ItemStack(Material.BUCKET));
                    }

                    // The slot gets the remaining stack first, then the split item is added.
                    inv.setItem(slot, clone1);
                    HashMap<Integer, ItemStack> items = inv.addItem(newEi.getItem());
                    for (ItemStack item : items.values()) p.getWorld().dropItem(p.getLocation(), item);
                }, 1L);

            } else {
                // Non-consumption activations shrink the stack at once and add the split item
                // straight away, without scheduling.
                itemStack.setAmount(itemStack.getAmount() - 1);
                ItemStack newItemStack = itemStack.clone();
                newItemStack.setAmount(1);
                final ExecutableItemObject newEI = new ExecutableItemObject(newItemStack);
                newEI.updateUsage(calculUsage);

                HashMap<Integer, ItemStack> items = p.getInventory().addItem(newEI.getItem());
                for (ItemStack item : items.values()) p.getWorld().dropItem(p.getLocation(), item);
            }
            p.updateInventory();
            return result.setUsage(usage);
        } else {
            // CASE player has just 1 item on hand only
            if (isAConsumptionOption || isUsageOfOneTimeUseProjectile) {
                // A single consumed item is replaced in its slot one tick later by a copy carrying
                // the new usage; for other activations the stack is left to the caller, which
                // receives the new usage.
                SolvirenDev.testMsg("CASE  amount = 1 / edit / consumption slot>> " + slot, false);

                // We need to calculc the new item
                final ExecutableItemObject newEi = new ExecutableItemObject(clone);
                newEi.updateUsage(calculUsage);
                CommandsHandler.getInstance().addStopPickup(p, 2);
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                    p.getInventory().setItem(slot, newEi.getItem());
                }, 1L);
            }
            if(!isPlayerEquipOrUnEquip) p.updateInventory();
            // Only this path returns the new usage, e.g. usage 5 with -1 on a single item returns
            // 4.
            return result.setUsage(calculUsage);
        }
    }

    public Map<String, String> getVariablesValues() {
        return internalData.getVariables();
    }

    /**
     * Applies one update to the first VariableReal whose name matches ignoring case, then, for
     * refresh-clean variables, patches dMeta's lore the same way as the string form of
     * updateVariable; unlike that form, writing dMeta to the stack is left to the caller.
     */
    public void updateVariable(final VariableUpdateFeature update, final DynamicMeta dMeta, @Nullable Player p, @Nullable StringPlaceholder sp) {

        for (final VariableReal var : this.internalData.getVariableRealsList()) {

            SolvirenDev.testMsg("VariableReal found " + var.getConfig().getVariableName().getValue().get() + " and we search for " + update.getVariableName().getValue().get(), false);

            if (var.getConfig().getVariableName().getValue().get().equalsIgnoreCase(update.getVariableName().getValue().get())) {

                SolvirenDev.testMsg("VariableReal OKAY " + var.getConfig().getVariableName().getValue().get(), false);

                var.modifVariable(this.item, dMeta, update, p, sp);

                final VariableReal variableReal = var;
                if (variableReal != null && variableReal.getConfig().getIsRefreshableClean().getValue()) {
                    final VariableFeature vC = variableReal.getConfig();
                    final String refreshTag = vC.getRefreshTag().getValue().get();
                    final ItemMeta meta = dMeta.getMeta();
                    if (isMiniMessageLore()) {
                        // MiniMessage lore is rebuilt in full from the config instead of being
                        // patched.
                        refreshLore(dMeta, true);
                    } else if (meta.hasLore()) {
                        final List<String> newLore = new ArrayList<>();
                        final List<String> lore = meta.getLore();
                        for (String line : lore) {
                            while (line.contains(refreshTag)) {
                                int start = line.indexOf(refreshTag);
                                int end = line.indexOf(refreshTag, start + refreshTag.length());
                                if (end == -1) break;

                                String toReplace = line.substring(start, end + refreshTag.length());
                                String extractPlaceholderTag = (toReplace.replace(refreshTag, "")).substring(toReplace.replace(refreshTag, "").length() - 2);
                                String placeholder = variableReal.getPlaceholderWithTag(extractPlaceholderTag);
                                line = line.replace(toReplace, placeholder);
                                SolvirenDev.testMsg("extractPlaceholderTag: " + extractPlaceholderTag.replace("§", "&") + " > placeholder: " + placeholder, true);
                                SolvirenDev.testMsg("toReplace: " + toReplace + " > placeholder: " + placeholder, true);
                            }
                            line = variableReal.replaceVariablePlaceholder(line, true);
                            newLore.add(line);
                        }
                        meta.setLore(newLore);
                    }
                }
                // Only the first matching variable is updated.
                break;
            }
        }
    }

    /**
     * Re-applies the usage already held in internal data.
     */
    public void refreshUsage(DynamicMeta dMeta, boolean refreshThePlaceholders) {

        refreshUsage(dMeta, internalData.getUsage(), refreshThePlaceholders);
    }

    /**
     * Stores newUsage, optionally restores and refills the usage placeholders in name and lore,
     * updates usage-based durability, and moves the usage from the EI-USAGE key to the usage key
     * under the SCore plugin's namespace.
     */
    public void refreshUsage(DynamicMeta dMeta, int newUsage, boolean refreshThePlaceholders) {

        internalData.setUsage(newUsage);

        if (refreshThePlaceholders) {
            // Tagged usage values are turned back into placeholders first, so that refreshName and
            // refreshLore then fill in the new number.
            replaceUsagePlaceholders(dMeta);
            refreshName(dMeta);
            refreshLore(dMeta);
        }

        if (config.getDurability().getIsDurabilityBasedOnUsage().getValue())
            refreshDurability1v14plus(dMeta);

        itemKeyWriterReader.removeKey(ExecutableItems.plugin, item, dMeta, "EI-USAGE");
        itemKeyWriterReader.writeInteger(SCore.plugin, item, dMeta, "usage", internalData.getUsage());

    }

    /**
     * Acts only for refresh-clean usage and non-MiniMessage lore: each segment wrapped in the
     * USAGE refresh tag is replaced by the placeholder named by its two-character tag key, e.g. a
     * segment holding 4 and the key for %usage% becomes %usage% again; a key not in the table
     * turns the segment into an empty string.
     */
    public void replaceUsagePlaceholders(DynamicMeta dMeta_) {

        String variableNameUpper = ("USAGE").toUpperCase();

        if (getConfig().getUsageFeatures().getIsRefreshableClean().getValue() && !isMiniMessageLore()) {
            final String refreshTag = VariableFeature.generateTag(variableNameUpper);

            final ItemMeta meta = dMeta_.getMeta();
            if (meta.hasLore()) {
                final List<String> newLore = new ArrayList<>();
                final List<String> lore = meta.getLore();
                for (String line : lore) {
                    while (line.contains(refreshTag)) {
                        int start = line.indexOf(refreshTag);
                        int end = line.indexOf(refreshTag, start + refreshTag.length());
                        if (end == -1) break;

                        String toReplace = line.substring(start, end + refreshTag.length());
                        SolvirenDev.testMsg("toReplace: " + toReplace, true);
                        String extractPlaceholderTag = (toReplace.replace(refreshTag, "")).substring(toReplace.replace(refreshTag, "").length() - 2);
                        String placeholder = getPlaceholderWithTag(extractPlaceholderTag);
                        line = line.replace(toReplace, placeholder);
                    }
                    newLore.add(line);
                }
                meta.setLore(newLore);
            }
        }
    }


    /**
     * Returns the placeholder of the first tag key contained in s, or an empty string when none
     * is.
     */
    public String getPlaceholderWithTag(final String s) {
        final Map<String, String> tags = getTranscoPlaceholders();
        for (final Map.Entry<String, String> entry : tags.entrySet())
            if (s.contains(entry.getKey())) return entry.getValue();
        return "";
    }

    /**
     * Reverse lookup of the tag key for a placeholder, or an empty string when it has none; the
     * table lists %usage_bar without a closing '%'.
     */
    public String getPlaceholderTag(final String placeholder) {
        final Map<String, String> tags = getTranscoPlaceholders();
        for (final Map.Entry<String, String> entry : tags.entrySet())
            if (entry.getValue().equals(placeholder)) return entry.getKey();
        return "";
    }

    /**
     * Fixed table from two-character tag keys to usage placeholders; a new map is built on every
     * call.
     */
    public Map<String, String> getTranscoPlaceholders() {
        final Map<String, String> tags = new HashMap<>();
        tags.put("§嘴", "%usage%");
        tags.put("§玉", "%usage_int%");
        tags.put("§镇", "%usage_roman%");
        tags.put("§稳", "%usage_limit%");
        tags.put("§床", "%usage_bar");
        return tags;
    }

    /**
     * Removes the last lore line when it contains the USE message followed by more text, e.g. the
     * message followed by 5; a null or empty list is left as it is.
     */
    public void cleanUsageParticleInLore(List<String> lore) {
        if (lore != null && lore.size() > 0) {
            String[] spliter = lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
            if (spliter.length > 1) {
                lore.remove(lore.size() - 1);
            }
        }
    }

    /**
     * Appends the USE message followed by the usage, e.g. followed by 3 for usage 3, unless usage
     * display is hidden or usage is -1 or 0.
     */
    public void addUsageParticleInLore(List<String> lore) {
        if (!config.getHiders().getHideUsage().getValue() && internalData.getUsage() != -1 && internalData.getUsage() != 0) {
            lore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) + internalData.getUsage());
        }
    }

    /**
     * On 1.13+, rebuilds the attribute modifiers from the config: existing ones are cleared,
     * configured ones are computed with the owner and variables, and vanilla defaults are then
     * added or neutralised depending on version and settings.
     */
    public void refreshAttributes(final DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        if (!SCore.is1v12Less()) {

            StringPlaceholder sp = new StringPlaceholder();
            sp.setVariables(internalData.getVariableRealsList());

            //Clean the attributes of the item
            final Multimap<Attribute, AttributeModifier> reset = LinkedHashMultimap.create();
            // Setting an empty multimap clears every modifier already on the meta.
            meta.setAttributeModifiers(reset);

            final Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();


            // Each configured modifier is computed with the owner's UUID and the item's variables.
            for (final AttributeFullOptionsFeature att :
                    this.config.getAttributes().getAttributes().values()) {
                SolvirenDev.testMsg("add Attribute: " + att.getAttribute().getValue().get(), false);
                UUID ownerUUID = this.internalData.getOwnerUUID();
                result.put(att.getAttribute().getValue().get(), att.getAttributeModifier(ownerUUID, sp));
            }

            // The default-attribute handling is skipped entirely when the ignore option is set.
            if (!this.config.getAttributes().getIgnoreKeepDefaultAttributesFeature().getValue()) {
                // 1.19+ And keep default attributes is enabled we add the default attribute
                // Before 1.21, if there is no custom attribute we don't add the default attributes
                if (SCore.is1v19Plus() && this.config.getAttributes().getKeepDefaultAttributes().getValue() && (item.getType().isItem()) && (!result.isEmpty() || SCore.is1v21Plus())) {
                    // Keeping defaults adds the material's default modifiers for every equipment
                    // slot; before 1.21 this happens only when at least one configured attribute
                    // exists.
                    final Material material = item.getType();
                    for (final EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
                        SolvirenDev.testMsg("add attributes for EquipmentSlot: " + equipmentSlot, false);
                        result.putAll(material.getDefaultAttributeModifiers(equipmentSlot));
                    }
                }
                // 1.19+ before 1.21 And keep default attributes is disabled we neutralize the default attributes
                else if (SCore.is1v19Plus() && !this.config.getAttributes().getKeepDefaultAttributes().getValue() && (item.getType().isItem()) && (!SCore.is1v21Plus())) {
                    // On 1.19 and 1.20 with defaults not kept, each default modifier is added
                    // again with amount 0, keeping its id, name, operation and slot.
                    final Material material = item.getType();
                    for (final EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
                        SolvirenDev.testMsg("add attributes for EquipmentSlot: " + equipmentSlot, false);
                        Multimap<Attribute, AttributeModifier> invert = material.getDefaultAttributeModifiers(equipmentSlot);
                        for (final Attribute col : invert.keySet())
                            for (final AttributeModifier att : invert.get(col))
                                result.put(col, new AttributeModifier(att.getUniqueId(), att.getName(), 0, att.getOperation(), att.getSlot()));

                    }
                }
            }
            // On 1.13 modifiers are added one at a time; later versions set the whole multimap at
            // once.
            if (SCore.is1v13()) {
                for (final Attribute col : result.asMap().keySet()) {
                    for (final AttributeModifier att : result.get(col)) {
                        meta.addAttributeModifier(col, att);
                    }
                }
            } else {
                meta.setAttributeModifiers(result);
            }

        }
    }


    /**
     * Use cooldown is applied from the config on 1.21.2+ only.
     */
    public void refreshUseCooldown(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        if (SCore.is1v21v2Plus()) {
            UseCooldownFeatures useCooldown = config.getUseCooldown();
            useCooldown.applyOnItemMeta(meta);
        }
    }

    /**
     * The glider flag is set from the config on 1.21.2+ only.
     */
    public void refreshGlider(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if (SCore.is1v21v2Plus()) {
            meta.setGlider(config.getGlider().getValue());
        }
    }

    public void refreshModel(final DynamicMeta dMeta) {
        refreshModel(dMeta, true);
    }

    /**
     * On 1.21.2+, sets the item model and, when updateTooltipModel is true, the tooltip style,
     * each after placeholder substitution and colour stripping; an empty config value leaves that
     * part of the meta as it is.
     */
    public void refreshModel(final DynamicMeta dMeta, boolean updateTooltipModel) {
        ItemMeta meta = dMeta.getMeta();

        if (SCore.is1v21v2Plus()) {
            String itemModelStr = config.getItemModel().getValue().orElse("");
            if (!itemModelStr.isEmpty()) {
                itemModelStr = refreshVariables_Owner_Usage_PlaceholdersInString(itemModelStr, itemModelStr);
                itemModelStr = StringConverter.decoloredString(itemModelStr);
                meta.setItemModel(org.bukkit.NamespacedKey.fromString(itemModelStr));
            }
            String tooltipStyleStr = config.getTooltipStyle().getValue().orElse("");
            if (updateTooltipModel && !tooltipStyleStr.isEmpty()) {
                tooltipStyleStr = refreshVariables_Owner_Usage_PlaceholdersInString(tooltipStyleStr, tooltipStyleStr);
                tooltipStyleStr = StringConverter.decoloredString(tooltipStyleStr);
                meta.setTooltipStyle(org.bukkit.NamespacedKey.fromString(tooltipStyleStr));
            }
        }
    }

    /**
     * Clears every enchantment and the HIDE_ENCHANTS flag, adds the configured enchantments with
     * levels evaluated for the owner and variables, then applies the glow settings.
     */
    public void refreshEnchantmentsAndGlow(final DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        //Clean the enchants of the item
        final Map<Enchantment, Integer> toClear = meta.getEnchants();
        for (final Enchantment e : toClear.keySet()) meta.removeEnchant(e);

        //Clean flag
        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);

        boolean hasOne = false;
        for (final EnchantmentWithLevelFeature ewlC : this.config.getEnchantments().getEnchantments().values()) {
            hasOne = true;
            StringPlaceholder sp = new StringPlaceholder();

            sp.setVariables(internalData.getVariableRealsList());

            // A level that does not resolve leaves that enchantment out; the final true lets
            // levels exceed the vanilla maximum.
            Optional<Integer> optionalInteger = ewlC.getLevel().getValue(this.internalData.getOwnerUUID(), sp);
            if (optionalInteger.isPresent())
                meta.addEnchant(ewlC.getEnchantment().getValue().get(), optionalInteger.get(), true);
        }
        // Glow is added only when no enchantment is configured: 1.20.5+ uses the glint override,
        // older versions a hidden level-6 enchantment. On 1.20.5+ the disable option then forces
        // the override off, which wins over glow.
        if (config.getGlow().getGlow().getValue() && !hasOne) {
            if (SCore.is1v20v5Plus()) {
                meta.setEnchantmentGlintOverride(true);
            } else {
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                meta.addEnchant(Enchantment.getByName("PROTECTION_FALL"), 6, true);
            }
        }

        // Disable glow if exist
        // 1.20.5
        if (SCore.is1v20v5Plus())
            if (config.getGlow().getDisableEnchantGlide().getValue())
                meta.setEnchantmentGlintOverride(false);

    }

    /**
     * For 1.13 and older, sets the stack's durability value from a positive configured durability,
     * e.g. max 250 and durability 100 gives damage 150. Returns early when
     * getHeadOr(Material.STONE) yields a non-stone type, and on 1.12 or older an INK_SACK stack
     * takes the configured value itself as its durability value.
     */
    public void refreshDurability1v13less() {
        final DurabilityFeatures durabilityF = config.getDurability();

        if (durabilityF.getDurability().getValue().isPresent()) {
            int amount = durabilityF.getDurability().getValue().get();
            if (amount > 0) {
                if (!config.getHeadFeatures().getHeadOr(Material.STONE).getType().equals(Material.STONE))
                    return;
                if (SCore.is1v12Less() && item.getType().equals(FixedMaterial.getMaterial(Arrays.asList("INK_SACK")))) {
                    int durability = durabilityF.getDurability().getValue().get();
                    item.setDurability((short) durability);
                    return;
                }
                int decrease = item.getType().getMaxDurability() - (durabilityF.getDurability().getValue().get());
                item.setDurability((short) decrease);
            }

        }
    }

    /**
     * For 1.14+, sets damage, and max damage, on a Damageable meta, either from usage or from the
     * configured durability values; metas that are not Damageable are left alone.
     */
    public void refreshDurability1v14plus(DynamicMeta dMeta) {
        final DurabilityFeatures durabilityF = config.getDurability();
        ItemMeta meta = dMeta.getMeta();

        if (meta instanceof Damageable) {
            final Damageable damageable = (Damageable) meta;

            // Usage-based: the limit is the full bar, or the current usage when there is no
            // positive limit; with neither positive nothing changes.
            if (durabilityF.getIsDurabilityBasedOnUsage().getValue()) {

                int usageLimit = this.config.getUsageFeatures().getUsageLimit().getValue().get();
                int usage = this.internalData.getUsage();

                int maxDurability = usageLimit;
                if (maxDurability <= 0) maxDurability = usage;
                if (maxDurability <= 0) return;

                int vanillaMaxDurability = item.getType().getMaxDurability();
                // Scaling applies only when the limit exceeds the material's own maximum, e.g.
                // limit 2000, usage 500, vanilla 250 gives damage round(1500 / 2000 * 250) = 188,
                // clamped to the range 0 to 249.
                boolean scaleToVanillaRange = vanillaMaxDurability > 0 && maxDurability > vanillaMaxDurability && usage > 0 && usageLimit > 0;

                if (scaleToVanillaRange) {
                    // Scale the usage into the material default max durability range
                    damageable.setMaxDamage(vanillaMaxDurability);

                    int damage = (int) Math.round((1.0 * (usageLimit - usage)) / usageLimit * vanillaMaxDurability);
                    if (damage >= vanillaMaxDurability) damage = vanillaMaxDurability - 1;
                    if (damage < 0) damage = 0;
                    damageable.setDamage(damage);
                } else {
                    // Otherwise max damage equals the limit and damage is limit minus usage, e.g.
                    // limit 50 and usage 20 give 30; with no positive limit only max damage is
                    // set.
                    damageable.setMaxDamage(maxDurability);
                    if (usage > 0 && usageLimit > 0) {
                        int decrease = maxDurability - usage;
                        if (decrease < 0) decrease = 0;
                        damageable.setDamage(decrease);
                    }
                }
            } else {
                StringPlaceholder sp = getStringPlaceholderWithVariables();

                // The configured max durability, evaluated for owner and variables, applies on
                // 1.20.5+ when positive.
                Optional<Integer> maxDurabilityValue = durabilityF.getMaxDurability().getValue(this.internalData.getOwnerUUID(), sp);
                if(SCore.is1v20v5Plus() && maxDurabilityValue.isPresent() && maxDurabilityValue.get() > 0)
                    damageable.setMaxDamage(maxDurabilityValue.get());

                Optional<Integer> durabilityValue = durabilityF.getDurability().getValue(this.internalData.getOwnerUUID(), sp);

                // Damage is the max minus the configured durability, floored at 0, e.g. max 250
                // and durability 100 give 150; a max damage set just above counts here on 1.20.5+.
                if (durabilityValue.isPresent() && durabilityValue.get() > 0) {
                    int maxDamage = item.getType().getMaxDurability();
                    if(SCore.is1v20v5Plus() && damageable.hasMaxDamage()) maxDamage = damageable.getMaxDamage();
                    int decrease = maxDamage - (durabilityValue.get());
                    if(decrease < 0) decrease = 0;
                    damageable.setDamage(decrease);
                }
            }
        }
    }

    /**
     * On 1.11 and older the flag is set through spigot().setUnbreakable by reflection; any
     * reflection failure is printed and the flag left unset.
     */
    public void refreshUnbreakable(DynamicMeta dMeta) {
        if (!SCore.is1v11Less()) {
            dMeta.getMeta().setUnbreakable(config.getUnbreakable().getValue());
        } else {
            try {
                Class<?> act = Class.forName("org.bukkit.inventory.meta.ItemMeta");
                Object obj = act.getMethod("spigot").invoke(dMeta.getMeta());
                Class<?> spigot = obj.getClass();
                Method m = spigot.getMethod("setUnbreakable", boolean.class);
                m.setAccessible(true);
                m.invoke(obj, config.getUnbreakable().getValue());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the config id under EI-ID, the key that links the stack to its config.
     */
    public void addExecutableItemTag(DynamicMeta dMeta) {

        this.itemKeyWriterReader.writeString(ExecutableItems.plugin, item, dMeta, "EI-ID", config.getId());
    }

    /**
     * Moves an EI-OWNER key into internal data, then writes the owner UUID under the SCore
     * plugin's ownerUUID key when item info storage or owner-only use is enabled.
     */
    public void refreshOwner(DynamicMeta dMeta) {

        // we remove in case it was previously wrote in the item
        Optional<String> oldOwner = this.itemKeyWriterReader.readString(ExecutableItems.plugin, item, dMeta, "EI-OWNER");
        if (oldOwner.isPresent()) {

            this.itemKeyWriterReader.removeKey(ExecutableItems.plugin, item, dMeta, "EI-OWNER");

            try {
                // A stored owner that is not a valid UUID is printed and leaves the current owner
                // in place, although the EI-OWNER key has already been removed.
                final UUID oldOwnerUUID = UUID.fromString(oldOwner.get());
                this.internalData.setOwnerUUID(oldOwnerUUID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (config.getStoreItemInfo().getValue() || config.getCanBeUsedOnlyByTheOwnerFeatures().getCanBeUsedOnlyByTheOwner().getValue()) {
            UUID internalDataOwnerUUID = this.internalData.getOwnerUUID();
            if (internalDataOwnerUUID != null)
                this.itemKeyWriterReader.writeString(SCore.plugin, item, dMeta, "ownerUUID", internalDataOwnerUUID.toString());
        }
    }

    /**
     * On 1.14+, each configured tag is stored as a string under the plugin's namespace; tags on
     * the item that the config no longer lists are not removed here.
     */
    public void refreshExtraInfos(DynamicMeta dMeta) {

        if (!SCore.is1v13Less()) {
            ItemMeta meta = dMeta.getMeta();
            for (final String tag : config.getTags().keySet()) {
                NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), tag);
                meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, config.getTags().get(tag));
            }
        }
    }

    /**
     * On 1.21.4+ the ';'-separated config value is split into floats, flags and strings for the
     * custom model data component, e.g. "1.5;true;blue" gives floats [1.5], flags [true], strings
     * [blue]; a token that parses as a float never becomes a string. Older versions read the whole
     * value as one integer and set nothing when it is not one.
     */
    public void refreshCustomModelData(DynamicMeta dMeta) {

        if (!(SCore.is1v13Less()) && config.getCustomModelData().getValue().isPresent()) {

            ItemMeta meta = dMeta.getMeta();
            if (SCore.is1v21v4Plus()) {
                String[] split = config.getCustomModelData().getValue().get().split(";");
                List<Float> floats = new ArrayList<>();
                List<Boolean> booleans = new ArrayList<>();
                List<String> strings = new ArrayList<>();

                for (String s : split) {
                    Optional<Float> f = NTools.getFloat(s);

                    if(f.isPresent()) {
                        floats.add(f.get());
                        continue;
                    }
                    if( s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
                        booleans.add(Boolean.parseBoolean(s));
                        continue;
                    }
                    strings.add(s);
                }

                CustomModelDataComponent customModelDataComponent = meta.getCustomModelDataComponent();
                customModelDataComponent.setStrings(strings);
                customModelDataComponent.setFloats(floats);
                customModelDataComponent.setFlags(booleans);
                meta.setCustomModelDataComponent(customModelDataComponent);

            } else {

                Optional<Integer> integerOptional = NTools.getInteger(config.getCustomModelData().getValue().get());

                if (integerOptional.isPresent()) {
                    meta.setCustomModelData(integerOptional.get());
                    return;
                }
            }
        }
    }

    /**
     * Rarity comes from the config on 1.20.5+ only.
     */
    public void refreshItemRarity(DynamicMeta dMeta) {
        if (SCore.is1v20v5Plus()) {
            ItemMeta meta = dMeta.getMeta();
            meta.setRarity(config.getItemRarity().getItemRarityValue());
        }
    }

    /**
     * Acts only when CANCEL_ITEM_BURN is set: 1.21.2+ makes the item resist fire damage types and
     * swallows any failure, 1.20.5 up to 1.21.2 mark it fire resistant, older versions are
     * untouched.
     */
    public void refreshFireResistent(DynamicMeta dMeta) {
        if(!config.getRestrictions().is(RestrictionEnum.CANCEL_ITEM_BURN)) return;

        ItemMeta meta = dMeta.getMeta();
        if(SCore.is1v21v2Plus()) {
            try {
                if (config.getRestrictions().is(RestrictionEnum.CANCEL_ITEM_BURN)) {
                    meta.setDamageResistant(DamageTypeTags.IS_FIRE);
                }
            } catch (Exception | Error e) {
            }
        } else if (SCore.is1v20v5Plus())
            meta.setFireResistant(config.getRestrictions().is(RestrictionEnum.CANCEL_ITEM_BURN));

    }

    /**
     * Clears the potion data and re-adds the configured settings, taking the returned stack as the
     * item.
     */
    public void refreshPotionSettings() {
        final PotionSettingsFeature potionS = config.getPotionSettings();
        item = potionS.addTo(potionS.clear(item));
    }

    /**
     * Colours leather armour from the RGB value configured for the owner, with horse armour
     * included only on 1.14+; other materials ignore the colour.
     */
    public void refreshArmorSetings(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        Material material = item.getType();

        // modify the color of the armor if it's a leather armor
        if (config.getArmorColor().getValue(this.internalData.getOwnerUUID(), null).isPresent()) {
            if (material.equals(Material.LEATHER_BOOTS) || material.equals(Material.LEATHER_CHESTPLATE) || material.equals(Material.LEATHER_LEGGINGS) || material.equals(Material.LEATHER_HELMET) || (!SCore.is1v13Less() && material.equals(Material.LEATHER_HORSE_ARMOR))) {
                final LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                aMeta.setColor(Color.fromRGB(config.getArmorColor().getValue(this.internalData.getOwnerUUID(), null).get()));
            }
        }
    }

    /**
     * Replaces the item with the stack returned by writeNBTTags; on failure the trace is printed
     * and the previous stack kept.
     */
    public void refreshNbtTags() {
        try {
            item = config.getNbt().writeNBTTags(item);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Change ownership of the ExecutableItem
     */
    public Optional<String> reloadOwner(@Nullable OfflinePlayer p) {
        // An empty result means ownership changed; a present one is a message explaining why it
        // did not.
        DynamicMeta dMeta = new DynamicMeta(item.getItemMeta());
        // A null player removes the owner from memory and from both owner keys, then rebuilds the
        // lore and writes the meta back.
        if (p == null) {
            this.internalData.setOwnerUUID(null);
            this.itemKeyWriterReader.removeKey(ExecutableItems.plugin, item, dMeta, "EI-OWNER");
            this.itemKeyWriterReader.removeKey(SCore.plugin, item, dMeta, "ownerUUID");
            this.refreshLore(dMeta, true);
            item.setItemMeta(dMeta.getMeta());
            return Optional.empty();
        }

        // An owned item must lose its owner first, and ownership needs StoreItemInfo; neither
        // refusal changes the item.
        if (this.internalData.getOwnerUUID() != null)
            return Optional.of("the item already has an owner, remove it first /ei unowned");

        if (!config.getStoreItemInfo().getValue())
            return Optional.of("the item doesn't have the feature StoreItemInfo enabled");

        // refreshOwner writes the new UUID, and the forced lore rebuild refreshes %player% before
        // the meta goes back on the stack.
        this.internalData.setOwnerUUID(p.getUniqueId());
        this.refreshOwner(dMeta);

        this.refreshLore(dMeta, true);

        this.item.setItemMeta(dMeta.getMeta());

        return Optional.empty();
    }


    /**
     * Same value as the Lombok getter; false means getConfig returns null.
     */
    public boolean isValid() {
        return this.valid;
    }

}
