/*
 * Defines one configurable custom item as a set of feature objects. reset() fills them with
 * defaults, load() reads them from a configuration section and save() writes them back.
 * getFeatures() picks which features apply from the server version and the current material, and
 * both load() and save() walk that list, so the material must be read before the rest. Every
 * buildItem overload funnels into the six-argument form, which wraps the stack in an
 * ExecutableItemObject to stamp owner, usage and variables, then refreshes name, lore and model
 * data. Activator lookups and cooldown calls all go through the ActivatorsFeature that reset()
 * creates.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.editor.ExecutableItemsEditor;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.utils.DyedColorUtils;
import com.solviren.myfurniture.furniture.Furniture;
import com.solviren.myfurniture.furniture.FurnitureManager;
import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureForItemArgs;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.Instrument.InstrumentFeatures;
import com.solviren.score.features.custom.ItemBlockStateFeature;
import com.solviren.score.features.custom.ItemBundleContentFeature;
import com.solviren.score.features.custom.ItemChargedProjectilesFeature;
import com.solviren.score.features.custom.ItemSpawnerFeature;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.custom.activators.group.ActivatorsFeature;
import com.solviren.score.features.custom.armortrim.ArmorTrim;
import com.solviren.score.features.custom.attackRangeFeatures.AttackRangeFeatures;
import com.solviren.score.features.custom.attributes.group.AttributesGroupFeature;
import com.solviren.score.features.custom.bannersettings.BannerSettingsFeature;
import com.solviren.score.features.custom.blocksAttacksFeatures.BlocksAttacksFeatures;
import com.solviren.score.features.custom.book.BookFeatures;
import com.solviren.score.features.custom.canbeusedbyowner.CanBeUsedOnlyByOwnerFeatures;
import com.solviren.score.features.custom.cancelevents.CancelEventFeatures;
import com.solviren.score.features.custom.consumableFeatures.ConsumableFeatures;
import com.solviren.score.features.custom.container.ContainerFeatures;
import com.solviren.score.features.custom.container.ContainerOptions;
import com.solviren.score.features.custom.displayConditions.DisplayConditionsFeatures;
import com.solviren.score.features.custom.drop.DropFeatures;
import com.solviren.score.features.custom.drop.glowdrop.GlowDropManager;
import com.solviren.score.features.custom.durabilityFeatures.DurabilityFeatures;
import com.solviren.score.features.custom.dyeFeatures.DyeFeatures;
import com.solviren.score.features.custom.enchantments.group.EnchantmentsGroupFeature;
import com.solviren.score.features.custom.equippableFeatures.EquippableFeatures;
import com.solviren.score.features.custom.firework.FireworkFeatures;
import com.solviren.score.features.custom.firework.explosion.FireworkExplosionFeatures;
import com.solviren.score.features.custom.foodFeatures.FoodFeatures;
import com.solviren.score.features.custom.givefirstjoin.GiveFirstJoinFeatures;
import com.solviren.score.features.custom.headfeatures.HeadFeatures;
import com.solviren.score.features.custom.hiders.Hiders;
import com.solviren.score.features.custom.itemglow.ItemGlowFeatures;
import com.solviren.score.features.custom.kineticWeaponFeatures.KineticWeaponFeatures;
import com.solviren.score.features.custom.mf.MyFurnitureFeatures;
import com.solviren.score.features.custom.nbttags.NBTTags;
import com.solviren.score.features.custom.piercingWeaponFeatures.PiercingWeaponFeatures;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
import com.solviren.score.features.custom.rarity.RarityFeatures;
import com.solviren.score.features.custom.recognition.ListRecognitionFeature;
import com.solviren.score.features.custom.repairableFeatures.RepairableFeatures;
import com.solviren.score.features.custom.restrictions.Restrictions;
import com.solviren.score.features.custom.sulfurCubeContentFeatures.SulfurCubeContentFeatures;
import com.solviren.score.features.custom.toolrules.group.ToolRulesGroupFeature;
import com.solviren.score.features.custom.usage.UsageFeatures;
import com.solviren.score.features.custom.usecooldown.UseCooldownFeatures;
import com.solviren.score.features.custom.variables.base.group.VariablesGroupFeature;
import com.solviren.score.features.custom.weaponFeatures.WeaponFeatures;
import com.solviren.score.features.menu_organisation.MenuGroup;
import com.solviren.score.features.types.BooleanFeature;
import com.solviren.score.features.types.ColorIntegerFeature;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.features.types.MaterialFeature;
import com.solviren.score.features.types.UncoloredStringFeature;
import com.solviren.score.features.types.list.ListColoredStringFeature;
import com.solviren.score.features.types.list.ListWorldFeature;
import com.solviren.score.menu.GUI;
import com.solviren.score.sobject.InternalData;
import com.solviren.score.sobject.SObjectWithFileEditable;
import com.solviren.score.sobject.menu.NewSObjectsManagerEditor;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.usedapi.Dependency;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each field holds one feature whose parent is this item. reset() replaces all of them at once,
 * while clone() and reload() hand them between instances. Fields that reset() builds only inside
 * version or platform checks stay null on servers that fail those checks.
 */
public class ExecutableItem extends SObjectWithFileEditable<ExecutableItem, ExecutableItemEditor, ExecutableItemEditorManager> implements ExecutableItemInterface {

