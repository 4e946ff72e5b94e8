/*
 * Wraps an ItemStack together with its Item config so the plugin data an executable item carries
 * can be read and rewritten: identification, owner, remaining usage and variables. Constructors
 * either look the config up from a stack, where valid then means a config was found, or take the
 * config directly. The four-argument constructor or loadExecutableItemInfos then fills owner,
 * usage and variables from keys stored on the stack, using an ItemKeyWriterReader chosen by server
 * version. build tags the stack with its id and calls refresh. refresh runs the refreshMeta chain
 * on one shared DynamicMeta, writes it back once, then applies durability, potion settings and NBT
 * tags; some of those steps replace the item field, so callers should keep the returned stack.
 */
package com.solviren.executableitems.items;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.items.hiders.HiderEnum;
import com.solviren.executableitems.items.options.potions.PotionSettings;
import com.solviren.executableitems.items.options.usage.UsageReader;
import com.solviren.executableitems.items.variables.VariableConfig;
import com.solviren.executableitems.items.variables.VariableReal;
import com.solviren.executableitems.items.variables.VariableRealBuilder;
import com.solviren.executableitems.items.variables.VariableUpdate;
import com.solviren.executableitems.items.writer.ItemKeyWriterReader;
import com.solviren.executableitems.items.writer.NBTWriterReader;
import com.solviren.executableitems.items.writer.NameSpaceKeyWriterReader;
import com.solviren.score.SCore;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.sobject.attributes.SAttribute;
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

import lombok.Getter;
import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Color;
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
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Getter
public class ExecutableItem implements Serializable {

    /**
     * Null when the stack lookup in a constructor finds no executable item; most methods
     * dereference it, so check valid first.
     */
    private Item config;
    /**
     * Empty means no owner; refreshLore only resolves PlaceholderAPI and %player% when this is
     * present.
     */
    private Optional<UUID> owner;
    private int usage;
    /**
     * One entry per VariableConfig of the config, rebuilt by initOrReadVariables.
     */
    private List<VariableReal> variables;
    @Setter
    private ItemStack item;
    // True if the item is an executable item with a correct identification content on it.
    // In that case the EI identification is retrieved.
    private boolean valid;

    /**
     * Every key read and write goes through this, so the same EI- key names work on both storage
     * schemes.
     */
    private ItemKeyWriterReader itemKeyWriterReader;

    /**
     * Only item, config and valid are set here; owner, usage and variables stay unset until
     * loadExecutableItemInfos runs, and refreshLore reads owner and variables.
     */
    public ExecutableItem(@NotNull ItemStack item){
        initItemKeyWriterReader();
        this.item = item;
        this.config = ItemManager.getInstance().getExecutableItem(item);
        this.valid = this.config != null;
    }

    /**
     * Same as the one-argument constructor, but the lookup is limited by the given list of ids.
     */
    public ExecutableItem(@NotNull ItemStack item, List<String> whiteListedEI){
        initItemKeyWriterReader();
        this.item = item;
        this.config = ItemManager.getInstance().getExecutableItem(item, whiteListedEI);
        this.valid = this.config != null;
    }

    /**
     * Builds an item from a config alone: there is no stack, so valid is false and build returns
     * null until setItem supplies one.
     */
    public ExecutableItem(@NotNull Item config){
        initItemKeyWriterReader();
        this.item = null;
        this.config = config;
        this.valid = false;
        this.usage = config.getUse();
        this.variables = new ArrayList<>();
        this.owner = Optional.ofNullable(null);
    }

    public ExecutableItem(@NotNull ItemStack item, @NotNull Item config, @Nullable UUID owner, int usage){
        initItemKeyWriterReader();
        this.item = item;
        this.config = config;
        this.owner = Optional.ofNullable(owner);
        this.usage = usage;
        // initOrReadVariables reads and writes the meta, so a stack without meta first gets a
        // default one taken from a copy.
        if(!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());
        this.valid = true;
        initOrReadVariables();
    }

