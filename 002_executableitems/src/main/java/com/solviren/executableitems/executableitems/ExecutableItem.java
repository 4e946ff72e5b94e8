/*
 * Models one configurable custom item as a set of feature objects, each of which reads and writes
 * its own keys in a YAML section. reset builds the default features, load fills them from a
 * section, save writes them back, and getFeatures decides which features apply, based on the
 * chosen material and the server version. buildItem turns the configuration into an ItemStack
 * through ExecutableItemObject, and dropItem with actionWhenDropped spawns that stack in a world
 * with drop glow and name. Editing works on a clone whose parent is the original item; reload then
 * hands the clone's features back to that parent and notifies the manager.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.configs.api.PlaceholderAPI;
import com.solviren.executableitems.editor.ExecutableItemsEditor;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.features.canbeusedbyowner.CanBeUsedOnlyByOwnerFeatures;
import com.solviren.executableitems.features.displayConditions.DisplayConditionsFeatures;
import com.solviren.executableitems.features.nbttags.NBTTags;
import com.solviren.executableitems.features.recognition.ListRecognitionFeature;
import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.custom.activators.activator.NewSActivator;
import com.solviren.score.features.custom.activators.group.ActivatorsFeature;
import com.solviren.score.features.custom.armortrim.ArmorTrim;
import com.solviren.score.features.custom.attributes.group.AttributesGroupFeature;
import com.solviren.score.features.custom.bannersettings.BannerSettingsFeature;
import com.solviren.score.features.custom.cancelevents.CancelEventFeatures;
import com.solviren.score.features.custom.drop.DropFeatures;
import com.solviren.score.features.custom.drop.glowdrop.GlowDropManager;
import com.solviren.score.features.custom.enchantments.group.EnchantmentsGroupFeature;
import com.solviren.score.features.custom.givefirstjoin.GiveFirstJoinFeatures;
import com.solviren.score.features.custom.headfeatures.HeadFeatures;
import com.solviren.score.features.custom.hiders.Hiders;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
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
import com.solviren.score.languages.messages.TM;
import com.solviren.score.languages.messages.Text;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.NewSObject;
import com.solviren.score.sobject.menu.NewSObjectsManagerEditor;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.messages.SendMessage;
import com.solviren.score.utils.strings.StringConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutableItem extends NewSObject<ExecutableItem, ExecutableItemEditor, ExecutableItemEditorManager> implements ExecutableItemInterface {

    /**
     * The feature fields are replaced as whole objects by reset, clone and reload, and getFeatures
     * decides which of them are loaded, saved and shown on each call.
     */
    ColoredStringFeature displayName;
    ListColoredStringFeature lore;
    MaterialFeature material;
    BooleanFeature glow;

    BooleanFeature disableStack;
    BooleanFeature keepItemOnDeath;
    CanBeUsedOnlyByOwnerFeatures canBeUsedOnlyByTheOwnerFeatures;
    BooleanFeature storeItemInfo;
    BooleanFeature unbreakable;
    IntegerFeature usage;
    IntegerFeature usageLimit;
    UsePerDayFeature usePerDay;
    IntegerFeature customModelData;
    IntegerFeature durability;
    DropFeatures dropFeatures;
    Hiders hiders;
    EnchantmentsGroupFeature enchantments;
    AttributesGroupFeature attributes;
    GiveFirstJoinFeatures giveFirstJoin;
    Restrictions restrictions;
    CancelEventFeatures cancelEventFeatures;
    DisplayConditionsFeatures displayConditions;

    // ADDITIONAL FIELD :
    private String id;
    /**
     * Filesystem path that getFile and getConfigurationSection read; getDescription also shows it.
     */
    private String path;

    /**
     * Holds the item's activators keyed in a map; getActivator, getDescription and the cooldown
     * methods all walk its values.
     */
    private ActivatorsFeature activatorsFeature;

    // FEATURE :
    private HeadFeatures headFeatures;
    private PotionSettingsFeature potionSettings;
    private ListWorldFeature disabledWorlds;
    private ColorIntegerFeature armorColor;
    private ArmorTrim armorTrim;
    private ColorIntegerFeature fireworkColor;
    private BannerSettingsFeature bannerSettings;
    private ListRecognitionFeature recognitions;
    private VariablesGroupFeature variables;
    /**
     * Plain map rather than a feature, so load and save in this class never read or write it;
     * reset replaces it with an empty map.
     */
    private Map<String, String> tags;
    private NBTTags nbt;

    /**
     * Both constructors set id and path before calling reset, because reset passes id into
     * UsePerDayFeature; this one also attaches the item to a parent, which is how clone links a
     * copy back to its original.
     */
    public ExecutableItem(FeatureParentInterface parent, String id, String path) {
        super(parent, "EI", "EI", new String[]{}, Material.EMERALD);
        this.id = id;
        this.path = path;
        reset();
    }

    public ExecutableItem(String id, String path) {
        super("EI", "EI", new String[]{}, Material.EMERALD);
        this.id = id;
        this.path = path;
        reset();
    }


    /**
     * Returns the negation of plugin.isLotOfWork(); save writes the same negated value under
     * config_update.
     */
    public boolean isPremium() {
        return !ExecutableItems.plugin.isLotOfWork();
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Builds lines with section-sign color codes: ID, path, then one "- <id>" line per activator
     * in the map's iteration order. With no activators the list ends at the "Activators: " header.
     */
    public List<String> getDescription() {
        List<String> description = new ArrayList<>();
        description.add("§7ID: §f" + id);
        description.add("§7Path: §f" + path);

        description.add("§7Activators: ");
        for (NewSActivator activator : activatorsFeature.getActivators().values()) {
            description.add("§7- " + activator.getId());
        }
        return description;
    }

    /**
     * Starts from a fixed base list and then adds material- and version-dependent features. The
     * result is computed fresh on every call, so load, save and anything else that iterates it see
     * only what matches the material held at that moment.
     */
    @Override
    public List<FeatureInterface> getFeatures() {
        List<FeatureInterface> features = new ArrayList<FeatureInterface>(Arrays.asList(
                displayName,
                lore,
                material,
                glow,
                nbt,
                disableStack,
                keepItemOnDeath,
                canBeUsedOnlyByTheOwnerFeatures,
                storeItemInfo,
                unbreakable,
                usage,
                usageLimit,
                usePerDay,
                durability,
                dropFeatures,
                hiders,
                enchantments,
                giveFirstJoin,
                restrictions,
                cancelEventFeatures,
                disabledWorlds,
                variables,
                activatorsFeature,
                recognitions,
                displayConditions
        ));

        // Read here rather than cached, so the list follows the current material; before load runs
        // this is the STONE default set by reset.
        Material mat = material.getValue().get();

        // Only the first matching branch of this chain adds a feature, so a material gets at most
        // one of head, potion, leather color or banner settings. The head branch is skipped when
        // FixedMaterial.getHead() resolves to BARRIER. SPLASH_POTION and LINGERING_POTION count
        // only when is1v11Less() is false, and LEATHER_HORSE_ARMOR only when is1v13Less() is
        // false. The banner branch matches by name, so SHIELD and every material whose name
        // contains BANNER qualify.
        if(mat.equals(FixedMaterial.getHead()) && !FixedMaterial.getHead().equals(Material.BARRIER)) features.add(headFeatures);
        else if(mat.equals(Material.POTION) || (!SCore.is1v11Less() &&
        (mat.equals(Material.SPLASH_POTION) || mat.equals(Material.LINGERING_POTION))) ||
        mat.equals(FixedMaterial.getMaterial(Arrays.asList("TIPPED_ARROW")))) features.add(potionSettings);
        else if(mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE)
         || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.LEATHER_HELMET)
         || (!SCore.is1v13Less() && mat.equals(Material.LEATHER_HORSE_ARMOR))){
            features.add(armorColor);
        }
        else if(mat.toString().contains("BANNER") || mat.toString().contains("SHIELD")) features.add(bannerSettings);

        // Independent of the chain above, so a firework star gets its color feature regardless of
        // which branch ran.
        if(!SCore.is1v12Less() && mat.equals(Material.FIREWORK_STAR)) features.add(fireworkColor);

        // Added for every material once is1v13Less() is false, so attributes and custom model data
        // are loaded and saved for all items on those servers.
        if(!SCore.is1v13Less()){
            features.add(attributes);
            features.add(customModelData);
        }

        // Matched by substring, so on is1v20Plus() servers LEATHER_BOOTS gets armorColor from the
        // chain above and armorTrim here, as does any material whose name contains one of these
        // four words.
        if(SCore.is1v20Plus() && (mat.toString().contains("BOOTS") || mat.toString().contains("CHESTPLATE")
                || mat.toString().contains("LEGGINGS") || mat.toString().contains("HELMET"))) {
            features.add(armorTrim);
        }

        return features;
    }

    @Override
    public String getParentInfo() {
        return "(Item: " + id + ")";
    }

    /**
     * Loads the YAML from disk on each call, so the section reflects the file as it is now, not
     * the in-memory features.
     */
    @Override
    public ConfigurationSection getConfigurationSection() {
        File file = getFile();
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        return config;
    }

    /**
     * If path exists, a File for it is returned. Otherwise an empty file is created at path and
     * the method returns whatever ExecutableItemLoader finds for the id instead; an IOException
     * during creation makes it return null, so callers must handle null.
     */
    @Override
    public File getFile() {
        File file = new File(path);
        if (!file.exists()) {
            try {
                new File(path).createNewFile();
                file = ExecutableItemLoader.getInstance().searchFileOfObject(id);
            } catch (IOException ignored) {
                return null;
            }
        }
        return file;
    }

    /**
     * Only acts when this object's parent is itself an ExecutableItem, which is the case for
     * copies made by clone. Otherwise the call does nothing.
     */
    public void reload() {
        if (getParent() instanceof ExecutableItem) {

            // The same feature instances are handed over, not copies, so after this the parent and
            // this object share them.
            ExecutableItem item = (ExecutableItem) getParent();
            item.setActivatorsFeature(this.activatorsFeature);
            item.setDisplayName(this.displayName);
            item.setLore(this.lore);
            item.setMaterial(this.material);
            item.setHeadFeatures(this.headFeatures);
            item.setGlow(this.glow);
            item.setDisableStack(this.disableStack);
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
            item.setAttributes(this.attributes); //ATTRIBUTES
            item.setGiveFirstJoin(this.giveFirstJoin);
            item.setRestrictions(this.restrictions);
            item.setCancelEventFeatures(this.cancelEventFeatures);
            item.setPotionSettings(this.potionSettings);
            item.setDisabledWorlds(this.disabledWorlds);
            item.setArmorColor(this.armorColor);
            item.setFireworkColor(this.fireworkColor);
            item.setBannerSettings(this.bannerSettings);
            item.setVariables(this.variables);
            item.setRecognitions(this.recognitions);
            item.setDisplayConditions(this.displayConditions);
            item.setNbt(this.nbt);
            item.setArmorTrim(this.armorTrim);

            // Runs after every field has been copied, so the manager receives the parent in its
            // updated state.
            ExecutableItemsManager.getInstance().actionOnObjectWhenReloading(item);
        }
    }

    /**
     * The copy's parent is this item, which reload relies on to write edited features back to the
     * original.
     */
    @Override
    public ExecutableItem clone(FeatureParentInterface parent) {
        // create a new instance
        ExecutableItem clone = new ExecutableItem(this, id, path);

        // The constructor's reset has already built default features; each is now replaced by a
        // clone of the matching feature with the copy as its parent, so edits on the copy do not
        // reach this item's feature objects.
        clone.setActivatorsFeature(this.activatorsFeature.clone(clone));
        clone.setDisplayName(this.displayName.clone(clone));
        clone.setLore(this.lore.clone(clone));
        clone.setMaterial(this.material.clone(clone));
        clone.setHeadFeatures(this.headFeatures.clone(clone));
        clone.setGlow(this.glow.clone(clone));
        clone.setDisableStack(this.disableStack.clone(clone));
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
        clone.setAttributes(this.attributes.clone(clone)); //ATTRIBUTES
        clone.setGiveFirstJoin(this.giveFirstJoin.clone(clone));
        clone.setRestrictions(this.restrictions.clone(clone));
        clone.setCancelEventFeatures(this.cancelEventFeatures.clone(clone));
        clone.setPotionSettings(this.potionSettings.clone(clone));
        clone.setDisabledWorlds(this.disabledWorlds.clone(clone));
        clone.setArmorColor(this.armorColor.clone(clone));
        clone.setFireworkColor(this.fireworkColor.clone(clone));
        clone.setBannerSettings(this.bannerSettings.clone(clone));
        clone.setVariables(this.variables.clone(clone));
        clone.setRecognitions(this.recognitions.clone(clone));
        clone.setDisplayConditions(this.displayConditions.clone(clone));
        clone.setNbt(this.nbt.clone(clone));
        clone.setArmorTrim(this.armorTrim.clone(clone));

        return clone;
    }

    @Override
    public void openEditor(@NotNull Player player) {
        // Hands this item to the editor manager singleton, which starts editing for the player.
        ExecutableItemEditorManager.getInstance().startEditing(player, this);
    }

    /**
     * Opens the editor over the whole item list through a new ExecutableItemsEditor, not an editor
     * for this item.
     */
    public void openBackEditor(@NotNull Player player) {
        NewSObjectsManagerEditor.getInstance().startEditing(player, new ExecutableItemsEditor());
    }

    /**
     * Loads in two passes and returns every error message collected from the features, in load
     * order; an empty list means no feature reported a problem.
     */
    @Override
    public List<String> load(SPlugin sPlugin, ConfigurationSection configurationSection, boolean premiumLoading) {

        List<String> errors = new ArrayList<>();

        // The first pass uses getFeatures, which is chosen from the material held before this
        // call; for a fresh object that is STONE, so no head, potion, color, banner or trim
        // feature is included yet.
        for(FeatureInterface feature : getFeatures()){
            errors.addAll(feature.load(sPlugin, configurationSection, premiumLoading));
        }

        // Re-read after the first pass has loaded the material key, so the loads below follow the
        // configured material. Example: a section with material POTION loads potionSettings here
        // even though the first pass, run with STONE, skipped it.
        Material mat = material.getValue().get();

        if(mat.equals(FixedMaterial.getHead()) && !FixedMaterial.getHead().equals(Material.BARRIER)) errors.addAll(headFeatures.load(sPlugin, configurationSection, premiumLoading));
        else if(mat.equals(Material.POTION) || (!SCore.is1v11Less() &&
                (mat.equals(Material.SPLASH_POTION) || mat.equals(Material.LINGERING_POTION))) ||
                mat.equals(FixedMaterial.getMaterial(Arrays.asList("TIPPED_ARROW")))) errors.addAll(potionSettings.load(sPlugin, configurationSection, premiumLoading));
        else if(mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE)
                || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.LEATHER_HELMET)
                || (!SCore.is1v13Less() && mat.equals(Material.LEATHER_HORSE_ARMOR))){

            errors.addAll(armorColor.load(sPlugin, configurationSection, premiumLoading));
        }
        else if(mat.toString().contains("BANNER") || mat.toString().contains("SHIELD")) errors.addAll(bannerSettings.load(sPlugin, configurationSection, premiumLoading));

        // Same substring test as in getFeatures, so on is1v20Plus() servers any material name
        // containing BOOTS, CHESTPLATE, LEGGINGS or HELMET also loads its trim.
        if(SCore.is1v20Plus() && (mat.toString().contains("BOOTS") || mat.toString().contains("CHESTPLATE")
        || mat.toString().contains("LEGGINGS") || mat.toString().contains("HELMET"))) {
            errors.addAll(armorTrim.load(sPlugin, configurationSection, premiumLoading));
        }

        if(!SCore.is1v12Less() && mat.equals(Material.FIREWORK_STAR)) errors.addAll(fireworkColor.load(sPlugin, configurationSection, premiumLoading));

        errors.addAll(nbt.load(sPlugin, configurationSection, premiumLoading));

        // A loaded usage of 0 is rewritten, e.g. usage 0 in the section yields usage 1 with
        // hideUsage set to true, while usage 5 stays 5.
        if(usage.getValue().get() == 0) {
            usage.setValue(Optional.of(1));
            hiders.getHideUsage().setValue(true);
        }

        return errors;
    }

    /**
     * Writes only what getFeatures returns at call time, so features that belong to other
     * materials are not written for this item.
     */
    @Override
    public void save(ConfigurationSection configurationSection) {
        for(FeatureInterface feature : getFeatures()){
            feature.save(configurationSection);
        }
        configurationSection.set("config_5", true);
        // Stores the same value that isPremium returns.
        configurationSection.set("config_update", !ExecutableItems.plugin.isLotOfWork());
    }

    @Override
    public ExecutableItem getValue() {
        // The item itself is its own value in the feature tree.
        return this;
    }

    @Override
    public ExecutableItem initItemParentEditor(GUI gui, int index) {
        return null;
    }

    public void updateItemParentEditor(GUI gui) {

    }

    /**
     * Builds every feature with its default value and this object as parent, discarding all
     * previous feature objects. Both constructors call it after id is set, since UsePerDayFeature
     * receives id here; the call order in the constructors must keep that.
     */
    public void reset(){
        this.activatorsFeature = new ActivatorsFeature(this, new ActivatorEIFeature(null, "null"));
        this.displayName = new ColoredStringFeature(this,
                "name",
                Optional.of("&eDefault name"),
                "Custom name", TM.gA(Text.EI_FEATURES_NAME_DESCRIPTION),
                Material.NAME_TAG,
                false,
                false);
        this.lore = new ListColoredStringFeature(this,
                "lore",
                new ArrayList<>(Arrays.asList("&b&oDefault lore")),
                "Lore", TM.gA(Text.EI_FEATURES_LORE_DESCRIPTION),
                Material.PAPER, false, false, Optional.empty());
        // STONE is the default material, which is why getFeatures adds no material-specific
        // feature to an item that was never loaded.
        this.material = new MaterialFeature(this,
                "material",
                Optional.of(Material.STONE),
                "Material", TM.gA(Text.EI_FEATURES_MATERIAL_DESCRIPTION),
                Material.STONE, false);
        this.headFeatures = new HeadFeatures(this);
        this.glow = new BooleanFeature(this,
                "glow",
                false,
                "Item glow", TM.gA(Text.EI_FEATURES_GLOW_DESCRIPTION),
                Material.BEACON, false, false);
        this.disableStack = new BooleanFeature(this,
                "disableStack",
                false,
                "Disable stack", TM.gA(Text.EI_FEATURES_DISABLESTACK_DESCRIPTION),
                Material.LEVER, true, false);
        this.keepItemOnDeath = new BooleanFeature(this,
                "keepItemOnDeath",
                false,
                "Keep item on death", TM.gA(Text.EI_FEATURES_KEEPITEMONDEATH_DESCRIPTION),
                Material.BONE, false, false);
        this.canBeUsedOnlyByTheOwnerFeatures = new CanBeUsedOnlyByOwnerFeatures(this);
        this.storeItemInfo = new BooleanFeature(this,
                "storeItemInfo",
                false,
                "Store item info", TM.gA(Text.EI_FEATURES_STOREITEMINFO_DESCRIPTION),
                Material.LEVER, true, false);
        this.unbreakable = new BooleanFeature(this,
                "unbreakable",
                false,
                "Unbreakable", TM.gA(Text.EI_FEATURES_UNBREAKABLE_DESCRIPTION),
                Material.BEDROCK, false, false);
        // Default 0; if load reads 0 it turns it into 1 and hides the usage line.
        this.usage = new IntegerFeature(this,
                "usage",
                Optional.of(0),
                "Usage", TM.gA(Text.EI_FEATURES_USAGE_DESCRIPTION),
                Material.BUCKET, false);
        this.usageLimit = new IntegerFeature(this,
                "usageLimit",
                Optional.of(-1),
                "Usage limit", TM.gA(Text.EI_FEATURES_USAGELIMIT_DESCRIPTION),
                Material.BUCKET, true);
        this.usePerDay = new UsePerDayFeature(this, id);
        // Empty by default, so hasCustomModel returns false until a value is loaded or set.
        this.customModelData = new IntegerFeature(this,
                "customModelData",
                Optional.empty(),
                "Custom model data", TM.gA(Text.EI_FEATURES_CUSTOMMODELDATA_DESCRIPTION),
                FixedMaterial.getMaterial(Arrays.asList("BLUE_GLAZED_TERRACOTTA")), true);
        this.durability = new IntegerFeature(this,
                "durability",
                Optional.empty(),
                "Durability", TM.gA(Text.EI_FEATURES_DURABILITY_DESCRIPTION),
                Material.ANVIL, false);
        this.dropFeatures = new DropFeatures(this);
        this.hiders = new Hiders(this);
        this.enchantments = new EnchantmentsGroupFeature(this, false);

        this.attributes = new AttributesGroupFeature(this, false);  //ATTRIBUTES

        this.giveFirstJoin = new GiveFirstJoinFeatures(this);
        // Defaults come from the GeneralConfig singleton at the moment reset runs.
        this.restrictions = new Restrictions(this, GeneralConfig.getInstance().getRestrictionsDefaultValues());
        this.cancelEventFeatures = new CancelEventFeatures(this);
        this.tags = new HashMap<>();
        this.nbt = new NBTTags(this);
        this.potionSettings = new PotionSettingsFeature(this);
        this.disabledWorlds = new ListWorldFeature(this, "disabledWorlds", new ArrayList<>(), "Disabled worlds",
                TM.gA(Text.EI_FEATURES_DISABLEDWORLDS_DESCRIPTION), FixedMaterial.getMaterial(Arrays.asList("GRASS_BLOCK", "GRASS")), false, false);
        this.armorColor = new ColorIntegerFeature(this, "armorColor", Optional.empty(), "Armor Color", new String[]{"&7&oThe color of the armor"}, Material.LEATHER_CHESTPLATE, false);
        this.armorTrim = new ArmorTrim(this);
        this.fireworkColor = new ColorIntegerFeature(this, "fireworkColor", Optional.empty(), "Firework Color", new String[]{"&7&oThe color of the firework"}, FixedMaterial.getMaterial(Arrays.asList("FIREWORK_STAR", "FIREWORK_CHARGE")), false);
        this.bannerSettings = new BannerSettingsFeature(this);
        this.variables = new VariablesGroupFeature(this);
        this.recognitions = new ListRecognitionFeature(this, "recognitions", new ArrayList<>(), "Recognitions", new String[]{"&7&oRecognitions of the item"}, Material.PAPER, true);
        this.displayConditions = new DisplayConditionsFeatures(this);
    }

    /**
     * Applies this item's data to an existing stack: the quantity of 1 has no effect because a
     * stack is supplied, usage comes from the feature, and custom model data is not set because
     * itemStackOpt is present.
     */
    public ItemStack addExecutableItemInfos(ItemStack itemStack, Optional<Player> playerOpt) {

        return buildItem(1, playerOpt, Optional.empty(), Optional.ofNullable(itemStack), new HashMap<>());

    }


    /**
     * Operators pass at once; the remaining checks depend on PlaceholderAPI.isLotOfWork(). With
     * showError true, a denied player receives the REQUIRE_PERMISSION message filled with the
     * player's name and the raw display name.
     */
    public boolean hasItemPerm(@NotNull Player player, boolean showError) {

        // if the player is op he can use all the items
        if (player.isOp())
            return true;

        // In this branch "*" is one of the granting permissions and "-ei.item.<id>" is never
        // checked. Example for id sword: any of ExecutableItems.item.sword, ei.item.sword,
        // ExecutableItems.item.*, ei.item.* or * grants.
        if (PlaceholderAPI.isLotOfWork()) {

            if(!(player.hasPermission("ExecutableItems.item."+id)
                    || player.hasPermission("ei.item."+id)
                    || player.hasPermission("ExecutableItems.item.*")
                    || player.hasPermission("ei.item.*")
                    || player.hasPermission("*"))) {
                if (showError)
                    new SendMessage().sendMessage(player, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), player.getName(), displayName.getValue().get(), "", 0));
                return false;
            }

        } else {

            // Here "*" grants before the negation is read, so a player holding both "*" and
            // "-ei.item.<id>" passes; without "*", holding "-ei.item.<id>" denies even when
            // ei.item.* is also held.
            if(player.hasPermission("*")) return true;

            if(!(player.hasPermission("ExecutableItems.item."+id)
                    || player.hasPermission("ei.item."+id)
                    || player.hasPermission("ExecutableItems.item.*")
                    || player.hasPermission("ei.item.*")) || player.hasPermission("-ei.item."+id)) {
                if (showError)
                    new SendMessage().sendMessage(player, StringConverter.replaceVariable(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.REQUIRE_PERMISSION), player.getName(), displayName.getValue().get(), "", 0));
                return false;
            }

            return true;
        }
        // Reached only from the first branch, after one of the granting permissions matched.
        return true;
    }

    /**
     * Calls the overload taking (quantity, usageOpt, playerOpt), so the dropped stack has no owner
     * and uses the feature's usage; location.getWorld() must be non-null.
     */
    public Item dropItem(Location location, int quantity) {
        ItemStack item = buildItem(quantity, Optional.empty(), Optional.empty());
        Item drop = location.getWorld().dropItem(location, item);
        actionWhenDropped(drop);
        return drop;
    }

    /**
     * Glow and name are both driven by dropFeatures, and each part runs independently of the
     * other.
     */
    public void actionWhenDropped(Item item) {
        // Manage glow
        if (dropFeatures.getGlowDrop().getValue()) {
            // The scheduled removal re-reads the drop color when it fires, so if the color changes
            // within that delay the new one is passed to removeGlow.
            GlowDropManager.getInstance().addGlow(item, dropFeatures.getDropColor().getValue().get());

            // 5 min to remove the glow
            Bukkit.getScheduler().runTaskLater(ExecutableItems.plugin, () -> GlowDropManager.getInstance().removeGlow(item, dropFeatures.getDropColor().getValue().get()), 6000L);
        }


        // Manage name
        ExecutableItemObject executableItemObject = new ExecutableItemObject(item.getItemStack());
        // The name is resolved against the dropped stack's own data through ExecutableItemObject,
        // and an absent colored name becomes the empty string; it is only applied when
        // displayNameDrop is on.
        String name = getDisplayName().getColoredValue().orElse("");
        name = executableItemObject.refreshVariables_Owner_Usage_PlaceholdersInString(name, name);
        if (dropFeatures.getDisplayNameDrop().getValue()) {
            item.setCustomName(StringConverter.coloredString(name));
            item.setCustomNameVisible(true);
        }

    }

    /**
     * usageOpt comes before playerOpt in this signature and the two are swapped when forwarding to
     * the full buildItem.
     */
    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt, Map<String, String> variables) {

        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), variables);
    }

    /**
     * Same swapped order as above, with no custom variables.
     */
    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt) {

        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), new HashMap<>());
    }

    /**
     * No usage override, so the built stack uses the usage feature's value.
     */
    public ItemStack buildItem(int quantity, Optional<Player> playerOpt) {

        return buildItem(quantity, playerOpt, Optional.empty(), Optional.empty(), new HashMap<>());
    }

    /**
     * Matches ignoring case and returns the first hit in the activators map's iteration order, or
     * null when no id matches.
     */
    @Nullable
    public NewSActivator getActivator(String activatorId) {

        for(NewSActivator activator : activatorsFeature.getActivators().values()){
            if (activator.getId().equalsIgnoreCase(activatorId)) return activator;
        }

        return null;
    }

    @Override
    public ActivatorsFeature getActivators() {
        return activatorsFeature;
    }

    /**
     * Creates or updates a stack, wraps it in ExecutableItemObject to apply this item's data, then
     * refreshes name and lore and finally sets custom model data on new stacks.
     */
    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Optional<Integer> usageOpt, Optional<ItemStack> itemStackOpt, Map<String, String> variables) {

        ItemStack item = null;
        // Without a supplied stack a new one comes from headFeatures.getHeadOr with the current
        // material and the given amount; with one, that stack is used as is and quantity is
        // ignored.
        if(!itemStackOpt.isPresent()) {
            item = headFeatures.getHeadOr(material.getValue().get());
            item.setAmount(quantity);
        } else item = itemStackOpt.get();


        // Stays null when no player is given, so the stack is built without an owner.
        UUID ownerUUID = null;
        if(playerOpt.isPresent()) ownerUUID = playerOpt.get().getUniqueId();

        // Priority is 0, then the feature value, then usageOpt. Example: feature 5 with usageOpt 3
        // gives 3; feature 5 with empty usageOpt gives 5.
        int usage = 0;
        if (this.usage.getValue().isPresent()) usage = this.usage.getValue().get();
        if (usageOpt.isPresent()) usage = usageOpt.get();

        ExecutableItemObject ei = new ExecutableItemObject(item, this, ownerUUID, usage);
        // item is replaced by the result of build, and all later steps work on that stack.
        item = ei.build();

        // Caller-supplied variable values are applied to the built stack together with the owner.
        ei.getVariables().buildWithCustomValues(variables, item, ownerUUID);

        // Name and lore are refreshed on one DynamicMeta and written back once, so the second
        // refresh sees the first one's changes.
        DynamicMeta dynamicMeta = new DynamicMeta(item.getItemMeta());
        ei.refreshName(dynamicMeta);
        ei.refreshLore(dynamicMeta);
        item.setItemMeta(dynamicMeta.getMeta());

        // Servers where is1v13Less() is true return here, so custom model data is never touched on
        // them.
        if (SCore.is1v13Less()) return item;

        ItemMeta itemMeta = item.getItemMeta();
        // Set only for freshly created stacks, only when hasCustomModel is true, and not when
        // is1v13() is true.
        if (!itemStackOpt.isPresent() && hasCustomModel() && !SCore.is1v13()) {
            itemMeta.setCustomModelData(customModelData.getValue().get());
        }
        item.setItemMeta(itemMeta);
        return item;
    }

    public boolean hasKeepItemOnDeath() {
        return keepItemOnDeath.getValue();
    }

    /**
     * Adds the player cooldown to every ActivatorEIFeature; activators of other types are skipped,
     * and with none nothing happens.
     */
    public void addCooldown(Player player, int cooldown, boolean isInTicks) {
        for(NewSActivator activator : activatorsFeature.getActivators().values()){
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
            }
        }
    }

    /**
     * Stops at the first ActivatorEIFeature whose id equals activatorId ignoring case; if none
     * matches, no cooldown is added.
     */
    public void addCooldown(Player player, int cooldown, boolean isInTicks, String activatorId) {
        for(NewSActivator activator : activatorsFeature.getActivators().values()){
            if (activator instanceof ActivatorEIFeature && activatorId.equalsIgnoreCase(activator.getId())) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
                break;
            }
        }
    }

    /**
     * Adds a global cooldown, not tied to a player, to every ActivatorEIFeature of this item.
     */
    public void addGlobalCooldown(int cooldown, boolean isInTicks) {
        for(NewSActivator activator : activatorsFeature.getActivators().values()){
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addGlobalCooldown(cooldown, isInTicks);
            }
        }
    }

    /**
     * Same lookup as the per-activator player cooldown: the first case-insensitive id match gets
     * the global cooldown, and the loop ends there.
     */
    public void addGlobalCooldown(int cooldown, boolean isInTicks, String activatorId) {
        for(NewSActivator activator : activatorsFeature.getActivators().values()){
            if (activator instanceof ActivatorEIFeature && activatorId.equalsIgnoreCase(activator.getId())) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addGlobalCooldown(cooldown, isInTicks);
                break;
            }
        }
    }

    /**
     * True only when a value is set and it is not -4523. Example: empty gives false, 10 gives
     * true, -4523 gives false.
     */
    public boolean hasCustomModel() {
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

    public IntegerFeature getDurability() {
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

    public AttributesGroupFeature getAttributes() { //ATTRIBUTES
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

    public ListWorldFeature getDisabledWorlds() {
        return disabledWorlds;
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
     * Returns the live map, so changes made by the caller show on this item.
     */
    public Map<String, String> getTags() {
        return tags;
    }

    public NBTTags getNbt() {
        return nbt;
    }

    /**
     * The setters replace a feature object outright; clone and reload use them, and getFeatures
     * picks up the new instance on its next call.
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

    public void setDurability(IntegerFeature durability) {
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

    public void setAttributes(AttributesGroupFeature attributes) {  //ATTRIBUTES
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

    /**
     * Later calls to getFile and getConfigurationSection read from the new path.
     */
    public void setPath(String path) {
        this.path = path;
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

    public void setDisabledWorlds(ListWorldFeature disabledWorlds) {
        this.disabledWorlds = disabledWorlds;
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

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public void setNbt(NBTTags nbt) {
        this.nbt = nbt;
    }
}