    @Getter
    @Setter
    ColoredStringFeature displayName;
    @Getter
    @Setter
    ListColoredStringFeature lore;
    /**
     * Its value decides which features getFeatures() returns, so load() reads it before any other
     * feature and skips it in the main loop.
     */
    @Getter
    @Setter
    MaterialFeature material;
    @Getter
    @Setter
    FireworkExplosionFeatures fireworkExplosion;
    @Getter
    @Setter
    FireworkFeatures fireworkFeatures;
    @Getter
    @Setter
    BooleanFeature disableStack;
    /**
     * Always built by reset() with an empty value, but getFeatures() offers it only on 1.20.5+
     * servers.
     */
    @Getter
    @Setter
    IntegerFeature customStackSize;
    @Getter
    @Setter
    FoodFeatures foodFeatures;
    @Getter
    @Setter
    RarityFeatures itemRarity;
    @Getter
    @Setter
    ToolRulesGroupFeature toolRulesGroupFeature;
    @Getter
    @Setter
    ItemGlowFeatures glow;
    @Getter
    @Setter
    InstrumentFeatures instrumentFeatures;
    /**
     * Built only on 1.20.5+ servers and null otherwise; getFeatures() and clone() check for null
     * before touching it.
     */
    @Getter
    @Setter
    ItemBlockStateFeature blockState;
    @Getter
    @Setter
    ContainerFeatures container;
    @Getter
    @Setter
    ItemSpawnerFeature spawner;
    @Getter
    @Setter
    ItemBundleContentFeature bundleContent;
    @Getter
    @Setter
    ItemChargedProjectilesFeature chargedProjectiles;
    /**
     * Like the other 1.21.2 features below it, this stays null on older servers.
     */
    @Getter
    @Setter
    BooleanFeature glider;
    /**
     * Needs 1.21.2+ on Paper or a fork; elsewhere it stays null and clone() leaves the copy's
     * default in place.
     */
    @Getter
    @Setter
    RepairableFeatures repairable;
    @Getter
    @Setter
    EquippableFeatures equippable;
    @Getter
    @Setter
    UncoloredStringFeature itemModel;
    @Getter
    @Setter
    UncoloredStringFeature tooltipStyle;
    @Getter
    @Setter
    UseCooldownFeatures useCooldown;
    @Getter
    @Setter
    ConsumableFeatures consumableFeatures;
    @Getter
    @Setter
    WeaponFeatures weaponFeatures;
    /**
     * Null unless the server is 1.21.5+ on Paper or a fork and the feature reports itself
     * available; reset() discards an unavailable instance.
     */
    @Getter
    @Setter
    BlocksAttacksFeatures blocksAttacksFeatures;
    @Getter
    @Setter
    AttackRangeFeatures attackRangeFeatures;
    @Getter
    @Setter
    PiercingWeaponFeatures piercingWeaponFeatures;
    @Getter
    @Setter
    KineticWeaponFeatures kineticWeaponFeatures;
    @Getter
    @Setter
    DyeFeatures dye;
    @Getter
    @Setter
    SulfurCubeContentFeatures sulfurCubeContent;
    @Getter
    @Setter
    BooleanFeature keepItemOnDeath;
    @Getter
    @Setter
    CanBeUsedOnlyByOwnerFeatures canBeUsedOnlyByTheOwnerFeatures;
    @Getter
    @Setter
    BooleanFeature storeItemInfo;
    @Getter
    @Setter
    BooleanFeature unbreakable;
    /**
     * Supplies the default usage stamped on built items; load() rewrites a stored usage of 0 to 1.
     */
    @Getter
    @Setter
    UsageFeatures usageFeatures;
    @Getter
    @Setter
    UncoloredStringFeature customModelData;
    @Getter
    @Setter
    DurabilityFeatures durability;
    @Getter
    @Setter
    DropFeatures dropFeatures;
    @Getter
    @Setter
    Hiders hiders;
    @Getter
    @Setter
    EnchantmentsGroupFeature enchantments;
    @Getter
    @Setter
    AttributesGroupFeature attributes;
    @Getter
    @Setter
    GiveFirstJoinFeatures giveFirstJoin;
    @Getter
    @Setter
    Restrictions restrictions;
    @Getter
    @Setter
    CancelEventFeatures cancelEventFeatures;
    @Getter
    @Setter
    DisplayConditionsFeatures displayConditions;
    @Getter
    @Setter
    MyFurnitureFeatures myFurnitureFeatures;
    @Getter
    @Setter
    private ActivatorsFeature activatorsFeature;
    @Getter
    @Setter
    private HeadFeatures headFeatures;
    @Getter
    @Setter
    private PotionSettingsFeature potionSettings;
    @Getter
    @Setter
    private ListWorldFeature whitelistedWorlds;
    @Getter
    @Setter
    private ColorIntegerFeature armorColor;
    @Getter
    @Setter
    private ArmorTrim armorTrim;
    @Getter
    @Setter
    private BannerSettingsFeature bannerSettings;
    @Getter
    @Setter
    private ListRecognitionFeature recognitions;
    @Getter
    @Setter
    private VariablesGroupFeature variables;
    @Getter
    @Setter
    private BookFeatures bookFeatures;
    @Getter
    @Setter
    private Map<String, String> tags;
    @Getter
    @Setter
    private NBTTags nbt;

    /**
     * Menu group holding references to the custom model data, item model and tooltip style
     * features, so it has to be rebuilt whenever those instances are replaced, as clone() does.
     */
    @Getter
    @Setter
    private MenuGroup texturesGroup;
    /**
     * Menu group over the component features, some of which are null on servers where reset() did
     * not build them.
     */
    @Getter
    @Setter
    private MenuGroup advancedComponentsGroup;

    /**
     * Child form with a parent. reset() runs right after super so every feature exists before
     * getFeatures(), load() or buildItem() dereference them.
     */
    public ExecutableItem(FeatureParentInterface parent, String id, String path) {

        super(ExecutableItems.plugin, id, parent, FeatureSettingsSCore.EXECUTABLEITEM, path, ExecutableItemLoader.getInstance());
        reset();

    }

    /**
     * Top-level form without a parent; it also calls reset(), so a new item starts as a stone
     * material with the default name and lore.
     */
    public ExecutableItem(String id, String path) {
        super(ExecutableItems.plugin, id, FeatureSettingsSCore.EXECUTABLEITEM, path, ExecutableItemLoader.getInstance());

        reset();
    }

    /**
     * Returns the negation of the plugin's isLotOfWork flag; save() writes the same negation under
     * config_update.
     */
    public boolean isPremium() {
        return !ExecutableItems.plugin.isLotOfWork();
    }

    /**
     * One unowned stack with the configured usage and no variables.
     */
    public ItemStack getIconItem() {
        return buildItem(1, Optional.empty());
    }

    /**
     * Lines use section-sign colour codes. One "- id" line follows per activator in the map's
     * iteration order, so an item without activators ends on the "Activators:" header.
     */
    public List<String> getDescription() {

        List<String> description = new ArrayList<>();
        description.add("§7ID: §f" + getId());
        description.add("§7Path: §f" + getPath());
        description.add("§7Activators: ");
        for (SActivator activator : this.activatorsFeature.getActivators().values()) {
            description.add("§7- " + activator.getId());
        }
        return description;
    }