    public void initItemKeyWriterReader(){
        // Servers at 1.13 or older store keys as NBT; newer ones use namespaced keys in the
        // persistent data container.
        if(SCore.is1v13Less()) itemKeyWriterReader = new NBTWriterReader();
        else itemKeyWriterReader = new NameSpaceKeyWriterReader();
    }

    /**
     * Load owner, usage and variables from the itemStack
     */
    public void loadExecutableItemInfos(){
        if(item != null && item.hasItemMeta()) {
            owner = itemKeyWriterReader.readItemOwner(item, new DynamicMeta(item.getItemMeta()));
            // A stored usage wins; when none is found usage falls back to the configured default.
            Optional<Integer> usageO = UsageReader.readUsage(config, item, itemKeyWriterReader);
            if (usageO.isPresent())
                usage = usageO.get();
            else
                usage = config.getUse();
        }
        else { // If there is no itemMeta we have to give the default itemMeta to avoid NPE in the variab and update process
            // Usage is left as it was here; only a default meta for the material is installed and
            // the owner cleared.
            item.setItemMeta(new ItemStack(item.getType()).getItemMeta());
            owner = Optional.ofNullable(null);
        }
        initOrReadVariables();
    }

    public ItemStack build() {
        // Invalid items are returned untouched, with no id tag written.
        if(this.valid) {
            DynamicMeta dMeta = new DynamicMeta(item.getItemMeta());
            addExecutableItemTag(dMeta);
            item.setItemMeta(dMeta.getMeta());
            // Keeps the current usage but resets durability; passing true for resetLore adds
            // nothing beyond what the two-argument refresh does.
            refresh(false, true, true);
        }
        return this.item;
    }

    public ItemStack refresh(boolean resetUsage, boolean resetDurability) {
        return refresh(resetUsage, resetDurability, false);
    }

    public ItemStack refresh(boolean resetUsage, boolean resetDurability, boolean resetLore) {
        // resetUsage restores the configured default, e.g. a config use of 10 puts usage back to
        // 10 before the lore line is rebuilt.
        if(resetUsage) this.usage = config.getUse();

        DynamicMeta meta = new DynamicMeta(item.getItemMeta());

        refreshMeta(meta, resetDurability, true);

        // Runs after refreshMeta has written its meta back, so that earlier meta copy cannot
        // overwrite the damage set here.
        if(resetDurability) refreshDurability();

        // Both potion and NBT steps replace this.item, so the returned stack is the one to keep.
        refreshPotionSettings();
        refreshNbtTags();
        return this.item;
    }

    public void refreshMeta(DynamicMeta dMeta, boolean resetDurability){
        refreshMeta(dMeta, resetDurability, false);
    }

    public void refreshMeta(DynamicMeta dMeta, boolean resetDurability, boolean forceRefresLore){

        // Lore is rebuilt before usage because refreshUsage fills %usage% placeholders in that
        // lore and appends the use line to it; passing true to refreshUsage stops it from dropping
        // the last line first.
        refreshLore(dMeta, true);
        refreshUsage(dMeta, true);
        refreshName(dMeta);
        refreshAttributes(dMeta);
        // Must run before refreshHideFlags: it clears HIDE_ENCHANTS, which refreshHideFlags then
        // restores when the HIDE_ENCHANTMENTS hider is set.
        refreshEnchantmentsAndGlow(dMeta);
        refreshBannerTags(dMeta);
        refreshHideFlags(dMeta);
        refreshUnbreakable(dMeta);
        refreshOwner(dMeta);
        refreshExtraInfos(dMeta);
        refreshArmorSetings(dMeta);
        refreshFireworkStarSetings(dMeta);
        // All steps above edit the same meta object, written back to the stack once here.
        item.setItemMeta(dMeta.getMeta());
    }

    public void refreshLore(DynamicMeta dMeta){
        refreshLore(dMeta, false);
    }

