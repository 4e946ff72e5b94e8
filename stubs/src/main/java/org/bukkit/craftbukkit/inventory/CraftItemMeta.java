// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftMetaItem): the item meta with real storage.
package org.bukkit.craftbukkit.inventory;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.damage.DamageType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemRarity;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

public class CraftItemMeta implements Damageable {

    private String displayName;
    private List<String> lore;
    private CraftCustomModelDataComponent customModelData;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private EnumSet<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Multimap<Attribute, AttributeModifier> attributeModifiers;
    private CraftPersistentDataContainer persistentDataContainer = new CraftPersistentDataContainer();
    private Boolean enchantmentGlintOverride;
    private boolean glider;
    private NamespacedKey itemModel;
    private NamespacedKey tooltipStyle;
    private Integer maxStackSize;
    private ItemRarity rarity;
    private boolean fireResistant;
    private Tag<DamageType> damageResistant;
    private int damage;
    private Integer maxDamage;
    private Map<Object, Object> components = new LinkedHashMap<>();

    public CraftItemMeta() {
    }

    protected void copyFrom(CraftItemMeta other) {
        displayName = other.displayName;
        lore = other.lore == null ? null : new ArrayList<>(other.lore);
        customModelData = other.customModelData == null ? null : new CraftCustomModelDataComponent(other.customModelData);
        enchantments = new LinkedHashMap<>(other.enchantments);
        itemFlags = EnumSet.noneOf(ItemFlag.class);
        itemFlags.addAll(other.itemFlags);
        unbreakable = other.unbreakable;
        attributeModifiers = other.attributeModifiers == null ? null : LinkedHashMultimap.create(other.attributeModifiers);
        persistentDataContainer = other.persistentDataContainer.copy();
        enchantmentGlintOverride = other.enchantmentGlintOverride;
        glider = other.glider;
        itemModel = other.itemModel;
        tooltipStyle = other.tooltipStyle;
        maxStackSize = other.maxStackSize;
        rarity = other.rarity;
        fireResistant = other.fireResistant;
        damageResistant = other.damageResistant;
        damage = other.damage;
        maxDamage = other.maxDamage;
        components = new LinkedHashMap<>(other.components);
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && enchantments.isEmpty()
                && itemFlags.isEmpty() && !unbreakable && attributeModifiers == null
                && persistentDataContainer.isEmpty() && enchantmentGlintOverride == null && !glider
                && itemModel == null && tooltipStyle == null && maxStackSize == null && rarity == null
                && !fireResistant && damageResistant == null && damage == 0 && maxDamage == null
                && components.isEmpty();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public Component displayName() {
        return displayName == null ? null : LegacyComponentSerializer.legacySection().deserialize(displayName);
    }

    @Override
    public void displayName(Component name) {
        // Keeps the name as legacy section-coded text, so anything that format cannot hold, such
        // as click or hover events, is lost; Paper keeps the Component itself.
        displayName = name == null ? null : LegacyComponentSerializer.legacySection().serialize(name);
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            lore = null;
            return;
        }
        lore = new ArrayList<>();
        for (String line : lines) {
            lore.add(line == null ? "" : line);
        }
    }

    @Override
    public void lore(List<? extends Component> lines) {
        if (lines == null || lines.isEmpty()) {
            lore = null;
            return;
        }
        lore = new ArrayList<>();
        for (Component line : lines) {
            // Each line goes through the same legacy text conversion as the display name, so parts
            // of a Component that format cannot hold are dropped, unlike in Paper.
            lore.add(line == null ? "" : LegacyComponentSerializer.legacySection().serialize(line));
        }
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null && !customModelData.getFloats().isEmpty();
    }

    @Override
    public int getCustomModelData() {
        if (!hasCustomModelData()) {
            throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        }
        return customModelData.getFloats().get(0).intValue();
    }

    @Override
    public void setCustomModelData(Integer data) {
        if (data == null) {
            customModelData = null;
            return;
        }
        customModelData = new CraftCustomModelDataComponent();
        customModelData.setFloats(List.of(data.floatValue()));
    }

    @Override
    public CustomModelDataComponent getCustomModelDataComponent() {
        return customModelData == null ? new CraftCustomModelDataComponent()
                : new CraftCustomModelDataComponent(customModelData);
    }

