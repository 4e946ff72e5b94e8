/*
 * Turns an ItemStack into a new, unsaved executable item by copying the stack into the item's
 * features. Features that read the whole stack run first, then features that read the item meta.
 * After those come explicit copies of durability, name, lore, glint, unbreakable, model, custom
 * model data, stack size, enchantments, attributes, and colour or potion data, and finally NBT
 * tags. Each copy sits behind the SCore server-version checks. An import failure in a single
 * feature is logged to the console and skipped instead of ending the conversion.
 */
package com.solviren.executableitems.executableitems;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.utils.DyedColorUtils;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureForItemArgs;
import com.solviren.score.features.FeatureForItemNewPaperComponents;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;
import com.solviren.score.features.custom.nbttags.NBTTags;
import com.solviren.score.utils.emums.AttributeSlot;
import com.solviren.score.utils.logging.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;

public class ItemStackToExecutableItemConverter {
    public static ExecutableItem convert(ItemStack item) {
        ExecutableItem result = new ExecutableItem("NewExecutableItem", "/items");
        // A null stack returns the default item named NewExecutableItem in /items instead of null.
        if (item == null) return result;

        final Material material = item.getType();
        // Air leaves the material unset; the durability, meta and NBT section below is skipped for
        // air as well.
        if (!material.equals(Material.AIR)) {
            result.getMaterial().setValue(Optional.of(material));
        }

        // This stack-level pass runs even for air; any Throwable, errors included, is caught per
        // feature so that one failing feature does not stop the rest.
        for (FeatureInterface featureInterface : result.getFeatures()) {
            if (featureInterface instanceof FeatureForItemNewPaperComponents) {
                FeatureForItemNewPaperComponents featureForItem = (FeatureForItemNewPaperComponents) featureInterface;
                try {
                    featureForItem.loadFromItem(FeatureForItemArgs.create(item));
                } catch (Throwable t) {
                    Utils.sendConsoleMsg(ExecutableItems.plugin, "&cError while importing the feature &6"+ featureInterface.getName() +" &cfrom the held item, this feature is skipped. Error: &7" + t);
                }

            }
        }

        // The refreshable-clean usage flag is set to true on every converted item, air included.
        result.getUsageFeatures().getIsRefreshableClean().setValue(true);

        if (!material.equals(Material.AIR)) {

            // DURABILITY
            short durability = item.getDurability();
            // Bukkit durability counts damage taken, so the stored value is the remaining uses: a
            // diamond sword (max 1561) with damage 100 stores 1461, and an undamaged stack (damage
            // 0) leaves the feature unset.
            if(durability != 0)
                result.getDurability().getDurability().setValue(Optional.of(item.getType().getMaxDurability() - durability));

            // One counter is shared by all attribute modifiers, so keys run attribute0,
            // attribute1, … across every attribute rather than restarting for each attribute.
            int attributeCpt = 0;

            // On 1.19 and later, for materials that are items, the keep-default-attributes flag is
            // turned on and the ignore flag is turned off.
            if (SCore.is1v19Plus() && material.isItem()) {
                result.getAttributes().getKeepDefaultAttributes().setValue(true);
                result.getAttributes().getIgnoreKeepDefaultAttributesFeature().setValue(false);
            }

            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();

                // Meta-aware features receive the meta together with the material; failures are
                // logged and skipped, as in the stack-level pass above.
                for(FeatureInterface feature : result.getFeatures()) {
                    if(feature instanceof FeatureForItem) {
                        FeatureForItem featureForItem = (FeatureForItem) feature;
                        try {
                            featureForItem.loadFromItemMeta(FeatureForItemArgs.create(meta, material));
                        } catch (Throwable t) {
                            Utils.sendConsoleMsg(ExecutableItems.plugin, "&cError while importing the feature &6"+ feature.getName() +" &cfrom the held item, this feature is skipped. Error: &7" + t);
                        }
                    }
                }

                result.getDisplayName().setValue(meta.getDisplayName());

                // Lore is always replaced with a fresh list, which is empty when the meta has no
                // lore, so the feature never keeps its earlier values.
                if (meta.hasLore()) result.getLore().setValues(new ArrayList<>(meta.getLore()));
                else result.getLore().setValues(new ArrayList<>());

                // A glint override of true maps to the glow feature and false maps to the disable
                // flag; a stack with no override touches neither.
                if (SCore.is1v20v6Plus() && meta.hasEnchantmentGlintOverride()) {
                    if(meta.getEnchantmentGlintOverride()) result.getGlow().getGlow().setValue(true);
                    else result.getGlow().getDisableEnchantGlide().setValue(true);
                }

                if( !SCore.is1v8() && meta.isUnbreakable()) result.getUnbreakable().setValue(true);

                // ITEM MODEL
                if (SCore.is1v21v2Plus()) {
                    // The item model and tooltip style keys are stored in their string form.
                    if (meta.hasItemModel()) result.getItemModel().setValue(Optional.of(meta.getItemModel().toString()));
                    if (meta.hasTooltipStyle()) result.getTooltipStyle().setValue(Optional.of(meta.getTooltipStyle().toString()));
                }

                // CUSTOM MODEL DATA
                if (!SCore.is1v13Less()) {
                    // On 1.21.4 and later, the component's strings, then floats, then flags are
                    // joined with semicolons, so strings [a], floats [1.0] and flags [true] give
                    // a;1.0;true. The trailing separator is trimmed, and an empty component still
                    // stores an empty string.
                    if (SCore.is1v21v4Plus()) {
                        String value = "";
                        CustomModelDataComponent customModelDataComponent = meta.getCustomModelDataComponent();
                        for (String s : customModelDataComponent.getStrings()) {
                            value += s + ";";
                        }
                        for (Float f : customModelDataComponent.getFloats()) {
                            value += f + ";";
                        }
                        for (Boolean b : customModelDataComponent.getFlags()) {
                            value += b + ";";
                        }

                        if(!value.isEmpty()) value = value.substring(0, value.length() - 1);
                        result.getCustomModelData().setValue(Optional.of(value));
                    } else if (meta.hasCustomModelData()) {
                        // Before 1.21.4, the single integer custom model data is stored as text,
                        // and only when the meta has one.
                        result.getCustomModelData().setValue(Optional.of(meta.getCustomModelData() + ""));
                    }
                }

                if (SCore.is1v20v5Plus() && meta.hasMaxStackSize()) {
                    result.getCustomStackSize().setValue(Optional.of(meta.getMaxStackSize()));
                }

                // ENCHANTMENT
                if (meta.hasEnchants()) {
                    Map<Enchantment, Integer> enchants = meta.getEnchants();
                    // Enchantments are stored under the keys enchantment0, enchantment1, … in the
                    // meta map's iteration order, each with its level from that map.
                    int i = 0;
                    for (Enchantment e : meta.getEnchants().keySet()) {

                        EnchantmentWithLevelFeature enchantmentWithLevelFeature = new EnchantmentWithLevelFeature(result.getEnchantments(), "enchantment" + i);
                        enchantmentWithLevelFeature.getEnchantment().setValue(Optional.of(e));
                        enchantmentWithLevelFeature.getLevel().setValue(Optional.of(enchants.get(e)));
                        result.getEnchantments().getEnchantments().put("enchantment" + i, enchantmentWithLevelFeature);
                        i++;

                    }
                }

                // ATTRIBUTES
                if (!SCore.is1v13Less() && meta.hasAttributeModifiers()) {
                    Map<Attribute, Collection<AttributeModifier>> attributes = meta.getAttributeModifiers().asMap();

                    for (Attribute a : attributes.keySet()) {
                        for (AttributeModifier aM : attributes.get(a)) {
                            // Modifiers whose name contains EI-ID are skipped; the same string is
                            // the name of the persistent-data key the manager reads item IDs from.
                            if (aM.getName().contains("EI-ID")) continue;

                            AttributeFullOptionsFeature attributeFullOptionsFeature = new AttributeFullOptionsFeature(result.getAttributes(), "attribute" + attributeCpt);

                            attributeFullOptionsFeature.getAttribute().setValue(Optional.of(a));
                            attributeFullOptionsFeature.getOperation().setValue(Optional.of(aM.getOperation()));
                            attributeFullOptionsFeature.getAmount().setValue(Optional.of(aM.getAmount()));
                            attributeFullOptionsFeature.getAttributeName().setValue(aM.getName());
                            // If reading the modifier's UUID throws, a random UUID is stored
                            // instead, so the feature always holds one.
                            try {
                                attributeFullOptionsFeature.getUuid().setValue(aM.getUniqueId());
                            } catch (Exception e) {
                                attributeFullOptionsFeature.getUuid().setValue(UUID.randomUUID());
                            }

                            // A modifier with no slot maps to ALL_SLOTS; otherwise the slot name
                            // is upper-cased and looked up with AttributeSlot.valueOf, which
                            // throws when no constant of that name exists.
                            if (aM.getSlot() == null) {
                                attributeFullOptionsFeature.getSlot().setValue(Optional.of(AttributeSlot.ALL_SLOTS));
                            } else {
                                attributeFullOptionsFeature.getSlot().setValue(Optional.of(AttributeSlot.valueOf(aM.getSlot().name().toUpperCase())));
                            }

                            result.getAttributes().getAttributes().put("attribute" + attributeCpt, attributeFullOptionsFeature);
                            attributeCpt++;
                        }
                    }
                }

                // Only one of the two is filled, depending on whether the item's feature list
                // holds the armour colour or the potion settings; armour colour is checked first.
                if(result.getFeatures().contains(result.getArmorColor())){
                    if (meta instanceof LeatherArmorMeta) {
                        LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                        // Leather armour meta supplies the colour as an RGB int directly; other
                        // stacks go through DyedColorUtils, and the colour stays unset when that
                        // returns empty.
                        result.getArmorColor().setValue(Optional.ofNullable(aMeta.getColor().asRGB()));
                    } else {
                        DyedColorUtils.getColor(item).ifPresent(c->result.getArmorColor().setValue(Optional.of(c.asRGB())));
                    }
                }
                else if(result.getFeatures().contains(result.getPotionSettings())){
                    // Potion settings load from the stack; the last argument is true only when the
                    // plugin does not report a lot of work.
                    result.getPotionSettings().load(ExecutableItems.plugin, item, !ExecutableItems.plugin.isLotOfWork());
                }
            } else SolvirenDev.testMsg("ITEM CREATE Item has no meta: " + item, true);

            // NBT TAGS
            try {
                // Past the 1.13-less check, an NBTTags object is attached, but it reads the
                // stack's tags only when the plugin is not busy. An exception only sends a debug
                // message and leaves the NBT unset, because setNbt is never reached.
                if (!SCore.is1v13Less()) {

                    NBTTags nbtTags = new NBTTags(result);
                    if (!ExecutableItems.plugin.isLotOfWork()) nbtTags.load(item);
                    result.setNbt(nbtTags);
                }
            } catch (Exception e) {
                SolvirenDev.testMsg("Error while loading NBT tags from item: " + item, true);
            }
        }


        return result;
    }
}