    public void refreshLore(DynamicMeta dMeta, boolean forceResfresh){
        List<String> oldLore = new ArrayList<>();
        ItemMeta meta = dMeta.getMeta();
        if (meta.hasLore()) {
            oldLore = meta.getLore();
        }
        List<String> lore = new ArrayList<>(config.getLore());
        // Without forcing, the lore is rewritten only when the current and configured line counts
        // match; e.g. 3 configured lines against 4 on the item, such as an appended use line,
        // leaves the lore untouched.
        if(oldLore.size() == lore.size() || forceResfresh){
            if(owner.isPresent()){
                // The order below matters: variable placeholders first, then PlaceholderAPI for
                // the owner, then %player% with the owner's name.
                OfflinePlayer ownerPlayer = Bukkit.getOfflinePlayer(owner.get());

                // Fall back to a default name when the owner's name is unknown
                String ownerName = "&cNo owner";
                boolean isOwnerPlayerNotNull = ownerPlayer != null;
                if(isOwnerPlayerNotNull && ownerPlayer.getName() != null) ownerName = ownerPlayer.getName();

                for(int i=0; i<lore.size(); i++) {
                    String s=lore.get(i);
                    for(VariableReal variable : variables)
                        s = variable.replaceVariablePlaceholder(s);

                    if(isOwnerPlayerNotNull && SCore.hasPlaceholderAPI) s = PlaceholderAPI.setPlaceholders(ownerPlayer, s);

                    if(s.contains("%player%")) s = s.replaceAll("%player%", ownerName);

                    lore.set(i, s);
                }
            }
            else {
                for(int i=0; i<lore.size(); i++) {
                    String s=lore.get(i);
                    for(VariableReal variable : variables)
                        s = variable.replaceVariablePlaceholder(s);
                    lore.set(i, s);
                }
            }
            // Only the meta inside dMeta changes; the caller must write it back to the stack.
            meta.setLore(lore);
        }

    }


    public void initOrReadVariables(){

        DynamicMeta dMeta = new DynamicMeta(item.getItemMeta());

        variables = new ArrayList<>();

        // Written only when absent, so each stack keeps one random UUID; differing data keeps
        // otherwise identical stacks from merging.
        if(config.isDisableStack()) itemKeyWriterReader.writeStringIfNull(item, dMeta, "EI-DISABLESTACK", UUID.randomUUID().toString());

        for(VariableConfig vC : config.getVariables()){
            // Each variable is read from or first written onto the stack through the shared dMeta.
            variables.add( (VariableReal) VariableRealBuilder.build(vC, item, dMeta, itemKeyWriterReader).get() );
        }

        // Removes stale EI- keys on 1.16+: any key containing EI- that is not usage, id, owner, a
        // still-enabled disable-stack key or a configured variable key; e.g. a stored ei-score is
        // uppercased to EI-SCORE and kept only if a variable key equals EI-SCORE.
        if(SCore.is1v16Plus()){
            List<NamespacedKey> toRemove = new ArrayList<>();
            for(NamespacedKey namespacedKey : dMeta.getMeta().getPersistentDataContainer().getKeys()){
                String key = namespacedKey.getKey().toUpperCase();

                if(key.contains("EI-") && !key.equals("EI-USAGE") && !key.equals("EI-ID") && !key.equals("EI-OWNER") &&
                        !(key.equals("EI-DISABLESTACK") && config.isDisableStack())
                ){
                    boolean find = false;
                    for(VariableConfig vC : config.getVariables()){
                        if(vC.getKey().equals(key)) {
                            find = true;
                            break;
                        }
                    }
                    if(!find){
                        toRemove.add(namespacedKey);
                    }
                }
            }
            // Removal happens after the scan, so the container is not altered while its keys are
            // being iterated.
            for(NamespacedKey keyToRemove : toRemove) dMeta.getMeta().getPersistentDataContainer().remove(keyToRemove);
        }

        item.setItemMeta(dMeta.getMeta());
    }

    /**
     *  !WARNING the variables won't be refreshed in the lore you have to do it yourself with the refreshLore() method
     * @param updates
     */
    public void updateVariables(DynamicMeta dMeta, List<VariableUpdate> updates, @Nullable Player p, @Nullable StringPlaceholder sp){
        dMeta.getMeta();

        for(VariableUpdate update : updates) updateVariable(update, dMeta, p, sp);
    }