    @Override
    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        customModelData = component == null ? null : new CraftCustomModelDataComponent(component);
    }

    @Override
    public boolean hasEnchants() {
        return !enchantments.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        Objects.requireNonNull(ench, "Enchantment cannot be null");
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = enchantments.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchantments.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(Arrays.asList(flags));
    }

    @Override
    public void removeItemFlags(ItemFlag... flags) {
        itemFlags.removeAll(Arrays.asList(flags));
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public boolean hasEnchantmentGlintOverride() {
        return enchantmentGlintOverride != null;
    }

    @Override
    public Boolean getEnchantmentGlintOverride() {
        if (enchantmentGlintOverride == null) {
            throw new IllegalStateException("We don't have enchantment_glint_override! Check hasEnchantmentGlintOverride first!");
        }
        return enchantmentGlintOverride;
    }

    @Override
    public void setEnchantmentGlintOverride(Boolean override) {
        enchantmentGlintOverride = override;
    }

    @Override
    public void setGlider(boolean glider) {
        this.glider = glider;
    }

    @Override
    public boolean hasItemModel() {
        return itemModel != null;
    }

    @Override
    public NamespacedKey getItemModel() {
        return itemModel;
    }

    @Override
    public void setItemModel(NamespacedKey itemModel) {
        this.itemModel = itemModel;
    }

    @Override
    public boolean hasTooltipStyle() {
        return tooltipStyle != null;
    }

    @Override
    public NamespacedKey getTooltipStyle() {
        return tooltipStyle;
    }

    @Override
    public void setTooltipStyle(NamespacedKey tooltipStyle) {
        this.tooltipStyle = tooltipStyle;
    }

    @Override
    public boolean hasMaxStackSize() {
        return maxStackSize != null;
    }

    @Override
    public int getMaxStackSize() {
        if (maxStackSize == null) {
            throw new IllegalStateException("We don't have max_stack_size! Check hasMaxStackSize first!");
        }
        return maxStackSize;
    }

    @Override
    public void setMaxStackSize(Integer max) {
        if (max != null && (max < 1 || max > 99)) {
            throw new IllegalArgumentException("Max stack size must be between 1 and 99");
        }
        maxStackSize = max;
    }

    @Override
    public void setRarity(ItemRarity rarity) {
        this.rarity = rarity;
    }

    @Override
    public void setFireResistant(boolean fireResistant) {
        this.fireResistant = fireResistant;
    }

    @Override
    public void setDamageResistant(Tag<DamageType> tag) {
        damageResistant = tag;
    }

    @Override
    public boolean hasAttributeModifiers() {
        return attributeModifiers != null && !attributeModifiers.isEmpty();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return hasAttributeModifiers() ? ImmutableMultimap.copyOf(attributeModifiers) : null;
    }

    @Override
    public void setAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        if (modifiers == null || modifiers.isEmpty()) {
            attributeModifiers = LinkedHashMultimap.create();
            return;
        }
        attributeModifiers = LinkedHashMultimap.create();
        for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                addAttributeModifier(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        Objects.requireNonNull(attribute, "Attribute cannot be null");
        Objects.requireNonNull(modifier, "AttributeModifier cannot be null");
        if (attributeModifiers == null) {
            attributeModifiers = LinkedHashMultimap.create();
        }
        for (AttributeModifier existing : attributeModifiers.get(attribute)) {
            if (existing.getUniqueId().equals(modifier.getUniqueId())) {
                throw new IllegalArgumentException("Cannot register AttributeModifier. Modifier is already applied! " + modifier);
            }
        }
        return attributeModifiers.put(attribute, modifier);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = Math.max(0, damage);
    }

    @Override
    public boolean hasMaxDamage() {
        return maxDamage != null;
    }

    @Override
    public int getMaxDamage() {
        if (maxDamage == null) {
            throw new IllegalStateException("We don't have max_damage! Check hasMaxDamage first!");
        }
        return maxDamage;
    }

    @Override
    public void setMaxDamage(Integer maxDamage) {
        if (maxDamage != null && maxDamage <= 0) {
            throw new IllegalArgumentException("Max damage should be positive");
        }
        this.maxDamage = maxDamage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Object type) {
        return (T) components.get(type);
    }

    public void setComponent(Object type, Object value) {
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    @Override
    public CraftItemMeta clone() {
        try {
            CraftItemMeta copy = (CraftItemMeta) super.clone();
            copy.copyFrom(this);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CraftItemMeta)) {
            return false;
        }
        CraftItemMeta that = (CraftItemMeta) obj;
        return Objects.equals(displayName, that.displayName) && Objects.equals(lore, that.lore)
                && Objects.equals(customModelData, that.customModelData) && enchantments.equals(that.enchantments)
                && itemFlags.equals(that.itemFlags) && unbreakable == that.unbreakable
                && Objects.equals(attributeModifiers, that.attributeModifiers)
                && persistentDataContainer.equals(that.persistentDataContainer)
                && Objects.equals(enchantmentGlintOverride, that.enchantmentGlintOverride) && glider == that.glider
                && Objects.equals(itemModel, that.itemModel) && Objects.equals(tooltipStyle, that.tooltipStyle)
                && Objects.equals(maxStackSize, that.maxStackSize) && rarity == that.rarity
                && fireResistant == that.fireResistant && Objects.equals(damageResistant, that.damageResistant)
                && damage == that.damage && Objects.equals(maxDamage, that.maxDamage)
                && components.equals(that.components);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, enchantments, itemFlags, unbreakable,
                attributeModifiers, persistentDataContainer, enchantmentGlintOverride, glider, itemModel,
                tooltipStyle, maxStackSize, rarity, fireResistant, damage, maxDamage, components);
    }

    @Override
    public String toString() {
        // Builds its own ItemMeta{key=value, ...} text; CraftBukkit prints the meta type followed
        // by its serialized map, so the output differs.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("display-name", displayName);
        fields.put("lore", lore);
        fields.put("custom-model-data", customModelData);
        fields.put("enchants", enchantments.isEmpty() ? null : enchantments);
        fields.put("ItemFlags", itemFlags.isEmpty() ? null : itemFlags);
        fields.put("Unbreakable", unbreakable ? true : null);
        fields.put("attribute-modifiers", attributeModifiers);
        fields.put("enchantment-glint-override", enchantmentGlintOverride);
        fields.put("glider", glider ? true : null);
        fields.put("item-model", itemModel);
        fields.put("tooltip-style", tooltipStyle);
        fields.put("max-stack-size", maxStackSize);
        fields.put("rarity", rarity);
        fields.put("fire-resistant", fireResistant ? true : null);
        fields.put("damage-resistant", damageResistant == null ? null : damageResistant.getKey());
        fields.put("Damage", damage == 0 ? null : damage);
        fields.put("max-damage", maxDamage);
        fields.put("components", components.isEmpty() ? null : components);
        fields.put("PublicBukkitValues", persistentDataContainer.isEmpty() ? null : persistentDataContainer);
        StringBuilder builder = new StringBuilder("ItemMeta{");
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() != null) {
                builder.append(builder.length() > 9 ? ", " : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return builder.append('}').toString();
    }
}