    @Override
    public List<FeatureInterface> getFeatures() {

        // Base features offered for every item, whatever its material or the server version.
        List<FeatureInterface> features = new ArrayList<>(Arrays.asList(
                displayName, lore, material,
                glow,
                nbt, disableStack, keepItemOnDeath, canBeUsedOnlyByTheOwnerFeatures,
                storeItemInfo, unbreakable, usageFeatures,
                durability, dropFeatures, enchantments, hiders, giveFirstJoin, restrictions, cancelEventFeatures,
                whitelistedWorlds, variables, activatorsFeature, recognitions, displayConditions));

        // A fresh meta for the current material lets each item-specific feature test whether it
        // fits this kind of item without touching a built stack. The material must hold a value,
        // since get() is called on it.
        Material mat = material.getValue().get();
        ItemMeta meta = new ItemStack(mat).getItemMeta();
        List<FeatureInterface> featuresForItem = new ArrayList<>(Arrays.asList(foodFeatures, blockState, bundleContent, chargedProjectiles,
                container, headFeatures, fireworkExplosion, fireworkFeatures, myFurnitureFeatures,
                consumableFeatures, spawner, weaponFeatures, blocksAttacksFeatures, attackRangeFeatures, piercingWeaponFeatures, kineticWeaponFeatures, dye, sulfurCubeContent,
                repairable));
        FeatureForItemArgs args = FeatureForItemArgs.create(meta);
        // Entries that are null (not built on this server), not FeatureForItem, unavailable, or
        // not applicable to the meta are skipped, so only features that fit this material are
        // added.
        for (FeatureInterface feature : featuresForItem) {
            if (feature == null) continue;
            if (!(feature instanceof FeatureForItem)) continue;
            FeatureForItem featureForItem = ((FeatureForItem) feature);
            if (!featureForItem.isAvailable()) continue;
            if (featureForItem.isApplicable(args)) {
                features.add(feature);
            }
        }

        // These checks match the ones in reset(), so fields left null there never reach the list.
        // The instrument feature is added only for materials whose name contains GOAT_HORN.
        if (SCore.is1v20v5Plus()) {
            features.add(customStackSize);
            features.add(itemRarity);
            features.add(toolRulesGroupFeature);
            if (mat.toString().contains("GOAT_HORN")) features.add(instrumentFeatures);
        }

        // Same 1.21.2 gate that builds these five fields in reset().
        if (SCore.is1v21v2Plus()) {
            features.add(glider);
            features.add(equippable);
            features.add(itemModel);
            features.add(tooltipStyle);
            features.add(useCooldown);
        }

        // An else-if chain, so a material gets at most one of potion settings, armour colour,
        // banner settings or book features. Splash and lingering potions count only when
        // is1v11Less is false, and tipped arrows are matched through FixedMaterial. Example:
        // LEATHER_HELMET takes the second branch, DIAMOND_HELMET the third when dyed colours are
        // available, and WHITE_BANNER or SHIELD the fourth.
        if (mat.equals(Material.POTION) || (!SCore.is1v11Less() && (mat.equals(Material.SPLASH_POTION) || mat.equals(Material.LINGERING_POTION))) || mat.equals(FixedMaterial.getMaterial(Arrays.asList("TIPPED_ARROW")))) {
            features.add(potionSettings);
        } else if (mat.equals(Material.LEATHER_BOOTS) || mat.equals(Material.LEATHER_CHESTPLATE) || mat.equals(Material.LEATHER_LEGGINGS) || mat.equals(Material.LEATHER_HELMET) || (!SCore.is1v13Less() && mat.equals(Material.LEATHER_HORSE_ARMOR))) {
            features.add(armorColor);
        } else if (isDyeableNonLeather(mat)) {
            features.add(armorColor);
        } else if (mat.toString().contains("BANNER") || mat.toString().contains("SHIELD")) {
            features.add(bannerSettings);
        } else if (mat.equals(Material.WRITTEN_BOOK)) {
            features.add(bookFeatures);
        }

        // Attributes and custom model data are offered on every server where is1v13Less is false.
        if (!SCore.is1v13Less()) {
            features.add(attributes);
            features.add(customModelData);
        }

        if (SCore.is1v20Plus()) {
            // Substring checks, so any helmet, chestplate, leggings or boots, leather ones
            // included, also gets armour trim on 1.20+ servers.
            if (mat.toString().contains("BOOTS") || mat.toString().contains("CHESTPLATE") || mat.toString().contains("LEGGINGS") || mat.toString().contains("HELMET")) {
                features.add(armorTrim);
            }
        }

        // The menu groups go last; because they are in this list, load() and save() are called on
        // them as well.
        features.add(texturesGroup);
        features.add(advancedComponentsGroup);

        // load() and save() iterate this list, so a feature left out here for the current material
        // is neither read from nor written to the configuration.
        return features;
    }

    @Override
    public String getParentInfo() {
        return "(Item: " + this.getId() + ")";
    }

    /**
     * Armor-shaped materials that can be dyed but are not leather,
     * which is handled by the armor-color branch.
     */
    static boolean isDyeableNonLeather(Material mat) {
        // When dyed colours are unsupported, every material returns false, and getFeatures() then
        // offers armour colour only through the leather branch.
        if (!DyedColorUtils.isAvailable()) return false;
        // Example: IRON_HORSE_ARMOR ends in _ARMOR and passes, TURTLE_HELMET passes,
        // LEATHER_HELMET stops at the prefix check, and STICK matches no suffix and returns false.
        String n = mat.toString();
        if (n.startsWith("LEATHER_")) return false;
        return n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE")
                || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS")
                || n.endsWith("_ARMOR") || n.equals("ELYTRA");
    }

