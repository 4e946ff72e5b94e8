/*
 * Holds the configuration of one executable item and turns it into an ItemStack. The no-argument
 * constructor sets the defaults, with -1 marking an unset count, model or durability, and setters
 * fill in the rest. formItem reads many of these fields to build a stack: it fills the lore
 * placeholders, adds enchantments or a glint, attributes and flags, and writes persistent data
 * tags keyed to the plugin. Hider and restriction flags are not fields here; they are forwarded to
 * the Hiders and Restrictions objects. Potion values go to PotionSettings, which formItem applies
 * near the end. Two activator lists are kept, older Activator entries and loaded ones, and each
 * containsActivator overload searches one of them in a linear scan.
 */
package com.solviren.executableitems.items;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.executableitems.items.hiders.Hiders;
import com.solviren.executableitems.items.options.head.HeadFeature;
import com.solviren.executableitems.items.options.nbttags.NBTTags;
import com.solviren.executableitems.items.options.potions.PotionSettings;
import com.solviren.executableitems.items.restrictions.RestrictionEnum;
import com.solviren.executableitems.items.restrictions.Restrictions;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.sobject.SObject;
import com.solviren.score.sobject.attributes.SAttributes;
import com.solviren.score.sobject.enchantments.SEnchantments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * The configuration of one executable item of the older versions: what its file says, and the
 * activators read from it.
 */
public class Item implements SObject {

    /**
     * Fixed list of materials that hasValidMaterialForProjectile checks against; Arrays.asList
     * gives a fixed-size list, and getValidProjectile returns the same list.
     */
    private static final List<Material> VALID_PROJECTILE = Arrays.asList(Material.BOW, Material.CROSSBOW, Material.TRIDENT,
            Material.SNOWBALL, Material.EGG, Material.ENDER_PEARL, Material.SPLASH_POTION, Material.LINGERING_POTION);

    private String identification;
    private String path;
    private String name;
    private List<String> lore;
    private Material material;
    private HeadFeature headFeature;
    private List<Recognition> listRecognition;

    /**
     * Older activators, searched by the first two containsActivator overloads and by getActivator.
     */
    private List<Activator> activators;
    /**
     * Activators of the activators package; only the containsActivator overload that takes the
     * executableitems Option type searches these.
     */
    private List<com.solviren.executableitems.items.activators.Activator> loadedActivators;
    private List<ActivatorEI> activatorsEI;

    private SAttributes attributes;
    private SEnchantments enchants;

    private Hiders hiders;
    private Restrictions restrictions;
    private boolean cancelSwapHand;

    private Color color;
    private List<Pattern> patterns;
    private PotionSettings potionSettings;
    private NBTTags nbt;
    private Map<String, String> tags;
    private List<VariableConfig> variables;

    private boolean glow;
    private boolean glowDrop;
    private boolean unbreakable;
    private boolean disableStack;
    private boolean keepItemOnDeath;
    private boolean giveFirstJoin;
    private int giveSlot;
    private boolean storeItemInfos;
    private boolean canBeUsedOnlyByTheOwner;
    private boolean specialProjectile;
    private String requiredMessage;
    private List<String> disableWorlds;

    /**
     * customModel and durability use -1 for unset; hasCustomModel and hasDurability accept only
     * values above zero, so 0 is treated as unset too.
     */
    private int customModel;
    private int durability;
    /**
     * The usage count that formItem(amount, p) passes on; -1 by default, which adds no usage line
     * to the lore.
     */
    private int use;
    private int usageLimit;
    private int usePerDay;

    public Item() {
        this.identification = "";
        this.name = "";
        this.lore = new ArrayList<>();
        this.material = Material.STONE;
        this.listRecognition = new ArrayList<>();
        this.activators = new ArrayList<>();
        this.loadedActivators = new ArrayList<>();
        this.activatorsEI = new ArrayList<>();
        this.attributes = new SAttributes();
        this.enchants = new SEnchantments();
        this.hiders = new Hiders();
        this.restrictions = new Restrictions();
        this.potionSettings = new PotionSettings();
        this.nbt = new NBTTags();
        this.tags = new HashMap<>();
        this.variables = new ArrayList<>();
        // identification is still "" at this point; setIdentification later pushes the real id
        // into the head feature.
        this.headFeature = new HeadFeature(identification);
        this.requiredMessage = "";
        this.disableWorlds = new ArrayList<>();
        this.customModel = -1;
        this.durability = -1;
        this.use = -1;
        this.usageLimit = -1;
        this.usePerDay = -1;
    }

