// Stand-in for the Bukkit API (org.bukkit.Material): the materials this plug-in and its stand-ins name, with their item properties.
package org.bukkit;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.Locale;
import java.util.UUID;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;

public enum Material implements Keyed {
    AIR(Kind.AIR, 64, 0),
    ARROW(Kind.ITEM, 64, 0),
    BARRIER(Kind.BLOCK, 64, 0),
    BEDROCK(Kind.BLOCK, 64, 0),
    BOW(Kind.ITEM, 1, 384),
    BRUSH(Kind.ITEM, 1, 64),
    BUCKET(Kind.ITEM, 16, 0),
    CLOCK(Kind.ITEM, 64, 0),
    COMMAND_BLOCK(Kind.BLOCK, 64, 0),
    COMPOSTER(Kind.BLOCK, 64, 0),
    CROSSBOW(Kind.ITEM, 1, 465),
    EGG(Kind.ITEM, 16, 0),
    ENDER_EYE(Kind.ITEM, 64, 0),
    ENDER_PEARL(Kind.ITEM, 16, 0),
    EXPERIENCE_BOTTLE(Kind.ITEM, 64, 0),
    FARMLAND(Kind.BLOCK, 64, 0),
    FIREWORK_ROCKET(Kind.ITEM, 64, 0),
    FIRE_CHARGE(Kind.ITEM, 64, 0),
    FISHING_ROD(Kind.ITEM, 1, 64),
    FLOWER_POT(Kind.BLOCK, 64, 0),
    GLASS_BOTTLE(Kind.ITEM, 64, 0),
    GOAT_HORN(Kind.ITEM, 1, 0),
    IRON_AXE(Kind.ITEM, 1, 250),
    LEATHER_BOOTS(Kind.ITEM, 1, 65),
    LEATHER_CHESTPLATE(Kind.ITEM, 1, 80),
    LEATHER_HELMET(Kind.ITEM, 1, 55),
    LEATHER_HORSE_ARMOR(Kind.ITEM, 1, 0),
    LEATHER_LEGGINGS(Kind.ITEM, 1, 75),
    LINGERING_POTION(Kind.ITEM, 1, 0),
    PAPER(Kind.ITEM, 64, 0),
    POTION(Kind.ITEM, 1, 0),
    SHIELD(Kind.ITEM, 1, 336),
    SNOWBALL(Kind.ITEM, 16, 0),
    SPLASH_POTION(Kind.ITEM, 1, 0),
    STONE(Kind.BLOCK, 64, 0),
    TRIDENT(Kind.ITEM, 1, 250),
    WATER(Kind.BLOCK_ONLY, 64, 0),
    WIND_CHARGE(Kind.ITEM, 64, 0),
    WRITTEN_BOOK(Kind.ITEM, 16, 0);

    private final Kind kind;
    private final int maxStack;
    private final short durability;
    private final NamespacedKey key;