    public void reload() {
        // Only acts when the parent is itself an ExecutableItem. The parent takes over this
        // instance's feature objects by reference through the setters, then the manager is told
        // about the parent. With any other parent the call does nothing.
        if (getParent() instanceof ExecutableItem) {
            ExecutableItem item = (ExecutableItem) getParent();
            item.setActivatorsFeature(activatorsFeature);
            item.setDisplayName(displayName);
            item.setLore(lore);
            item.setMaterial(material);
            item.setHeadFeatures(headFeatures);
            item.setDisableStack(disableStack);
            item.setCustomStackSize(customStackSize);

            item.setKeepItemOnDeath(keepItemOnDeath);
            item.setCanBeUsedOnlyByTheOwnerFeatures(canBeUsedOnlyByTheOwnerFeatures);
            item.setStoreItemInfo(storeItemInfo);
            item.setUnbreakable(unbreakable);
            item.setUsageFeatures(usageFeatures);
            item.setCustomModelData(customModelData);

            item.setDurability(durability);
            item.setDropFeatures(dropFeatures);
            item.setHiders(hiders);
            item.setEnchantments(enchantments);
            item.setAttributes(attributes);
            item.setGiveFirstJoin(giveFirstJoin);
            item.setRestrictions(restrictions);
            item.setCancelEventFeatures(cancelEventFeatures);

            item.setPotionSettings(potionSettings);
            item.setWhitelistedWorlds(whitelistedWorlds);
            item.setArmorColor(armorColor);
            item.setBannerSettings(bannerSettings);
            item.setVariables(variables);
            item.setRecognitions(recognitions);
            item.setDisplayConditions(displayConditions);
            item.setNbt(nbt);
            item.setArmorTrim(armorTrim);
            item.setFoodFeatures(foodFeatures);
            item.setItemRarity(itemRarity);
            item.setToolRulesGroupFeature(toolRulesGroupFeature);
            item.setGlow(glow);
            item.setBookFeatures(bookFeatures);
            item.setInstrumentFeatures(instrumentFeatures);

            item.setGlider(glider);
            item.setRepairable(repairable);
            item.setEquippable(equippable);

            item.setItemModel(itemModel);
            item.setTooltipStyle(tooltipStyle);
            item.setUseCooldown(useCooldown);
            item.setBlockState(blockState);
            item.setContainer(container);
            item.setBundleContent(bundleContent);
            item.setChargedProjectiles(chargedProjectiles);
            item.setFireworkFeatures(fireworkFeatures);
            item.setFireworkExplosion(fireworkExplosion);
            item.setMyFurnitureFeatures(myFurnitureFeatures);
            item.setConsumableFeatures(consumableFeatures);

            item.setSpawner(spawner);
            item.setWeaponFeatures(weaponFeatures);
            item.setBlocksAttacksFeatures(blocksAttacksFeatures);
            item.setAttackRangeFeatures(attackRangeFeatures);
            item.setPiercingWeaponFeatures(piercingWeaponFeatures);
            item.setKineticWeaponFeatures(kineticWeaponFeatures);
            item.setDye(dye);
            item.setSulfurCubeContent(sulfurCubeContent);

            item.setTexturesGroup(texturesGroup);
            item.setAdvancedComponentsGroup(advancedComponentsGroup);

            // Runs after every setter, so the manager sees the parent with its complete new
            // feature set.
            ExecutableItemsManager.getInstance().actionOnObjectWhenReloading(item);
        }
    }

