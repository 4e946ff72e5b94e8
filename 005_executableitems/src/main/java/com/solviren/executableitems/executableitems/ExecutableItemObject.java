/*
 * Wraps a Bukkit ItemStack together with the ExecutableItem configuration it matches, its owner,
 * its remaining usage and its per-item variables, and rewrites the stack's meta from that
 * configuration. A constructor either resolves the config from the stack or takes it directly, and
 * loadExecutableItemInfos then reads owner, usage and variables from the keys stored on the stack.
 * build and refresh run a chain of refresh steps that all edit one shared DynamicMeta, which is
 * set back on the stack once at the end. applyUsageModification uses usage, limit, stack amount
 * and activator option to decide whether the stack loses one unit, is split, or is replaced or
 * restored one tick later. Name and lore text is expanded through
 * refreshVariables_Owner_Usage_PlaceholdersInString.
 */
package com.solviren.executableitems.executableitems;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.executableitems.utils.UsageReader;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.api.executableitems.events.RemoveItemInPlayerInventoryEvent;
import com.solviren.score.commands.runnable.CommandsHandler;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.custom.durabilityFeatures.DurabilityFeatures;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;
import com.solviren.score.features.custom.foodFeatures.FoodFeatures;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
import com.solviren.score.features.custom.variables.base.variable.VariableFeature;
import com.solviren.score.features.custom.variables.real.VariableReal;
import com.solviren.score.features.custom.variables.real.VariableRealBuilder;
import com.solviren.score.features.custom.variables.real.VariableRealsList;
import com.solviren.score.features.custom.variables.update.group.VariableUpdateGroupFeature;
import com.solviren.score.features.custom.variables.update.variable.VariableUpdateFeature;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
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

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Banner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.components.FoodComponent;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lombok generates a getter for every field, and the methods below use them as well (getConfig,
 * getItem, getOwner, getVariables).
 */
@Getter
public class ExecutableItemObject implements ExecutableItemObjectInterface {

    /**
     * Passed to every SolvirenDev.testMsg trace call in this class.
     */
    private static final boolean DEBUG = true;
    // LOAD
    private ExecutableItem config;
    /**
     * Holds an empty Optional or the owner's UUID once infos are loaded; with a lazy constructor
     * it stays null until loadExecutableItemInfos runs, so callers must load before reading it.
     */
    private Optional<UUID> owner;
    /**
     * The value -1 is treated as infinite by applyUsageModification and addUsageParticleInLore,
     * and addUsageParticleInLore also hides the usage line at 0.
     */
    @Setter
    private int usage;

    // CUSTOM
    private VariableRealsList variables;

    // TECHNICAL
    @Setter
    private ItemStack item;

    /**
     * True only when a config was found for the stack (or one was passed in); build leaves the
     * stack untouched when false.
     */
    private boolean valid;

    /**
     * Fetched once per object from the manager singleton and used for every keyed read and write
     * on the stack (EI-ID, EI-OWNER, EI-DISABLESTACK, usage).
     */
    private ItemKeyWriterReader itemKeyWriterReader = ItemKeyWriterReaderManager.getInstance().getItemKeyWriterReader();

    /**
     * Guard so that loadExecutableItemInfos does its reads at most once per object.
     */
    private boolean executableItemInfosLoaded;

