/*
 * Wraps an item stack together with its loaded item configuration, a usage count, an optional
 * owner and per-item variable values, and rewrites the stack's meta from that configuration.
 * Constructors either look the configuration up from an existing stack or take it directly. build
 * writes the id tag and then runs refresh, which rebuilds the meta through refreshMeta and then
 * updates durability, potion settings and NBT tags. refreshMeta runs its steps on one shared
 * ItemMeta and stores it on the stack once at the end, so the lore step runs before the usage step
 * that edits and extends that lore. Persistent data keys prefixed EI- hold the id, usage, owner
 * and stack marker, and every method here that writes them returns early on 1.12 and 1.13 servers.
 */
package com.solviren.executableitems.items;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.executableitems.items.options.owner.OwnerReader;
import com.solviren.executableitems.items.options.potions.PotionSettings;
import com.solviren.executableitems.items.options.usage.UsageReader;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableReal;
import com.solviren.executableitems.items.variables.VariableRealBuilder;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.sobject.attributes.SAttributes;
import com.solviren.score.sobject.enchantments.SEnchantment;
import com.solviren.score.sobject.enchantments.SEnchantments;
import com.solviren.score.utils.StringConverter;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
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
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutableItem implements Serializable {

    /**
     * Configuration this item is built from; null after a stack-based constructor finds no match,
     * which leaves valid false.
     */
    private Item config;
    /**
     * Owner UUID, if any. The two stack-only constructors leave owner, usage and variables unset,
     * so loadExecutableItemInfos must run before any refresh or lore method on such an instance.
     */
    private Optional<UUID> owner;
    /**
     * Remaining uses. refreshUsage leaves the lore alone for -1 and 0, and strips the usage line
     * when this is 1 and the configured use count is 0.
     */
    private int usage;
    /**
     * One runtime value per configured variable, rebuilt by initOrReadVariables and set to an
     * empty list there on 1.12 and 1.13.
     */
    private List<VariableReal> variables;
    private ItemStack item;
    /**
     * Gates build: only a valid instance gets its meta written. The config-only constructor leaves
     * this false, so build on such an instance returns its null stack unchanged.
     */
    private boolean valid;

    /**
     * Use this constructor if you give a correct executable item in params
     *
     * @param item Executable item
     */
    public ExecutableItem(@NotNull ItemStack item) {
        this.item = item;
        // Looks the configuration up from the stack itself; valid then reflects whether a match
        // was found.
        this.config = ItemManager.getInstance().getExecutableItem(item);
        this.valid = this.config != null;
    }

    /**
     * Use this constructor if you give a correct executable item in params
     * For performance! If you give a list of EI for the black/white list
     *
     * @param item Executable item
     */
    public ExecutableItem(@NotNull ItemStack item, List<String> whiteListedEI) {
        this.item = item;
        // Same lookup, with the id list passed through to the manager's lookup.
        this.config = ItemManager.getInstance().getExecutableItem(item, whiteListedEI);
        this.valid = this.config != null;
    }

    /**
     * Creates an unbuilt wrapper that holds only configuration defaults: the configured use count,
     * no owner, an empty variable list and no stack.
     */
    public ExecutableItem(@NotNull Item config) {
        this.item = null;
        this.config = config;
        this.valid = false; // need to build
        this.usage = config.getUse();
        this.variables = new ArrayList<>();
        this.owner = Optional.ofNullable(null);
    }

    /**
     * Full constructor for a fresh stack. It gives the stack meta if it has none, marks the
     * instance valid and reads or initialises variables from that meta.
     */
    public ExecutableItem(@NotNull ItemStack item, @NotNull Item config, @Nullable UUID owner, int usage) {
        this.item = item;
        this.config = config;
        this.owner = Optional.ofNullable(owner);
        this.usage = usage;
        // A copy of the stack supplies a default meta for its type, so the later steps always have
        // meta to read and write.
        if(!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());

        this.valid = true;
        // Runs last because it reads the meta that was ensured just above.
        initOrReadVariables();
    }


    /**
     * Reads the owner and usage back from a stack that already has meta. Usage falls back to the
     * configured use count when nothing is stored, so an item without stored usage restarts at its
     * default. Variables are then read through initOrReadVariables.
     */
    public void loadExecutableItemInfos() {
        if(item != null && item.hasItemMeta()) {
            this.owner = OwnerReader.readItemOwner(item.getItemMeta());

            Optional<Integer> usageO = UsageReader.readUsage(this.config, this.item);
            if(usageO.isPresent()) {
                usage = usageO.get();
            } else {
                usage = this.config.getUse();
            }
        } else {
            // A stack without meta gets a default meta for its type and no owner, and usage keeps
            // its current value.
            item.setItemMeta(new ItemStack(item.getType()).getItemMeta());
            this.owner = Optional.ofNullable(null);
        }
        initOrReadVariables();
    }

    /**
     * Writes the EI-ID tag and stores the meta first. refresh then re-reads that meta from the
     * stack, so the tag survives while lore, durability and the rest are rebuilt and usage is
     * kept.
     */
    public ItemStack build() {
        if(valid) {
            ItemMeta meta = item.getItemMeta();
            addExecutableItemTag(meta);
            item.setItemMeta(meta);

            refresh(false, true, true);
        }
        return item;
    }

    /**
     * This methode is very usual for an EI
     *
     * @return the item refreshed
     */
    public ItemStack refresh(boolean resetUsage, boolean resetDurability) {
        return refresh(resetUsage, resetDurability, false);
    }

    /**
     * Rebuilds the meta, then durability, potion settings and NBT tags, in that order. The potion
     * and NBT steps replace the item reference, so callers should use the returned stack.
     * resetUsage restores the configured use count before the lore and usage line are written.
     */
    public ItemStack refresh(boolean resetUsage, boolean resetDurability, boolean resetLore) {
        if (resetUsage) {
            this.usage = config.getUse();
        }

        refreshMeta(item.getItemMeta(), resetDurability, true);

        if (resetDurability) {
            refreshDurability();
        }


        refreshPotionSettings();

        refreshNbtTags();
        return item;
    }

    public void refreshMeta(ItemMeta meta, boolean resetDurability) {
        refreshMeta(meta, resetDurability, false);
    }

    public void refreshMeta(ItemMeta meta, boolean resetDurability, boolean forceRefresLore) {
        // The lore is rebuilt unconditionally, so refreshUsage is told with true that it starts
        // from fresh configured lore and appends the usage line instead of replacing the last
        // line.
        refreshLore(meta, true);
        refreshUsage(meta, true);
        refreshName(meta);
        refreshAttributes(meta);
        refreshEnchantmentsAndGlow(meta);
        refreshBannerTags(meta);
        refreshHideFlags(meta);
        refreshUnbreakable(meta);
        refreshOwner(meta);
        refreshExtraInfos(meta);
        refreshArmorSetings(meta);
        refreshFireworkStarSetings(meta);
        item.setItemMeta(meta);
    }

    /**
     * Refresh the lore
     */
    public void refreshLore(ItemMeta meta) {
        this.refreshLore(meta, false);
    }

    /**
     * Refresh the lore
     */
    public void refreshLore(ItemMeta meta, boolean forceResfresh) {
        // Without forcing, the lore is only rebuilt when the line counts match. For example, a
        // configured lore of 3 lines against an item lore of 4 lines (3 plus a usage line) is left
        // as it is.
        List<String> oldLore = new ArrayList<>();
        if(meta.hasLore()) oldLore = meta.getLore();
        // Copies the configured lore so that the substitutions below do not alter the
        // configuration's own list.
        List<String> lore = new ArrayList<>(config.getLore());
        if(oldLore.size() != lore.size() && !forceResfresh) return;

        if(owner.isPresent()) {
            // Resolves the owner to a name for %player%, with a colour-coded no-owner text when
            // the server knows no name for that UUID.
            OfflinePlayer ownerPlayer = Bukkit.getOfflinePlayer(owner.get());
            String ownerName = "&cNo owner";
            boolean isOwnerPlayerNotNull = ownerPlayer != null;
            if (isOwnerPlayerNotNull && ownerPlayer.getName() != null) {
                ownerName = ownerPlayer.getName();
            }

            for (int i = 0; i < lore.size(); i++) {
                String s = lore.get(i);
                for(VariableReal var : variables) s = var.replaceVariablePlaceholder(s);
                // PlaceholderAPI placeholders are resolved against the owner after the variable
                // placeholders and before %player%.
                if (isOwnerPlayerNotNull && SCore.hasPlaceholderAPI) s = PlaceholderAPI.setPlaceholders(ownerPlayer, s);
                if (s.contains("%player%")) s = s.replaceAll("%player%", ownerName);
                lore.set(i, s);
            }

        } else {
            // Not owner No need to check placeholderAPI
            for (int i = 0; i < lore.size(); i++) {
                String s = lore.get(i);
                for(VariableReal var : variables) s = var.replaceVariablePlaceholder(s);
                lore.set(i, s);
            }
        }
        meta.setLore(lore);
    }

    /**
     * Rebuilds the variable list from the stack's meta, one value per configured variable. It adds
     * a random stack marker when stacking is disabled and, on 1.16+, removes stale EI- keys. All
     * of these edits go to one meta, which is stored back at the end.
     */
    public void initOrReadVariables() {
        if(SCore.is1v12() || SCore.is1v13()) {
            this.variables = new ArrayList<>();
            return;
        }

        ItemMeta meta = item.getItemMeta();

        this.variables = new ArrayList<>();
        for(VariableConfig vC : config.getVariables()) {
            // The builder's Optional is unwrapped directly, so an empty result throws
            // NoSuchElementException.
            VariableReal temp = VariableRealBuilder.build(vC, meta).get();

            variables.add(temp);
        }

        if(config.isDisableStack()) {
            // A random UUID under EI-DISABLESTACK gives otherwise identical stacks different data.
            // An existing value is kept, so rebuilding does not change it.
            NamespacedKey disableStackKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-DISABLESTACK");
            if (meta.getPersistentDataContainer().get(disableStackKey, PersistentDataType.STRING) == null)
                meta.getPersistentDataContainer().set(disableStackKey, PersistentDataType.STRING, UUID.randomUUID().toString());
        }

        if (SCore.is1v16Plus()) {
            // Keys to drop are collected first and removed after the loop, so the key set is not
            // changed while it is being iterated.
            List<NamespacedKey> toRemove = new ArrayList<>();
            for (NamespacedKey aK : meta.getPersistentDataContainer().getKeys()) {
                String key = aK.getKey().toUpperCase();
                // Keys are compared upper-cased. The id, usage and owner keys are always kept, and
                // the stack marker is kept while stacking is disabled. Any other key containing
                // EI- survives only if it equals a configured variable key; for example, ei-xp is
                // kept only if some variable key equals EI-XP.
                if (key.contains("EI-") && !key.equals("EI-USAGE") && !key.equals("EI-ID") && !key.equals("EI-OWNER") && !(key.equals("EI-DISABLESTACK") && config.isDisableStack())) {
                    boolean find = false;
                    for (VariableConfig vC : config.getVariables())
                        if (vC.getKey().equals(key)) {
                            find = true;
                            break;
                        }
                    if(!find) toRemove.add(aK);
                }
            }
            for(NamespacedKey nK: toRemove) meta.getPersistentDataContainer().remove(nK);
        }
        item.setItemMeta(meta);
    }


    /**
     * Applies each update in list order through updateVariable.
     */
    public void updateVariables(ItemMeta meta, List<VariableUpdate> updates, @Nullable Player p, @Nullable StringPlaceholder sp) {
        for(VariableUpdate update: updates) {
            updateVariable(update, meta, p, sp);
        }
    }

    /**
     * Matches variables by configured id. Every variable sharing the id receives the update, and
     * an id with no match changes nothing.
     */
    public void updateVariable(VariableUpdate update, ItemMeta meta, @Nullable Player p, @Nullable StringPlaceholder sp) {
        for(VariableReal var : variables) {
            if(var.getConfig().getId().equals(update.getConfig().getId())) {
                var.modifVariable(meta, update, p, sp);
            }
        }
    }

    /**
     * Refresh the usage line
     */
    public void refreshUsage(ItemMeta meta, int newUsage) {
        // Stores the new count and then rewrites the lore as not freshly rebuilt. For a count
        // other than -1 or 0 with usage shown, the last lore line is replaced; for example, use
        // message plus 5 becomes use message plus 4.
        this.usage = newUsage;
        refreshUsage(meta, newUsage, false);
    }

    public void refreshUsage(ItemMeta meta, boolean loreResreshed) {
        // Uses the stored usage count.
        refreshUsage(meta, usage, loreResreshed);
    }

    public void refreshUsage(ItemMeta meta, int newUsage, boolean loreResreshed) {

        // With one use left on an item configured with 0 uses, the usage line is dropped instead,
        // and the method returns before any stored usage data is touched.
        if( newUsage == 1 && config.getUse() == 0) {
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            if(newUsage == 1 && config.getUse() == 0 && lore.size() > 0) {
                // The message is quoted so it matches literally. A line such as the message
                // followed by 1 splits into two parts, so it is removed.
                String[] spliter = lore.get(lore.size() - 1).split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
                if (spliter.length > 1) lore.remove(lore.size() - 1);
            }
            meta.setLore(lore);
            return;
        }

        // -1 and 0 leave the lore alone. Any other count fills the usage placeholders and, unless
        // usage is hidden, appends the usage line.
        if (newUsage != -1 && newUsage != 0) {
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();

            // We replace %usage% in the lore
            for (int i = 0; i < lore.size(); i++) {
                String checkStr = lore.get(i);
                if (checkStr.contains("%usage%")) {
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(checkStr, "%usage%", newUsage + "", true);
                }
                if (checkStr.contains("%usage_roman%")) {
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(checkStr, "%usage_roman%", newUsage + "", true, true);
                }
                if (checkStr.contains("%usage_limit%")) {
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(
                            checkStr, "%usage_limit%", config.getUsageLimit() + "", true);
                }
                lore.set(i, checkStr);
            }

            // if hide we don't write the hidden line (the line counting the usage)
            if (!config.getHiders().is(HiderEnum.HIDE_USAGE) && !(newUsage == -1 || newUsage == 0)) {
                // When the lore was not just rebuilt, its last line is taken to be the previous
                // usage line and is dropped before the new one is added.
                if(!loreResreshed) {
                    lore.remove(lore.size() - 1);
                }
                lore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) + newUsage);
            }
            meta.setLore(lore);
        }

        // Remove the stored usage key
        if(!SCore.is1v12() && !SCore.is1v13()) {
            // The key is cleared first, so an item whose usage is no longer hidden or stored does
            // not keep an old value.
            NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
            meta.getPersistentDataContainer().remove(key);
        }

        // Store the usage in the meta when it is hidden or the item infos are stored
        if(config.getHiders().is(HiderEnum.HIDE_USAGE) || config.isStoreItemInfos()) {
            if(!SCore.is1v12() && !SCore.is1v13()) {
                NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-USAGE");
                meta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, newUsage);
            }
        }
    }

    /**
     * Refresh the name
     */
    public void refreshName(ItemMeta meta) {
        meta.setDisplayName(StringConverter.coloredString(config.getName()));
    }


    /**
     * Refresh the attribute
     */
    public void refreshAttributes(ItemMeta meta) {
        // Skipped on 1.12. On 1.13 the configured modifiers are added one by one; on later
        // versions they are set in a single call.
        if(SCore.is1v12()) return;

        Multimap<org.bukkit.attribute.Attribute, AttributeModifier> reset = HashMultimap.create();
        // Setting an empty multimap removes any modifiers the stack already had, so attributes
        // dropped from the configuration do not linger.
        meta.setAttributeModifiers(reset);

        Multimap<org.bukkit.attribute.Attribute, AttributeModifier> result = HashMultimap.create();

        SAttributes attributes = config.getAttributes();

        for (com.solviren.score.sobject.attributes.SAttribute att : attributes.keySet())
            result.put(att.getAttribute(), attributes.get(att));

        if(SCore.is1v13())
            for (Attribute col : result.asMap().keySet())
                for (AttributeModifier att : result.get(col))
                    meta.addAttributeModifier(col, att);
        else meta.setAttributeModifiers(result);
    }

    /**
     * Refresh the enchantment and glow
     */
    public void refreshEnchantmentsAndGlow(ItemMeta meta) {
        // All current enchantments and the hide-enchants flag are removed, so the configuration
        // fully decides both.
        Map<Enchantment, Integer> toClear = meta.getEnchants();
        for (Enchantment e : toClear.keySet())
            meta.removeEnchant(e);
        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);

        SEnchantments enchants = config.getEnchants();
        // When glow is set and no enchantments are configured, a hidden placeholder enchantment at
        // level 6 (the true flag allows levels above the normal maximum) gives the enchanted shine
        // without showing in the tooltip.
        if (config.isGlow() && enchants.size() == 0) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.addEnchant(Enchantment.FEATHER_FALLING, 6, true);
        }
        for (SEnchantment enchantment : enchants.keySet()) {
            meta.addEnchant(enchantment.getEnchantment(), enchants.get(enchantment), true);
        }
    }

    /**
     * Add the banner tags
     */
    public void refreshBannerTags(ItemMeta meta) {
        // Banner meta gets its base colour and patterns directly, while block-state meta is
        // treated as a banner whose state is edited and then set back. Any exception, such as a
        // block state that is not a banner, is swallowed so the other refresh steps still run.
        try {
            if (meta instanceof org.bukkit.inventory.meta.BannerMeta) {
                org.bukkit.inventory.meta.BannerMeta bmeta =  (org.bukkit.inventory.meta.BannerMeta) meta;
                if (config.getColor().isPresent()) {
                    DyeColor color;
                    // DyeColor.getByColor returns null when the colour is not an exact dye colour.
                    if((color = DyeColor.getByColor(config.getColor().get())) != null)
                        bmeta.setBaseColor(color);
                    bmeta.setBaseColor(DyeColor.getByColor(config.getColor().get()));
                }
                if (config.getPatterns().isPresent()) bmeta.setPatterns(config.getPatterns().get());
            }
            if (meta instanceof org.bukkit.inventory.meta.BlockStateMeta && (config.getColor().isPresent() || config.getPatterns().isPresent())) {
                org.bukkit.inventory.meta.BlockStateMeta bmeta = (org.bukkit.inventory.meta.BlockStateMeta) meta;
                Banner banner = (Banner) bmeta.getBlockState();
                DyeColor color;
                if (config.getColor().isPresent() && (color = DyeColor.getByColor(config.getColor().get())) != null)
                    banner.setBaseColor(color);
                if (config.getPatterns().isPresent()) banner.setPatterns(config.getPatterns().get());
                banner.update();
                // The edited state must be set back on the meta for the changes to be kept.
                bmeta.setBlockState(banner);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Refresh the durability
     */
    public void refreshDurability() {
        // Heads and items without a configured durability are left alone. Damage is max durability
        // minus the configured durability; for example, a max of 250 with 100 configured gives
        // damage 150.
        if (!config.hasDurability() || config.isHead()) return;
        int decrease = item.getType().getMaxDurability() - config.getDurability();
        item.setDurability((short) decrease);
    }

    /**
     * Refresh the hide flags
     */
    public void refreshHideFlags(ItemMeta meta) {
        // Only the flags this method controls are cleared, so turning a hider off removes its
        // flag. HIDE_ENCHANTS was already reset by refreshEnchantmentsAndGlow, which may have
        // added it back for glow.
        meta.removeItemFlags(
                ItemFlag.HIDE_ADDITIONAL_TOOLTIP,
                ItemFlag.HIDE_ATTRIBUTES,
                ItemFlag.HIDE_UNBREAKABLE);
        if (config.getHiders().is(HiderEnum.HIDE_POTIONS)) meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        if (config.getHiders().is(HiderEnum.HIDE_ATTRIBUTES)) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        if (config.getHiders().is(HiderEnum.HIDE_ENCHANTMENTS)) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if (config.getHiders().is(HiderEnum.HIDE_UNBREAKABLE)) meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        // For the server versions matched by these checks, the dye flag is added regardless of the
        // hiders.
        if (
                (SCore.is1v16() && !SCore.is1v16v1())
                        || SCore.is1v17()
                        || SCore.is1v18()) {
            meta.addItemFlags(ItemFlag.HIDE_DYE);
        }
    }

    /**
     * Refresh the unbreakable tag
     */
    public void refreshUnbreakable(ItemMeta meta) {
        meta.setUnbreakable(config.isUnbreakable());
    }

    /**
     * Writes the configuration id under EI-ID; skipped on 1.12 and 1.13.
     */
    public void addExecutableItemTag(ItemMeta meta) {
        if(SCore.is1v12() || SCore.is1v13()) return;

        NamespacedKey idKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        meta.getPersistentDataContainer().set(idKey, PersistentDataType.STRING, config.getIdentification());

    }

    public void refreshOwner(ItemMeta meta) {
        if (SCore.is1v12() || SCore.is1v13()) return;

        // The owner key is written only when item infos are stored or use is restricted to the
        // owner. An absent owner is stored as an empty string rather than removing the key.
        if(config.isStoreItemInfos() || config.isCanBeUsedOnlyByTheOwner()) {
            NamespacedKey ownerKey = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
            if (owner.isPresent()) {
                meta.getPersistentDataContainer().set(ownerKey, PersistentDataType.STRING, owner.get() + "");
            } else {
                meta.getPersistentDataContainer().set(ownerKey, PersistentDataType.STRING, "");
            }
        }
    }

    public void refreshExtraInfos(ItemMeta meta) {
        if (SCore.is1v12() || SCore.is1v13()) return;

        // Each configured tag becomes a string entry in the plugin namespace, keyed by the tag
        // name. Tags no longer in the configuration are not removed here.
        for (String tag : config.getTags().keySet()) {
            NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), tag);
            meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, config.getTags().get(tag));
        }
    }

    public void refreshPotionSettings() {
        PotionSettings potionSettings = config.getPotionSettings();
        // clear strips the existing potion settings before addTo applies the configured ones, and
        // the returned stack replaces item.
        item = potionSettings.addTo(potionSettings.clear(item));
    }

    public void refreshArmorSetings(ItemMeta meta) {
        if (!config.getColor().isPresent()) return;
        Material material = item.getType();
        // Only leather armour pieces, plus leather horse armour except on 1.12, take the
        // configured colour. Other materials are untouched even when a colour is set.
        if (material.equals(Material.LEATHER_BOOTS) || material.equals(Material.LEATHER_CHESTPLATE) ||
                material.equals(Material.LEATHER_LEGGINGS) || material.equals(Material.LEATHER_HELMET) ||
                ((!SCore.is1v12() && material.equals(Material.LEATHER_HORSE_ARMOR)))) {
            LeatherArmorMeta armorMeta = (LeatherArmorMeta) meta;
            armorMeta.setColor(config.getColor().get());
        }
    }

    public void refreshFireworkStarSetings(ItemMeta meta) {
        // Skipped on 1.12. Only firework stars are changed, and their meta is cast directly.
        if(SCore.is1v12()) return;

        Material material = item.getType();
        if (material.equals(Material.FIREWORK_STAR)) {
            FireworkEffectMeta fireworkMeta = (FireworkEffectMeta) meta;
            FireworkEffect effect;
            if (config.getColor().isPresent()) {
                effect = FireworkEffect.builder().withColor(config.getColor().get()).build();
            } else {
                // With no colour configured, the effect is cleared.
                effect = null;
            }
            fireworkMeta.setEffect(effect);
        }
    }

    public void refreshNbtTags() {
        // NBT writing is skipped while isLotOfWork returns true. Otherwise the configured tags are
        // written and the returned stack replaces item.
        if (com.solviren.executableitems.configs.api.PlaceholderAPI.isLotOfWork()) return;
        item = config.getNbt().writeNBTTags(item);
    }

    /**
     * Claims an unowned item for the player. This happens only when there is no owner yet, the
     * server is not 1.12 or 1.13, and item infos are stored. The UUID goes under EI-OWNER, and the
     * lore is re-rendered with the non-forced refreshLore, so a lore whose line count differs from
     * the configuration keeps its text.
     */
    public void reloadOwner(Player p) {
        if (this.owner.isPresent()) return;
        if (SCore.is1v12() || SCore.is1v13()) return;
        if(!config.isStoreItemInfos()) return;

        this.owner = Optional.ofNullable(p.getUniqueId());

        ItemMeta iM = item.getItemMeta();
        NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-OWNER");
        iM.getPersistentDataContainer().set(key, PersistentDataType.STRING, p.getUniqueId() + "");

        // The lore is refreshed on the same meta before it is stored, so the owner key and the
        // lore land together.
        this.refreshLore(iM);
        item.setItemMeta(iM);
    }

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////GETTERS//////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    public Item getConfig() {
        return config;
    }

    public Optional<UUID> getOwner() {
        return owner;
    }

    public int getUsage() {
        return usage;
    }

    public List<VariableReal> getVariables() {
        return variables;
    }

    public boolean isValid() {
        return valid;
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Replaces the stack without re-reading the configuration, usage, owner or variables.
     */
    public void setItem(ItemStack item) {
        this.item = item;
    }
}