    public Item(String id) {
        // Must run first: it creates headFeature, and setIdentification dereferences it.
        this();
        setIdentification(id);
    }

    public static List<Material> getValidProjectile() {
        return VALID_PROJECTILE;
    }

    /**
     * Only the material is tested, so any item whose material is in VALID_PROJECTILE qualifies,
     * whatever its other settings.
     */
    public static boolean hasValidMaterialForProjectile(Item item) {
        return VALID_PROJECTILE.contains(item.getMaterial());
    }

    /**
     * Builds the stack given to a player: material, name, lore with the usage line, enchantments or
     * glow, attributes, flags, unbreakable, custom model, armour colour, potion, durability and the
     * id tag.
     */
    public ItemStack formItem(int amount, Player p, int usage) {
        // Returns early with a bare stack when getItemMeta gives null, as Bukkit does for AIR;
        // then no name, lore or tag is applied.
        ItemStack itemS = new ItemStack(material, amount);
        ItemMeta meta = itemS.getItemMeta();
        if (meta == null) return itemS;

        meta.setDisplayName(name);

        // A new list is built so the configured lore keeps its placeholders and can be formatted
        // again for another player or usage.
        List<String> newLore = new ArrayList<>();
        for (String line : lore) {
            // %player% is replaced only when a player is given; with p == null the placeholder
            // stays in the text.
            if (p != null) line = line.replace("%player%", p.getName());
            // Both numbers are inserted as text even when they are -1; for example usage 3 with
            // usageLimit -1 turns "%usage%/%usage_limit%" into "3/-1".
            line = line.replace("%usage%", usage + "").replace("%usage_limit%", usageLimit + "");
            newLore.add(line);
        }
        // The extra usage line is skipped for -1 and 0 and when usage is hidden; for example usage
        // 5 appends the USE message followed by "5".
        if (usage != -1 && usage != 0 && !isHideUse()) {
            newLore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) + usage);
        }
        meta.setLore(newLore);

        // The glint from an enchantment is used only when no real enchantments exist;
        // HIDE_ENCHANTS keeps that enchantment out of the tooltip.
        if (enchants.isEmpty() && glow) {
            meta.addEnchant(Enchantment.FEATHER_FALLING, 6, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        // The true flag lets levels above the enchantment's normal maximum be applied.
        for (Map.Entry<? extends com.solviren.score.sobject.enchantments.SEnchantment, Integer> entry : enchants.entrySet()) {
            meta.addEnchant(entry.getKey().getEnchantment(), entry.getValue(), true);
        }
        for (Map.Entry<? extends com.solviren.score.sobject.attributes.SAttribute, AttributeModifier> entry : attributes.entrySet()) {
            meta.addAttributeModifier(entry.getKey().getAttribute(), entry.getValue());
        }

        if (isHideEnchantments()) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if (isHideAttributes()) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        // The potion-effects hider is mapped to HIDE_ADDITIONAL_TOOLTIP.
        if (isHidePotionEffects()) meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        if (isHideUnbreakable()) meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

        meta.setUnbreakable(unbreakable);
        // The custom model data is set only when it is positive, so the -1 default leaves it out.
        if (hasCustomModel()) meta.setCustomModelData(customModel);
        // The colour is applied only when the meta is leather armour meta; for any other material
        // it is ignored.
        if (color != null && meta instanceof LeatherArmorMeta) ((LeatherArmorMeta) meta).setColor(color);

        // Every formed stack carries the item id under the EI-ID key, written into the meta's
        // persistent data container.
        NamespacedKey idKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        meta.getPersistentDataContainer().set(idKey, PersistentDataType.STRING, identification);
        // With usage hidden from the lore, the count is still written under EI-USAGE, and
        // storeItemInfos writes it as well.
        if (isHideUse() || storeItemInfos) {
            NamespacedKey usageKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
            meta.getPersistentDataContainer().set(usageKey, PersistentDataType.INTEGER, usage);
        }
        // The owner's UUID, as a string, is written only when a player is given and either
        // storeItemInfos or the owner-only option is set.
        if (p != null && (storeItemInfos || canBeUsedOnlyByTheOwner)) {
            NamespacedKey ownerKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
            meta.getPersistentDataContainer().set(ownerKey, PersistentDataType.STRING, p.getUniqueId() + "");
        }
        // The meta must be written back before potionSettings.addTo runs, so the stack it receives
        // already carries the name, lore and tags set above; the stack it returns replaces itemS.
        itemS.setItemMeta(meta);
        itemS = potionSettings.addTo(itemS);

        // Skipped for heads that have a head value or database id, and for the -1 default.
        if (hasDurability() && !isHead()) {
            // Bukkit durability here is damage, so the remaining uses are subtracted from the
            // maximum; for example a maximum of 250 with durability 100 sets damage 150.
            itemS.setDurability((short) (material.getMaxDurability() - durability));
        }
        return itemS;
    }

    public ItemStack formItem(int amount, Player p) {
        return formItem(amount, p, use);
    }

    /**
     * Returns true on the first activator whose option is identical to the given one; an empty
     * list gives false.
     */
    public boolean containsActivator(Option option) {
        for (Activator activator : activators) {
            if (activator.getOption() == option) return true;
        }
        return false;
    }

    /**
     * Returns true if any older activator's option appears in the given list; an empty list of
     * options never matches.
     */
    public boolean containsActivator(List<Option> options) {
        for (Activator activator : activators) {
            if (options.contains(activator.getOption())) return true;
        }
        return false;
    }

    public boolean containsActivator(com.solviren.executableitems.executableitems.activators.Option option) {
        for (com.solviren.executableitems.items.activators.Activator activator : loadedActivators) {
            if (activator.getOption() == option) return true;
        }
        return false;
    }

    /**
     * Returns the first activator with an equal id, so with duplicate ids only the earliest one is
     * found; returns null when none matches.
     */
    public Activator getActivator(String id) {
        for (Activator activator : activators) {
            if (activator.getId().equals(id)) return activator;
        }
        return null;
    }

    /**
     * Same linear search over activatorsEI, returning the first match or null.
     */
    public ActivatorEI getActivatorEI(String id) {
        for (ActivatorEI activator : activatorsEI) {
            if (activator.getId().equals(id)) return activator;
        }
        return null;
    }

    public boolean hasCustomModel() {
        return customModel > 0;
    }

    public boolean hasDurability() {
        return durability > 0;
    }

    public boolean hasAttribute() {
        return !attributes.isEmpty();
    }

    public boolean isHead() {
        // A player head counts only if it also has a head value or a head database id from the
        // head feature.
        return material == Material.PLAYER_HEAD && (getHeadValue() != null || headFeature.getHeadDBID() != null);
    }

    @Override
    public String getId() {
        return identification;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        // The id is also copied into the head feature so that both stay in step; setting the field
        // directly would leave the head feature with the old id.
        this.identification = identification;
        headFeature.setEiID(identification);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * The head value is stored in headFeature, not in this class, so this getter and setHeadValue
     * only pass it through.
     */
    public String getHeadValue() {
        return headFeature.getHeadValue();
    }

    public void setHeadValue(String headValue) {
        headFeature.setHeadValue(headValue);
    }

    public HeadFeature getHeadFeature() {
        return headFeature;
    }

    public List<Recognition> getListRecognition() {
        return listRecognition;
    }

    public void setListRecognition(List<Recognition> listRecognition) {
        this.listRecognition = listRecognition;
    }

    public List<Activator> getActivators() {
        return activators;
    }

    public void setActivators(List<Activator> activators) {
        this.activators = activators;
    }

    public List<com.solviren.executableitems.items.activators.Activator> getLoadedActivators() {
        return loadedActivators;
    }

    public void setLoadedActivators(List<com.solviren.executableitems.items.activators.Activator> loadedActivators) {
        this.loadedActivators = loadedActivators;
    }

    public List<ActivatorEI> getActivatorsEI() {
        return activatorsEI;
    }

    public SAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<? extends com.solviren.score.sobject.attributes.SAttribute, AttributeModifier> attributes) {
        // The argument map is not kept; its entries are copied into a new container, so later
        // changes to the caller's map do not reach this item.
        this.attributes = new SAttributes();
        this.attributes.putAll(attributes);
    }

    public SEnchantments getEnchants() {
        return enchants;
    }

    public void setEnchants(Map<? extends com.solviren.score.sobject.enchantments.SEnchantment, Integer> enchants) {
        // As with attributes, the entries are copied into a fresh container rather than keeping
        // the caller's map.
        this.enchants = new SEnchantments();
        this.enchants.putAll(enchants);
    }

    public Hiders getHiders() {
        return hiders;
    }

    public void setHiders(Hiders hiders) {
        this.hiders = hiders;
    }

    public boolean isHideEnchantments() {
        // The hider getters and setters keep no state in this class; each reads or writes one
        // HiderEnum entry in hiders.
        return hiders.is(HiderEnum.HIDE_ENCHANTMENTS);
    }

    public void setHideEnchantments(boolean hideEnchantments) {
        hiders.set(HiderEnum.HIDE_ENCHANTMENTS, hideEnchantments);
    }

    public boolean isHideAttributes() {
        return hiders.is(HiderEnum.HIDE_ATTRIBUTES);
    }

    public void setHideAttributes(boolean hideAttributes) {
        hiders.set(HiderEnum.HIDE_ATTRIBUTES, hideAttributes);
    }

    public boolean isHidePotionEffects() {
        return hiders.is(HiderEnum.HIDE_POTIONS);
    }

    public void setHidePotionEffects(boolean hidePotionEffects) {
        hiders.set(HiderEnum.HIDE_POTIONS, hidePotionEffects);
    }

    public boolean isHideUnbreakable() {
        return hiders.is(HiderEnum.HIDE_UNBREAKABLE);
    }

    public void setHideUnbreakable(boolean hideUnbreakable) {
        hiders.set(HiderEnum.HIDE_UNBREAKABLE, hideUnbreakable);
    }

    public boolean isHideUse() {
        return hiders.is(HiderEnum.HIDE_USAGE);
    }

    public void setHideUse(boolean hideUse) {
        hiders.set(HiderEnum.HIDE_USAGE, hideUse);
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(Restrictions restrictions) {
        this.restrictions = restrictions;
    }

    public void setCancelDrop(boolean cancelDrop) {
        // The restriction setters likewise keep no state here; each writes one RestrictionEnum
        // entry in restrictions.
        restrictions.set(RestrictionEnum.CANCEL_DROP, cancelDrop);
    }

    public boolean isCancelPlace() {
        return restrictions.is(RestrictionEnum.CANCEL_PLACE);
    }

    public void setCancelPlace(boolean cancelPlace) {
        restrictions.set(RestrictionEnum.CANCEL_PLACE, cancelPlace);
    }

    public boolean isCancelCraft() {
        return restrictions.is(RestrictionEnum.CANCEL_CRAFT);
    }

    public void setCancelCraft(boolean cancelCraft) {
        restrictions.set(RestrictionEnum.CANCEL_CRAFT, cancelCraft);
    }

    public boolean isCancelDepositInChest() {
        return restrictions.is(RestrictionEnum.CANCEL_DEPOSIT_IN_CHEST);
    }

    public void setCancelDepositInChest(boolean cancelDepositInChest) {
        restrictions.set(RestrictionEnum.CANCEL_DEPOSIT_IN_CHEST, cancelDepositInChest);
    }

    public boolean isCancelDepositInFurnace() {
        return restrictions.is(RestrictionEnum.CANCEL_DEPOSIT_IN_FURNACE);
    }

    public void setCancelDepositInFurnace(boolean cancelDepositInFurnace) {
        restrictions.set(RestrictionEnum.CANCEL_DEPOSIT_IN_FURNACE, cancelDepositInFurnace);
    }

    public boolean isCancelEnchant() {
        return restrictions.is(RestrictionEnum.CANCEL_ENCHANT);
    }

    public void setCancelEnchant(boolean cancelEnchant) {
        restrictions.set(RestrictionEnum.CANCEL_ENCHANT, cancelEnchant);
    }

    public boolean isCancelAnvil() {
        return restrictions.is(RestrictionEnum.CANCEL_ANVIL);
    }

    public void setCancelAnvil(boolean cancelAnvil) {
        restrictions.set(RestrictionEnum.CANCEL_ANVIL, cancelAnvil);
    }

    public void setCancelSmithingTable(boolean cancelSmithingTable) {
        restrictions.set(RestrictionEnum.CANCEL_SMITHING_TABLE, cancelSmithingTable);
    }

    public void setCancelItemFrame(boolean cancelItemFrame) {
        restrictions.set(RestrictionEnum.CANCEL_ITEM_FRAME, cancelItemFrame);
    }

    public void setCancelToolInteractions(boolean cancelToolInteractions) {
        restrictions.set(RestrictionEnum.CANCEL_TOOL_INTERACTIONS, cancelToolInteractions);
    }

    public boolean isCancelConsumption() {
        return restrictions.is(RestrictionEnum.CANCEL_CONSUMPTION);
    }

    public void setCancelConsumption(boolean cancelConsumption) {
        restrictions.set(RestrictionEnum.CANCEL_CONSUMPTION, cancelConsumption);
    }

    public boolean isLockedInInventory() {
        return restrictions.is(RestrictionEnum.LOCKED_INVENTORY);
    }

    public void setLockedInInventory(boolean lockedInInventory) {
        restrictions.set(RestrictionEnum.LOCKED_INVENTORY, lockedInInventory);
    }

    /**
     * Unlike the other restrictions, swap-hand cancelling is a plain field here rather than an
     * entry in restrictions.
     */
    public boolean isCancelSwapHand() {
        return cancelSwapHand;
    }

    public void setCancelSwapHand(boolean cancelSwapHand) {
        this.cancelSwapHand = cancelSwapHand;
    }

    public Optional<Color> getColor() {
        // Empty when no colour has been set; the stored colour is the one formItem applies to
        // leather armour.
        return Optional.ofNullable(color);
    }

    public void setArmorColor(Color armorColor) {
        // The armour colour is kept in the color field that getColor returns.
        this.color = armorColor;
    }

    public Optional<List<Pattern>> getPatterns() {
        return Optional.ofNullable(patterns);
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public void setPotionColor(Color potionColor) {
        // Potion values are only passed on to potionSettings; they reach the stack when formItem
        // calls potionSettings.addTo.
        potionSettings.setColor(potionColor);
    }

    public void setPotionType(PotionType potionType) {
        potionSettings.setType(potionType);
    }

    public boolean isPotionExtended() {
        return potionSettings.isExtended();
    }

    public void setPotionExtended(boolean potionExtended) {
        potionSettings.setExtended(potionExtended);
    }

    public boolean isPotionUpgraded() {
        return potionSettings.isUpgraded();
    }

    public void setPotionUpgraded(boolean potionUpgraded) {
        potionSettings.setUpgraded(potionUpgraded);
    }

    public void setPotionEffects(List<PotionEffect> potionEffects) {
        potionSettings.setEffects(potionEffects);
    }

    public PotionSettings getPotionSettings() {
        return potionSettings;
    }

    public NBTTags getNbt() {
        return nbt;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public List<VariableConfig> getVariables() {
        return variables;
    }

    public boolean isGlow() {
        return glow;
    }

    public void setGlow(boolean glow) {
        this.glow = glow;
    }

    public boolean isGlowDrop() {
        return glowDrop;
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public boolean isDisableStack() {
        return disableStack;
    }

    public void setDisableStack(boolean disableStack) {
        this.disableStack = disableStack;
    }

    public boolean isKeepItemOnDeath() {
        return keepItemOnDeath;
    }

    public void setKeepItemOnDeath(boolean keepItemOnDeath) {
        this.keepItemOnDeath = keepItemOnDeath;
    }

    public boolean isGiveFirstJoin() {
        return giveFirstJoin;
    }

    public void setGiveFirstJoin(boolean giveFirstJoin) {
        this.giveFirstJoin = giveFirstJoin;
    }

    public int getGiveSlot() {
        return giveSlot;
    }

    public void setGiveSlot(int giveSlot) {
        this.giveSlot = giveSlot;
    }

    public boolean isStoreItemInfos() {
        return storeItemInfos;
    }

    public void setStoreItemInfos(boolean storeItemInfos) {
        this.storeItemInfos = storeItemInfos;
    }

    public boolean isCanBeUsedOnlyByTheOwner() {
        return canBeUsedOnlyByTheOwner;
    }

    public void setCanBeUsedOnlyByTheOwner(boolean canBeUsedOnlyByTheOwner) {
        this.canBeUsedOnlyByTheOwner = canBeUsedOnlyByTheOwner;
    }

    public boolean isSpecialProjectile() {
        return specialProjectile;
    }

    public void setSpecialProjectile(boolean specialProjectile) {
        this.specialProjectile = specialProjectile;
    }

    public void setRequiredMessage(String requiredMessage) {
        this.requiredMessage = requiredMessage;
    }

    public List<String> getDisableWorlds() {
        return disableWorlds;
    }

    public void setDisableWorlds(List<String> disableWorlds) {
        this.disableWorlds = disableWorlds;
    }

    public int getCustomModel() {
        return customModel;
    }

    public void setCustomModel(int customModel) {
        this.customModel = customModel;
    }

    public int getDurability() {
        return durability;
    }

    public void setDurability(int durability) {
        this.durability = durability;
    }

    public int getUse() {
        return use;
    }

    /**
     * Used as the default usage by formItem(amount, p); the values -1 and 0 add no usage line to
     * the lore.
     */
    public void setUse(int use) {
        this.use = use;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getUsePerDay() {
        return usePerDay;
    }

    public void setUsePerDay(int usePerDay) {
        this.usePerDay = usePerDay;
    }
}