    /**
     * The short constructors all chain to the main resolving constructor, defaulting to an empty
     * whitelist, immediate loading and a DynamicMeta with no meta, which loadExecutableItemInfos
     * fills from the stack.
     */
    public ExecutableItemObject(@NotNull ItemStack item) {
        this(item, new ArrayList<>(), false);
    }

    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI) {
        this(item, whiteListedEI, false);
    }

    public ExecutableItemObject(@NotNull ItemStack item, boolean loadExecutableItemInfosLater) {
        this(item, new ArrayList<>(), loadExecutableItemInfosLater);
    }

    public ExecutableItemObject(@NotNull ItemStack item, boolean loadExecutableItemInfosLater, DynamicMeta dMeta) {
        this(item, new ArrayList<>(), loadExecutableItemInfosLater, dMeta);
    }

    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI, boolean loadExecutableItemInfosLater) {
        this(item, whiteListedEI, loadExecutableItemInfosLater, new DynamicMeta(null));

    }


    /**
     * The config is looked up from the stack, limited to the whitelisted ids, and validity follows
     * from whether one was found. When loading is deferred, owner, usage and variables stay unset
     * until loadExecutableItemInfos is called.
     */
    public ExecutableItemObject(@NotNull ItemStack item, List<String> whiteListedEI, boolean loadExecutableItemInfosLater, DynamicMeta dMeta) {
        this.item = item;
        this.config = ExecutableItemsManager.getInstance().getExecutableItem(item, whiteListedEI, dMeta);
        this.valid = (this.config != null);
        // An unmatched stack is never loaded, so owner and variables stay null on invalid objects.
        if(this.valid && !loadExecutableItemInfosLater) this.loadExecutableItemInfos(dMeta);
    }


    /**
     * For a freshly created item whose config, owner and usage are already known, so nothing is
     * read from the stack. Marking the infos as loaded stops a later loadExecutableItemInfos from
     * overwriting the given owner and usage.
     */
    public ExecutableItemObject(@NotNull ItemStack item, @NotNull ExecutableItem config, @Nullable UUID owner, int usage) {
        this.item = item;
        this.config = config;
        this.owner = Optional.ofNullable(owner);
        this.usage = usage;
        // A stack without meta gets the default meta of a copy, so that initOrReadVariables has a
        // meta to write keys into.
        if (!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());
        this.valid = true;
        this.initOrReadVariables(new DynamicMeta(null));
        this.executableItemInfosLoaded = true;
    }

    public void loadExecutableItemInfos() {
        loadExecutableItemInfos(new DynamicMeta(null));
    }

    /**
     * Uses the caller's meta when one is set, otherwise the stack's, so that several readers can
     * share one DynamicMeta. The owner comes from the EI-OWNER key, and usage comes from the
     * stored value when UsageReader finds one, else from the configured starting usage. Variables
     * are rebuilt last, reading from the same meta.
     */
    public void loadExecutableItemInfos(DynamicMeta dynamicMeta) {

        if (this.item != null && !this.executableItemInfosLoaded) {

            if (dynamicMeta.getMeta() == null) {
                dynamicMeta.setMeta(this.item.getItemMeta());
            }

            if(dynamicMeta.getMeta() != null) {
                this.owner = this.itemKeyWriterReader.readItemOwner(this.item, dynamicMeta);
                Optional<Integer> usageO = UsageReader.readUsage(this.config, this.item, this.itemKeyWriterReader);

                if (usageO.isPresent()) {
                    this.usage = usageO.get();
                } else {
                    // A stack with no stored usage key starts at the configured usage value.
                    this.usage = this.config.getUsage().getValue().get();
                }
            }else{
                // A stack with no meta gets the default meta of its material so that keys can be
                // written; usage keeps its current field value (0 unless set before).
                this.item.setItemMeta(new ItemStack(this.item.getType()).getItemMeta());
                this.owner = Optional.ofNullable(null);
                dynamicMeta.setMeta(this.item.getItemMeta());
            }

            this.initOrReadVariables(dynamicMeta);

            // Set only after the variables exist, so the guard at the top turns any later call
            // into a no-op.
            this.executableItemInfosLoaded = true;
        }
    }

    /**
     * Stamps the config id onto the stack, then refreshes with every reset except USAGE and
     * CUSTOM_MODEL_DATA, so the current usage is kept and custom model data is not written here.
     * An invalid object returns its stack unchanged.
     */
    public ItemStack build() {
        if (this.valid) {
            DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
            this.addExecutableItemTag(dMeta);
            // The meta must be set back before refresh, because refresh builds its own DynamicMeta
            // from item.getItemMeta(); without this the EI-ID would be lost.
            this.item.setItemMeta(dMeta.getMeta());
            List<ResetSetting> resetSettings = new ArrayList<>();
            resetSettings.add(ResetSetting.DURABILITY);
            resetSettings.add(ResetSetting.ENCHANTS);
            resetSettings.add(ResetSetting.ATTRIBUTES);
            resetSettings.add(ResetSetting.NAME);
            resetSettings.add(ResetSetting.LORE);
            resetSettings.add(ResetSetting.ARMOR_SETTINGS);
            refresh(resetSettings);
        }

        return this.item;

    }

    /**
     * A USAGE reset runs first so that the name, lore and durability steps below already see the
     * configured starting usage. The potion and NBT steps may replace this.item, so callers must
     * use the returned stack rather than one they held before.
     */
    public ItemStack refresh(List<ResetSetting> resetSettings) {
        if(resetSettings.contains(ResetSetting.USAGE)){
            this.usage = this.config.getUsage().getValue().get();
        }

        DynamicMeta meta = new DynamicMeta(this.item.getItemMeta());
        refreshMeta(meta, resetSettings);
        // Before 1.13 durability is the stack's damage value rather than meta data, so it is set
        // after refreshMeta has written the meta back; otherwise that write would overwrite it.
        if (resetSettings.contains(ResetSetting.DURABILITY) && SCore.is1v13Less()) this.refreshDurability1v13less();
        this.refreshPotionSettings();
        this.refreshNbtTags();
        return this.item;
    }

    /**
     * Passes every ResetSetting, including USAGE, so usage also returns to its configured starting
     * value.
     */
    public void refreshItem() {
        this.refresh(Arrays.asList(ResetSetting.values()));
    }

    /**
     * Lore is rebuilt before name and usage. refreshUsage runs with false, so it rewrites the
     * usage key and any usage-based durability without touching name or lore again. The name is
     * refreshed on every call; without a NAME reset the current display name is kept unless the
     * configured name contains placeholders, in which case the expanded template replaces it.
     */
    public void refreshMeta(DynamicMeta dMeta, List<ResetSetting> resetSettings) {
        if (resetSettings.contains(ResetSetting.LORE)) this.refreshLore(dMeta, true);
        this.refreshName(dMeta, resetSettings.contains(ResetSetting.NAME));
        this.refreshUsage(dMeta, false);
        if (resetSettings.contains(ResetSetting.ATTRIBUTES)) this.refreshAttributes(dMeta);
        if (resetSettings.contains(ResetSetting.ENCHANTS)) this.refreshEnchantmentsAndGlow(dMeta);
        // The 1.14+ durability path edits the Damageable meta; older servers are handled in
        // refresh after the meta is written.
        if (resetSettings.contains(ResetSetting.DURABILITY) && !SCore.is1v13Less()) this.refreshDurability1v14plus(dMeta);
        this.refreshFood(dMeta);
        this.refreshBannerTags(dMeta);
        // Runs after refreshEnchantmentsAndGlow, so a HIDE_ENCHANTS flag cleared there is added
        // back here when the config hides enchantments.
        this.refreshHideFlags(dMeta);
        this.refreshUnbreakable(dMeta);
        this.refreshOwner(dMeta);
        this.refreshExtraInfos(dMeta);
        if (resetSettings.contains(ResetSetting.ARMOR_SETTINGS)) this.refreshArmorSetings(dMeta);
        this.refreshFireworkStarSetings(dMeta);
        if (resetSettings.contains(ResetSetting.CUSTOM_MODEL_DATA)) this.refreshCustomModelData(dMeta);
        // The accumulated meta is written to the stack once, after every step has edited it.
        item.setItemMeta(dMeta.getMeta());
    }


    public void refreshLore(DynamicMeta dMeta) {
        this.refreshLore(dMeta, false);
    }

    /**
     * The old lore has its usage line stripped and is compared by line count with the configured
     * lore. It is rebuilt only when the counts match or the refresh is forced, so a lore changed
     * to another length is left alone. Example: configured 3 lines, stack has 3 lines plus a usage
     * line, which gives 3 after stripping, so the lore is rebuilt; with 5 lines on the stack it is
     * left as is unless forced.
     */
    public void refreshLore(DynamicMeta dMeta, boolean forceResfresh) {
        List<String> oldLore = new ArrayList<>();
        ItemMeta meta = dMeta.getMeta();

        if (meta.hasLore()) {
            oldLore = meta.getLore();
            //first we remove the use line
            this.cleanUsageParticleInLore(oldLore);
        }
        // A fresh list, so placeholder expansion and the added usage line do not change the list
        // returned by the config.
        List<String> lore = new ArrayList<>(this.config.getLore().getColoredValue());

        if (oldLore.size() == lore.size() || forceResfresh) {
            for (int i = 0; i < lore.size(); i++) {
                String s = lore.get(i);
                // Each line acts as its own template, so a line without '%' comes back unchanged.
                s = this.refreshVariables_Owner_Usage_PlaceholdersInString(s, s);
                lore.set(i, s);
            }
            //Then we add the use line
            this.addUsageParticleInLore(lore);
            meta.setLore(lore);
        }
    }

    /**
     * Replaces the lore verbatim after color conversion, with no placeholder expansion and no
     * usage line.
     */
    public void refreshLore(DynamicMeta dMeta, List<String> forcedLore) {
        ItemMeta meta = dMeta.getMeta();
        forcedLore = StringConverter.coloredString(forcedLore);
        meta.setLore(forcedLore);
    }

    /**
     * Empty when there is no owner; otherwise the OfflinePlayer is looked up by UUID.
     */
    public Optional<OfflinePlayer> getOwnerPlayer() {
        if (this.owner.isPresent())
            return Optional.ofNullable(Bukkit.getOfflinePlayer(this.owner.get()));
        return Optional.empty();
    }

    public void refreshName(DynamicMeta dMeta) {
        this.refreshName(dMeta, false);
    }

    /**
     * A forced refresh starts from the configured name; otherwise from the current display name,
     * which the placeholder step below keeps only when the configured name has no '%'.
     */
    public void refreshName(DynamicMeta dMeta, boolean forceResfresh) {
        String name = "";
        if (forceResfresh) name = this.config.getDisplayName().getColoredValue().get();
        else name = dMeta.getMeta().getDisplayName();
        name = this.refreshVariables_Owner_Usage_PlaceholdersInString(name, this.config.getDisplayName().getColoredValue().get());
        dMeta.getMeta().setDisplayName(name);
    }

    /**
     * defaultString is the template. toRefresh is returned only when the template is null or has
     * no '%'; otherwise the result is always built from the template, so earlier expansions in
     * toRefresh are discarded. Replacement order is: item variables, %player%, %usage%,
     * %usage_roman%, %usage_limit%, the usage bar, then PlaceholderAPI.
     */
    public String refreshVariables_Owner_Usage_PlaceholdersInString(String toRefresh, String defaultString) {
        Optional<OfflinePlayer> potentialOwner = this.getOwnerPlayer();
        if (defaultString == null || !defaultString.contains("%")) return toRefresh;

        String toReplace = defaultString;
        {
            // The fallback text used for %player% when the item has no owner.
            String ownerName = "&cNo owner";
            if (this.owner.isPresent()) {
                OfflinePlayer ownerPlayer = potentialOwner.get();
                ownerName = ownerPlayer.getName();
            }

            // Variables are replaced first, so a variable value containing %usage% or %player% is
            // expanded by the later steps.
            for (VariableReal var : this.variables)
                toReplace = var.replaceVariablePlaceholder(toReplace);
            if (toReplace.contains("%player%")) toReplace = toReplace.replaceAll("%player%", ownerName);
            if (toReplace.contains("%usage%")) {
                // The current usage is passed as text to SCore's calculation placeholder helper;
                // the roman and limit forms below use the same helper.
                toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage%", this.usage + "", true);
            }
            if (toReplace.contains("%usage_roman%")) {
                toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_roman%", this.usage + "", true, true);
            }

            if (toReplace.contains("%usage_limit%")) {
                toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_limit%", this.config.getUsageLimit().getValue().get() + "", true);
            }

            // Matched without the closing '%' so that the parameterised form %usage_bar(...)% is
            // caught as well. Defaults: 30 symbols, "&e" for the filled part, "&a" for the rest,
            // "|" as the symbol.
            if (toReplace.contains("%usage_bar")) {
                String toReplaceBar = "%usage_bar%";
                // Default values:
                int amount = 30;
                String color1 = "&e";
                String color2 = "&a";
                String symbol = "|";

                // %usage_bar(amount:10,color1:&e,color2:&a,symbol:|)%
                try {
                    // The text between "%usage_bar" and the next '%' is the argument part. For
                    // "%usage_bar(amount:10,symbol:#)%" it is "(amount:10,symbol:#)" and the whole
                    // token becomes the text to replace; for "%usage_bar%" it is empty and the
                    // token stays "%usage_bar%".
                    String potentialArgs = toReplace.split("%usage_bar")[1].split("%")[0];
                    toReplaceBar = "%usage_bar" + potentialArgs + "%";

                    // Parentheses are dropped and the rest is read as comma-separated key:value
                    // pairs. A non-numeric amount is ignored, keeping 30, and any parsing failure
                    // is caught and printed, leaving the defaults in place.
                    if (potentialArgs.contains("(") && potentialArgs.contains(")")) {
                        potentialArgs = potentialArgs.replaceAll("\\(", "");
                        potentialArgs = potentialArgs.replaceAll("\\)", "");

                        String[] args = potentialArgs.split(",");
                        if (args.length > 0) {
                            for (String arg : args) {
                                if (arg.contains("amount:")) {
                                    try {
                                        amount = Integer.parseInt(arg.split(":")[1]);
                                    } catch (NumberFormatException e) {
                                    }
                                } else if (arg.contains("color1:")) {
                                    color1 = arg.split(":")[1];
                                } else if (arg.contains("color2:")) {
                                    color2 = arg.split(":")[1];
                                } else if (arg.contains("symbol:")) symbol = arg.split(":")[1];
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The denominator is the usage limit, or the configured starting usage when the
                // limit is -1. It is held as a double so the division below is not integer
                // division.
                double usageLimit = this.config.getUsageLimit().getValue().get();
                if (usageLimit == -1) usageLimit = this.config.getUsage().getValue().get();
                double div = this.usage / usageLimit;
                // Example: usage 5, limit 20, amount 30 gives 0.25 × 30 = 7.5, which rounds to 8
                // filled symbols followed by 22 in the second color. If usage exceeds the
                // denominator, the second loop adds nothing.
                int barAmount = (int) Math.round(div * amount);

                StringBuilder bar = new StringBuilder();
                bar.append(color1);
                for (int i = 0; i < barAmount; i++) bar.append(symbol);
                bar.append(color2);
                for (int i = barAmount; i < amount; i++) bar.append(symbol);

                // Pattern.quote makes the parentheses, pipes and other symbols in the token match
                // literally.
                toReplace = toReplace.replaceAll(Pattern.quote(toReplaceBar), StringConverter.coloredString(bar.toString()));
            }


            // Uses the owner when there is one, else the first online player. With no owner and
            // nobody online, PlaceholderAPI placeholders are left unexpanded.
            if (SCore.hasPlaceholderAPI) {
                if (potentialOwner.isPresent()) {
                    toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(potentialOwner.get(), toReplace));
                } else if (Bukkit.getOnlinePlayers().size() > 0) {
                    toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(Bukkit.getOnlinePlayers().iterator().next(), toReplace));
                }
            }

            return toReplace;


        }
    }

    /**
     * The variable list is rebuilt from the config on each call, with each variable reading its
     * stored value from the item and meta. The method also sets the stack-blocking key and a
     * custom stack size, prunes stale plugin keys on 1.16+, and writes the meta back to the stack.
     */
    public void initOrReadVariables(DynamicMeta dMeta) {
        if (dMeta.getMeta() == null) dMeta.setMeta(item.getItemMeta());
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 1 NOT NORMAL, If you see this message join the discord and advert Alden pls !");
            return;
        }

        this.variables = new VariableRealsList();

        if (this.config.getDisableStack().getValue()) {
            // When stacking is disabled, each item gets its own random value under
            // EI-DISABLESTACK, kept if already present, so two such items never carry the same
            // value.
            this.itemKeyWriterReader.writeStringIfNull(ExecutableItems.plugin, item, dMeta, "EI-DISABLESTACK", UUID.randomUUID().toString());
        }

        if (SCore.is1v20v5Plus()) {
            // Only a present, positive configured stack size is applied, and only on 1.20.5+ where
            // the meta supports it.
            if (this.config.getCustomStackSize().getValue().isPresent() && this.config.getCustomStackSize().getValue().get() > 0)
                dMeta.getMeta().setMaxStackSize(this.config.customStackSize.getValue().get());
        }

        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 2 NOT NORMAL, If you see this message join the discord and advert Alden pls !");
            return;
        }
        // One VariableReal per configured variable, in the order the config map returns them.
        for (VariableFeature vC : this.config.getVariables().getVariables().values())
            this.variables.add(VariableRealBuilder.build(vC, this.item, dMeta).get());

        if (SCore.is1v16Plus()) {
            List<NamespacedKey> toRemove = new ArrayList<>();
            if (dMeta.getMeta() == null) {
                ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 3 NOT NORMAL, If you see this message join the discord and advert Alden pls !");
                return;
            }
            // Key names are upper-cased before comparison. Keys without EI- or SCORE- are not this
            // plugin's concern and are skipped. The usage, id and owner keys are always kept, and
            // EI-DISABLESTACK is kept only while the feature is enabled.
            for (NamespacedKey aK : dMeta.getMeta().getPersistentDataContainer().getKeys()) {
                String key = aK.getKey().toUpperCase();
                if (!key.contains("EI-") && !key.contains("SCORE-")) continue;
                if (key.equals("EI-USAGE")) continue;
                if (key.equals("SCORE-USAGE")) continue;
                if (key.equals("EI-ID")) continue;
                if (key.equals("EI-OWNER")) continue;
                if (key.equals("EI-DISABLESTACK") && this.config.getDisableStack().getValue()) continue;

                boolean find = false;
                if (key.contains("EI-")) {
                    toRemove.add(aK);
                    break;
                }
                // A SCORE- key survives only when it equals "SCORE-" plus the upper-cased name of
                // a configured variable; keys of variables removed from the config are queued for
                // deletion.
                for (VariableFeature vC : this.config.getVariables().getVariables().values()) {
                    if (("SCORE-" + vC.getVariableName().getValue().get().toUpperCase()).equals(key)) {
                        find = true;
                        break;
                    }
                }
                if (!find) toRemove.add(aK);

            }

            // Removal happens in a second pass so that the key set is not changed while it is
            // being iterated.
            for (NamespacedKey nK : toRemove) dMeta.getMeta().getPersistentDataContainer().remove(nK);

        }
        // Writes the random stack key, the stack size and the pruned keys to the stack.
        this.item.setItemMeta(dMeta.getMeta());


    }


    /**
     * Applies each update of the group in map order through updateVariable, all writing into the
     * same DynamicMeta.
     */
    public void updateVariables(DynamicMeta dMeta, VariableUpdateGroupFeature updates, @Nullable Player p, @Nullable StringPlaceholder sp) {
        SolvirenDev.testMsg("updateVariables 1", DEBUG);
        for (VariableUpdateFeature update : updates.getVariablesUpdates().values()) {
            SolvirenDev.testMsg("updateVariables 1 launch " + update.getId(), DEBUG);
            this.updateVariable(update, dMeta, p, sp);
        }
    }


    /**
     * Works on a flat name-to-value map of all variables, keyed in upper case. For MODIFICATION,
     * two numbers are added, e.g. old "3" plus "2" gives "5.0" (a double's text), while anything
     * else is appended, e.g. "abc" plus "d" gives "abcd". Other types replace the value. The whole
     * list is then rebuilt on the item with the owner's UUID, or null when there is no owner, and
     * the new value is returned.
     */
    public String updateVariable(String variableName, String value, VariableUpdateType type) {
        variableName = variableName.toUpperCase();
        HashMap<String, String> variables = this.getVariables().getFlatValues();



        // if variable is number we add this variable to the existing value (exemple : variableValue + newValue)
        if (type.equals(VariableUpdateType.MODIFICATION)) {
            if (NTools.isNumber(value) && variables.containsKey(variableName) && NTools.isNumber(variables.get(variableName))) {
                double newValue = Double.parseDouble(value);
                double oldValue = Double.parseDouble(variables.get(variableName));
                double addition = newValue + oldValue;
                variables.put(variableName, addition + "");
            } else {
                variables.put(variableName, variables.get(variableName) + "" + value);
            }

        } else variables.put(variableName, value);

        // Null is passed when the item has no owner.
        UUID uuid = null;
        if (this.getOwner().isPresent()) {
            uuid = this.getOwner().get();
        }

        this.getVariables().buildWithCustomValues(variables, this.getItem(), uuid);
        return variables.get(variableName);
    }


    /**
     * Takes a fresh copy of the stack's meta, sets usage and re-expands name and lore, then writes
     * the meta back. applyUsageModification relies on this to stamp a new usage onto cloned single
     * items.
     */
    public void updateUsage(int i) {
        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 4 NOT NORMAL, If you see this message join the discord and advert Alden pls !");
            return;
        }
        this.refreshUsage(dMeta, i, true);
        this.item.setItemMeta(dMeta.getMeta());
    }

    /**
     * @param usage    current usage of the EI before the mordification
     * @param usageModification if modification > 0 that means that we add usage
     * @return the resulting usage
     */
    public int applyUsageModification(int usage, int usageModification, Player p, Event eSrc, int slot, SOption option) {
        // Computes the new usage clamped to the limit and applies it to the player's inventory
        // according to the case. The return value is the usage the caller's stack should keep:
        // unchanged when a unit is split off or removed from a larger stack, 0 when the last item
        // is used up, and the new value for a single item.
        ExecutableItem config = this.getConfig();
        ItemStack itemStack = this.getItem();
        // Taken before any amount change, so the delayed tasks can restore the stack as it was or
        // report the removed item.
        ItemStack clone = itemStack.clone();
        int calculUsage = 0;
        // For consumption activators the slot is rewritten by a task one tick later, after the
        // current event has finished with the held stack.
        boolean isAConsumptionOption = option.equals(Option.PLAYER_CONSUME) || option.equals(Option.PLAYER_CONSUME_THE_EI);
        boolean isPlayerEquipOrUnEquip = option.equals(Option.PLAYER_EQUIP_THE_EI) || option.equals(Option.PLAYER_UNEQUIP_THE_EI);
        boolean isPotion = itemStack.getType().equals(Material.POTION);
        boolean isBucket = itemStack.getType().toString().contains("BUCKET");

        // Only events that implement Cancellable can count as cancelled; any other event is
        // treated as not cancelled.
        boolean isCancelled = eSrc instanceof Cancellable && ((Cancellable) eSrc).isCancelled();

        // A limit of -1 turns clamping off. Example: limit 10, usage 9, modification +3 gives 10;
        // with limit -1 the same inputs give 12.
        if ((usage + usageModification) >= config.getUsageLimit().getValue().get() && config.getUsageLimit().getValue().get() != -1) {
            calculUsage = config.getUsageLimit().getValue().get();
        } else {
            calculUsage = (usage + usageModification);
        }

        SolvirenDev.testMsg("> usage: " + usage + " > modif: " + usageModification + " > calculUsage: " + calculUsage + " > slot: " + slot, DEBUG);

        //If usage/limit is set to -1 => there is no limit and it use the usage value and the item is infinite
        if (usage == -1 || usageModification == 0) {
            if (isAConsumptionOption) {
                if (!isCancelled) {
                    SolvirenDev.testMsg("CASE infinite / consumption / not cancelled", DEBUG);
                    CommandsHandler.getInstance().addStopPickup(p, 2);
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                        p.getInventory().setItem(slot, clone);
                    }, 1);
                }
                p.updateInventory();
            }
            return usage;
        } else {
            //If usage/limit is equals to 0 => the item is a consumable item
            if (calculUsage <= 0) {
                // With several items in the stack, one unit is removed and the others keep their
                // current usage, which is why the old usage is returned.
                if (itemStack.getAmount() > 1) {
                    if (isAConsumptionOption) {
                        // A cancelled consumption keeps the stack, so the slot is set to the clone
                        // minus one; an uncancelled one is not changed here.
                        if (isCancelled) {
                            clone.setAmount(clone.getAmount() - 1);
                            SolvirenDev.testMsg("CASE  amount = 1+ / remove 1 / consumption / cancelled slot:" + slot, DEBUG);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                p.getInventory().setItem(slot, clone);
                            }, 1);
                        }

                    } else {
                        itemStack.setAmount(itemStack.getAmount() - 1);
                    }
                    return usage;

                } else {
                    //amount = 1
                    if (isAConsumptionOption) {
                        if (isCancelled) {
                            SolvirenDev.testMsg("CASE  amount = 1 / remove / consumption / cancelled", DEBUG);
                            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                                if (isPotion) {
                                    p.getInventory().setItem(slot, new ItemStack(Material.GLASS_BOTTLE));
                                } else if (isBucket) {
                                    p.getInventory().setItem(slot, new ItemStack(Material.BUCKET));
                                } else {
                                    p.getInventory().setItem(slot, new ItemStack(Material.AIR));
                                }
                            }, 1);
                        }

                    } else {
                        // Before 1.11 the stack is taken out of the inventory; later versions
                        // empty it in place. In both cases RemoveItemInPlayerInventoryEvent is
                        // fired with the pre-change clone and its slot.
                        if (SCore.is1v11Less()) p.getInventory().removeItem(itemStack);
                        else itemStack.setAmount(0);
                        SolvirenDev.testMsg("CASE  amount = 1 / remove / not consumption item qty" + itemStack.getAmount(), DEBUG);
                        RemoveItemInPlayerInventoryEvent event = new RemoveItemInPlayerInventoryEvent(p, clone, slot);
                        Bukkit.getServer().getPluginManager().callEvent(event);
                    }

                    p.updateInventory();

                    return 0;
                }
            } else {
                // Usage is still above 0 with several items in the stack: one item is split off
                // carrying the new usage, and the rest keep the old one.
                if (itemStack.getAmount() > 1) {
                    if (isAConsumptionOption) {
                        SolvirenDev.testMsg("CASE  amount = 1+ / edit / consumption ", DEBUG);
                        // Counts the empty bottles (or buckets) held before consumption, so the
                        // delayed task can tell whether consuming added one and take it back.
                        int cont = 0;
                        if (isPotion)
                            for (ItemStack item : p.getInventory().getContents())
                                if (item != null && item.getType().equals(Material.GLASS_BOTTLE)) cont += item.getAmount();
                        if (isBucket)
                            for (ItemStack item : p.getInventory().getContents())
                                if (item != null && item.getType().equals(Material.BUCKET)) cont += item.getAmount();
                        int objectCont = cont;


                        // clone1 is the rest of the stack with one item fewer and the old usage;
                        // clone2 is a single item. It is wrapped in a new object that resolves its
                        // config again and then gets the new usage stamped on.
                        ItemStack clone1 = itemStack.clone();
                        clone1.setAmount(clone1.getAmount() - 1);
                        ItemStack clone2 = itemStack.clone();
                        clone2.setAmount(1);
                        ExecutableItemObject newEi = new ExecutableItemObject(clone2);

                        newEi.updateUsage(calculUsage);

                        CommandsHandler.getInstance().addStopPickup(p, 2);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                            PlayerInventory inv = p.getInventory();

                            int glassBottleCont2 = 0;
                            if (isPotion)
                                for (ItemStack item : p.getInventory().getContents())
                                    if (item != null && item.getType().equals(Material.GLASS_BOTTLE)) glassBottleCont2 += item.getAmount();

                            if (glassBottleCont2 > objectCont)
                                if (isPotion) inv.removeItem(new ItemStack(Material.GLASS_BOTTLE));
                                else if (isBucket) inv.removeItem(new ItemStack(Material.BUCKET));


                            // The slot gets the remaining items and the split-off item is added to
                            // the inventory; whatever does not fit is dropped at the player's
                            // location.
                            inv.setItem(slot, clone1);
                            HashMap<Integer, ItemStack> items = inv.addItem(newEi.getItem());
                            for (ItemStack item : items.values()) p.getWorld().dropItem(p.getLocation(), item);

                        }, 1);

                    } else {

                        // Outside consumption the held stack is reduced in place, and a single
                        // copy carrying the new usage is added, or dropped if the inventory is
                        // full.
                        itemStack.setAmount(itemStack.getAmount() - 1);
                        ItemStack newItemStack = itemStack.clone();
                        newItemStack.setAmount(1);
                        ExecutableItemObject newEI = new ExecutableItemObject(newItemStack);

                        newEI.updateUsage(calculUsage);

                        HashMap<Integer, ItemStack> items = p.getInventory().addItem(newEI.getItem());
                        for (ItemStack item : items.values()) p.getWorld().dropItem(p.getLocation(), item);

                    }
                    p.updateInventory();
                    return usage;

                } else {
                    //amount = 1
                    if (isAConsumptionOption) {
                        // A single consumed item is replaced one tick later by a copy carrying the
                        // new usage.
                        SolvirenDev.testMsg("CASE  amount = 1 / edit / consumption slot>> " + slot, DEBUG);
                        ExecutableItemObject newEi = new ExecutableItemObject(clone);
                        newEi.updateUsage(calculUsage);
                        CommandsHandler.getInstance().addStopPickup(p, 2);
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(SCore.plugin, () -> {
                            p.getInventory().setItem(slot, newEi.getItem());
                        }, 1);
                    }
                    // The inventory update is skipped for equip and unequip activators; the new
                    // clamped usage is returned in every case here.
                    if (!isPlayerEquipOrUnEquip) p.updateInventory();
                    return calculUsage;
                }
            }
        }
    }

    /**
     * Flat name-to-value map of this item's variables.
     */
    public HashMap<String, String> getVariablesValues(){
        return this.getVariables().getFlatValues();
    }



    /**
     * Matches the update's variable name case-insensitively against each loaded variable, and
     * every match is modified on the item through the given DynamicMeta.
     */
    public void updateVariable(VariableUpdateFeature update, DynamicMeta dMeta, @Nullable Player p, @Nullable StringPlaceholder sp) {
        for (VariableReal var : this.variables) {
            SolvirenDev.testMsg("VariableReal found " + var.getConfig().getVariableName().getValue().get() + " and we search for " + update.getVariableName().getValue().get(), DEBUG);
            if (var.getConfig().getVariableName().getValue().get().equalsIgnoreCase(update.getVariableName().getValue().get())) {
                SolvirenDev.testMsg("VariableReal OKAY " + var.getConfig().getVariableName().getValue().get(), DEBUG);
                var.modifVariable(this.item, dMeta, update, p, sp);
            }
        }

    }

    public void refreshUsage(DynamicMeta dMeta, boolean refreshThePlaceholders) {
        this.refreshUsage(dMeta, this.usage, refreshThePlaceholders);
    }

    /**
     * Sets the field first, so the name and lore refresh and the usage-based durability see the
     * new value. Name and lore are not forced, so lore is rebuilt only when its line count still
     * matches the config.
     */
    public void refreshUsage(DynamicMeta dMeta, int newUsage, boolean refreshThePlaceholders) {
        this.usage = newUsage;
        if (refreshThePlaceholders) {
            this.refreshName(dMeta);
            this.refreshLore(dMeta);
        }

        if (this.config.getDurability().getIsDurabilityBasedOnUsage().getValue()) this.refreshDurability1v14plus(dMeta);

        // The key under the ExecutableItems namespace is removed before usage is written under
        // SCore's "usage" key, so only one stored usage remains; initOrReadVariables keeps both
        // names when pruning.
        this.itemKeyWriterReader.removeKey(ExecutableItems.plugin, this.item, dMeta, "EI-USAGE");
        this.itemKeyWriterReader.writeInteger(SCore.plugin, this.item, dMeta, "usage", this.usage);

    }

    /**
     * Only the last lore line is checked: if it splits on the USE message into more than one part,
     * as the message followed by a number does, it is removed.
     */
    public void cleanUsageParticleInLore(List<String> lore) {
        if (lore != null && lore.size() > 0) {
            String[] spliter = lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
            if (spliter.length > 1) lore.remove(lore.size() - 1);
        }
    }

    public void addUsageParticleInLore(List<String> lore) {
        // Appended as the USE message plus the number, unless hidden by config or usage is -1 or
        // 0; cleanUsageParticleInLore removes this same line on the next refresh.
        if (!this.config.getHiders().getHideUsage().getValue() && this.usage != -1 && this.usage != 0) {
            lore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) + this.usage);
        }

    }

    /**
     * Does nothing before 1.13. The meta's modifiers are cleared and rebuilt from the configured
     * attributes, then the material's defaults may be added. Unless default handling is ignored:
     * on 1.19+ with KeepDefaultAttributes, the defaults for every slot are added when custom
     * attributes exist or on 1.21+; on 1.19 to 1.20 without it, the defaults are added with amount
     * 0.
     */
    public void refreshAttributes(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();
        if (!SCore.is1v12Less()) {
            Multimap<Attribute, AttributeModifier> reset = LinkedHashMultimap.create();
            meta.setAttributeModifiers(reset);
            Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();
            for (AttributeFullOptionsFeature att : this.config.getAttributes().getAttributes().values()) {
                SolvirenDev.testMsg("add Attribute: " + att.getAttribute().getValue().get(), DEBUG);
                result.put(att.getAttribute().getValue().get(), att.getAttributeModifier());
            }

            // Add default attributes
            if (!this.config.getAttributes().getIgnoreKeepDefaultAttributesFeature().getValue()) {
                // Setting any modifier on the meta replaces the material's built-in modifiers, so
                // they are copied in explicitly when they should stay.
                if (SCore.is1v19Plus() && this.config.getAttributes().getKeepDefaultAttributes().getValue() && this.item.getType().isItem() && (!result.isEmpty() || SCore.isIs1v21Plus())) {
                    Material material = this.item.getType();
                    for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
                        SolvirenDev.testMsg("add attributes for EquipmentSlot: " + equipmentSlot, DEBUG);
                        result.putAll(material.getDefaultAttributeModifiers(equipmentSlot));
                    }
                } else if (SCore.is1v19Plus() && !this.config.getAttributes().getKeepDefaultAttributes().getValue() && this.item.getType().isItem() && !SCore.isIs1v21Plus()) {
                    Material material = this.item.getType();
                    for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
                        SolvirenDev.testMsg("add attributes for EquipmentSlot: " + equipmentSlot, DEBUG);

                        // Re-add the default modifiers with a zero amount so they have no effect
                        Multimap<Attribute, AttributeModifier> invert = material.getDefaultAttributeModifiers(equipmentSlot);
                        for (Attribute col : invert.keySet()) {
                            for (AttributeModifier att : invert.get(col)) {
                                result.put(col, new AttributeModifier(att.getUniqueId(), att.getName(), 0, att.getOperation(), att.getSlot()));
                            }
                        }

                    }
                }
            }

            // On 1.13 the modifiers are added one at a time; elsewhere the whole multimap replaces
            // the empty one set at the start.
            if (SCore.is1v13()) {
                for (Attribute col : result.asMap().keySet()) {
                    for (AttributeModifier att : result.get(col)) {
                        meta.addAttributeModifier(col, att);

                    }
                }
            } else meta.setAttributeModifiers(result);

        }
    }



    /**
     * Applies only on 1.20.5+ and when the item is set as food. Negative nutrition or saturation
     * becomes 0, and eat time is at least 1 second, e.g. -3 becomes 0 and 0 seconds becomes 1.
     */
    public void refreshFood(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if (SCore.is1v20v5Plus()) {
            FoodFeatures foodF = this.config.getFoodFeatures();

            if (foodF.getIsMeat().getValue()) {
                FoodComponent food = meta.getFood();

                int nutrition = foodF.getNutrition().getValue().get();
                if (nutrition < 0) nutrition = 0;
                food.setNutrition(nutrition);

                int saturation = foodF.getSaturation().getValue().get();
                if (saturation < 0) saturation = 0;
                food.setSaturation(saturation);

                food.setCanAlwaysEat(foodF.getCanAlwaysEat().getValue());

                int eatSeconds = foodF.getEatSeconds().getValue().get();
                if (eatSeconds <= 0) eatSeconds = 1;
                food.setEatSeconds(eatSeconds);

                meta.setFood(food);
            }
        }
    }


    /**
     * All enchantments and HIDE_ENCHANTS are cleared first, so the result reflects only the
     * config; refreshHideFlags adds the flag back later if configured. Each level is evaluated
     * with the owner and a placeholder holder carrying this item's variables, so a level can
     * depend on them, and an enchantment whose level resolves empty is skipped.
     */
    public void refreshEnchantmentsAndGlow(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();
        Map<Enchantment, Integer> toClear = meta.getEnchants();
        for (Enchantment e : toClear.keySet()) meta.removeEnchant(e);

        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
        boolean hasOne = false;
        for (EnchantmentWithLevelFeature enchant : this.config.getEnchantments().getEnchantments().values()) {
            hasOne = true;
            StringPlaceholder sp = new StringPlaceholder();
            sp.setVariables(this.getVariables());

            Optional<Integer> optionalInteger = enchant.getLevel().getValue(this.owner.orElse(null), sp);
            if (optionalInteger.isPresent()) meta.addEnchant(enchant.getEnchantment().getValue().get(), optionalInteger.get(), true);
        }

        // Glow is applied only when no enchantment is configured, counting ones whose level
        // resolved empty. On 1.20.5+ the glint override is used; older versions add a hidden
        // enchantment instead.
        if (this.config.getGlow().getValue() && !hasOne) {
            if (SCore.is1v20v5Plus()) {
                meta.setEnchantmentGlintOverride(true);
            } else {
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                meta.addEnchant(Enchantment.getByName("PROTECTION_FALL"), 6, true);
            }
        }


    }

    /**
     * BannerMeta gets the configured patterns. A BlockStateMeta is cast to a Banner state, gets
     * its base color (an RGB value mapped to a DyeColor, ignored when none matches) and patterns,
     * and is stored back. Any exception, such as a block state that is not a Banner, is swallowed
     * and leaves the meta as it was up to that point.
     */
    public void refreshBannerTags(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();
        try {
            if (meta instanceof BannerMeta) {
                BannerMeta bmeta = (BannerMeta) meta;
                if (this.config.getBannerSettings().getPatterns().getMCPatterns().size() > 0)
                    bmeta.setPatterns(this.config.getBannerSettings().getPatterns().getMCPatterns());
            }

            if (meta instanceof BlockStateMeta) {
                if (this.config.getBannerSettings().getColor().getValue().isPresent() || this.config.getBannerSettings().getPatterns().getMCPatterns().size() > 0) {
                    BlockStateMeta bmeta = (BlockStateMeta) meta;
                    Banner banner = (Banner) bmeta.getBlockState();
                    DyeColor color;
                    if (this.config.getBannerSettings().getColor().getValue().isPresent() && (color = DyeColor.getByColor(Color.fromRGB(this.config.getBannerSettings().getColor().getValue().get()))) != null) {
                        banner.setBaseColor(color);
                    }
                    if (this.config.getBannerSettings().getPatterns().getMCPatterns().size() > 0)
                        banner.setPatterns(this.config.getBannerSettings().getPatterns().getMCPatterns());
                    banner.update();
                    bmeta.setBlockState(banner);
                }
            }
        } catch (Exception exception) {
        }

    }




    /**
     * Runs only when a positive durability is configured and getHeadOr(Material.STONE) yields a
     * STONE item. Before 1.13 on INK_SACK the configured number is written directly as the damage
     * value. Otherwise damage equals the material's max durability minus the configured
     * durability, e.g. 250 − 200 = 50.
     */
    public void refreshDurability1v13less() {
        DurabilityFeatures durabilityF = this.config.getDurability();
        if (durabilityF.getDurability().getValue().isPresent() && durabilityF.getDurability().getValue().get() > 0 && this.config.getHeadFeatures().getHeadOr(Material.STONE).getType().equals(Material.STONE)) {
            if (SCore.is1v12Less() && this.item.getType().equals(FixedMaterial.getMaterial(Arrays.asList("INK_SACK")))) {
                int durability = durabilityF.getDurability().getValue().get();
                this.item.setDurability((short) durability);
            } else {
                int decrease = this.item.getType().getMaxDurability() - durabilityF.getDurability().getValue().get();
                this.item.setDurability((short) decrease);
            }
        }
    }

    /**
     * Without usage-based durability: on 1.20.5+ an optional max damage is set, then damage equals
     * max minus the configured durability, floored at 0. Example: max 1561 with 2000 configured
     * gives −439, so 0. With usage-based durability, max damage is the usage limit, or the usage
     * when the limit is 0 or less, and nothing happens if that is still 0 or less. Example: limit
     * 10, usage 4 gives max 10 and damage 6.
     */
    public void refreshDurability1v14plus(DynamicMeta dMeta) {
        DurabilityFeatures durabilityF = this.config.getDurability();
        ItemMeta meta = dMeta.getMeta();
        if (meta instanceof Damageable) {
            Damageable im = (Damageable) meta;

            if (!durabilityF.getIsDurabilityBasedOnUsage().getValue()) {
                if (SCore.is1v20v5Plus() && durabilityF.getMaxDurability().getValue().isPresent() && durabilityF.getMaxDurability().getValue().get() > 0)
                    im.setMaxDamage(durabilityF.getMaxDurability().getValue().get());

                if (durabilityF.getDurability().getValue().isPresent() && durabilityF.getDurability().getValue().get() > 0) {

                    int maxDamage = this.item.getType().getMaxDurability();
                    if (SCore.is1v20v5Plus() && im.hasMaxDamage()) maxDamage = im.getMaxDamage();

                    int decrease = maxDamage - durabilityF.getDurability().getValue().get();
                    if (decrease < 0) decrease = 0;
                    im.setDamage(decrease);

                }
            } else {
                int usageLimit = this.config.getUsageLimit().getValue().get();
                int usage = this.usage;
                int maxDurability = usageLimit;
                if (maxDurability <= 0) maxDurability = usage;
                if (maxDurability <= 0) return;
                im.setMaxDamage(maxDurability);
                if (usage > 0 && usageLimit > 0) {
                    int decrease = maxDurability - usage;
                    im.setDamage(decrease);
                }
            }

        }
    }

    /**
     * The flags this method manages are removed first and then re-added from the config, so
     * turning a hider off takes effect. HIDE_ENCHANTS is not removed here; it is cleared only by
     * an ENCHANTS reset. The additional tooltip flag is looked up by name before 1.20.5.
     */
    public void refreshHideFlags(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();
        ItemFlag additionalFlag = SCore.is1v20v5Plus() ? ItemFlag.HIDE_ADDITIONAL_TOOLTIP : ItemFlag.valueOf("HIDE_POTION_EFFECTS");
        meta.removeItemFlags(additionalFlag, ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);

        if (this.config.getHiders().getHidePotionEffects().getValue()) meta.addItemFlags(additionalFlag);

        if (this.config.getHiders().getHideAttributes().getValue()) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        if (this.config.getHiders().getHideEnchantments().getValue()) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        if (this.config.getHiders().getHideUnbreakable().getValue()) meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);


        if (this.config.getHiders().getHideDye().getValue() && SCore.is1v17Plus()) meta.addItemFlags(ItemFlag.HIDE_DYE);

        if (SCore.is1v20Plus() && this.config.getHiders().getHideArmorTrim().getValue())
            meta.addItemFlags(ItemFlag.HIDE_ARMOR_TRIM);


    }

    /**
     * On 1.11+ the flag is set on the meta directly; older versions reach setUnbreakable through
     * the meta's spigot() object by reflection. Reflection errors are printed and leave the flag
     * unchanged.
     */
    @SuppressWarnings("deprecation")
    public void refreshUnbreakable(DynamicMeta dMeta) {
        if (!SCore.is1v11Less()) {
            ItemMeta meta = dMeta.getMeta();
            meta.setUnbreakable(this.config.getUnbreakable().getValue());
        } else {
            try {
                Class<?> act = Class.forName("org.bukkit.inventory.meta.ItemMeta");
                Object obj = act.getMethod("spigot").invoke(dMeta.getMeta());
                Class<?> spigot = obj.getClass();
                Method m = spigot.getMethod("setUnbreakable", new Class[]{Boolean.TYPE});
                m.setAccessible(true);
                m.invoke(obj, this.config.getUnbreakable().getValue());
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The config id stored here is how a stack is matched back to its configuration, and
     * initOrReadVariables never prunes it.
     */
    public void addExecutableItemTag(DynamicMeta dMeta) {
        this.itemKeyWriterReader.writeString(ExecutableItems.plugin, this.item, dMeta, "EI-ID", this.config.getId());
    }

    /**
     * Written only when StoreItemInfo or owner-only use is enabled; an item without an owner gets
     * an empty string.
     */
    public void refreshOwner(DynamicMeta dMeta) {
        if (this.config.getStoreItemInfo().getValue() || this.config.getCanBeUsedOnlyByTheOwnerFeatures().getCanBeUsedOnlyByTheOwner().getValue()) {
            String ownerStr = "";
            if (this.owner.isPresent()) ownerStr = this.owner.get().toString();
            this.itemKeyWriterReader.writeString(ExecutableItems.plugin, this.item, dMeta, "EI-OWNER", ownerStr);
        }
    }

    public void refreshExtraInfos(DynamicMeta dMeta) {

        // THIS FEATURE IS NOT AVAILABLE FOR THE COMPATIBILITY WITH THE MINECRAFT VERSION 1.13.2
        if (!SCore.is1v13Less()) {

            ItemMeta meta = dMeta.getMeta();
            // Each configured tag name becomes the key path under this plugin's namespace, so a
            // name that NamespacedKey rejects throws here.
            for (String tag : this.config.getTags().keySet()) {
                NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), tag);
                meta.getPersistentDataContainer().set(key,
                        PersistentDataType.STRING,
                        this.config.getTags().get(tag));
            }
        }
    }

    /**
     * Custom model data is only ever set, never cleared, when the config has none.
     */
    public void refreshCustomModelData(DynamicMeta dMeta) {
        if (!SCore.is1v13Less() && this.config.getCustomModelData().getValue().isPresent()) {
            ItemMeta meta = dMeta.getMeta();
            meta.setCustomModelData(this.config.getCustomModelData().getValue().get());
        }

    }

    public void refreshPotionSettings() {
        PotionSettingsFeature potionS = this.config.getPotionSettings();
        // The settings are cleared and then added again, and the returned stack replaces
        // this.item.
        this.item = potionS.addTo(potionS.clear(this.item));
    }

    /**
     * Leather color is applied to the four leather armor pieces, and to leather horse armor on
     * 1.13+. Armor trim is applied on 1.20+ to any material whose name contains BOOTS, CHESTPLATE,
     * LEGGINGS or HELMET.
     */
    public void refreshArmorSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        Material material = this.item.getType();
        if (this.config.getArmorColor().getValue(this.owner.orElse(null), null).isPresent() &&
                (material.equals(Material.LEATHER_BOOTS) || material.equals(Material.LEATHER_CHESTPLATE) ||
                        material.equals(Material.LEATHER_LEGGINGS) || material.equals(Material.LEATHER_HELMET) || !SCore.is1v13Less() && material.equals(Material.LEATHER_HORSE_ARMOR))) {
            LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
            aMeta.setColor(Color.fromRGB(this.config.getArmorColor().getValue(this.owner.orElse(null), null).get()));
        }
        if (SCore.is1v20Plus() && this.config.getArmorTrim().getEnableArmorTrim().getValue() &&
                (material.toString().contains("BOOTS") || material.toString().contains("CHESTPLATE") ||
                        material.toString().contains("LEGGINGS") || material.toString().contains("HELMET"))) {
            ArmorMeta aMeta = (ArmorMeta) meta;
            aMeta.setTrim(this.config.getArmorTrim().getArmorTrim());
        }
    }

    /**
     * On 1.13+ a firework star gets an effect built only from the configured color; without a
     * color its effect is left as is.
     */
    public void refreshFireworkStarSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if (!SCore.is1v12Less()) {
            Material material = this.item.getType();
            if (material.equals(Material.FIREWORK_STAR)) {
                FireworkEffectMeta fMeta = (FireworkEffectMeta) meta;
                if (this.config.getFireworkColor().getValue().isPresent()) {
                    FireworkEffect fE = FireworkEffect.builder().withColor(Color.fromRGB(this.config.getFireworkColor().getValue().get())).build();
                    fMeta.setEffect(fE);
                }
            }

        }
    }

    /**
     * The fully qualified name refers to ExecutableItems' own config class, not PlaceholderAPI's.
     * NBT tags are written only when it reports no heavy load, and the returned stack replaces
     * this.item.
     */
    public void refreshNbtTags() {
        if (!com.solviren.executableitems.configs.api.PlaceholderAPI.isLotOfWork())
            this.item = this.config.getNbt().writeNBTTags(this.item);
    }

    /**
     * A null player removes the owner and its key. Otherwise, if the item already has an owner or
     * StoreItemInfo is disabled, the reason is returned as text and nothing changes. When
     * ownership is granted, the owner key is written and lore is force-rebuilt so that %player%
     * shows the new owner; the name is not refreshed. An empty result means the change was
     * applied.
     */
    public Optional<String> reloadOwner(@Nullable OfflinePlayer p) {

        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());

        if (p == null) {
            this.owner = Optional.empty();
            this.itemKeyWriterReader.removeKey(ExecutableItems.plugin, this.item, dMeta, "EI-OWNER");

            this.item.setItemMeta(dMeta.getMeta());
            return Optional.empty();
        } else {

            if (this.owner.isPresent()) return Optional.of("the item already has an owner, remove it first /ei unowned");

            if (!this.config.getStoreItemInfo().getValue())
                return Optional.of("the item doesn't have the feature StoreItemInfo enabled");

            this.owner = Optional.ofNullable(p.getUniqueId());
            this.itemKeyWriterReader.writeString(ExecutableItems.plugin, this.item, dMeta, "EI-OWNER", p.getUniqueId() + "");
            this.refreshLore(dMeta, true);
        }
        this.item.setItemMeta(dMeta.getMeta());
        return Optional.empty();

    }
}