    /**
     *  !WARNING the variable won't be refreshed in the lore you have to do it yourself with the refreshLore() method
     * @param update
     */
    public void updateVariable(VariableUpdate update, DynamicMeta dMeta, @Nullable Player p, @Nullable StringPlaceholder sp){
        for(VariableReal variable : variables){
            // Matching is by config id; an update whose id matches no variable changes nothing,
            // and every matching variable is updated.
            if(variable.getConfig().getId().equals(update.getConfig().getId())) {
                variable.modifVariable(item, dMeta, update, p, sp);
            }
        }
    }


    /**
     * Stores the new usage, and since the lore was not just rebuilt, the last lore line is dropped
     * before a fresh use line is appended.
     */
    public void refreshUsage(DynamicMeta dMeta, int newUsage){
        this.usage = newUsage;
        refreshUsage(dMeta, newUsage, false);
    }

    public void refreshUsage(DynamicMeta dMeta, boolean loreResreshed){
        refreshUsage(dMeta, this.usage, loreResreshed);
    }

    public void refreshUsage(DynamicMeta dMeta, int newUsage, boolean loreResreshed){
        ItemMeta meta = dMeta.getMeta();
        // Usage 1 with a configured use of 0 is treated as unlimited: the use line is removed and
        // nothing else, including the EI-USAGE key, is touched.
        if(newUsage == 1 && config.getUse() == 0) {
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            //remove the use line only with unlimited use
            if(newUsage == 1 && config.getUse() == 0 && lore.size() > 0){
                // Splitting on the quoted USE message gives more than one part only when the
                // message appears with text after it, e.g. the message followed by a number, so
                // other last lines stay.
                String[] spliter = lore.get(lore.size()-1).split(Pattern.quote(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)));
                if(spliter.length>1) lore.remove(lore.size()-1);
            }
            meta.setLore(lore);
            return;
        }

        // Usage -1 or 0 skips all lore edits but still updates the EI-USAGE key below.
        if(newUsage != -1 && newUsage != 0) {
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            String checkStr;

            for (int i = 0; i < lore.size(); i++) {
                checkStr = lore.get(i);

                if (checkStr.contains("%usage%"))
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(checkStr, "%usage%", newUsage + "", true);
                if (checkStr.contains("%usage_roman%"))
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(checkStr, "%usage_roman%", newUsage + "", true, true);
                if (checkStr.contains("%usage_limit%"))
                    checkStr = StringPlaceholder.replaceCalculPlaceholder(checkStr, "%usage_limit%", config.getUsageLimit() + "", true);

                lore.set(i, checkStr);
            }

            if (!config.getHiders().is(HiderEnum.HIDE_USAGE) && newUsage != -1 && newUsage != 0) {
                // Example: lore of a name line and the use line with 5, new usage 4 and no rebuilt
                // lore, drops the old use line and appends the USE message followed by 4.
                if (!loreResreshed) lore.remove(lore.size() - 1);
                lore.add(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE) + newUsage);
            }

