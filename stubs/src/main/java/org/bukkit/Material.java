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
    AMETHYST_SHARD(Kind.ITEM, 64, 0),
    ANVIL(Kind.BLOCK, 64, 0),
    APPLE(Kind.FOOD, 64, 0),
    ARMADILLO_SCUTE(Kind.ITEM, 64, 0),
    ARMOR_STAND(Kind.ITEM, 16, 0),
    ARROW(Kind.ITEM, 64, 0),
    BAKED_POTATO(Kind.FOOD, 64, 0),
    BARREL(Kind.BLOCK, 64, 0),
    BARRIER(Kind.BLOCK, 64, 0),
    BEACON(Kind.BLOCK, 64, 0),
    BEDROCK(Kind.BLOCK, 64, 0),
    BEEF(Kind.FOOD, 64, 0),
    BEETROOT(Kind.FOOD, 64, 0),
    BEETROOT_SOUP(Kind.FOOD, 1, 0),
    BEE_NEST(Kind.BLOCK, 64, 0),
    BLAZE_POWDER(Kind.ITEM, 64, 0),
    BLAZE_ROD(Kind.ITEM, 64, 0),
    BLUE_EGG(Kind.ITEM, 16, 0),
    BLUE_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    BONE(Kind.ITEM, 64, 0),
    /**
     * Classed as a block here, so isBlock() gives true, unlike Bukkit, where bone meal is only an
     * item.
     */
    BONE_MEAL(Kind.BLOCK, 64, 0),
    BOOK(Kind.ITEM, 64, 0),
    BOW(Kind.ITEM, 1, 384),
    BOWL(Kind.ITEM, 64, 0),
    BREAD(Kind.FOOD, 64, 0),
    BREEZE_ROD(Kind.ITEM, 64, 0),
    BREWING_STAND(Kind.BLOCK, 64, 0),
    BRICK(Kind.ITEM, 64, 0),
    BROWN_EGG(Kind.ITEM, 16, 0),
    BRUSH(Kind.ITEM, 1, 64),
    BUCKET(Kind.ITEM, 16, 0),
    BUNDLE(Kind.ITEM, 1, 0),
    CACTUS(Kind.BLOCK, 64, 0),
    CAKE(Kind.BLOCK, 1, 0),
    CARROT(Kind.FOOD, 64, 0),
    CARROT_ON_A_STICK(Kind.ITEM, 1, 25),
    CARVED_PUMPKIN(Kind.BLOCK, 64, 0),
    CAULDRON(Kind.BLOCK, 64, 0),
    CHAINMAIL_BOOTS(Kind.ITEM, 1, 195),
    CHAINMAIL_CHESTPLATE(Kind.ITEM, 1, 240),
    CHAINMAIL_HELMET(Kind.ITEM, 1, 165),
    CHAINMAIL_LEGGINGS(Kind.ITEM, 1, 225),
    CHARCOAL(Kind.ITEM, 64, 0),
    CHEST(Kind.BLOCK, 64, 0),
    CHICKEN(Kind.FOOD, 64, 0),
    CHORUS_FRUIT(Kind.FOOD, 64, 0),
    CLAY_BALL(Kind.ITEM, 64, 0),
    CLOCK(Kind.ITEM, 64, 0),
    COAL(Kind.ITEM, 64, 0),
    COAL_ORE(Kind.BLOCK, 64, 0),
    COBBLESTONE(Kind.BLOCK, 64, 0),
    COD(Kind.FOOD, 64, 0),
    COMMAND_BLOCK(Kind.BLOCK, 64, 0),
    COMPASS(Kind.ITEM, 64, 0),
    COMPOSTER(Kind.BLOCK, 64, 0),
    COOKED_BEEF(Kind.FOOD, 64, 0),
    COOKED_CHICKEN(Kind.FOOD, 64, 0),
    COOKED_COD(Kind.FOOD, 64, 0),
    COOKED_MUTTON(Kind.FOOD, 64, 0),
    COOKED_PORKCHOP(Kind.FOOD, 64, 0),
    COOKED_RABBIT(Kind.FOOD, 64, 0),
    COOKED_SALMON(Kind.FOOD, 64, 0),
    COOKIE(Kind.FOOD, 64, 0),
    COPPER_INGOT(Kind.ITEM, 64, 0),
    CRAFTING_TABLE(Kind.BLOCK, 64, 0),
    CREEPER_HEAD(Kind.BLOCK, 64, 0),
    CROSSBOW(Kind.ITEM, 1, 465),
    DEBUG_STICK(Kind.ITEM, 1, 0),
    DIAMOND(Kind.ITEM, 64, 0),
    DIAMOND_AXE(Kind.ITEM, 1, 1561),
    DIAMOND_BLOCK(Kind.BLOCK, 64, 0),
    DIAMOND_BOOTS(Kind.ITEM, 1, 429),
    DIAMOND_CHESTPLATE(Kind.ITEM, 1, 528),
    DIAMOND_HELMET(Kind.ITEM, 1, 363),
    DIAMOND_HOE(Kind.ITEM, 1, 1561),
    DIAMOND_LEGGINGS(Kind.ITEM, 1, 495),
    DIAMOND_ORE(Kind.BLOCK, 64, 0),
    DIAMOND_PICKAXE(Kind.ITEM, 1, 1561),
    DIAMOND_SHOVEL(Kind.ITEM, 1, 1561),
    DIAMOND_SWORD(Kind.ITEM, 1, 1561),
    DIRT(Kind.BLOCK, 64, 0),
    DISPENSER(Kind.BLOCK, 64, 0),
    DRAGON_HEAD(Kind.BLOCK, 64, 0),
    DRIED_KELP(Kind.FOOD, 64, 0),
    DROPPER(Kind.BLOCK, 64, 0),
    ECHO_SHARD(Kind.ITEM, 64, 0),
    EGG(Kind.ITEM, 16, 0),
    ELYTRA(Kind.ITEM, 1, 432),
    EMERALD(Kind.ITEM, 64, 0),
    EMERALD_BLOCK(Kind.BLOCK, 64, 0),
    ENCHANTED_BOOK(Kind.ITEM, 1, 0),
    ENCHANTED_GOLDEN_APPLE(Kind.FOOD, 64, 0),
    ENCHANTING_TABLE(Kind.BLOCK, 64, 0),
    ENDER_CHEST(Kind.BLOCK, 64, 0),
    ENDER_EYE(Kind.ITEM, 64, 0),
    ENDER_PEARL(Kind.ITEM, 16, 0),
    EXPERIENCE_BOTTLE(Kind.ITEM, 64, 0),
    FARMLAND(Kind.BLOCK, 64, 0),
    FEATHER(Kind.ITEM, 64, 0),
    FILLED_MAP(Kind.ITEM, 64, 0),
    FIRE(Kind.BLOCK_ONLY, 64, 0),
    FIREWORK_ROCKET(Kind.ITEM, 64, 0),
    FIREWORK_STAR(Kind.ITEM, 64, 0),
    FIRE_CHARGE(Kind.ITEM, 64, 0),
    FISHING_ROD(Kind.ITEM, 1, 64),
    FLINT(Kind.ITEM, 64, 0),
    FLINT_AND_STEEL(Kind.ITEM, 1, 64),
    FLOWER_POT(Kind.BLOCK, 64, 0),
    FURNACE(Kind.BLOCK, 64, 0),
    GHAST_TEAR(Kind.ITEM, 64, 0),
    GLASS(Kind.BLOCK, 64, 0),
    GLASS_BOTTLE(Kind.ITEM, 64, 0),
    GLOW_BERRIES(Kind.FOOD, 64, 0),
    GLOW_INK_SAC(Kind.ITEM, 64, 0),
    GLOW_ITEM_FRAME(Kind.ITEM, 64, 0),
    GOAT_HORN(Kind.ITEM, 1, 0),
    GOLDEN_APPLE(Kind.FOOD, 64, 0),
    GOLDEN_AXE(Kind.ITEM, 1, 32),
    GOLDEN_BOOTS(Kind.ITEM, 1, 91),
    GOLDEN_CARROT(Kind.FOOD, 64, 0),
    GOLDEN_CHESTPLATE(Kind.ITEM, 1, 112),
    GOLDEN_HELMET(Kind.ITEM, 1, 77),
    GOLDEN_HOE(Kind.ITEM, 1, 32),
    GOLDEN_LEGGINGS(Kind.ITEM, 1, 105),
    GOLDEN_PICKAXE(Kind.ITEM, 1, 32),
    GOLDEN_SHOVEL(Kind.ITEM, 1, 32),
    GOLDEN_SWORD(Kind.ITEM, 1, 32),
    GOLD_BLOCK(Kind.BLOCK, 64, 0),
    GOLD_INGOT(Kind.ITEM, 64, 0),
    GOLD_NUGGET(Kind.ITEM, 64, 0),
    GOLD_ORE(Kind.BLOCK, 64, 0),
    GRASS_BLOCK(Kind.BLOCK, 64, 0),
    GRAVEL(Kind.BLOCK, 64, 0),
    GUNPOWDER(Kind.ITEM, 64, 0),
    HAY_BLOCK(Kind.BLOCK, 64, 0),
    HEART_OF_THE_SEA(Kind.ITEM, 64, 0),
    HONEY_BOTTLE(Kind.FOOD, 16, 0),
    HOPPER(Kind.BLOCK, 64, 0),
    ICE(Kind.BLOCK, 64, 0),
    INK_SAC(Kind.ITEM, 64, 0),
    INK_SACK(Kind.ITEM, 64, 0),
    IRON_AXE(Kind.ITEM, 1, 250),
    IRON_BLOCK(Kind.BLOCK, 64, 0),
    IRON_BOOTS(Kind.ITEM, 1, 195),
    IRON_CHESTPLATE(Kind.ITEM, 1, 240),
    IRON_HELMET(Kind.ITEM, 1, 165),
    IRON_HOE(Kind.ITEM, 1, 250),
    IRON_INGOT(Kind.ITEM, 64, 0),
    IRON_LEGGINGS(Kind.ITEM, 1, 225),
    IRON_NUGGET(Kind.ITEM, 64, 0),
    IRON_ORE(Kind.BLOCK, 64, 0),
    IRON_PICKAXE(Kind.ITEM, 1, 250),
    IRON_SHOVEL(Kind.ITEM, 1, 250),
    IRON_SWORD(Kind.ITEM, 1, 250),
    ITEM_FRAME(Kind.ITEM, 64, 0),
    JACK_O_LANTERN(Kind.BLOCK, 64, 0),
    JUKEBOX(Kind.BLOCK, 64, 0),
    KNOWLEDGE_BOOK(Kind.ITEM, 1, 0),
    LADDER(Kind.BLOCK, 64, 0),
    LAVA(Kind.BLOCK_ONLY, 64, 0),
    LAVA_BUCKET(Kind.ITEM, 1, 0),
    LEAD(Kind.ITEM, 64, 0),
    LEATHER(Kind.ITEM, 64, 0),
    LEATHER_BOOTS(Kind.ITEM, 1, 65),
    LEATHER_CHESTPLATE(Kind.ITEM, 1, 80),
    LEATHER_HELMET(Kind.ITEM, 1, 55),
    LEATHER_HORSE_ARMOR(Kind.ITEM, 1, 0),
    LEATHER_LEGGINGS(Kind.ITEM, 1, 75),
    LECTERN(Kind.BLOCK, 64, 0),
    LEVER(Kind.BLOCK, 64, 0),
    LIGHT_BLUE_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    LIME_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    LINGERING_POTION(Kind.ITEM, 1, 0),
    MACE(Kind.ITEM, 1, 500),
    MAGMA_CREAM(Kind.ITEM, 64, 0),
    MAP(Kind.ITEM, 64, 0),
    MELON(Kind.BLOCK, 64, 0),
    MELON_SLICE(Kind.FOOD, 64, 0),
    MILK_BUCKET(Kind.ITEM, 1, 0),
    MINECART(Kind.ITEM, 1, 0),
    MUSHROOM_STEW(Kind.FOOD, 1, 0),
    MUTTON(Kind.FOOD, 64, 0),
    NAME_TAG(Kind.ITEM, 64, 0),
    NAUTILUS_SHELL(Kind.ITEM, 64, 0),
    NETHERITE_AXE(Kind.ITEM, 1, 2031),
    NETHERITE_BOOTS(Kind.ITEM, 1, 481),
    NETHERITE_CHESTPLATE(Kind.ITEM, 1, 592),
    NETHERITE_HELMET(Kind.ITEM, 1, 407),
    NETHERITE_HOE(Kind.ITEM, 1, 2031),
    NETHERITE_INGOT(Kind.ITEM, 64, 0),
    NETHERITE_LEGGINGS(Kind.ITEM, 1, 555),
    NETHERITE_PICKAXE(Kind.ITEM, 1, 2031),
    NETHERITE_SHOVEL(Kind.ITEM, 1, 2031),
    NETHERITE_SWORD(Kind.ITEM, 1, 2031),
    NETHER_STAR(Kind.ITEM, 64, 0),
    NOTE_BLOCK(Kind.BLOCK, 64, 0),
    OAK_LOG(Kind.BLOCK, 64, 0),
    OAK_PLANKS(Kind.BLOCK, 64, 0),
    OAK_SAPLING(Kind.BLOCK, 64, 0),
    OBSIDIAN(Kind.BLOCK, 64, 0),
    OMINOUS_BOTTLE(Kind.ITEM, 64, 0),
    ORANGE_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    PAINTING(Kind.ITEM, 64, 0),
    PAPER(Kind.ITEM, 64, 0),
    PHANTOM_MEMBRANE(Kind.ITEM, 64, 0),
    PLAYER_HEAD(Kind.BLOCK, 64, 0),
    POISONOUS_POTATO(Kind.FOOD, 64, 0),
    PORKCHOP(Kind.FOOD, 64, 0),
    POTATO(Kind.FOOD, 64, 0),
    POTION(Kind.ITEM, 1, 0),
    PRISMARINE_CRYSTALS(Kind.ITEM, 64, 0),
    PRISMARINE_SHARD(Kind.ITEM, 64, 0),
    PUFFERFISH(Kind.FOOD, 64, 0),
    PUMPKIN(Kind.BLOCK, 64, 0),
    PUMPKIN_PIE(Kind.FOOD, 64, 0),
    PURPLE_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    QUARTZ(Kind.ITEM, 64, 0),
    RABBIT(Kind.FOOD, 64, 0),
    RABBIT_FOOT(Kind.ITEM, 64, 0),
    RABBIT_HIDE(Kind.ITEM, 64, 0),
    RABBIT_STEW(Kind.FOOD, 1, 0),
    RECOVERY_COMPASS(Kind.ITEM, 64, 0),
    REDSTONE(Kind.ITEM, 64, 0),
    REDSTONE_BLOCK(Kind.BLOCK, 64, 0),
    RED_STAINED_GLASS_PANE(Kind.BLOCK, 64, 0),
    ROTTEN_FLESH(Kind.FOOD, 64, 0),
    SADDLE(Kind.ITEM, 1, 0),
    SALMON(Kind.FOOD, 64, 0),
    SAND(Kind.BLOCK, 64, 0),
    SCUTE(Kind.ITEM, 64, 0),
    SHEARS(Kind.ITEM, 1, 238),
    SHIELD(Kind.ITEM, 1, 336),
    SHULKER_BOX(Kind.BLOCK, 1, 0),
    SHULKER_SHELL(Kind.ITEM, 64, 0),
    SKELETON_SKULL(Kind.BLOCK, 64, 0),
    SLIME_BALL(Kind.ITEM, 64, 0),
    SNOWBALL(Kind.ITEM, 16, 0),
    SNOW_BLOCK(Kind.BLOCK, 64, 0),
    SPAWNER(Kind.BLOCK, 64, 0),
    SPECTRAL_ARROW(Kind.ITEM, 64, 0),
    SPIDER_EYE(Kind.FOOD, 64, 0),
    SPLASH_POTION(Kind.ITEM, 1, 0),
    SPONGE(Kind.BLOCK, 64, 0),
    /**
     * Stacks to 64 here, unlike the game, where a spyglass does not stack and Bukkit reports a
     * maximum stack size of 1.
     */
    SPYGLASS(Kind.ITEM, 64, 0),
    STICK(Kind.ITEM, 64, 0),
    STONE(Kind.BLOCK, 64, 0),
    STONE_AXE(Kind.ITEM, 1, 131),
    STONE_BUTTON(Kind.BLOCK, 64, 0),
    STONE_HOE(Kind.ITEM, 1, 131),
    STONE_PICKAXE(Kind.ITEM, 1, 131),
    STONE_SHOVEL(Kind.ITEM, 1, 131),
    STONE_SWORD(Kind.ITEM, 1, 131),
    STRING(Kind.ITEM, 64, 0),
    SUGAR(Kind.ITEM, 64, 0),
    SUSPICIOUS_STEW(Kind.FOOD, 1, 0),
    SWEET_BERRIES(Kind.FOOD, 64, 0),
    TIPPED_ARROW(Kind.ITEM, 64, 0),
    TNT(Kind.BLOCK, 64, 0),
    TORCH(Kind.BLOCK, 64, 0),
    TOTEM_OF_UNDYING(Kind.ITEM, 1, 0),
    TRAPPED_CHEST(Kind.BLOCK, 64, 0),
    TRIDENT(Kind.ITEM, 1, 250),
    TROPICAL_FISH(Kind.FOOD, 64, 0),
    TURTLE_HELMET(Kind.ITEM, 1, 275),
    TURTLE_SCUTE(Kind.ITEM, 64, 0),
    WARPED_FUNGUS_ON_A_STICK(Kind.ITEM, 1, 100),
    WATER(Kind.BLOCK_ONLY, 64, 0),
    WATER_BUCKET(Kind.ITEM, 1, 0),
    WET_SPONGE(Kind.BLOCK, 64, 0),
    WHEAT_SEEDS(Kind.ITEM, 64, 0),
    WHITE_BANNER(Kind.BLOCK, 16, 0),
    WHITE_WOOL(Kind.BLOCK, 64, 0),
    WIND_CHARGE(Kind.ITEM, 64, 0),
    WOLF_ARMOR(Kind.ITEM, 1, 64),
    WOODEN_AXE(Kind.ITEM, 1, 59),
    WOODEN_HOE(Kind.ITEM, 1, 59),
    WOODEN_PICKAXE(Kind.ITEM, 1, 59),
    WOODEN_SHOVEL(Kind.ITEM, 1, 59),
    WOODEN_SWORD(Kind.ITEM, 1, 59),
    WRITABLE_BOOK(Kind.ITEM, 1, 0),
    WRITTEN_BOOK(Kind.ITEM, 16, 0),
    ZOMBIE_HEAD(Kind.BLOCK, 64, 0);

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

    /**
     * Worked out here from a name-based table covering only armour pieces and weapons, unlike
     * Bukkit, which asks the server for the item's vanilla modifiers. All other items get an empty
     * result, and attributes outside the table are never added, such as the knockback resistance
     * that netherite armour gives in the game.
     */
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
            // Golden axes share the wooden row here because GOLDEN maps to level 0, so they get an
            // attack speed of -3.2. In the game a golden axe has an attack speed modifier of -3.0.
            case "AXE": return new double[][] {{6, -3.2}, {8, -3.2}, {8, -3.1}, {8, -3.0}, {9, -3.0}}[level];
            // For netherite, level 4 gives a speed of +1.0 here. In the game a netherite hoe has
            // the same speed modifier as a diamond hoe, 0.0.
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
