/*
 * Binds an ItemStack to the ExecutableItem config that describes it, keeps the item's runtime
 * state (owner UUID, usage count, variable values) and rebuilds the item's meta from that config.
 * The first two constructors look the config up from the item and set valid from whether one was
 * found; only then are owner, usage and variables read back from keys stored on the item. The
 * third constructor takes config, owner and usage directly and is forced valid. build() and
 * refresh() fan out to per-aspect refresh methods that all edit one shared DynamicMeta, which is
 * written back with setItemMeta only at the end. Because all refreshers read the same item, owner,
 * usage and variables fields, name and lore placeholders show whatever values are current when the
 * refresh runs.
 */
package com.solviren.executableitems.executableitems;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.manager.ExecutableItemsManager;
import com.solviren.executableitems.executableitems.utils.UsageReader;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.custom.enchantments.enchantment.EnchantmentWithLevelFeature;
import com.solviren.score.features.custom.potionsettings.PotionSettingsFeature;
import com.solviren.score.features.custom.variables.base.variable.VariableFeature;
import com.solviren.score.features.custom.variables.real.VariableReal;
import com.solviren.score.features.custom.variables.real.VariableRealBuilder;
import com.solviren.score.features.custom.variables.real.VariableRealsList;
import com.solviren.score.features.custom.variables.update.group.VariableUpdateGroupFeature;
import com.solviren.score.features.custom.variables.update.variable.VariableUpdateFeature;
import com.solviren.score.sobject.HigherFormSObject;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.FixedMaterial;
import com.solviren.score.utils.emums.VariableUpdateType;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReader;
import com.solviren.score.utils.itemwriter.ItemKeyWriterReaderManager;
import com.solviren.score.utils.numbers.NTools;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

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
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExecutableItemObject implements HigherFormSObject, ExecutableItemObjectInterface {

    private static final boolean DEBUG = false;

    /**
     * Null when the lookup found no matching config; valid is then false and none of the item
     * state below gets loaded.
     */
    private ExecutableItem config;
    /**
     * Set by loadExecutableItemInfos or the third constructor; an empty Optional means the item
     * has no owner.
     */
    private Optional<UUID> owner;
    /**
     * Remaining usage shown through %usage% placeholders; the values -1 and 0 suppress the usage
     * line that addUsageParticleInLore appends to the lore.
     */
    private int usage;
    /**
     * Holds one VariableReal per configured variable and is rebuilt from scratch on every
     * initOrReadVariables call.
     */
    private VariableRealsList variables;
    private ItemStack item;
    /**
     * When false, build() returns the item untouched.
     */
    private boolean valid;
    // Reads and writes the EI keys stored on the item
    private ItemKeyWriterReader itemKeyWriterReader;

    // Usefull to math the config and the item
    public ExecutableItemObject(@NotNull final ItemStack item) {

        // This constructor gets its reader from ItemKeyWriterReader.init(), while the other two
        // use the manager's shared reader.
        itemKeyWriterReader = ItemKeyWriterReader.init();

        this.item = item;
        // An empty list is passed as the lookup's second argument; compare the next constructor,
        // which forwards the caller's list instead.
        this.config = ExecutableItemsManager.getInstance().getExecutableItem(item, new ArrayList<>());

        this.valid = (this.config != null);

        // Reading owner, usage and variables needs the config, so this runs only after a match was
        // found.
        if (this.valid) this.loadExecutableItemInfos();
    }

    // Usefull to math the config and the item
    public ExecutableItemObject(@NotNull final ItemStack item, final List<String> whiteListedEI) {

        itemKeyWriterReader = ItemKeyWriterReaderManager.getInstance().getItemKeyWriterReader();

        this.item = item;
        // The caller's list is forwarded unchanged as the lookup's second argument.
        this.config = ExecutableItemsManager.getInstance().getExecutableItem(item, whiteListedEI);

        this.valid = (this.config != null);

        if (this.valid) this.loadExecutableItemInfos();
    }

    /**
     * Builds the object for an item whose config, owner and usage are already known, with no
     * lookup and no reading of owner or usage from the item.
     */
    public ExecutableItemObject(@NotNull final ItemStack item, @NotNull final ExecutableItem config, @Nullable final UUID owner, final int usage) {

        itemKeyWriterReader = ItemKeyWriterReaderManager.getInstance().getItemKeyWriterReader();

        this.item = item;

        this.config = config;

        this.owner = Optional.ofNullable(owner);

        this.usage = usage;

        // initOrReadVariables wraps getItemMeta, so an item without meta first gets the default
        // meta of a copy of itself.
        if(!item.hasItemMeta()) item.setItemMeta(new ItemStack(item).getItemMeta());
        this.valid = true;
        // The given usage is kept as is; only variables are built, and stale keys are cleaned off
        // the item.
        this.initOrReadVariables();
    }

    // Function to extract EI infos from an item
    public void loadExecutableItemInfos() {
        if (this.item != null) {
            if (this.item.hasItemMeta()) {

                // The owner is read from the key stored on the item.
                this.owner = this.itemKeyWriterReader.readItemOwner(this.item, new DynamicMeta(this.item.getItemMeta()));

                // A stored usage value wins; when none exists, the config's initial usage is used,
                // e.g. a config usage of 10 on a never-used item gives usage 10.
                Optional<Integer> usageO = UsageReader.readUsage(config, item, itemKeyWriterReader);
                if (usageO.isPresent())
                    this.usage = usageO.get();
                else
                    this.usage = (int) config.getUsage().getValue().get();

            } else {
                // An item without meta cannot carry any stored keys, so it gets a fresh default
                // meta for its type and no owner, and usage keeps the int default of 0.
                this.item.setItemMeta(new ItemStack(this.item.getType()).getItemMeta());
                this.owner = Optional.ofNullable(null);
            }
            // Variables are built only after the item is sure to have meta.
            this.initOrReadVariables();
        }
    }

    public ItemStack build() {
        if (this.valid) {
            DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
            // EI-ID is written and stored back on the item first, because refresh starts from a
            // new DynamicMeta read from item.getItemMeta().
            this.addExecutableItemTag(dMeta);
            item.setItemMeta(dMeta.getMeta());

            // USAGE and CUSTOM_MODEL_DATA, which refresh also checks, are not in this set, so
            // build keeps the current usage and does not apply custom model data.
            List<ResetSetting> resetSettings = new ArrayList<>();
            resetSettings.add(ResetSetting.DURABILITY);
            resetSettings.add(ResetSetting.ENCHANTS);
            resetSettings.add(ResetSetting.ATTRIBUTES);
            resetSettings.add(ResetSetting.NAME);
            resetSettings.add(ResetSetting.LORE);
            refresh(resetSettings);
        }
        // The same ItemStack instance comes back, unchanged when the object is invalid.
        return this.item;
    }

    // use when heve to specify wich refresh sould be done
    public ItemStack refresh(List<ResetSetting> resetSettings) {
        // USAGE resets the counter to the config's initial value before the meta is rebuilt, so
        // the rebuilt name and lore show the reset value.
        if(resetSettings.contains(ResetSetting.USAGE)) this.usage = (int)config.getUsage().getValue().get();
        DynamicMeta meta = new DynamicMeta(item.getItemMeta());
        this.refreshMeta(meta, resetSettings);
        // Runs after refreshMeta has already written its meta back. Durability set before that
        // would be overwritten by the setItemMeta call inside refreshMeta.
        if(resetSettings.contains(ResetSetting.DURABILITY)) this.refreshDurability();
        // Both the potion and NBT steps can replace this.item with a new stack, so callers must
        // use the returned item or getItem() and not a reference they held before.
        this.refreshPotionSettings();
        this.refreshNbtTags();

        return this.item;
    }

    // rebuild the item with the config
    public void refreshItem(){
        // Passes every ResetSetting, USAGE included, so usage also goes back to the config's
        // initial value.
        refresh(Arrays.asList(ResetSetting.values()));
    }

    // use you have several modifications to do
    public void refreshMeta(DynamicMeta dMeta, List<ResetSetting> resetSettings) {

        // Without LORE the lore is not touched at all in this pass; with it, the lore is rebuilt
        // from config whatever its current length.
        if(resetSettings.contains(ResetSetting.LORE)) this.refreshLore(dMeta, true);

        // The name is always processed. NAME forces a restart from the config name; otherwise the
        // current name is kept unless the config name holds placeholders.
        this.refreshName(dMeta, resetSettings.contains(ResetSetting.NAME));
        // Writes the usage key without refreshing name or lore again, since both were handled just
        // above.
        this.refreshUsage(dMeta, false);
        if(resetSettings.contains(ResetSetting.ATTRIBUTES)) this.refreshAttributes(dMeta);
        if(resetSettings.contains(ResetSetting.ENCHANTS)) this.refreshEnchantmentsAndGlow(dMeta);
        this.refreshBannerTags(dMeta);
        this.refreshHideFlags(dMeta);
        this.refreshUnbreakable(dMeta);
        this.refreshOwner(dMeta);
        this.refreshExtraInfos(dMeta);
        this.refreshArmorSetings(dMeta);
        this.refreshFireworkStarSetings(dMeta);
        if(resetSettings.contains(ResetSetting.CUSTOM_MODEL_DATA)) this.refreshCustomModelData(dMeta);


        // Every refresher above edited the same meta, so this single write applies all of them at
        // once.
        this.item.setItemMeta(dMeta.getMeta());
    }

    // Refresh just the lore while respecting the config limitations
    public void refreshLore(DynamicMeta dMeta){
        // An unforced lore refresh only rewrites the lore when its line count still matches the
        // config's.
        this.refreshLore(dMeta, false);
    }


    public void refreshLore(DynamicMeta dMeta, boolean forceResfresh) {
        List<String> oldLore = new ArrayList<>();

        ItemMeta meta = dMeta.getMeta();
        if (meta.hasLore()) {
            // The trailing usage line is stripped before the line counts are compared, because the
            // config lore never contains it.
            oldLore = meta.getLore();
            cleanUsageParticleInLore(oldLore);
        }

        // Copies the config lore into a new list so that the set and add calls below never change
        // the config's own list.
        List<String> lore = new ArrayList<>(config.getLore().getColoredValue());

        // Example: a 3-line config lore against an item showing 4 lines after the usage line is
        // removed is left as is, unless forced.
        if (oldLore.size() == lore.size() || forceResfresh) {
            for (int i = 0; i < lore.size(); i++) {

                String s = lore.get(i);

                // The config line is passed as both the text and the template, so each line is
                // rebuilt from config text; lines without % come back unchanged.
                s = refreshVariables_Owner_Usage_PlaceholdersInString(s, s);

                lore.set(i, s);
            }
            // The usage line goes last so that cleanUsageParticleInLore can find and strip it at
            // the end of the list next time.
            addUsageParticleInLore(lore);
            meta.setLore(lore);
        }
    }

    public void refreshLore(DynamicMeta dMeta, List<String> forcedLore) {
        ItemMeta meta = dMeta.getMeta();
        // The forced lore is only color-translated; no placeholders are replaced and no usage line
        // is added.
        forcedLore = StringConverter.coloredString(forcedLore);
        meta.setLore(forcedLore);
    }

    public Optional<OfflinePlayer> getOwnerPlayer() {
        if (this.owner.isPresent()) {
            // Looks the owner up by UUID, wrapped with ofNullable.
            return Optional.ofNullable(Bukkit.getOfflinePlayer(this.owner.get()));
        }
        return Optional.empty();
    }

    public void refreshName(DynamicMeta dMeta) {
        this.refreshName(dMeta, false);
    }

    public void refreshName(DynamicMeta dMeta, boolean forceResfresh) {

        String name = "";

        if (forceResfresh) {
            // A forced refresh starts from the config's colored display name.
            name = (String) config.getDisplayName().getColoredValue().get();
        } else {
            // An unforced refresh starts from the name currently on the item.
            name = dMeta.getMeta().getDisplayName();
        }

        // The config name acts as the template. When it contains %, the result is rebuilt from the
        // template and the current name is dropped; otherwise the name passes through unchanged.
        name = refreshVariables_Owner_Usage_PlaceholdersInString(name, (String) config.getDisplayName().getColoredValue().get());

        dMeta.getMeta().setDisplayName(name);
    }

    /**
     * Replaces placeholders in defaultString, not in toRefresh. toRefresh is only the fallback
     * returned when the template is null or has no %. Variables come first, then %player%, then
     * PlaceholderAPI, then the usage, usage-limit and usage-bar forms.
     */
    public String refreshVariables_Owner_Usage_PlaceholdersInString(String toRefresh, String defaultString) {

        Optional<OfflinePlayer> potentialOwner = getOwnerPlayer();

        if (defaultString != null) {
            if (defaultString.contains("%")) {
                String toReplace = defaultString;

                // Used for %player% when the item has no owner.
                String ownerName = "&cNo owner";
                if (owner.isPresent()) {
                    OfflinePlayer ownerPlayer = potentialOwner.get();
                    ownerName = ownerPlayer.getName();
                }

                // Variable placeholders are resolved before %player% and PlaceholderAPI get to the
                // string.
                for (final VariableReal var : variables) {
                    toReplace = var.replaceVariablePlaceholder(toReplace);
                }

                // replaceAll takes a regex, but %player% has no special characters, so it matches
                // literally.
                if (toReplace.contains("%player%")) toReplace = toReplace.replaceAll("%player%", ownerName);

                // With PlaceholderAPI present, the remaining placeholders resolve against the
                // owner. With no owner they resolve against the first online player from iteration
                // order, and with nobody online they stay as they are.
                if (SCore.hasPlaceholderAPI) {
                    if (potentialOwner.isPresent()) {
                        toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(potentialOwner.get(), toReplace));
                    } else if(Bukkit.getOnlinePlayers().size()>0){
                        toReplace = StringConverter.coloredString(PlaceholderAPI.setPlaceholders(Bukkit.getOnlinePlayers().iterator().next(), toReplace));
                    }
                }
                if(toReplace.contains("%usage%")) toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage%", usage+"", true);
                // %usage% does not match inside %usage_roman%, so the two checks do not interfere;
                // the roman form passes one extra true to the same helper.
                if(toReplace.contains("%usage_roman%")) toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_roman%", usage+"", true, true);
                if(toReplace.contains("%usage_limit%")) toReplace = StringPlaceholder.replaceCalculPlaceholder(toReplace, "%usage_limit%", config.getUsageLimit().getValue().get()+"", true);
                // The test omits the closing %, so both %usage_bar% and an argument form such as
                // %usage_bar(amount:10,color1:&c)% are caught. The defaults are 30 symbols, &e for
                // the filled part, &a for the rest, and | as the symbol.
                if(toReplace.contains("%usage_bar")){
                    String toReplaceBar = "%usage_bar%";
                    int amount = 30;
                    String color1 = "&e";
                    String color2 = "&a";
                    String symbol = "|";


                    try {
                        // Takes the text between "%usage_bar" and the next %, e.g. "(amount:10)"
                        // from "%usage_bar(amount:10)%", and rebuilds the full token so that
                        // exactly that token is replaced later; a plain %usage_bar% gives empty
                        // arguments.
                        String potentialArgs = toReplace.split("%usage_bar")[1].split("%")[0];
                        toReplaceBar = "%usage_bar"+potentialArgs+"%";
                        // The parentheses are stripped and the rest is split on commas into
                        // key:value pairs in any order; an amount that does not parse as an int is
                        // ignored and the default kept.
                        if(potentialArgs.contains("(") && potentialArgs.contains(")")){
                            potentialArgs = potentialArgs.replaceAll("\\(","");
                            potentialArgs = potentialArgs.replaceAll("\\)","");
                            String[] args = potentialArgs.split(",");
                            if(args.length > 0){
                                for(String arg : args){
                                    if(arg.contains("amount:")){
                                        try {
                                            amount = Integer.parseInt(arg.split(":")[1]);
                                        } catch (NumberFormatException e) {
                                        }
                                    }
                                    else if(arg.contains("color1:")){
                                        color1 = arg.split(":")[1];
                                    }
                                    else if(arg.contains("color2:")){
                                        color2 = arg.split(":")[1];
                                    }
                                    else if(arg.contains("symbol:")){
                                        symbol = arg.split(":")[1];
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double usageLimit = (int) config.getUsageLimit().getValue().get();
                    // A usage limit of -1 makes the config's initial usage the full scale of the
                    // bar.
                    if(usageLimit == -1) usageLimit = (int) config.getUsage().getValue().get();

                    // Example: usage 5 against a limit of 20 with 30 symbols gives 0.25,
                    // round(7.5) = 8 symbols in color1, then 22 in color2.
                    double div = ((double) usage/usageLimit);

                    int barAmount = (int) Math.round(div*amount);
                    StringBuilder bar = new StringBuilder();
                    bar.append(color1);
                    for(int j = 0;j<barAmount;j++){
                        bar.append(symbol);
                    }
                    bar.append(color2);
                    // The second loop starts at barAmount, so when usage exceeds the scale, every
                    // symbol is drawn in color1 and none in color2.
                    for(int j = barAmount;j<amount;j++){
                        bar.append(symbol);
                    }
                    // Pattern.quote is needed because an argument token holds parentheses and
                    // other characters that are special in a regex.
                    toReplace = toReplace.replaceAll(Pattern.quote(toReplaceBar), StringConverter.coloredString(bar.toString()));
                }

                return toReplace;
            }
        }
        return toRefresh;
    }


    /**
     * Rebuilds the variables list from config against the current item meta. On 1.16+ it also
     * removes stored EI- and SCORE- keys the config no longer accounts for, then writes the meta
     * back. The three null-meta checks each abort without assigning anything further.
     */
    public void initOrReadVariables() {

        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 1 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
            return;
        }

        this.variables = new VariableRealsList();

        // Only when stacking is disabled, a random UUID is written, and only if the key is absent.
        // This keeps each item's stored value unique, so otherwise equal items do not stack, while
        // an existing value survives refreshes.
        if (config.getDisableStack().getValue()) itemKeyWriterReader.writeStringIfNull(ExecutableItems.plugin, item, dMeta, "EI-DISABLESTACK", UUID.randomUUID().toString());

        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 2 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
            return;
        }

        for (final VariableFeature vC : this.config.getVariables().getVariables().values()) {
            // One VariableReal per configured variable, built against this item and meta.
            variables.add((VariableReal) VariableRealBuilder.build(vC, this.item, dMeta).get());
        }

        if(SCore.is1v16Plus()){
            List<NamespacedKey> toRemove = new ArrayList<>();
            if (dMeta.getMeta() == null) {
                ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 3 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
                return;
            }
            for (NamespacedKey aK : dMeta.getMeta().getPersistentDataContainer().getKeys()) {
                String key = aK.getKey().toUpperCase();
                if ((key.contains("EI-") || key.contains("SCORE-"))) {
                    // These keys are always kept; EI-DISABLESTACK is kept only while the config
                    // still disables stacking, so it is removed once stacking is allowed again.
                    if (key.equals("EI-USAGE") || key.equals("SCORE-USAGE") || key.equals("EI-ID") || key.equals("EI-OWNER") || (key.equals("EI-DISABLESTACK") && config.getDisableStack().getValue())) continue;

                    boolean find = false;
                    // Any other EI- key is queued for removal, and this break ends the whole key
                    // scan, so keys later in the container are not examined in this call.
                    if (key.contains("EI-")) {
                        toRemove.add(aK);
                        break;
                    }
                    // A SCORE- key survives only if it equals "SCORE-" plus an uppercased
                    // configured variable name, e.g. a variable named mana keeps SCORE-MANA.
                    for (final VariableFeature vC : this.config.getVariables().getVariables().values()) {

                        if (("SCORE-" + ((String) vC.getVariableName().getValue().get()).toUpperCase()).equals(key)) {
                            find = true;
                            break;
                        }
                    }

                    if (!find) toRemove.add(aK);
                }
            }
            // Removal happens after the loop, so the key set is not changed while it is being
            // iterated.
            for (NamespacedKey nK : toRemove) {
                dMeta.getMeta().getPersistentDataContainer().remove(nK);
            }
        }

        this.item.setItemMeta(dMeta.getMeta());
    }

    /**
     * Applies each update in the group, in the map's iteration order, to the variables matching
     * its name.
     */
    public void updateVariables(DynamicMeta dMeta, VariableUpdateGroupFeature updates, @Nullable final Player p, @Nullable final StringPlaceholder sp) {
        SolvirenDev.testMsg("updateVariables 1", false);
        for (final VariableUpdateFeature update : updates.getVariablesUpdates().values()) {
            SolvirenDev.testMsg("updateVariables 1 launch " + update.getId(), false);
            this.updateVariable(update, dMeta, p, sp);
        }
    }

    /**
     * Works on the flat name-to-string map and rebuilds all variables from it. For MODIFICATION
     * with numeric old and new values they are added, e.g. "3" plus "2" stores "5.0". Other
     * MODIFICATION values are appended as text, e.g. "ab" plus "c" gives "abc". Any other type
     * overwrites. The new stored string is returned.
     */
    public String updateVariable(String variableName, String value, VariableUpdateType type){
        // Uppercased before the map is read and written.
        variableName = variableName.toUpperCase();
        HashMap<String, String> variables = this.getVariables().getFlatValues();
        if (type.equals(VariableUpdateType.MODIFICATION)) {
            if (NTools.isNumber(value) && variables.containsKey(variableName) && NTools.isNumber(variables.get(variableName))){
                double newValue = Double.parseDouble(value);
                double oldValue = Double.parseDouble(variables.get(variableName));
                double addition = newValue + oldValue;
                variables.put(variableName, addition+"");
            } else {
                variables.put(variableName, variables.get(variableName)+""+value);
            }
        } else {
            variables.put(variableName  , value);
        }
        UUID uuid = null;
        if(this.getOwner().isPresent()) uuid = this.getOwner().get();
        // The rebuild gets the item and the owner UUID, which is null when the item has no owner.
        getVariables().buildWithCustomValues(variables,this.getItem(), uuid);
        return variables.get(variableName);
    }

    /**
     * Sets usage, refreshes name and lore so placeholders show the new value, rewrites the stored
     * usage key, then writes the meta back.
     */
    public void updateUsage(int i) {
        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        if (dMeta.getMeta() == null) {
            ExecutableItems.plugin.getLogger().severe("DEBUG ERROR EI META NULL 4 NOT NORMAL, If you see this message join the discord and advert Alex pls !");
            return;
        }
        this.refreshUsage(dMeta, i, true);
        this.item.setItemMeta(dMeta.getMeta());

    }

    public HashMap<String, String> getVariablesValues(){
        return getVariables().getFlatValues();
    }

    /**
     * Names are compared ignoring case, and the loop does not stop at a match, so every variable
     * with that name receives the update.
     */
    public void updateVariable(VariableUpdateFeature update, DynamicMeta dMeta, @Nullable final Player p, @Nullable final StringPlaceholder sp) {
        for (final VariableReal var : this.variables) {
            SolvirenDev.testMsg("VariableReal found " + (String) var.getConfig().getVariableName().getValue().get() + " and we search for " + (String) update.getVariableName().getValue().get(), false);
            if (((String) var.getConfig().getVariableName().getValue().get()).equalsIgnoreCase((String) update.getVariableName().getValue().get())) {
                SolvirenDev.testMsg("VariableReal OKAY " + (String) var.getConfig().getVariableName().getValue().get(), false);
                var.modifVariable(this.item, dMeta, update, p, sp);
            }
        }
    }

    // Update just the usage and potentially refresh the lore and name with the new usage value
    // set to true if you just modified the value
    // set to false if you have several modifications to do and you still gonna have to update the item
    public void refreshUsage(DynamicMeta dMeta, boolean refreshThePlaceholders) {
        this.refreshUsage(dMeta, this.usage, refreshThePlaceholders);
    }

    // Update just the usage and potentially refresh the lore and name with the new usage value
    // set to true if you just modified the value
    // set to false if you have several modifications to do and you still gonna have to update the item
    public void refreshUsage(DynamicMeta dMeta, int newUsage, boolean refreshThePlaceholders) {

            // Assigned before name and lore are refreshed, so their usage placeholders read the
            // new value.
            this.usage = newUsage;

            if (refreshThePlaceholders) {
                this.refreshName(dMeta);
                this.refreshLore(dMeta);
            }
            // The EI-USAGE key is removed and the value is stored under the key "usage" with
            // SCore.plugin as the namespace owner.
            itemKeyWriterReader.removeKey(ExecutableItems.plugin, item, dMeta, "EI-USAGE");

            // Saving in the item the usage, when the player go out the server and repop the usage stay unchanged
            itemKeyWriterReader.writeInteger(SCore.plugin, item, dMeta, "usage", usage);
    }

    /*------------------ \/ all ADDITIONAL METHODS \/ ------------------*/

    public void cleanUsageParticleInLore(List<String> lore) {
        // The last lore line is split on the USE message as a regex. A line made of that message
        // followed by a number splits into more than one piece and is dropped; any other last line
        // stays.
        if(lore!=null && lore.size()>0) {
            String[] spliter = lore.get(lore.size() -1).split(MessageMain.getInstance().getMessage(com.solviren.executableitems.ExecutableItems.plugin, Message.USE));
            if (spliter.length > 1) {
                lore.remove(lore.size() - 1);
            }
        }
    }

    public void addUsageParticleInLore(List<String> lore) {
        // Nothing is appended when usage display is hidden in config, or when usage is -1 or 0.
        if(config.getHiders().getHideUsage().getValue()==false) {
            if (usage != -1 && usage != 0) {
                lore.add(MessageMain.getInstance().getMessage(com.solviren.executableitems.ExecutableItems.plugin, Message.USE) + usage);
            }
        }
    }

    /**
     * /-------------------------------------------\
     * |                                           |
     * |  Refresh the stats on the executable item |
     * |                                           |
     * \-------------------------------------------/
     **/

    public void refreshAttributes(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if (!SCore.is1v12Less()) {
            Multimap<Attribute, AttributeModifier> reset = HashMultimap.create();
            meta.setAttributeModifiers(reset);
            Multimap<Attribute, AttributeModifier> result = HashMultimap.create();

            for (final AttributeFullOptionsFeature att : config.getAttributes().getAttributes().values()) {
                result.put((Attribute) att.getAttribute().getValue().get(), att.getAttributeModifier());
            }

            if(SCore.is1v13()){
                for(Attribute col : result.asMap().keySet()){
                    for(AttributeModifier att : result.get(col)){
                        meta.addAttributeModifier(col,att);
                    }
                }
            } else {
                meta.setAttributeModifiers(result);
            }
        }
    }

    /**
     * Removes every enchantment and the HIDE_ENCHANTS flag, then adds the configured enchantments
     * at levels evaluated against the owner and the current variables. A level that evaluates to
     * empty skips that enchantment. This runs before refreshHideFlags in refreshMeta, and that
     * method never removes HIDE_ENCHANTS, so a flag added here stays.
     */
    public void refreshEnchantmentsAndGlow(final DynamicMeta dMeta) {

        ItemMeta meta = dMeta.getMeta();

        final Map<Enchantment, Integer> toClear = meta.getEnchants();
        for (final Enchantment e : toClear.keySet()) meta.removeEnchant(e);

        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);

        boolean hasOne = false;

        for (final EnchantmentWithLevelFeature enchant : config.getEnchantments().getEnchantments().values()) {
            hasOne = true;
            StringPlaceholder sp = new StringPlaceholder();
            sp.setVariables(getVariables());
            Optional<Integer> optionalInteger = enchant.getLevel().getValue(owner.orElse(null), sp);
            if(optionalInteger.isPresent()){

                meta.addEnchant((Enchantment) enchant.getEnchantment().getValue().get(), optionalInteger.get(), true);
            }


        }
        // Glow applies only when no enchantment is configured at all: a hidden fall-protection
        // level 6 gives the item the enchanted shine without a visible entry.
        if (config.getGlow().getValue() && hasOne == false) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.addEnchant(Enchantment.PROTECTION_FALL, 6, true);
        }
    }

    /**
     * Applies the configured base color and patterns to banner items and to block-state items
     * whose state is a Banner. Any exception, such as a block state that is not a Banner, is
     * swallowed and leaves the meta partly updated.
     */
    public void refreshBannerTags(final DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        try{

            if (meta instanceof BannerMeta) {
                BannerMeta bmeta = (BannerMeta) meta;

                if (config.getBannerSettings().getColor().getValue().isPresent()) {

                    DyeColor color;
                    // DyeColor.getByColor returns null when the RGB value matches no dye color
                    // exactly.
                    if((color = DyeColor.getByColor(Color.fromRGB(config.getBannerSettings().getColor().getValue().get()))) != null) bmeta.setBaseColor(color);
                    bmeta.setBaseColor(DyeColor.getByColor(Color.fromRGB(config.getBannerSettings().getColor().getValue().get())));
                }

                if (config.getBannerSettings().getPatterns().getMCPatterns().size()>0) {
                    bmeta.setPatterns(config.getBannerSettings().getPatterns().getMCPatterns());
                }
            }

            if (meta instanceof BlockStateMeta && (config.getBannerSettings().getColor().getValue().isPresent() || config.getBannerSettings().getPatterns().getMCPatterns().size()>0)) {
                BlockStateMeta bmeta = (BlockStateMeta) meta;
                Banner banner = (Banner) bmeta.getBlockState();

                if (config.getBannerSettings().getColor().getValue().isPresent()) {

                    DyeColor color;
                    if((color = DyeColor.getByColor(Color.fromRGB(config.getBannerSettings().getColor().getValue().get()))) != null) banner.setBaseColor(color);

                }

                if (config.getBannerSettings().getPatterns().getMCPatterns().size()>0) {
                    banner.setPatterns(config.getBannerSettings().getPatterns().getMCPatterns());
                }
                // The banner state is modified on its own, so it has to be stored back into the
                // meta with setBlockState for the changes to reach the item.
                banner.update();
                bmeta.setBlockState(banner);
            }
        }catch (Exception e){}
        }

    /**
     * Treats the configured durability as remaining durability, so damage is max minus that value,
     * e.g. max 250 and config 100 give damage 150. Nothing happens when the value is absent or 0
     * or below, or when the head features yield an item of a type other than the STONE fallback.
     */
    public void refreshDurability() {

        if (config.getDurability().getValue().isPresent()
                && config.getDurability().getValue().get() > 0) {

            if(config.getHeadFeatures().getHeadOr(Material.STONE).getType().equals(Material.STONE)) {
                // On 1.12 and older, an INK_SACK's durability is its data value, so the configured
                // number is set directly and not subtracted.
                if (SCore.is1v12Less() && item.getType().equals(FixedMaterial.getMaterial(Arrays.asList("INK_SACK")))) {
                    int durability = config.getDurability().getValue().get();
                    item.setDurability((short) durability);

                } else {
                    int decrease = item.getType().getMaxDurability() - config.getDurability().getValue().get();
                    item.setDurability((short) decrease);
                }
            }
        }
    }

    public void refreshHideFlags(final DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        // Only these three flags are cleared before the re-add. HIDE_ENCHANTS, HIDE_DYE and
        // HIDE_ARMOR_TRIM are only ever added here, never removed.
        meta.removeItemFlags(ItemFlag.HIDE_POTION_EFFECTS, ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);

        if (config.getHiders().getHidePotionEffects().getValue()) meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        if (config.getHiders().getHideAttributes().getValue()) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        if (config.getHiders().getHideEnchantments().getValue()) meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if (config.getHiders().getHideUnbreakable().getValue()) meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        // Dye and armor-trim flags are guarded by version checks, since those ItemFlag constants
        // exist only in newer APIs.
        if (config.getHiders().getHideDye().getValue() && SCore.is1v17Plus()) meta.addItemFlags(ItemFlag.HIDE_DYE);
        if (SCore.is1v20Plus() && config.getHiders().getHideArmorTrim().getValue()) meta.addItemFlags(ItemFlag.HIDE_ARMOR_TRIM);
    }

    public void refreshUnbreakable(final DynamicMeta dMeta) {
        // Newer versions call setUnbreakable on the meta directly. Older ones reach it through the
        // spigot() accessor by reflection, and any reflection failure is printed while the flag
        // stays unchanged.
        if (!SCore.is1v11Less()) {
            dMeta.getMeta().setUnbreakable(config.getUnbreakable().getValue());
        } else {
            try {
                Class<?> act = Class.forName("org.bukkit.inventory.meta.ItemMeta");
                Object obj = act.getMethod("spigot").invoke(dMeta.getMeta());
                Class<?> spigot = obj.getClass();
                Method m = spigot.getMethod("setUnbreakable", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(obj, config.getUnbreakable().getValue());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    // Add the NBT Tag EI-ID
    public void addExecutableItemTag(DynamicMeta dMeta) {
        // Stores the config id under EI-ID; build() calls this so the item can be matched to its
        // config later.
        itemKeyWriterReader.writeString(ExecutableItems.plugin, item, dMeta, "EI-ID", config.getId());
    }

    public void refreshOwner(DynamicMeta dMeta) {
        // If IOC is activated
        if (config.getStoreItemInfo().getValue() || config.getCanBeUsedOnlyByTheOwnerFeatures().getCanBeUsedOnlyByTheOwner().getValue()) {
            String ownerStr = "";
            if (this.owner.isPresent()) {
                ownerStr = this.owner.get().toString();
            }
            itemKeyWriterReader.writeString(ExecutableItems.plugin, item, dMeta, "EI-OWNER", ownerStr);
        }
    }

    public void refreshExtraInfos(DynamicMeta dMeta) {

        if (!SCore.is1v13Less()) {
            ItemMeta meta = dMeta.getMeta();
            // Every configured tag is written as a string under the plugin's namespace; stored
            // tags that are not in the config are left alone.
            for (String tag : config.getTags().keySet()) {
                NamespacedKey key = new NamespacedKey(ExecutableItems.getPluginSt(), tag);
                meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, config.getTags().get(tag));
            }
        }
    }

    public void refreshCustomModelData(DynamicMeta dMeta) {

        if (!SCore.is1v13Less()) {
            // An absent value leaves any custom model data already on the item as it is.
            if (this.config.getCustomModelData().getValue().isPresent()) {
                ItemMeta meta = dMeta.getMeta();
                meta.setCustomModelData(this.config.getCustomModelData().getValue().get());
            }
        }
    }

    public void refreshPotionSettings() {
        PotionSettingsFeature potionS = config.getPotionSettings();
        // The configured potion data is cleared and then re-added. The result replaces this.item,
        // which is why refresh returns the field and not the original stack.
        this.item = potionS.addTo(potionS.clear(this.item));
    }

    public void refreshArmorSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        Material material = this.item.getType();

        // The color is evaluated against the owner and applied only to leather armor pieces, plus
        // leather horse armor when the version is not 1.13 or older.
        if (this.config.getArmorColor().getValue(owner.orElse(null), null).isPresent()) {
            if (material.equals(Material.LEATHER_BOOTS) || material.equals(Material.LEATHER_CHESTPLATE) || material.equals(Material.LEATHER_LEGGINGS) || material.equals(Material.LEATHER_HELMET) || (!SCore.is1v13Less() && material.equals(Material.LEATHER_HORSE_ARMOR))) {
                LeatherArmorMeta aMeta = (LeatherArmorMeta) meta;
                aMeta.setColor(Color.fromRGB(this.config.getArmorColor().getValue(owner.orElse(null), null).get()));
            }
        }

        // The trim applies on 1.20+ to any material whose name contains BOOTS, CHESTPLATE,
        // LEGGINGS or HELMET.
        if (SCore.is1v20Plus() && this.config.getArmorTrim().getEnableArmorTrim().getValue()  && (material.toString().contains("BOOTS") || material.toString().contains("CHESTPLATE") || material.toString().contains("LEGGINGS") || material.toString().contains("HELMET"))) {
                ArmorMeta aMeta = (ArmorMeta) meta;
                aMeta.setTrim(this.config.getArmorTrim().getArmorTrim());
        }
    }

    public void refreshFireworkStarSetings(DynamicMeta dMeta) {
        ItemMeta meta = dMeta.getMeta();
        if (!SCore.is1v12Less()) {
            Material material = this.item.getType();
            if (material.equals(Material.FIREWORK_STAR)) {
                FireworkEffectMeta fMeta = (FireworkEffectMeta) meta;
                // A single-color effect built from the configured RGB replaces the star's effect;
                // without a color, the existing effect is kept.
                if (this.config.getFireworkColor().getValue().isPresent()) {
                    FireworkEffect fE = FireworkEffect.builder().withColor(Color.fromRGB(this.config.getFireworkColor().getValue().get())).build();
                    fMeta.setEffect(fE);
                }
            }
        }
    }

    public void refreshNbtTags() {
        // NBT tags are skipped while isLotOfWork is true; otherwise the returned stack replaces
        // this.item.
        if (!com.solviren.executableitems.configs.api.PlaceholderAPI.isLotOfWork()) {
            item = config.getNbt().writeNBTTags(item);
        }
    }

    // Sets the owner if the item has none and stores item info, or clears it when p is null
    public void reloadOwner(@Nullable OfflinePlayer p) {
        DynamicMeta dMeta = new DynamicMeta(this.item.getItemMeta());
        // A null player clears the owner both in memory and on the item.
        if (p == null) {
            this.owner = Optional.empty();
            itemKeyWriterReader.removeKey(ExecutableItems.plugin, item, dMeta, "EI-OWNER");
            this.item.setItemMeta(dMeta.getMeta());
            return;
        }
        // An owner is set only when none exists and item info storage is on; in every other case
        // the current owner is kept and nothing is written.
        if (!this.owner.isPresent() && config.getStoreItemInfo().getValue()) {
            this.owner = Optional.ofNullable(p.getUniqueId());
            itemKeyWriterReader.writeString(ExecutableItems.plugin, item, dMeta, "EI-OWNER", p.getUniqueId() + "");
            // The lore is force-refreshed so that %player% and other placeholders show the new
            // owner.
            this.refreshLore(dMeta, true);
            this.item.setItemMeta(dMeta.getMeta());
            return;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public ExecutableItem getConfig() {
        return config;
    }

    public Optional<UUID> getOwner() {
        return owner;
    }

    public int getUsage() {
        return usage;
    }

    public VariableRealsList getVariables() {
        return variables;
    }

    public ItemKeyWriterReader getItemKeyWriterReader() {
        return itemKeyWriterReader;
    }

    /**
     * Only the field changes; the item shows the new value after refreshUsage or a refresh call.
     */
    public void setUsage(int usage) {
        this.usage = usage;
    }

    public ItemStack getItem() {
        return item;
    }

    /**
     * Replaces the stack without re-reading owner, usage or variables from it.
     */
    public void setItem(ItemStack item) {
        this.item = item;
    }

}