    @Override
    public ExecutableItem clone(FeatureParentInterface parent) {
        // The copy is constructed with this item as its parent, so its own reset() first fills it
        // with defaults that the setters below overwrite.
        ExecutableItem clone = new ExecutableItem(this, getId(), getPath());
        // Each feature is cloned with the copy passed as the new parent.
        clone.setActivatorsFeature(activatorsFeature.clone(clone));
        clone.setDisplayName(this.displayName.clone(clone));
        clone.setLore(this.lore.clone(clone));
        clone.setMaterial(this.material.clone(clone));

        clone.setDisableStack(this.disableStack.clone(clone));
        clone.setCustomStackSize(this.customStackSize.clone(clone));

        clone.setKeepItemOnDeath(this.keepItemOnDeath.clone(clone));
        clone.setCanBeUsedOnlyByTheOwnerFeatures(this.canBeUsedOnlyByTheOwnerFeatures.clone(clone));
        clone.setStoreItemInfo(this.storeItemInfo.clone(clone));
        clone.setUnbreakable(this.unbreakable.clone(clone));
        clone.setUsageFeatures(this.usageFeatures.clone(clone));
        clone.setCustomModelData(this.customModelData.clone(clone));
        clone.setDurability(this.durability.clone(clone));
        clone.setDropFeatures(this.dropFeatures.clone(clone));
        clone.setHiders(this.hiders.clone(clone));
        clone.setEnchantments(this.enchantments.clone(clone));
        clone.setAttributes(this.attributes.clone(clone));
        clone.setGiveFirstJoin(this.giveFirstJoin.clone(clone));
        clone.setRestrictions(this.restrictions.clone(clone));
        clone.setCancelEventFeatures(this.cancelEventFeatures.clone(clone));

        clone.setPotionSettings(potionSettings.clone(clone));
        clone.setWhitelistedWorlds(whitelistedWorlds.clone(clone));
        clone.setArmorColor(armorColor.clone(clone));
        clone.setBannerSettings(bannerSettings.clone(clone));
        clone.setVariables(variables.clone(clone));
        clone.setRecognitions(recognitions.clone(clone));
        clone.setDisplayConditions(displayConditions.clone(clone));
        clone.setNbt(nbt.clone(clone));
        clone.setArmorTrim(armorTrim.clone(clone));
        clone.setBookFeatures(bookFeatures.clone(clone));

        // Optional features are copied only when present and available. Otherwise the copy keeps
        // whatever its own reset() built, which may be null on this server.
        if (this.headFeatures != null && this.headFeatures.isAvailable()) {
            clone.setHeadFeatures(this.headFeatures.clone(clone));
        }

        if (this.foodFeatures != null && this.foodFeatures.isAvailable()) {
            clone.setFoodFeatures(this.foodFeatures.clone(clone));
        }

        if (this.bundleContent != null && this.bundleContent.isAvailable()) {
            clone.setBundleContent(this.bundleContent.clone(clone));
        }

        if (this.blockState != null && this.blockState.isAvailable()) {
            clone.setBlockState(this.blockState.clone(clone));
        }

        if (this.container != null && this.container.isAvailable()) {
            clone.setContainer(this.container.clone(clone));
        }

        if (this.chargedProjectiles != null && this.chargedProjectiles.isAvailable()) {
            clone.setChargedProjectiles(this.chargedProjectiles.clone(clone));
        }

        if (this.fireworkFeatures != null && this.fireworkFeatures.isAvailable()) {
            clone.setFireworkFeatures(this.fireworkFeatures.clone(clone));
        }

        if (this.fireworkExplosion != null && this.fireworkExplosion.isAvailable()) {
            clone.setFireworkExplosion(this.fireworkExplosion.clone(clone));
        }

        if (this.myFurnitureFeatures != null && this.myFurnitureFeatures.isAvailable()) {
            clone.setMyFurnitureFeatures(this.myFurnitureFeatures.clone(clone));
        }

        if (this.consumableFeatures != null && this.consumableFeatures.isAvailable()) {
            clone.setConsumableFeatures(this.consumableFeatures.clone(clone));
        }

        if (this.spawner != null && this.spawner.isAvailable()) {
            clone.setSpawner(this.spawner.clone(clone));
        }

        if (this.weaponFeatures != null && this.weaponFeatures.isAvailable()) {
            clone.setWeaponFeatures(this.weaponFeatures.clone(clone));
        }

        if (this.blocksAttacksFeatures != null && this.blocksAttacksFeatures.isAvailable()) {
            clone.setBlocksAttacksFeatures(this.blocksAttacksFeatures.clone(clone));
        }

        if (this.attackRangeFeatures != null && this.attackRangeFeatures.isAvailable()) {
            clone.setAttackRangeFeatures(this.attackRangeFeatures.clone(clone));
        }
        if (this.piercingWeaponFeatures != null && this.piercingWeaponFeatures.isAvailable()) {
            clone.setPiercingWeaponFeatures(this.piercingWeaponFeatures.clone(clone));
        }
        if (this.kineticWeaponFeatures != null && this.kineticWeaponFeatures.isAvailable()) {
            clone.setKineticWeaponFeatures(this.kineticWeaponFeatures.clone(clone));
        }
        if (this.dye != null && this.dye.isAvailable()) {
            clone.setDye(this.dye.clone(clone));
        }
        if (this.sulfurCubeContent != null && this.sulfurCubeContent.isAvailable()) {
            clone.setSulfurCubeContent(this.sulfurCubeContent.clone(clone));
        }

        if (this.repairable != null && this.repairable.isAvailable()) {
            clone.setRepairable(this.repairable.clone(clone));
        }

        // Version-gated features are cloned under the same checks that built them, because on
        // older servers these fields are null.
        if (SCore.is1v20v5Plus()) {
            clone.setItemRarity(this.itemRarity.clone(clone));
            clone.setToolRulesGroupFeature(toolRulesGroupFeature.clone(clone));
            clone.setInstrumentFeatures(this.instrumentFeatures.clone(clone));
        }

        if (SCore.is1v21v2Plus()) {
            clone.setGlider(this.glider.clone(clone));
            clone.setEquippable(this.equippable.clone(clone));
            clone.setItemModel(this.itemModel.clone(clone));
            clone.setTooltipStyle(this.tooltipStyle.clone(clone));
            clone.setUseCooldown(this.useCooldown.clone(clone));
        }
        clone.setGlow(this.glow.clone(clone));
        // Both menu groups are rebuilt around the copy's own feature instances.
        clone.setTexturesGroup(new MenuGroup(clone, FeatureSettingsSCore.itemTextures,
                new FeatureInterface[]{clone.customModelData, clone.itemModel, clone.tooltipStyle}));
        clone.setAdvancedComponentsGroup(new MenuGroup(clone, FeatureSettingsSCore.itemAdvancedComponents,
                new FeatureInterface[]{clone.glider, clone.equippable, clone.repairable, clone.foodFeatures, clone.consumableFeatures,
                        clone.itemRarity, clone.toolRulesGroupFeature, clone.displayConditions, clone.useCooldown, clone.blockState,
                        clone.weaponFeatures, clone.blocksAttacksFeatures, clone.attackRangeFeatures, clone.piercingWeaponFeatures,
                        clone.kineticWeaponFeatures, clone.dye, clone.sulfurCubeContent}));
        return clone;
    }

    @Override
    public void openEditor(@NotNull Player player) {
        // Editing goes through the editor manager singleton with this item as the subject.
        ExecutableItemEditorManager.getInstance().startEditing(player, this);
    }

    public void openBackEditor(@NotNull Player player) {
        // Opens a new ExecutableItemsEditor for the player instead of this item's own editor.
        NewSObjectsManagerEditor.getInstance().startEditing(player, new ExecutableItemsEditor());
    }

    @Override
    public List<String> load(SPlugin sPlugin, ConfigurationSection configurationSection, boolean premiumLoading) {

        List<String> errors = new ArrayList<>();
        // The material is loaded first and on its own because getFeatures() builds its list from
        // the material value. The loop then skips it so it is not read a second time.
        material.load(sPlugin, configurationSection, premiumLoading);
        // Each feature reads its own keys from the same section and returns error messages, which
        // are gathered instead of stopping the load.
        for (FeatureInterface feature : this.getFeatures()) {
            if (feature == material) continue;
            errors.addAll(feature.load(sPlugin, configurationSection, premiumLoading));

        }
        errors.addAll(nbt.load(sPlugin, configurationSection, premiumLoading));

        // The usage must hold a value here, since get() is called on it. Example: a config with
        // usage 0 and no hiders.hideUsage key loads with usage 1 and hideUsage true; if that key
        // exists, its loaded value is kept.
        if (getUsageFeatures().getUsage().getValue().get() == 0) {
            getUsageFeatures().getUsage().setValue(Optional.of(1));
            if (!configurationSection.contains("hiders.hideUsage")) {
                hiders.getHideUsage().setValue(true);
            }
        }

        return errors;
    }

    @Override
    public void save(ConfigurationSection configurationSection) {
        // Features are written in getFeatures() order, so the current material decides which ones
        // get saved.
        for (FeatureInterface feature : this.getFeatures()) {
            feature.save(configurationSection);
            // After saving, an enabled furniture link whose ID resolves to a known furniture gets
            // this item's ID written into that furniture's config and saved. Nothing happens when
            // the dependency is disabled, or when the ID is missing or unknown.
            if (feature instanceof MyFurnitureFeatures) {
                if (Dependency.MY_FURNITURE.isEnabled()) {
                    MyFurnitureFeatures myFurnitureFeatures = (MyFurnitureFeatures) feature;
                    if (myFurnitureFeatures.getEnable().getValue()) {
                        Optional<String> id = myFurnitureFeatures.getMyFurnitureID().getValueID();
                        Optional<Furniture> furnitureOptional = id.isPresent() ? FurnitureManager.getInstance().getFurniture(id.get()) : Optional.empty();
                        if (furnitureOptional.isPresent()) {
                            Furniture furniture = furnitureOptional.get();
                            furniture.getEi().setValue(Optional.of(getId()));
                            furniture.getEi().save();
                        }
                    }
                }
            }
        }
        // Both flags are written on every save, after all features; config_update mirrors
        // isPremium().
        configurationSection.set("config_5", true);
        configurationSection.set("config_update", !ExecutableItems.plugin.isLotOfWork());
    }

