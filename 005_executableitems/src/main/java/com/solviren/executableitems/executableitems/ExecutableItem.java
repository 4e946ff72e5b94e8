/*
 * ExecutableItem holds every configurable feature of one custom item and turns them into Bukkit
 * ItemStacks. reset() fills each feature field with a default, load() reads a ConfigurationSection
 * into the features and save() writes them back. Both load() and save() walk getFeatures(), whose
 * list depends on the current material and server version. All buildItem overloads end in the
 * five-argument buildItem, which wraps the base stack in an ExecutableItemObject and refreshes its
 * name, lore and custom model data. The editor works on a clone whose parent is this item, and
 * reload() pushes the clone's edited features back into that parent.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.editor.ExecutableItemsEditor;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.custom.activators.group.ActivatorsFeature;
import com.solviren.score.features.custom.armortrim.ArmorTrim;
import com.solviren.score.features.custom.attributes.group.AttributesGroupFeature;
import com.solviren.score.features.custom.bannersettings.BannerSettingsFeature;
import com.solviren.score.features.custom.canbeusedbyowner.CanBeUsedOnlyByOwnerFeatures;
import com.solviren.score.features.custom.cancelevents.CancelEventFeatures;
import com.solviren.score.features.custom.displayConditions.DisplayConditionsFeatures;
import com.solviren.score.features.custom.drop.DropFeatures;
import com.solviren.score.features.custom.drop.glowdrop.GlowDropManager;
import com.solviren.score.features.custom.durabilityFeatures.DurabilityFeatures;
import com.solviren.score.features.custom.enchantments.group.EnchantmentsGroupFeature;
import com.solviren.score.features.custom.foodFeatures.FoodFeatures;
import com.solviren.score.features.custom.givefirstjoin.GiveFirstJoinFeatures;
import com.solviren.score.features.custom.headfeatures.HeadFeatures;
import com.solviren.score.features.custom.hiders.Hiders;
import com.solviren.score.features.custom.nbttags.NBTTags;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
import com.solviren.score.features.custom.recognition.ListRecognitionFeature;
import com.solviren.score.features.custom.restrictions.Restrictions;
import com.solviren.score.features.custom.useperday.UsePerDayFeature;
import com.solviren.score.features.custom.variables.base.group.VariablesGroupFeature;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColorIntegerFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.features.types.MaterialFeature;
import com.solviren.score.features.types.list.ListColoredStringFeature;
import com.solviren.score.features.types.list.ListWorldFeature;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.SObjectBuildable;
import com.solviren.score.sobject.SObjectWithActivators;
import com.solviren.score.sobject.SObjectWithFileEditable;
import com.solviren.score.sobject.menu.NewSObjectsManagerEditor;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutableItem extends SObjectWithFileEditable<ExecutableItem, ExecutableItemEditor, ExecutableItemEditorManager> implements ExecutableItemInterface, SObjectWithActivators, SObjectBuildable {

    /**
     * Package-private feature fields. Each is created in reset(), can be replaced by the setters
     * that clone() and reload() call, and is only loaded or saved while getFeatures() lists it.
     */
    ColoredStringFeature displayName;
    ListColoredStringFeature lore;
    MaterialFeature material;
    BooleanFeature glow;
    BooleanFeature disableStack;
    IntegerFeature customStackSize;
    FoodFeatures foodFeatures;
    BooleanFeature keepItemOnDeath;
    CanBeUsedOnlyByOwnerFeatures canBeUsedOnlyByTheOwnerFeatures;
    BooleanFeature storeItemInfo;
    BooleanFeature unbreakable;
    IntegerFeature usage;
    IntegerFeature usageLimit;
    UsePerDayFeature usePerDay;
    IntegerFeature customModelData;
    DurabilityFeatures durability;
    DropFeatures dropFeatures;
    Hiders hiders;
    EnchantmentsGroupFeature enchantments;
    AttributesGroupFeature attributes;
    GiveFirstJoinFeatures giveFirstJoin;
    Restrictions restrictions;
    CancelEventFeatures cancelEventFeatures;
    DisplayConditionsFeatures displayConditions;


    /**
     * Holds the activators keyed by id; getDescription, getActivator and the cooldown methods
     * iterate its values.
     */
    private ActivatorsFeature activatorsFeature;

    /**
     * These features only apply to some materials; getFeatures() and load() add them
     * conditionally, but reset() always creates them so the fields are never null.
     */
    private HeadFeatures headFeatures;
    private PotionSettingsFeature potionSettings;
    private ListWorldFeature whitelistedWorlds;
    private ColorIntegerFeature armorColor;
    private ArmorTrim armorTrim;
    private ColorIntegerFeature fireworkColor;
    private BannerSettingsFeature bannerSettings;

    private ListRecognitionFeature recognitions;
    private VariablesGroupFeature variables;
    /**
     * Plain map created empty in reset(); it is not a FeatureInterface, so load, save and clone do
     * not touch it.
     */
    private Map<String, String> tags;
    private NBTTags nbt;

    /**
     * The super constructor must run first so getId() is set before reset() builds features that
     * read it, such as UsePerDayFeature.
     */
    public ExecutableItem(FeatureParentInterface parent, String id, String path) {
        super(id, parent, FeatureSettingsSCore.EXECUTABLEITEM, path, ExecutableItemLoader.getInstance());
        reset();
    }

    /**
     * Same as the other constructor but with no parent feature; reset() again fills every field
     * with defaults right after the id is known.
     */
    public ExecutableItem(String id, String path) {
        super(id, FeatureSettingsSCore.EXECUTABLEITEM, path, ExecutableItemLoader.getInstance());
        reset();
    }

    /**
     * Returns true exactly when ExecutableItems.plugin.isLotOfWork() is false; save() writes the
     * same negated value under config_update.
     */
    public boolean isPremium() {
        return !ExecutableItems.plugin.isLotOfWork();
    }

    /**
     * Builds one item with no owner, so owner-dependent parts of the name and lore are resolved
     * without a player.
     */
    public ItemStack getIconItem() {
        return buildItem(1, Optional.empty());
    }

    /**
     * Produces colored text lines (the § codes are Minecraft formatting) with the id, path and one
     * line per activator id, in the map's iteration order.
     */
    public List<String> getDescription() {
        List<String> description = new ArrayList<>();

        description.add("§7ID: §f" + this.getId());
        description.add("§7Path: §f" + this.getPath());

        description.add("§7Activators: ");
        for(SActivator activator : this.activatorsFeature.getActivators().values()) {
            description.add("§7- " + activator.getId());
        }

        return description;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        // Features that apply to every material and version; nbt is part of this base list.
        List<FeatureInterface> features = new ArrayList<>(Arrays.asList(displayName, lore, material, glow, nbt, disableStack, keepItemOnDeath, canBeUsedOnlyByTheOwnerFeatures, storeItemInfo, unbreakable, usage, usageLimit, usePerDay, durability, dropFeatures, hiders, enchantments, giveFirstJoin, restrictions, cancelEventFeatures, whitelistedWorlds, variables, activatorsFeature, recognitions, displayConditions));

        // Custom stack size and food settings are only offered on 1.20.5 or newer servers.
        if(SCore.is1v20v5Plus()){
            features.add(customStackSize);
            features.add(foodFeatures);
        }

        // Assumes the material feature always holds a value; get() throws if it is empty. Only one
        // branch of this else-if chain can add a feature, so a material never gets two of head,
        // potion, armor color and banner settings.
        Material mat = material.getValue().get();
        // Head settings are skipped when FixedMaterial.getHead() resolves to BARRIER, even if the
        // item's material is BARRIER.
        if (mat.equals(FixedMaterial.getHead()) && !FixedMaterial.getHead().equals(Material.BARRIER)) {
            features.add(headFeatures);
        } else if (mat.equals(Material.POTION) || (!SCore.is1v11Less() && mat.equals(Material.SPLASH_POTION))
                || (!SCore.is1v11Less() && mat.equals(Material.LINGERING_POTION))
                || mat.equals(FixedMaterial.getMaterial(Arrays.asList("TIPPED_ARROW")))) {
            features.add(potionSettings);
        } else if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE)
                || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.LEATHER_HELMET)
                || (!SCore.is1v13Less() && mat.equals(Material.LEATHER_HORSE_ARMOR))) {
            features.add(armorColor);
        } else if(mat.toString().contains("BANNER") || mat.toString().contains("SHIELD")) {
            features.add(bannerSettings);
        }

        // Checked outside the else-if chain, so firework color is decided independently of the
        // branches above.
        if (!SCore.is1v12Less() && mat.equals(Material.FIREWORK_STAR)) features.add(fireworkColor);
        // Attributes and custom model data are offered on every version newer than 1.13; buildItem
        // applies custom model data only from 1.14, as its own checks show.
        if (!SCore.is1v13Less()) {
            features.add(attributes);
            features.add(customModelData);
        }

        // Armor trim matches by name substring, so on 1.20+ a LEATHER_HELMET gets both armorColor
        // from the chain above and armorTrim here, while a DIAMOND_BOOTS gets armorTrim alone.
        if (SCore.is1v20Plus() && (mat.toString().contains("BOOTS") || mat.toString().contains("CHESTPLATE")
                || mat.toString().contains("LEGGINGS") || mat.toString().contains("HELMET"))) features.add(armorTrim);

        return features;
    }

    @Override
    public String getParentInfo() {
        return "(Item: " + this.getId() + ")";
    }

    /**
     * Only acts when the parent is another ExecutableItem, which is the case for an object made by
     * clone(). The parent receives these same feature instances, not copies, and the manager is
     * then told to refresh the parent.
     */
    public void reload() {
        if(this.getParent() instanceof ExecutableItem){
            ExecutableItem item = (ExecutableItem) this.getParent();
            item.setActivatorsFeature(this.activatorsFeature);
            item.setDisplayName(this.displayName);
            item.setLore(this.lore);
            item.setMaterial(this.material);
            item.setHeadFeatures(this.headFeatures);
            item.setGlow(this.glow);
            item.setDisableStack(this.disableStack);
            item.setCustomStackSize(this.customStackSize);
            item.setKeepItemOnDeath(this.keepItemOnDeath);
            item.setCanBeUsedOnlyByTheOwnerFeatures(this.canBeUsedOnlyByTheOwnerFeatures);
            item.setStoreItemInfo(this.storeItemInfo);
            item.setUnbreakable(this.unbreakable);
            item.setUsage(this.usage);
            item.setUsageLimit(this.usageLimit);
            item.setUsePerDay(this.usePerDay);
            item.setCustomModelData(this.customModelData);
            item.setDurability(this.durability);
            item.setDropFeatures(this.dropFeatures);
            item.setHiders(this.hiders);
            item.setEnchantments(this.enchantments);
            item.setAttributes(this.attributes);
            item.setGiveFirstJoin(this.giveFirstJoin);
            item.setRestrictions(this.restrictions);
            item.setCancelEventFeatures(this.cancelEventFeatures);
            item.setPotionSettings(this.potionSettings);
            item.setWhitelistedWorlds(this.whitelistedWorlds);
            item.setArmorColor(this.armorColor);
            item.setFireworkColor(this.fireworkColor);
            item.setBannerSettings(this.bannerSettings);
            item.setVariables(this.variables);
            item.setRecognitions(this.recognitions);
            item.setDisplayConditions(this.displayConditions);
            item.setNbt(this.nbt);
            item.setArmorTrim(this.armorTrim);
            item.setFoodFeatures(this.foodFeatures);

            // Runs after every setter so the manager sees the parent with its complete, updated
            // feature set.
            ExecutableItemsManager.getInstance().actionOnObjectWhenReloading(item);
        }
    }

    @Override
    public ExecutableItem clone(FeatureParentInterface parent) {
        // The clone's parent is this item, not the parent argument; that is what lets reload() on
        // the clone find this item through getParent(). The constructor's reset() defaults are
        // then overwritten feature by feature.
        ExecutableItem clone = new ExecutableItem(this, this.getId(), this.getPath());
        // Each feature is cloned with the new object as its parent, so edits on the clone leave
        // this item unchanged until reload() copies them back.
        clone.setActivatorsFeature(this.activatorsFeature.clone(clone));
        clone.setDisplayName(this.displayName.clone(clone));
        clone.setLore(this.lore.clone(clone));
        clone.setMaterial(this.material.clone(clone));
        clone.setHeadFeatures(this.headFeatures.clone(clone));
        clone.setGlow(this.glow.clone(clone));
        clone.setDisableStack(this.disableStack.clone(clone));
        clone.setCustomStackSize(this.customStackSize.clone(clone));
        clone.setKeepItemOnDeath(this.keepItemOnDeath.clone(clone));
        clone.setCanBeUsedOnlyByTheOwnerFeatures(this.canBeUsedOnlyByTheOwnerFeatures.clone(clone));
        clone.setStoreItemInfo(this.storeItemInfo.clone(clone));
        clone.setUnbreakable(this.unbreakable.clone(clone));
        clone.setUsage(this.usage.clone(clone));
        clone.setUsageLimit(this.usageLimit.clone(clone));
        clone.setUsePerDay(this.usePerDay.clone(clone));
        clone.setCustomModelData(this.customModelData.clone(clone));
        clone.setDurability(this.durability.clone(clone));
        clone.setDropFeatures(this.dropFeatures.clone(clone));
        clone.setHiders(this.hiders.clone(clone));
        clone.setEnchantments(this.enchantments.clone(clone));
        clone.setAttributes(this.attributes.clone(clone));
        clone.setGiveFirstJoin(this.giveFirstJoin.clone(clone));
        clone.setRestrictions(this.restrictions.clone(clone));
        clone.setCancelEventFeatures(this.cancelEventFeatures.clone(clone));
        clone.setPotionSettings(this.potionSettings.clone(clone));
        clone.setWhitelistedWorlds(this.whitelistedWorlds.clone(clone));
        clone.setArmorColor(this.armorColor.clone(clone));
        clone.setFireworkColor(this.fireworkColor.clone(clone));
        clone.setBannerSettings(this.bannerSettings.clone(clone));
        clone.setVariables(this.variables.clone(clone));
        clone.setRecognitions(this.recognitions.clone(clone));
        clone.setDisplayConditions(this.displayConditions.clone(clone));
        clone.setNbt(this.nbt.clone(clone));
        clone.setArmorTrim(this.armorTrim.clone(clone));
        clone.setFoodFeatures(this.foodFeatures.clone(clone));
        return clone;
    }

    @Override
    public void openEditor(@NotNull Player player) {
        // Opens the per-item editor on this item; openBackEditor instead returns the player to the
        // list of all items.
        ExecutableItemEditorManager.getInstance().startEditing(player, this);
    }

    public void openBackEditor(@NotNull Player player) {
        NewSObjectsManagerEditor.getInstance().startEditing(player, new ExecutableItemsEditor());
    }

    @Override
    public List<String> load(SPlugin sPlugin, ConfigurationSection configurationSection, boolean premiumLoading) {

        List<String> errors = new ArrayList<>();
        // getFeatures() is evaluated before any loading, so its material-dependent part reflects
        // the material held before this call, for example the STONE default after reset().
        for(FeatureInterface feature : this.getFeatures()){
            errors.addAll(feature.load(sPlugin, configurationSection, premiumLoading));
        }

        // Read again after the loop, once the configured material has been loaded, so the settings
        // that match the real material are loaded explicitly below. For example, a config with
        // material POTION loads potionSettings here even though the list above was built for
        // STONE.
        Material mat = material.getValue().get();
        if (mat.equals(FixedMaterial.getHead()) && !FixedMaterial.getHead().equals(Material.BARRIER)) {
            errors.addAll(headFeatures.load(sPlugin, configurationSection, premiumLoading));
        } else if (mat.equals(Material.POTION) || (!SCore.is1v11Less() && mat.equals(Material.SPLASH_POTION))
                || (!SCore.is1v11Less() && mat.equals(Material.LINGERING_POTION))
                || mat.equals(FixedMaterial.getMaterial(Arrays.asList("TIPPED_ARROW")))) {
            errors.addAll(potionSettings.load(sPlugin, configurationSection, premiumLoading));
        } else if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE)
                || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.LEATHER_HELMET)
                || (!SCore.is1v13Less() && mat.equals(Material.LEATHER_HORSE_ARMOR))) {
            errors.addAll(armorColor.load(sPlugin, configurationSection, premiumLoading));
        } else if(mat.toString().contains("BANNER") || mat.toString().contains("SHIELD")) {
            errors.addAll(bannerSettings.load(sPlugin, configurationSection, premiumLoading));
        }

        if(SCore.is1v20Plus() && (mat.toString().contains("BOOTS") || mat.toString().contains("CHESTPLATE")
                || mat.toString().contains("LEGGINGS") || mat.toString().contains("HELMET"))) errors.addAll(armorTrim.load(sPlugin, configurationSection, premiumLoading));

        // Firework color is loaded outside the chain above, matching how getFeatures() adds it.
        if (!SCore.is1v12Less() && mat.equals(Material.FIREWORK_STAR)) errors.addAll(fireworkColor.load(sPlugin, configurationSection, premiumLoading));

        errors.addAll(nbt.load(sPlugin, configurationSection, premiumLoading));

        // A usage of 0 is turned into 1 with the usage hidden
        if(usage.getValue().get() == 0){
            // Applied after every feature has loaded, so this overrides whatever the configuration
            // said for the usage hider. Example: usage 0 becomes stored usage 1 with hideUsage
            // true.
            usage.setValue(Optional.of(1));
            hiders.getHideUsage().setValue(true);
        }

        // Errors from every feature are collected rather than thrown, so one bad entry does not
        // stop the other features from loading.
        return errors;
    }

    @Override
    public void save(ConfigurationSection configurationSection) {
        // Only the features listed for the current material and version are written, so settings
        // such as potionSettings on a STONE item are not saved.
        for(FeatureInterface feature : this.getFeatures()){
            feature.save(configurationSection);
        }
        // Two marker keys are written after the features; config_update takes the same value that
        // isPremium() returns.
        configurationSection.set("config_5", true);
        configurationSection.set("config_update", !ExecutableItems.plugin.isLotOfWork());
    }

    @Override
    public ExecutableItem getValue() {
        // The object is its own value, which is what lets it be used where a feature's value is
        // expected.
        return this;
    }

    @Override
    public ExecutableItem initItemParentEditor(GUI gui, int i) {
        return null;
    }

    public void updateItemParentEditor(GUI gui) {

    }

    public void reset() {

        // Rebuilds every field from scratch, so calling reset() again discards all loaded settings
        // and replaces them with these defaults.
        this.activatorsFeature = new ActivatorsFeature(this, new ActivatorEIFeature(null, "null"));
        this.displayName = new ColoredStringFeature(this, Optional.of("&eDefault name"), FeatureSettingsSCore.name,
                false);
        this.lore = new ListColoredStringFeature(this, new ArrayList<>(List.of("&b&oDefault lore")),
                FeatureSettingsSCore.lore, false, Optional.empty());
        this.material = new MaterialFeature(this, Optional.of(Material.STONE), FeatureSettingsSCore.material, false);
        this.headFeatures = new HeadFeatures(this);
        this.glow = new BooleanFeature(this, false, FeatureSettingsSCore.glow, false);
        this.disableStack = new BooleanFeature(this, false, FeatureSettingsSCore.disableStack, false);
        this.customStackSize = new IntegerFeature(this, Optional.empty(), FeatureSettingsSCore.customStackSize);
        this.keepItemOnDeath = new BooleanFeature(this, false, FeatureSettingsSCore.keepItemOnDeath, false);
        this.canBeUsedOnlyByTheOwnerFeatures = new CanBeUsedOnlyByOwnerFeatures(this);
        this.storeItemInfo = new BooleanFeature(this, false, FeatureSettingsSCore.storeItemInfo, false);
        this.unbreakable = new BooleanFeature(this, false, FeatureSettingsSCore.unbreakable, false);
        this.durability = new DurabilityFeatures(this);
        // Default usage is 0, which load() turns into 1 with the usage hidden; usageLimit defaults
        // to -1.
        this.usage = new IntegerFeature(this, Optional.of(0), FeatureSettingsSCore.usage);
        this.usageLimit = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.usageLimit);
        // Receives the item id, which is why reset() must run after the super constructor has
        // stored it.
        this.usePerDay = new UsePerDayFeature(this, this.getId());
        this.customModelData = new IntegerFeature(this, Optional.empty(), FeatureSettingsSCore.customModelData_ei);
        this.dropFeatures = new DropFeatures(this);
        this.hiders = new Hiders(this);
        this.enchantments = new EnchantmentsGroupFeature(this, false);
        this.attributes = new AttributesGroupFeature(this, false);
        this.giveFirstJoin = new GiveFirstJoinFeatures(this);
        // Restriction defaults come from GeneralConfig, so they follow the plugin's general
        // configuration rather than fixed values.
        this.restrictions = new Restrictions(this, GeneralConfig.getInstance().getRestrictionsDefaultValues());
        this.cancelEventFeatures = new CancelEventFeatures(this);
        // The map is always recreated here, so tags never survive a reset.
        this.tags = new HashMap<>();
        this.nbt = new NBTTags(this);
        this.potionSettings = new PotionSettingsFeature(this);
        this.whitelistedWorlds = new ListWorldFeature(this, new ArrayList<>(), FeatureSettingsSCore.whitelistedWorlds,
                false);
        this.armorColor = new ColorIntegerFeature(this, Optional.empty(), FeatureSettingsSCore.armorColor);
        this.armorTrim = new ArmorTrim(this);
        this.fireworkColor = new ColorIntegerFeature(this, Optional.empty(), FeatureSettingsSCore.fireworkColor);
        this.bannerSettings = new BannerSettingsFeature(this);
        this.variables = new VariablesGroupFeature(this);
        this.recognitions = new ListRecognitionFeature(this, new ArrayList<>(), FeatureSettingsSCore.recognitions);
        this.displayConditions = new DisplayConditionsFeatures(this);
        this.foodFeatures = new FoodFeatures(this);
    }

    /**
     * Add the ExecutableItem NBT tags to the item
     * Add the Name with Variables and the Lore to the item
     *
     * @return the ItemStack with the NBT tags
     */
    public ItemStack addExecutableItemInfos(ItemStack itemStack, Optional<Player> playerOpt) {
        // Optional.ofNullable means a null stack falls back to building a fresh stack of one from
        // the material, while a given stack is reused and its amount left as it is.
        return this.buildItem(1, playerOpt, Optional.empty(), Optional.ofNullable(itemStack), new HashMap<>());
    }

    public boolean hasItemPerm(@NotNull Player player, boolean showError) {

        // Operators pass before any permission node is checked.
        if (player.isOp()) {
            return true;
        }

        // The two branches differ: in the first, the wildcard "*" is just one of the accepted
        // nodes and no negated node is checked, while in the second "*" passes at once and
        // "-ei.item.<id>" blocks an otherwise granted node. Example for id sword: a player with
        // ei.item.* and -ei.item.sword is allowed in the first branch and denied in the second.
        if(PlaceholderAPI.isLotOfWork()){
            if (!(player.hasPermission("ExecutableItems.item." + this.getId()) || player.hasPermission("ei.item." + this.getId())
                    || player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")
                    || player.hasPermission("*"))) {

                if (showError) {
                    // The message is filled with the player's name and the raw display name value;
                    // get() assumes the display name is present.
                    new SendMessage().sendMessage(player, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), player.getName(), this.displayName.getValue().get(), "", 0));
                }
                return false;
            }

        }else{
            if (player.hasPermission("*")) {
                return true;
            }

            if (!((player.hasPermission("ExecutableItems.item." + this.getId()) || player.hasPermission("ei.item." + this.getId())
                    || player.hasPermission("ExecutableItems.item.*") || player.hasPermission("ei.item.*")) &&
                    !player.hasPermission("-ei.item." + this.getId()))) {

                if (showError) {
                    new SendMessage().sendMessage(player, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), player.getName(), this.displayName.getValue().get(), "", 0));
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Both overloads apply the drop glow and the custom name. The overload that takes settings
     * also builds the item for its playerOpt argument.
     */
    public Item dropItem(Location location, int quantity) {
        // Resolves to the overload taking a usage and a player, both empty, so the item gets its
        // default usage and no owner.
        ItemStack item = buildItem(quantity, Optional.empty(), Optional.empty());
        Item drop = location.getWorld().dropItem(location, item);
        actionWhenDropped(drop);
        return drop;
    }

    public Item dropItem(Location location, int amount, Optional<Player> playerOpt, Map<String, Object> settings) {
        // Goes through the settings overload, so Usage and Variables entries in the map are
        // applied before the drop.
        ItemStack item = buildItem(amount, playerOpt, settings);
        Item drop = location.getWorld().dropItem(location, item);
        actionWhenDropped(drop);
        return drop;
    }

    /**
     * Called by both dropItem overloads after the entity exists, because the glow and custom name
     * act on the dropped Item entity rather than on the ItemStack.
     */
    public void actionWhenDropped(Item item) {
        if (dropFeatures.getGlowDrop().getValue()) {
            // Glow is added now and a scheduled task removes it after a delay of 6000, using the
            // drop color as it reads when the task runs.
            GlowDropManager.getInstance().addGlow(item, dropFeatures.getDropColor().getValue().get());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    GlowDropManager.getInstance().removeGlow(item, dropFeatures.getDropColor().getValue().get());
                }
            };
            SCore.schedulerHook.runEntityTask(runnable, null, item, 6000L);
        }

        ExecutableItemObject executableItemObject = new ExecutableItemObject(item.getItemStack());
        // Placeholders in the display name are resolved from the dropped stack's own data, such as
        // its owner and usage; an empty display name gives an empty label.
        String name = this.getDisplayName().getColoredValue().orElse("");
        name = executableItemObject.refreshVariables_Owner_Usage_PlaceholdersInString(name, name);
        // The name is resolved even when the flag is off, but it is only shown on the entity when
        // displayNameDrop is set.
        if (dropFeatures.getDisplayNameDrop().getValue()) {
            item.setCustomName(StringConverter.coloredString(name));
            item.setCustomNameVisible(true);
        }
    }

    /**
     * Builds the item with the usage and variables read from the settings map
     */
    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Map<String, Object> settings) {
        Optional<Integer> usageOpt = Optional.empty();
        if (settings.containsKey("Usage")) {
            // Expects the Usage value to be a String holding an integer; another type fails the
            // cast and non-numeric text fails parsing. Example: "5" gives usageOpt 5.
            int usage = Integer.valueOf((String) settings.get("Usage"));
            usageOpt = Optional.of(usage);
        }

        Map<String, String> variables = new HashMap<>();
        if (settings.containsKey("Variables")) {
            // Expects a nested map whose values are Strings; each is copied into a fresh map so
            // later changes to settings do not reach the built item.
            Map<String, Object> read = (Map<String, Object>) settings.get("Variables");
            for (String key : read.keySet()) {
                variables.put(key, (String) read.get(key));
            }
        }

        // No base stack is given, so a new one is built from the configured material with the
        // requested quantity.
        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), variables);
    }

    /**
     * Returns the inverse of the disableStack flag.
     */
    public boolean canBeStacked() {
        return !getDisableStack().getValue();
    }

    public String getItemName() {
        // Returns the stored display name value, or an empty string when none is set.
        return getDisplayName().getValue().orElse("");
    }

    /**
     * @param quantity  : Item quantity
     * @param usageOpt  : Omit this field to use the default value of the items
     * @param playerOpt : Omit this field to use the default value of the items
     */
    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt, Map<String, String> variables) {
        // Same as the main builder with the argument order swapped and no base stack.
        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), variables);
    }

    /**
     * @param quantity  : Item quantity
     * @param usageOpt  : Omit this field to use the default value of the items
     * @param playerOpt : Omit this field to use the default value of the items
     */
    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt) {
        // Builds with no custom variable values, so variables keep the values the built object
        // gives them.
        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), new HashMap<>());
    }

    /**
     * @param quantity  : Item quantity
     * @param playerOpt : Omit this field to use the default value of the items
     */
    public ItemStack buildItem(int quantity, Optional<Player> playerOpt) {
        // Uses the configured default usage and builds from the material with no custom variables.
        return buildItem(quantity, playerOpt, Optional.empty(), Optional.empty(), new HashMap<>());
    }

    @Nullable
    public SActivator getActivator(String activatorId) {
        // The first activator whose id matches ignoring case is returned; null means no activator
        // has that id.
        for(SActivator acti : this.activatorsFeature.getActivators().values()){
            if(acti.getId().equalsIgnoreCase(activatorId)){
               return acti;
            }
        }
        return null;
    }

    public ActivatorsFeature getActivators() {
        return activatorsFeature;
    }

    /**
     * Every other buildItem overload, getIconItem and addExecutableItemInfos end here.
     */
    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Optional<Integer> usageOpt,
                               Optional<ItemStack> itemStackOpt, Map<String, String> variables) {
        ItemStack item = null;
        // Only a freshly built stack gets the requested quantity; a stack passed in keeps its own
        // amount and quantity is ignored.
        if (!itemStackOpt.isPresent()) {
            item = headFeatures.getHeadOr(material.getValue().get());
            item.setAmount(quantity);
        } else {
            item = itemStackOpt.get();
        }

        UUID ownerUUID = null;
        if (playerOpt.isPresent())
            ownerUUID = playerOpt.get().getUniqueId();

        // Usage falls back to 0 when the feature is empty, then any usageOpt replaces it. Example:
        // configured 3 and usageOpt 10 give 10.
        int usage = 0;
        if (this.usage.getValue().isPresent()) {
            usage = this.usage.getValue().get();
        }

        // If we give usageOpt -> Overwrite default usage
        if (usageOpt.isPresent()) {
            usage = usageOpt.get();
        }

        ExecutableItemObject ei = new ExecutableItemObject(item, this, ownerUUID, usage);
        // build() returns the stack that the rest of this method works on, so later steps use its
        // result, not the original item.
        item = ei.build();

        // Apply the given variable values on the freshly built item
        ei.getVariables().buildWithCustomValues(variables, item, ownerUUID);

        // Name and lore are refreshed after the custom variable values are written, so the refresh
        // runs against the item that already carries them; the meta must be written back or the
        // changes are lost.
        DynamicMeta dynamicMeta = new DynamicMeta(item.getItemMeta());

        ei.refreshName(dynamicMeta);
        ei.refreshLore(dynamicMeta);

        item.setItemMeta(dynamicMeta.getMeta());

        // On servers up to 1.13 the item is returned without custom model data.
        if (SCore.is1v13Less())
            return item;

        ItemMeta itemMeta2 = item.getItemMeta();
        // Custom model data is applied only to freshly built stacks, only on 1.14 and newer, and
        // only when hasCustomModel() accepts the stored value.
        if (!itemStackOpt.isPresent() && hasCustomModel() && !SCore.is1v13())
            itemMeta2.setCustomModelData(customModelData.getValue().get());

        item.setItemMeta(itemMeta2);

        return item;

    }

    public boolean hasKeepItemOnDeath() {
        // Unboxes the feature's value, so it relies on the BooleanFeature always holding a value.
        return keepItemOnDeath.getValue();
    }


    /**
     * Add cooldown on all activators
     */
    public void addCooldown(Player player, int cooldown, boolean isInTicks) {
        // Only ActivatorEIFeature activators have a cooldown here; other activator types are
        // skipped.
        for(SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
            }
        }
    }

    /**
     * Add cooldown on a specific activator
     */
    public void addCooldown(Player player, int cooldown, boolean isInTicks, String activatorId) {
        for(SActivator activator : this.activatorsFeature.getActivators().values()) {
            // Ids match ignoring case, and the loop stops at the first match, so at most one
            // activator gets the cooldown.
            if (activator instanceof ActivatorEIFeature && activatorId.equalsIgnoreCase(activator.getId())) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
                break;
            }
        }
    }

    /**
     * Add global cooldown on all activators
     */
    public void addGlobalCooldown(int cooldown, boolean isInTicks) {
        for(SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                // A global cooldown takes no player, so it is passed to each activator's cooldown
                // as a duration and a tick flag alone.
                activatorEI.getCooldown().addGlobalCooldown(cooldown, isInTicks);
            }
        }
    }

    /**
     * Add global cooldown on a specific activator
     */
    public void addGlobalCooldown(int cooldown, boolean isInTicks, String activatorId) {
        for(SActivator activator : this.activatorsFeature.getActivators().values()) {
            // Same matching as the per-player version: case-insensitive id, first match only.
            if (activator instanceof ActivatorEIFeature && activatorId.equalsIgnoreCase(activator.getId())) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addGlobalCooldown(cooldown, isInTicks);
                break;
            }
        }
    }

    public boolean hasCustomModel() {
        // An empty value or the value -4523 both count as having no custom model.
        return customModelData.getValue().isPresent() && customModelData.getValue().get() != -4523;
    }

    public ColoredStringFeature getDisplayName() {
        return displayName;
    }

    public ListColoredStringFeature getLore() {
        return lore;
    }

    public MaterialFeature getMaterial() {
        return material;
    }

    public BooleanFeature getGlow() {
        return glow;
    }

    public BooleanFeature getDisableStack() {
        return disableStack;
    }

    public IntegerFeature getCustomStackSize() {
        return customStackSize;
    }

    public FoodFeatures getFoodFeatures() {
        return foodFeatures;
    }

    public BooleanFeature getKeepItemOnDeath() {
        return keepItemOnDeath;
    }

    public CanBeUsedOnlyByOwnerFeatures getCanBeUsedOnlyByTheOwnerFeatures() {
        return canBeUsedOnlyByTheOwnerFeatures;
    }

    public BooleanFeature getStoreItemInfo() {
        return storeItemInfo;
    }

    public BooleanFeature getUnbreakable() {
        return unbreakable;
    }

    public IntegerFeature getUsage() {
        return usage;
    }

    public IntegerFeature getUsageLimit() {
        return usageLimit;
    }

    public UsePerDayFeature getUsePerDay() {
        return usePerDay;
    }

    public IntegerFeature getCustomModelData() {
        return customModelData;
    }

    public DurabilityFeatures getDurability() {
        return durability;
    }

    public DropFeatures getDropFeatures() {
        return dropFeatures;
    }

    public Hiders getHiders() {
        return hiders;
    }

    public EnchantmentsGroupFeature getEnchantments() {
        return enchantments;
    }

    public AttributesGroupFeature getAttributes() {
        return attributes;
    }

    public GiveFirstJoinFeatures getGiveFirstJoin() {
        return giveFirstJoin;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public CancelEventFeatures getCancelEventFeatures() {
        return cancelEventFeatures;
    }

    public DisplayConditionsFeatures getDisplayConditions() {
        return displayConditions;
    }

    public ActivatorsFeature getActivatorsFeature() {
        return activatorsFeature;
    }

    public HeadFeatures getHeadFeatures() {
        return headFeatures;
    }

    public PotionSettingsFeature getPotionSettings() {
        return potionSettings;
    }

    public ListWorldFeature getWhitelistedWorlds() {
        return whitelistedWorlds;
    }

    public ColorIntegerFeature getArmorColor() {
        return armorColor;
    }

    public ArmorTrim getArmorTrim() {
        return armorTrim;
    }

    public ColorIntegerFeature getFireworkColor() {
        return fireworkColor;
    }

    public BannerSettingsFeature getBannerSettings() {
        return bannerSettings;
    }

    public ListRecognitionFeature getRecognitions() {
        return recognitions;
    }

    public VariablesGroupFeature getVariables() {
        return variables;
    }

    /**
     * Returns the live map, so callers' changes affect this item directly.
     */
    public Map<String, String> getTags() {
        return tags;
    }

    public NBTTags getNbt() {
        return nbt;
    }

    /**
     * Setters replace the whole feature object; clone() uses them to install cloned features and
     * reload() uses them to hand features to the parent.
     */
    public void setDisplayName(ColoredStringFeature displayName) {
        this.displayName = displayName;
    }

    public void setLore(ListColoredStringFeature lore) {
        this.lore = lore;
    }

    public void setMaterial(MaterialFeature material) {
        this.material = material;
    }

    public void setGlow(BooleanFeature glow) {
        this.glow = glow;
    }

    public void setDisableStack(BooleanFeature disableStack) {
        this.disableStack = disableStack;
    }

    public void setCustomStackSize(IntegerFeature customStackSize) {
        this.customStackSize = customStackSize;
    }

    public void setFoodFeatures(FoodFeatures foodFeatures) {
        this.foodFeatures = foodFeatures;
    }

    public void setKeepItemOnDeath(BooleanFeature keepItemOnDeath) {
        this.keepItemOnDeath = keepItemOnDeath;
    }

    public void setCanBeUsedOnlyByTheOwnerFeatures(CanBeUsedOnlyByOwnerFeatures canBeUsedOnlyByTheOwnerFeatures) {
        this.canBeUsedOnlyByTheOwnerFeatures = canBeUsedOnlyByTheOwnerFeatures;
    }

    public void setStoreItemInfo(BooleanFeature storeItemInfo) {
        this.storeItemInfo = storeItemInfo;
    }

    public void setUnbreakable(BooleanFeature unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void setUsage(IntegerFeature usage) {
        this.usage = usage;
    }

    public void setUsageLimit(IntegerFeature usageLimit) {
        this.usageLimit = usageLimit;
    }

    public void setUsePerDay(UsePerDayFeature usePerDay) {
        this.usePerDay = usePerDay;
    }

    public void setCustomModelData(IntegerFeature customModelData) {
        this.customModelData = customModelData;
    }

    public void setDurability(DurabilityFeatures durability) {
        this.durability = durability;
    }

    public void setDropFeatures(DropFeatures dropFeatures) {
        this.dropFeatures = dropFeatures;
    }

    public void setHiders(Hiders hiders) {
        this.hiders = hiders;
    }

    public void setEnchantments(EnchantmentsGroupFeature enchantments) {
        this.enchantments = enchantments;
    }

    public void setAttributes(AttributesGroupFeature attributes) {
        this.attributes = attributes;
    }

    public void setGiveFirstJoin(GiveFirstJoinFeatures giveFirstJoin) {
        this.giveFirstJoin = giveFirstJoin;
    }

    public void setRestrictions(Restrictions restrictions) {
        this.restrictions = restrictions;
    }

    public void setCancelEventFeatures(CancelEventFeatures cancelEventFeatures) {
        this.cancelEventFeatures = cancelEventFeatures;
    }

    public void setDisplayConditions(DisplayConditionsFeatures displayConditions) {
        this.displayConditions = displayConditions;
    }

    public void setActivatorsFeature(ActivatorsFeature activatorsFeature) {
        this.activatorsFeature = activatorsFeature;
    }

    public void setHeadFeatures(HeadFeatures headFeatures) {
        this.headFeatures = headFeatures;
    }

    public void setPotionSettings(PotionSettingsFeature potionSettings) {
        this.potionSettings = potionSettings;
    }

    public void setWhitelistedWorlds(ListWorldFeature whitelistedWorlds) {
        this.whitelistedWorlds = whitelistedWorlds;
    }

    public void setArmorColor(ColorIntegerFeature armorColor) {
        this.armorColor = armorColor;
    }

    public void setArmorTrim(ArmorTrim armorTrim) {
        this.armorTrim = armorTrim;
    }

    public void setFireworkColor(ColorIntegerFeature fireworkColor) {
        this.fireworkColor = fireworkColor;
    }

    public void setBannerSettings(BannerSettingsFeature bannerSettings) {
        this.bannerSettings = bannerSettings;
    }

    public void setRecognitions(ListRecognitionFeature recognitions) {
        this.recognitions = recognitions;
    }

    public void setVariables(VariablesGroupFeature variables) {
        this.variables = variables;
    }

    /**
     * Replaces the map reference; reset() later creates a new empty map and drops whatever was set
     * here.
     */
    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    /**
     * The given NBTTags object is used as is; getFeatures() and load() read whichever object this
     * field holds at the time.
     */
    public void setNbt(NBTTags nbt) {
        this.nbt = nbt;
    }
}
