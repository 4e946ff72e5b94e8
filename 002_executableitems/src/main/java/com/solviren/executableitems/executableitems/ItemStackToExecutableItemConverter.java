/*
 * Builds a new ExecutableItem configuration from a live ItemStack by copying the stack's material,
 * remaining durability, display text, hide flags, unbreakable flag, custom model data, head
 * texture, enchantments, attribute modifiers, one type-specific colour or settings block, and NBT
 * tags into the item's feature values. A null or AIR stack skips all copying and gets back the
 * default item. SCore version checks gate the parts that older servers lack. Banner settings,
 * potion settings and NBT tags read the stack only when the plugin's isLotOfWork() is false.
 */
package com.solviren.executableitems.executableitems;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.features.nbttags.NBTTags;
import com.solviren.score.SCore;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;
import com.solviren.score.utils.emums.AttributeSlot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStackToExecutableItemConverter {
    public static ExecutableItem convert(ItemStack item){
        // The result starts with a fixed id and path, and the caller gets this default object
        // unchanged when the stack is null or AIR.
        ExecutableItem result = new ExecutableItem("NewExecutableItem", "/items");

        if (item == null){
            return result;
        }
        Material material = item.getType();
        if (!material.equals(Material.AIR)) {
            result.getMaterial().setValue(Optional.of(material));
            short durability = item.getDurability();
            if (durability != 0) {
                // getDurability() returns the damage taken, so the stored value is the remaining
                // durability: a tool with max 250 and 40 damage stores 210. An undamaged stack
                // leaves the durability feature at its default.
                result.getDurability().setValue(Optional.of(item.getType().getMaxDurability() - durability));
            }

            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                // ofNullable leaves the name feature empty instead of throwing when the meta
                // returns a null display name.
                result.getDisplayName().setValue(Optional.ofNullable(meta.getDisplayName()));

                // Lore is always overwritten, with an empty list when the meta has none, so no
                // earlier default lore survives.
                if (meta.hasLore()) result.getLore().setValues(new ArrayList<>(meta.getLore()));
                else result.getLore().setValues(new ArrayList<>());

                result.getHiders().getHideUnbreakable().setValue(meta.hasItemFlag(ItemFlag.HIDE_UNBREAKABLE));
                result.getHiders().getHideAttributes().setValue(meta.hasItemFlag(ItemFlag.HIDE_ATTRIBUTES));
                result.getHiders().getHideEnchantments().setValue(meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS));
                result.getHiders().getHidePotionEffects().setValue(meta.hasItemFlag(ItemFlag.HIDE_POTION_EFFECTS));

                // Only a true value is written, so a breakable stack leaves the feature at
                // whatever default ExecutableItem gives it.
                if (meta.isUnbreakable()) result.getUnbreakable().setValue(true);

                if (!SCore.is1v13Less() && meta.hasCustomModelData())
                    result.getCustomModelData().setValue(Optional.of(meta.getCustomModelData()));

                // Heads are read by reflection on the private "profile" field of the meta's
                // runtime class, which is then cast to GameProfile.
                if (!SCore.is1v12Less() && material.equals(Material.PLAYER_HEAD)) {
                    SkullMeta itemMeta = (SkullMeta) meta;
                    Field profileField = null;
                    try {
                        profileField = itemMeta.getClass().getDeclaredField("profile");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    profileField.setAccessible(true);
                    try {
                        GameProfile profile = (GameProfile) profileField.get(itemMeta);
                        // Try to get skin from profile
                        if (profile != null) {
                            // Only the first "textures" property is copied; the break stops after
                            // it.
                            for (Property property : profile.getProperties().get("textures")) {
                                result.getHeadFeatures().getHeadValue().setValue(Optional.of(property.getValue()));
                                break;
                            }
                        }
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                    } catch (NoSuchMethodError e) {
                    }
                }
                // GET the enchantments
                if (meta.hasEnchants()) {
                    // Each enchantment becomes its own feature keyed "enchantment0",
                    // "enchantment1" and so on, in the meta map's iteration order, and the same
                    // string is both the feature id and the map key.
                    Map<Enchantment, Integer> enchants = meta.getEnchants();
                    int i = 0;
                    for (Enchantment enchantment : meta.getEnchants().keySet()) {
                        EnchantmentWithLevelFeature enchantmentWithLevelFeature = new EnchantmentWithLevelFeature(result.getEnchantments(), "enchantment" + i);
                        enchantmentWithLevelFeature.getEnchantment().setValue(Optional.of(enchantment));
                        enchantmentWithLevelFeature.getLevel().setValue(Optional.of(enchants.get(enchantment)));
                        result.getEnchantments().getEnchantments().put("enchantment" + i, enchantmentWithLevelFeature);
                        i++;
                    }
                }
                // GET the attributes
                if (!SCore.is1v13Less() && meta.hasAttributeModifiers()) {
                    Map<Attribute, Collection<AttributeModifier>> attributes = meta.getAttributeModifiers().asMap();
                    int i = 0;
                    for (Attribute attribute : attributes.keySet()) {
                        for (AttributeModifier attributeModifier : attributes.get(attribute)) {
                            // Modifiers whose name contains "EI-ID" are skipped without taking an
                            // index, so the keys "attribute0", "attribute1"... stay contiguous.
                            if (attributeModifier.getName().contains("EI-ID")) continue;
                            AttributeFullOptionsFeature attributeFullOptionsFeature = new AttributeFullOptionsFeature(result.getAttributes(), "attribute" + i);
                            attributeFullOptionsFeature.getAttribute().setValue(Optional.of(attribute));
                            attributeFullOptionsFeature.getOperation().setValue(Optional.of(attributeModifier.getOperation()));
                            attributeFullOptionsFeature.getAmount().setValue(Optional.of(attributeModifier.getAmount()));
                            attributeFullOptionsFeature.getAttributeName().setValue(Optional.of(attributeModifier.getName()));
                            attributeFullOptionsFeature.getUuid().setValue(attributeModifier.getUniqueId());
                            // A null slot maps to ALL_SLOTS; otherwise the Bukkit slot name in
                            // upper case is looked up with valueOf, which throws
                            // IllegalArgumentException when AttributeSlot has no constant of that
                            // name.
                            if(attributeModifier.getSlot() == null) attributeFullOptionsFeature.getSlot().setValue(Optional.of(AttributeSlot.ALL_SLOTS));
                            else attributeFullOptionsFeature.getSlot().setValue(Optional.of(AttributeSlot.valueOf(attributeModifier.getSlot().name().toUpperCase())));
                            result.getAttributes().getAttributes().put("attribute" + i, attributeFullOptionsFeature);
                            i++;
                        }
                    }
                }
                // Specific feature
                if (result.getFeatures().contains((result.getBannerSettings()))) {
                    result.getBannerSettings().load(ExecutableItems.plugin, item, !ExecutableItems.plugin.isLotOfWork());
                } else if (result.getFeatures().contains(result.getArmorColor())) {
                    if (meta instanceof LeatherArmorMeta) {
                        LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                        result.getArmorColor().setValue(Optional.ofNullable(aMeta.getColor().asRGB()));
                    }
                } else if (result.getFeatures().contains(result.getFireworkColor())) {
                    if (meta instanceof FireworkEffectMeta) {
                        FireworkEffectMeta fMeta = (FireworkEffectMeta) meta;
                        FireworkEffect fireworkEffect = fMeta.getEffect();
                        if (fireworkEffect != null && fireworkEffect.getColors().size() > 0) {
                                // Only the first colour of the firework effect is kept, stored as
                                // its RGB int.
                                result.getFireworkColor().setValue(Optional.of(fireworkEffect.getColors().get(0).asRGB()));
                        }
                    }
                } else if (result.getFeatures().contains(result.getPotionSettings())) {
                    result.getPotionSettings().load(ExecutableItems.plugin, item, !ExecutableItems.plugin.isLotOfWork());
                }
            }
            // The NBTTags object is attached to the result even under heavy load; it only reads
            // the stack's tags when isLotOfWork() is false.
            NBTTags nbtTags = new NBTTags(result);
            if (!ExecutableItems.plugin.isLotOfWork()) {
                nbtTags.load(item);
            }
            result.setNbt(nbtTags);
        }
        return result;
    }

}