    @Override
    public ExecutableItem getValue() {
        return this;
    }

    @Override
    public ExecutableItem initItemParentEditor(GUI gui, int i) {
        return null;
    }

    public void updateItemParentEditor(GUI gui) {

    }

    public void reset() {
        // Every field is replaced with a fresh default instance whose parent is this item, so
        // calling reset() discards any loaded state.
        activatorsFeature = new ActivatorsFeature(this, new ActivatorEIFeature(null, "null"));
        displayName = new ColoredStringFeature(this, Optional.of("&eDefault name"), FeatureSettingsSCore.name);
        lore = new ListColoredStringFeature(this, new ArrayList<>(Arrays.asList("&b&oDefault lore")), FeatureSettingsSCore.lore, Optional.empty());
        material = new MaterialFeature(this, Optional.of(Material.STONE), FeatureSettingsSCore.material, false);
        headFeatures = new HeadFeatures(this);
        disableStack = new BooleanFeature(this, false, FeatureSettingsSCore.disableStack);
        customStackSize = new IntegerFeature(this, Optional.empty(), FeatureSettingsSCore.customStackSize);
        keepItemOnDeath = new BooleanFeature(this, false, FeatureSettingsSCore.keepItemOnDeath);

        canBeUsedOnlyByTheOwnerFeatures = new CanBeUsedOnlyByOwnerFeatures(this);
        storeItemInfo = new BooleanFeature(this, false, FeatureSettingsSCore.storeItemInfo);
        unbreakable = new BooleanFeature(this, false, FeatureSettingsSCore.unbreakable);
        glow = new ItemGlowFeatures(this);

        durability = new DurabilityFeatures(this);
        // getId() is read here, so reset() must run after the superclass has received the id, as
        // both constructors ensure.
        usageFeatures = new UsageFeatures(this, getId());
        customModelData = new UncoloredStringFeature(this, Optional.empty(), FeatureSettingsSCore.customModelData_ei, false);
        dropFeatures = new DropFeatures(this);
        hiders = new Hiders(this);

        enchantments = new EnchantmentsGroupFeature(this, false);
        attributes = new AttributesGroupFeature(this, false);
        giveFirstJoin = new GiveFirstJoinFeatures(this);
        // Restriction defaults come from the general config singleton, which therefore has to be
        // loaded before any item is created.
        restrictions = new Restrictions(this, GeneralConfig.getInstance().getRestrictionsDefaultValues());
        cancelEventFeatures = new CancelEventFeatures(this);
        tags = new HashMap<>();
        nbt = new NBTTags(this);

        potionSettings = new PotionSettingsFeature(this);
        whitelistedWorlds = new ListWorldFeature(this, new ArrayList<>(), FeatureSettingsSCore.whitelistedWorlds);
        armorColor = new ColorIntegerFeature(this, Optional.empty(), FeatureSettingsSCore.armorColor);
        armorTrim = new ArmorTrim(this);
        fireworkFeatures = new FireworkFeatures(this);
        fireworkExplosion = new FireworkExplosionFeatures(this);
        bannerSettings = new BannerSettingsFeature(this);
        variables = new VariablesGroupFeature(this);
        recognitions = new ListRecognitionFeature(this, new ArrayList<>(), FeatureSettingsSCore.recognitions);
        displayConditions = new DisplayConditionsFeatures(this);
        foodFeatures = new FoodFeatures(this);
        bookFeatures = new BookFeatures(this);
        myFurnitureFeatures = new MyFurnitureFeatures(this);

        // When a check fails, the fields it guards stay null; getFeatures() and clone() repeat
        // these conditions or null-check before using them.
        if (SCore.is1v20v5Plus()) {
            itemRarity = new RarityFeatures(this);
            toolRulesGroupFeature = new ToolRulesGroupFeature(this, true);
            instrumentFeatures = new InstrumentFeatures(this);
            blockState = new ItemBlockStateFeature(this, Optional.empty(), FeatureSettingsSCore.blockState, false);
            bundleContent = new ItemBundleContentFeature(this, new ArrayList<>(), FeatureSettingsSCore.bundleContent, Optional.empty());
            chargedProjectiles = new ItemChargedProjectilesFeature(this, new ArrayList<>(), FeatureSettingsSCore.chargedProjectiles, Optional.empty());
            container = new ContainerFeatures(this, ContainerOptions.ONLY_ITEM);
            spawner = new ItemSpawnerFeature(this);
        }

        if (SCore.is1v21v2Plus()) {
            glider = new BooleanFeature(this, false, FeatureSettingsSCore.glider);
            equippable = new EquippableFeatures(this);
            itemModel = new UncoloredStringFeature(this, Optional.empty(), FeatureSettingsSCore.itemModel, false);
            tooltipStyle = new UncoloredStringFeature(this, Optional.empty(), FeatureSettingsSCore.tooltipModel, false);
            useCooldown = new UseCooldownFeatures(this);
        }

        if (SCore.is1v21v2Plus() && SCore.isPaperOrFork()) {
            repairable = new RepairableFeatures(this);
        }

        if (SCore.is1v21v4Plus() && SCore.isPaperOrFork()) {
            consumableFeatures = new ConsumableFeatures(this);
        }

        if (SCore.is1v21v5Plus() && SCore.isPaperOrFork()) {
            weaponFeatures = new WeaponFeatures(this);
            blocksAttacksFeatures = new BlocksAttacksFeatures(this);
            // An instance that reports itself unavailable is dropped, so this field is null
            // whenever the feature cannot run on this server.
            if (!blocksAttacksFeatures.isAvailable()) {
                blocksAttacksFeatures = null;
            }
        }

        if (SCore.is1v21v11Plus() && SCore.isPaperOrFork()) {
            attackRangeFeatures = new AttackRangeFeatures(this);
            piercingWeaponFeatures = new PiercingWeaponFeatures(this);
            kineticWeaponFeatures = new KineticWeaponFeatures(this);
        }

        if (SCore.is26v1Plus() && SCore.isPaperOrFork()) {
            dye = new DyeFeatures(this);
        }

        if (SCore.is26v2Plus() && SCore.isPaperOrFork()) {
            sulfurCubeContent = new SulfurCubeContentFeatures(this);
        }

        // The groups are built last because they capture the instances created above; entries for
        // features not built on this server are null.
        texturesGroup = new MenuGroup(this, FeatureSettingsSCore.itemTextures,
                new FeatureInterface[]{customModelData, itemModel, tooltipStyle});
        advancedComponentsGroup = new MenuGroup(this, FeatureSettingsSCore.itemAdvancedComponents,
                new FeatureInterface[]{glider, equippable, repairable, foodFeatures, consumableFeatures,
                        itemRarity, toolRulesGroupFeature, displayConditions, useCooldown, blockState,
                        weaponFeatures, blocksAttacksFeatures, attackRangeFeatures, piercingWeaponFeatures,
                        kineticWeaponFeatures, dye, sulfurCubeContent});
    }