            meta.setLore(lore);
        }
        // The key is always cleared first, then written again only when usage is hidden from lore
        // or item infos are stored.
        itemKeyWriterReader.removeKey(item, dMeta, "EI-USAGE");
        if(config.getHiders().is(HiderEnum.HIDE_USAGE) || config.isStoreItemInfos()) {
            itemKeyWriterReader.writeInteger(item, dMeta, "EI-USAGE", newUsage);
        }
    }

    public void refreshName(DynamicMeta dMeta) {
        dMeta.getMeta().setDisplayName(StringConverter.coloredString(config.getName()));
    }

    public void refreshAttributes(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        // Attribute modifiers are skipped on servers at 1.12 or older; otherwise existing
        // modifiers are cleared so only configured ones remain.
        if(!SCore.is1v12Less()) {
            // Reset the attribute
            Multimap<Attribute, AttributeModifier> reset = HashMultimap.create();
            meta.setAttributeModifiers(reset);

            Multimap<Attribute, AttributeModifier> result = HashMultimap.create();
            SAttributes attributes = config.getAttributes();
            for (SAttribute att : attributes.keySet())
                result.put(att.getAttribute(), attributes.get(att));

            // On 1.13 modifiers are added one by one; newer servers receive the whole map at once.
            if(SCore.is1v13()) {
                for (Attribute col : result.asMap().keySet())
                    for (AttributeModifier att : result.get(col))
                        meta.addAttributeModifier(col, att);
            }
            else meta.setAttributeModifiers(result);
        }
    }

    public void refreshEnchantmentsAndGlow(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        // Reset the enchant
        Map<Enchantment, Integer> toClear = meta.getEnchants();
        // All enchantments and the HIDE_ENCHANTS flag are cleared so the configured set replaces,
        // rather than adds to, what the item had.
        for(Enchantment e : toClear.keySet()) meta.removeEnchant(e);
        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);

        SEnchantments enchants = config.getEnchants();
        // Glow with no configured enchantment adds a hidden feather falling 6; the true argument
        // lets the level pass Bukkit's level limit.
        if(config.isGlow() && enchants.size() == 0){
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.addEnchant(Enchantment.PROTECTION_FALL, 6, true);
        }

        for(SEnchantment enchantment : enchants.keySet()) {
            meta.addEnchant(enchantment.getEnchantment(), enchants.get(enchantment), true);
        }
    }


    public void refreshBannerTags(DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        try {
            // DyeColor.getByColor returns null when the colour matches no dye exactly.
            if (meta instanceof BannerMeta) {
                BannerMeta bmeta = (BannerMeta) meta;

                if (config.getColor().isPresent()) {
                    DyeColor color;
                    if((color = DyeColor.getByColor(config.getColor().get())) != null)
                        bmeta.setBaseColor(color);
                    bmeta.setBaseColor(DyeColor.getByColor(config.getColor().get()));
                }
                if (config.getPatterns().isPresent()) {
                    bmeta.setPatterns(config.getPatterns().get());
                }

            }
            // Block-state items such as shields carry a banner state; the cast and every step here
            // sit in the try, so any exception ends the update silently.
            if (meta instanceof BlockStateMeta) {
                if(config.getColor().isPresent() || config.getPatterns().isPresent()) {
                    BlockStateMeta bmeta = (BlockStateMeta) meta;
                    Banner banner = (Banner) bmeta.getBlockState();

                    DyeColor color;
                    if (config.getColor().isPresent() && (color = DyeColor.getByColor(config.getColor().get())) != null)
                        banner.setBaseColor(color);
                    if (config.getPatterns().isPresent()) {
                        banner.setPatterns(config.getPatterns().get());
                    }
                    // The edited state only reaches the item through setBlockState on the meta.
                    banner.update();

                    bmeta.setBlockState(banner);
                }
            }
        }catch (Exception e){
        }
    }

    public void refreshDurability() {
        // The item's damage is set so that the remaining durability matches the configured durability
        if(config.hasDurability() && !config.isHead()){
            // Example: a max durability of 250 and a configured durability of 100 gives damage
            // 150. Heads are left alone.
            int decrease = item.getType().getMaxDurability() - config.getDurability();
            item.setDurability((short) (decrease));
        }
    }

    public void refreshHideFlags(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        // Only these three flags are reset here; HIDE_ENCHANTS is cleared in
        // refreshEnchantmentsAndGlow instead.
        meta.removeItemFlags(ItemFlag.HIDE_POTION_EFFECTS, ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);

        if(config.getHiders().is(HiderEnum.HIDE_POTIONS)) meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        if(config.getHiders().is(HiderEnum.HIDE_ATTRIBUTES)) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        if(config.getHiders().is(HiderEnum.HIDE_ENCHANTMENTS)) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if(config.getHiders().is(HiderEnum.HIDE_UNBREAKABLE)) meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

        // On 1.16.2 to 1.18 HIDE_DYE is always added, regardless of hiders.
        if((SCore.is1v16() && !SCore.is1v16v1())|| SCore.is1v17() || SCore.is1v18() ) meta.addItemFlags(ItemFlag.HIDE_DYE);
    }

    public void refreshUnbreakable(DynamicMeta dMeta) {
        if (!SCore.is1v11Less()) {
            dMeta.getMeta().setUnbreakable(config.isUnbreakable());
        }
    }

    public void addExecutableItemTag(DynamicMeta dMeta)	 {
        // initOrReadVariables never removes this key during its EI- cleanup.
        itemKeyWriterReader.writeString(item, dMeta, "EI-ID", config.getIdentification());
    }

    public void refreshOwner(DynamicMeta dMeta) {
        if(config.isStoreItemInfos() || config.isCanBeUsedOnlyByTheOwner()){
            String ownerStr = "";
            if(this.owner.isPresent()) ownerStr = this.owner.get().toString();

            // Without an owner an empty string is written, so the key exists whenever item infos
            // are stored or use is limited to the owner.
            itemKeyWriterReader.writeString(item, dMeta, "EI-OWNER", ownerStr);
        }
    }

    public void refreshExtraInfos(DynamicMeta dMeta) {
        if(!SCore.is1v13Less()) {
            ItemMeta meta = dMeta.getMeta();
            // Each config tag is written as a string under this plugin's namespace, replacing an
            // existing value; keys no longer in the config are not removed here.
            for (String tag : config.getTags().keySet()) {
                NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), tag);
                meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, config.getTags().get(tag));
            }
        }
    }

    public void refreshPotionSettings(){
        PotionSettings potionS = config.getPotionSettings();
        // Existing potion data is cleared first, so the configured potion settings replace rather
        // than add.
        this.item = potionS.addTo(potionS.clear(this.item));
    }

    public void refreshArmorSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        // Only leather armour, plus leather horse armour outside is1v13Less, gets the colour;
        // other materials keep their meta.
        if(config.getColor().isPresent())  {
            Material material = this.item.getType();
            if( material.equals(Material.LEATHER_BOOTS)||
                    material.equals(Material.LEATHER_CHESTPLATE)||
                    material.equals(Material.LEATHER_LEGGINGS)||
                    material.equals(Material.LEATHER_HELMET)||
                    (!SCore.is1v13Less() && material.equals(Material.LEATHER_HORSE_ARMOR))){

                LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                aMeta.setColor(config.getColor().get());
            }
        }
    }

    public void refreshFireworkStarSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if(!SCore.is1v12Less()) {
            Material material = this.item.getType();
            if (material.equals(Material.FIREWORK_STAR)) {

                FireworkEffectMeta fMeta = (FireworkEffectMeta) meta;

                FireworkEffect fE;
                // Without a configured colour, the effect is cleared.
                if (config.getColor().isPresent()) {
                    fE = FireworkEffect.builder().withColor(config.getColor().get()).build();
                } else fE = null;
                fMeta.setEffect(fE);
            }
        }
    }

    public void refreshNbtTags() {
        // Skipped while the plugin's PlaceholderAPI class reports isLotOfWork.
        if(!com.solviren.executableitems.configs.api.PlaceholderAPI.isLotOfWork()) {
            this.item = config.getNbt().writeNBTTags(this.item);
        }
    }


    public void reloadOwner(@Nullable Player p){
        DynamicMeta dMeta = new DynamicMeta(item.getItemMeta());
        // A null player clears the owner and removes the EI-OWNER key.
        if(p == null){
            owner = Optional.empty();
            itemKeyWriterReader.removeKey(item, dMeta, "EI-OWNER");
            item.setItemMeta(dMeta.getMeta());
            return;
        }

        // An existing owner is never replaced, and a new one is stored only when item infos are
        // kept.
        if(!owner.isPresent() && config.isStoreItemInfos()){
            owner = Optional.ofNullable(p.getUniqueId());
            itemKeyWriterReader.writeString(item, dMeta, "EI-OWNER", p.getUniqueId() + "");
            // Not forced, so the owner placeholders are filled only when the lore line count
            // matches the config.
            refreshLore(dMeta);
            item.setItemMeta(dMeta.getMeta());
        }
    }


}