    Material(Kind kind, int maxStack, int durability) {
        this.kind = kind;
        this.maxStack = maxStack;
        this.durability = (short) durability;
        this.key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    public static Material getMaterial(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public boolean isBlock() {
        return kind == Kind.AIR || kind == Kind.AIR_BLOCK || kind == Kind.BLOCK || kind == Kind.BLOCK_ONLY;
    }

    public boolean isItem() {
        return kind == Kind.AIR || kind == Kind.BLOCK || kind == Kind.ITEM || kind == Kind.FOOD;
    }

    public boolean isAir() {
        return kind == Kind.AIR || kind == Kind.AIR_BLOCK;
    }

    public boolean isEdible() {
        return kind == Kind.FOOD;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public short getMaxDurability() {
        return durability;
    }

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();
        String name = name();
        EquipmentSlot armorSlot = name.endsWith("_HELMET") ? EquipmentSlot.HEAD
                : name.endsWith("_CHESTPLATE") ? EquipmentSlot.CHEST
                : name.endsWith("_LEGGINGS") ? EquipmentSlot.LEGS
                : name.endsWith("_BOOTS") ? EquipmentSlot.FEET : null;
        if (armorSlot != null && armorSlot == slot) {
            int[] points = armorPoints(name.substring(0, name.lastIndexOf('_')));
            if (points != null) {
                int index = armorSlot == EquipmentSlot.HEAD ? 0 : armorSlot == EquipmentSlot.CHEST ? 1
                        : armorSlot == EquipmentSlot.LEGS ? 2 : 3;
                UUID uuid = UUID.fromString(ARMOR_UUIDS[index]);
                result.put(Attribute.ARMOR, new AttributeModifier(uuid, "Armor modifier", points[index],
                        AttributeModifier.Operation.ADD_NUMBER, slot));
                if (points[4] > 0) {
                    result.put(Attribute.ARMOR_TOUGHNESS, new AttributeModifier(uuid, "Armor toughness", points[4],
                            AttributeModifier.Operation.ADD_NUMBER, slot));
                }
            }
        }
        if (slot == EquipmentSlot.HAND) {
            double[] weapon = weaponStats(name);
            if (weapon != null) {
                result.put(Attribute.ATTACK_DAMAGE, new AttributeModifier(UUID.fromString(ATTACK_DAMAGE_UUID),
                        "Weapon modifier", weapon[0], AttributeModifier.Operation.ADD_NUMBER, slot));
                result.put(Attribute.ATTACK_SPEED, new AttributeModifier(UUID.fromString(ATTACK_SPEED_UUID),
                        "Weapon modifier", weapon[1], AttributeModifier.Operation.ADD_NUMBER, slot));
            }
        }
        return ImmutableMultimap.copyOf(result);
    }

    private static final String[] ARMOR_UUIDS = {
        "2AD3F246-FEE1-4E67-B886-69FD380BB150", "9F3D476D-C118-4544-8365-64846904B48E",
        "D8499B04-0E66-4726-AB29-64469D734E0D", "845DB27C-C624-495F-8C9F-6020A9A58B6B"
    };
    private static final String ATTACK_DAMAGE_UUID = "CB3F55D3-645C-4F38-A497-9C13A33DB5CF";
    private static final String ATTACK_SPEED_UUID = "FA233E1C-4180-4865-B01B-BCCE9785ACA3";

    private static int[] armorPoints(String tier) {
        switch (tier) {
            case "LEATHER": return new int[] {1, 3, 2, 1, 0};
            case "CHAINMAIL": return new int[] {2, 5, 4, 1, 0};
            case "IRON": return new int[] {2, 6, 5, 2, 0};
            case "GOLDEN": return new int[] {2, 5, 3, 1, 0};
            case "DIAMOND": return new int[] {3, 8, 6, 3, 2};
            case "NETHERITE": return new int[] {3, 8, 6, 3, 3};
            case "TURTLE": return new int[] {2, 0, 0, 0, 0};
            default: return null;
        }
    }

    private static double[] weaponStats(String name) {
        if (name.equals("TRIDENT")) {
            return new double[] {8, -2.9};
        }
        if (name.equals("MACE")) {
            return new double[] {5, -3.4};
        }
        int cut = name.lastIndexOf('_');
        if (cut < 0) {
            return null;
        }
        String tier = name.substring(0, cut);
        String tool = name.substring(cut + 1);
        int level;
        switch (tier) {
            case "WOODEN": case "GOLDEN": level = 0; break;
            case "STONE": level = 1; break;
            case "IRON": level = 2; break;
            case "DIAMOND": level = 3; break;
            case "NETHERITE": level = 4; break;
            default: return null;
        }
        switch (tool) {
            case "SWORD": return new double[] {3 + level, -2.4};
            case "SHOVEL": return new double[] {1.5 + level, -3.0};
            case "PICKAXE": return new double[] {1 + level, -2.8};
            case "AXE": return new double[][] {{6, -3.2}, {8, -3.2}, {8, -3.1}, {8, -3.0}, {9, -3.0}}[level];
            case "HOE": return new double[] {0, -3.0 + level};
            default: return null;
        }
    }

    private enum Kind {
        AIR,
        AIR_BLOCK,
        BLOCK,
        BLOCK_ONLY,
        ITEM,
        FOOD
    }
}