    public ItemStack addExecutableItemInfos(ItemStack itemStack, Optional<Player> playerOpt) {
        // Decorates the supplied stack instead of creating one, with the configured usage and no
        // variables; the quantity of 1 has no effect because a stack is supplied.
        return buildItem(1, playerOpt, Optional.empty(), Optional.ofNullable(itemStack), new HashMap<>());
    }

    public boolean hasItemPerm(@NotNull Player player, boolean showError) {
        // Delegates to the inherited permission check, passing showError through.
        return hasPermission(player, showError);
    }

    public Item dropItem(Location location, int i) {
        // Builds i unowned items with the configured usage and drops them as one entity. The
        // location's world must be non-null. Drop effects are then applied.
        ItemStack item = buildItem(i, Optional.empty(), Optional.empty());
        Item drop = location.getWorld().dropItem(location, item);
        actionWhenDropped(drop);
        return drop;
    }

    public Item dropItem(Location location, int amount, Optional<Player> optional, Map<String, Object> settings) {
        // Settings may carry Usage, Variables and Durability entries, which the settings overload
        // of buildItem parses.
        ItemStack item = buildItem(amount, optional, settings);
        Item drop = location.getWorld().dropItem(location, item);
        actionWhenDropped(drop);
        return drop;
    }

    /**
     * Both dropItem overloads call this, so every dropped item gets its glow and visible name.
     */
    public void actionWhenDropped(Item item) {
        // The glow uses the drop colour and is removed by a task on the item entity scheduled 20 *
        // 300 = 6000 ticks later, which is 300 seconds at the standard 20 ticks per second.
        if (dropFeatures.getGlowDrop().getValue()) {
            GlowDropManager.getInstance().addGlow(item, dropFeatures.getDropColor().getValue().get());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    GlowDropManager.getInstance().removeGlow(item, dropFeatures.getDropColor().getValue().get());
                }
            };
            SCore.schedulerHook.runEntityTask(runnable, null, item, 20 * 300);
        }

        // The ground name comes from the display name with owner, usage and placeholders filled in
        // from the dropped stack; an absent display name becomes an empty string.
        ExecutableItemObject executableItemObject = new ExecutableItemObject(item.getItemStack());
        String name = (String) this.getDisplayName().getColoredValue().orElse("");
        name = executableItemObject.refreshVariables_Owner_Usage_PlaceholdersInString(name, name);

        // The name is computed in every case but attached and made visible only when
        // displayNameDrop is enabled.
        if (dropFeatures.getDisplayNameDrop().getValue()) {
            item.setCustomName(StringConverter.coloredString(name));
            item.setCustomNameVisible(true);
        }
    }

    public ItemStack buildItem(int quantity, Optional<Player> playerOpt) {
        // Builds with no usage override, no existing stack and no variables.
        return buildItem(quantity, playerOpt, Optional.empty(), Optional.empty(), new HashMap<>());
    }

    public ItemStack buildItem(int amount, @Nullable InternalData overrideInternalData) {
        // A null InternalData is replaced by a new empty one, whose getters then supply owner,
        // usage and variables.
        if (overrideInternalData == null) overrideInternalData = new InternalData();
        return buildItem(amount, overrideInternalData.getOwnerOptional(), overrideInternalData.getUsageOptional(), Optional.empty(), overrideInternalData.getVariables());
    }

    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt) {
        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), new HashMap<>());
    }

    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Map<String, Object> settings) {

        Optional<Integer> usageOpt = Optional.empty();
        // Usage must be stored as a String. Integer.valueOf throws NumberFormatException for text
        // such as "5a", and a non-String value fails the cast. Example: {"Usage": "3"} gives
        // usageOpt 3, overriding the configured usage.
        if (settings.containsKey("Usage")) {
            int usage = Integer.valueOf((String) settings.get("Usage"));
            usageOpt = Optional.of(usage);
        }

        Map<String, String> variables = new HashMap<>();
        // Each variable value is cast to String. The original settings map is also passed on, so
        // the main builder can still read Durability from it.
        if (settings.containsKey("Variables")) {
            Map<String, Object> read = ((Map<String, Object>) settings.get("Variables"));
            for (String key : read.keySet()) {

                variables.put(key, (String) read.get(key));
            }
        }

        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), variables, settings);
    }

    public ItemStack buildItem(int quantity, Optional<Integer> usageOpt, Optional<Player> playerOpt, Map<String, String> variables) {
        // Reorders the arguments into the main builder's player-then-usage order.
        return buildItem(quantity, playerOpt, usageOpt, Optional.empty(), variables);
    }

    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Optional<Integer> usageOpt, Optional<ItemStack> itemStackOpt, Map<String, String> variables) {
        return buildItem(quantity, playerOpt, usageOpt, itemStackOpt, variables, new HashMap<>());
    }

    public ItemStack buildItem(int quantity, Optional<Player> playerOpt, Optional<Integer> usageOpt, Optional<ItemStack> itemStackOpt, Map<String, String> variables, Map<String, Object> settings) {

        ItemStack item = null;

        // Without a supplied stack, a new one is made from the head feature or the material with
        // the requested amount. A supplied stack is used as is, and quantity is ignored.
        if (!itemStackOpt.isPresent()) {
            item = headFeatures.getHeadOr(material.getValue().get());
            item.setAmount(quantity);
        } else item = itemStackOpt.get();

        // Usage starts at 0, takes the configured value when present, and is overridden by
        // usageOpt. Example: configured 5 with usageOpt of 2 builds usage 2; with usageOpt empty
        // it builds 5.
        UUID ownerUUID = null;
        if (playerOpt.isPresent()) ownerUUID = playerOpt.get().getUniqueId();
        int usage = 0;
        if (getUsageFeatures().getUsage().getValue().isPresent()) {
            usage = getUsageFeatures().getUsage().getValue().get();
        }
        if (usageOpt.isPresent()) usage = usageOpt.get();
        // The stack returned by ei.build is used from here on. Variables are then written into it
        // for the owner UUID, which is null for unowned items.
        ExecutableItemObject ei = new ExecutableItemObject(item, this, ownerUUID, usage);
        item = ei.build(playerOpt);
        ei.getInternalData().getVariableRealsList().buildWithCustomValues(variables, item, ownerUUID);
        // Name, lore and custom model data are refreshed on one DynamicMeta and written back with
        // a single setItemMeta, after build() and the variables so the refresh sees both.
        DynamicMeta dynamicMeta = new DynamicMeta(item.getItemMeta());
        ei.refreshName(dynamicMeta);
        ei.refreshLore(dynamicMeta);
        ei.refreshCustomModelData(dynamicMeta);
        item.setItemMeta(dynamicMeta.getMeta());

        // Servers where is1v13Less is true return before Durability is read. Otherwise Durability
        // is parsed from a String and cast to short, so values outside the short range wrap.
        if (SCore.is1v13Less()) {
            return item;
        } else {
            if (settings.containsKey("Durability")) {
                int durability = Integer.valueOf((String) settings.get("Durability"));
                item.setDurability((short) durability);
            }
        }
        return item;
    }

    public boolean canBeStacked() {
        // Stackable unless disableStack is enabled.
        return !this.getDisableStack().getValue();
    }

    public String getItemName() {

        Optional<String> rawName = this.getDisplayName().getValue();
        // An absent or empty raw name returns an empty string without building anything.
        if (!rawName.isPresent() || rawName.get().isEmpty()) return "";

        try {
            // Placeholders are resolved against a throwaway stack of the material, with no owner
            // and usage defaulting to 1 when unset.
            int usage = this.getUsageFeatures().getUsage().getValue().orElse(1);
            ExecutableItemObject eio = new ExecutableItemObject(new ItemStack(this.getMaterial().getValue().get()), this, null, usage);

            String name = eio.refreshVariables_Owner_Usage_PlaceholdersInString(rawName.get(), rawName.get());

            // Removes each two-character sequence made of a section sign followed by one of the
            // listed characters, and keeps all other text.
            String tmp = name.replaceAll("§[自他地天人道生物心意嘴]", "");

            return tmp;
        } catch (Exception e) {
            return rawName.get();
        }
    }

    @Nullable
    public SActivator getActivator(String s) {
        // The match ignores case, and the first match in the map's iteration order wins; returns
        // null when no ID matches.
        for (SActivator acti : activatorsFeature.getActivators().values()) {
            if (acti.getId().equalsIgnoreCase(s)) return acti;
        }
        return null;
    }

    public ActivatorsFeature getActivators() {
        return activatorsFeature;
    }

    public boolean hasKeepItemOnDeath() {
        return keepItemOnDeath.getValue();
    }

    /**
     * Returns 0 when no usage value is set.
     */
    public int getUsage() {
        return this.getUsageFeatures().getUsage().getValue().orElse(0);
    }

    public boolean isInCooldown(@NotNull Player player, @NotNull String activatorID) {
        SActivator activator = getActivator(activatorID);
        // An unknown ID, or an activator that is not an ActivatorEIFeature, counts as not in
        // cooldown.
        if (activator instanceof ActivatorEIFeature) {
            return ((ActivatorEIFeature) activator).getCooldown().isInCooldown(player);
        }
        return false;
    }

    public double getCooldownRemaining(@NotNull Player player, @NotNull String activatorID) {
        SActivator activator = getActivator(activatorID);
        // Same lookup as isInCooldown; returns 0 when there is no matching EI activator.
        if (activator instanceof ActivatorEIFeature) {
            return ((ActivatorEIFeature) activator).getCooldown().getCooldownRemaining(player);
        }
        return 0;
    }

    public void addCooldown(Player player, int cooldown, boolean isInTicks) {
        // Applies the same player cooldown to every EI activator of this item.
        for (SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
            }
        }

    }

    public void addCooldown(Player player, int cooldown, boolean isInTicks, String activatorId) {
        // Only the first EI activator whose ID matches, ignoring case, gets the cooldown; the loop
        // stops there, and an unmatched ID changes nothing.
        for (SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                if (activatorId.equalsIgnoreCase(activator.getId())) {
                    ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                    activatorEI.getCooldown().addCooldown(player, this, cooldown, isInTicks);
                    break;
                }
            }
        }
    }

    public void addGlobalCooldown(int i, boolean b) {
        // Passes both arguments unchanged to the global cooldown of every EI activator.
        for (SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                activatorEI.getCooldown().addGlobalCooldown(i, b);
            }
        }
    }

    public void addGlobalCooldown(int i, boolean b, String activatorId) {
        // Targeted form that stops after the first EI activator whose ID matches, ignoring case.
        for (SActivator activator : this.activatorsFeature.getActivators().values()) {
            if (activator instanceof ActivatorEIFeature) {
                if (activatorId.equalsIgnoreCase(activator.getId())) {
                    ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                    activatorEI.getCooldown().addGlobalCooldown(i, b);
                    break;
                }
            }
        }
    }

    public boolean hasCustomModel() {
        // False when no custom model data is set, or when it equals the literal string "-4523".
        return this.customModelData.getValue().isPresent() && !customModelData.getValue().get().equals("-4523");
    }

    public void setUsage(int usage) {
        // Sets the usage and immediately writes the whole item back to its configuration section
        // through save(), so each call also rewrites every feature and the furniture link.
        usageFeatures.getUsage().setValue(Optional.of(usage));
        save(getConfigurationSection());
    }
}
