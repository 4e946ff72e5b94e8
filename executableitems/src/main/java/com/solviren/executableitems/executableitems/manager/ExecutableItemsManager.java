/*
 * Keeps the loaded executable items in memory and works out which of them an ItemStack belongs to.
 * A single lazily created instance holds a persistent-data key named EI-ID and a map of items that
 * use custom recognition. The load and reload hooks keep that map in step with each item's
 * settings, and they also register display conditions and optimized activator events. A lookup
 * first reads the ID stored on the stack. When no ID is found, it falls back to matching
 * custom-recognition items by material, name and lore.
 */
package com.solviren.executableitems.executableitems.manager;

import com.solviren.executableitems.EIDisplayModule;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.GeneralConfig;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemLoader;
import com.solviren.executableitems.executableitems.ExecutableItemObject;
import com.solviren.executableitems.executableitems.ItemStackToExecutableItemConverter;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.listeners.optimize.OptimizedEventsHandler;
import com.solviren.executableitems.listeners.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.utils.ItemStackNoTypeForNBTAPI;
import com.solviren.executableitems.utils.UtilNBTAPI;
import com.solviren.score.SCore;
import com.solviren.score.SolvirenDev;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.api.executableitems.config.ExecutableItemObjectInterface;
import com.solviren.score.api.executableitems.config.ExecutableItemsManagerInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.features.custom.recognition.Recognition;
import com.solviren.score.sobject.SObject;
import com.solviren.score.sobject.SObjectWithFileManager;
import com.solviren.score.sobject.manager.ManagerWithBuildable;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.utils.DynamicMeta;
import com.solviren.score.utils.strings.StringConverter;

import de.tr7zw.nbtapi.NBT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class ExecutableItemsManager  extends SObjectWithFileManager<ExecutableItem> implements ExecutableItemsManagerInterface, ManagerWithBuildable<ExecutableItem> {

    /**
     * The field is volatile so the double-checked locking in getInstance sees a fully built
     * instance.
     */
    private static volatile ExecutableItemsManager instance;
    @Getter
    @Setter
    private boolean loaded;

    @Getter
    private Map<String, ExecutableItem> objectsWithCustomRecognition;
    /**
     * The key stays null on servers where is1v13Less is true; the persistent-data read that uses
     * it is reached only on the other branch.
     */
    private NamespacedKey key;

    public ExecutableItemsManager() {
        super(ExecutableItems.plugin, "ExecutableItem");
        loaded = false;
        if (!SCore.is1v13Less()) {
            key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        }
        objectsWithCustomRecognition = new HashMap<>();
    }

    public static ExecutableItemsManager getInstance() {
        // The volatile field is read once into a local, and the constructor runs at most once
        // under the class lock.
        ExecutableItemsManager i = instance;
        if (i == null) {
            synchronized (ExecutableItemsManager.class) {
                i = instance;
                if (i == null) {
                    instance = i = new ExecutableItemsManager();
                }
            }
        }
        return i;
    }

    @NotNull
    @Override
    public ExecutableItemObjectInterface newExecutableItemObject(@NotNull ItemStack itemStack) {
        return new ExecutableItemObject(itemStack);
    }

    @NotNull
    @Override
    public Optional<ExecutableItemInterface> registerNewExecutableItem(@NotNull ItemStack itemStack, @NotNull String id, @NotNull String folder) {

        // The ID and path are set before save, so the YAML is written to <data
        // folder>/items/<folder><id>.yml. The folder is joined directly: folder weapons/ with id
        // sword gives items/weapons/sword.yml, and an empty folder gives items/sword.yml.
        ExecutableItem converted = ItemStackToExecutableItemConverter.convert(itemStack);
        converted.setId(id);
        converted.setPath(ExecutableItems.plugin.getDataFolder().getPath() + "/items/" + folder + id + ".yml");
        converted.save();
        // The item joins the loaded objects after saving, so the ID scans in this class find it.
        addLoadedObject(converted);

        return Optional.of(converted);
    }

    @Override
    public void actionOnObjectWhenLoading(ExecutableItem newExecutableItem) {

        // Only items without classic recognition enter the fallback map used when a stack carries
        // no ID.
        if (!newExecutableItem.getRecognitions().isClassicRecognition()) {
            objectsWithCustomRecognition.put(newExecutableItem.getId(), newExecutableItem);
        }

        // Init the EI display conditions
        if (newExecutableItem.getDisplayConditions().getEnableFeature().getValue()){
            EIDisplayModule.getInstance().addLoadedID(newExecutableItem.getId());
        }

        SolvirenDev.testMsg("ON ExecutableItem LOADING : " + newExecutableItem.getId(), false);

        // Load optimized events for the activator
        for(SActivator activator : newExecutableItem.getActivators().getActivators().values()){
            // Only ExecutableItems activators feed the optimized event handler and slot
            // verification; other activator types are not registered here.
            SOption option = activator.getOption();
            if(activator instanceof ActivatorEIFeature){
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                // Load optimized events
                OptimizedEventsHandler.getInstance().read(option);
                OptimizedEventsHandler.getInstance().read(activatorEI);
                // Load optimized slots
                OptimizedSlotsVerification.getInstance().addAllDetailedSlotsOptimized(option, activatorEI.getDetailedSlots().getSlots());
            }
        }

    }

    @Override
    public void actionOnObjectWhenReloading(ExecutableItem newExecutableItem) {

        // Unlike the load hook, reloading also removes an item that switched back to classic
        // recognition, so the lookup fallback stops testing it.
        if (!newExecutableItem.getRecognitions().isClassicRecognition()) {
            objectsWithCustomRecognition.put(newExecutableItem.getId(), newExecutableItem);
        } else {
            objectsWithCustomRecognition.remove(newExecutableItem.getId());
        }

        // Update the EI display conditions
        if (newExecutableItem.getDisplayConditions().getEnableFeature().getValue()){
            EIDisplayModule.getInstance().addLoadedID(newExecutableItem.getId());
        }else {
            // Disabling display conditions on reload removes the ID from the display module's
            // loaded IDs.
            EIDisplayModule.getInstance().getLoadedIDs().remove(newExecutableItem.getId());
        }
    }

    @Override
    public Optional<ExecutableItem> methodObjectLoading(String id) {
        // Loads the object from file through the loader singleton, passing false unchanged.
        return ExecutableItemLoader.getInstance().getObjectById(id, false);
    }

    public boolean isValidID(String id) {
        for (ExecutableItem item : getLoadedObjects()) {
            if (item.getId().equals(id)) return true;
        }
        return false;
    }

    public Optional<ExecutableItemInterface> getExecutableItem(String ID) {
        for (ExecutableItem item : getLoadedObjects()) {
            if (item.getId().equals(ID))
                return Optional.of(item);
        }
        return Optional.empty();
    }

    @Override
    public Optional<ExecutableItemInterface> getExecutableItem(ItemStack itemStack) {
        // An empty whitelist means every custom-recognition item is a candidate; a null result
        // becomes an empty Optional.
        return Optional.ofNullable(getExecutableItem(itemStack, new ArrayList<>()));
    }

    @Override
    public List<String> getExecutableItemIdsList() {
        List<String> list = new ArrayList<>();
        for (ExecutableItem item : getLoadedObjects()) {
            list.add(item.getId());
        }
        return list;
    }

    @Override
    public List<ExecutableItemInterface> getAllExecutableItems() {
        List<ExecutableItemInterface> list = new ArrayList<>();
        for (ExecutableItem item : getLoadedObjects()) {
            list.add(item);
        }
        return list;
    }

    @Override
    @Nullable
    public ExecutableItem getExecutableItem(ItemStack item, List<String> whiteListedID) {
        // An empty DynamicMeta makes the lookup read the stack's own meta.
        return getExecutableItem(item, whiteListedID, new DynamicMeta(null));
    }

    /**
     * Uses the meta held by the given dynamic meta when set, instead of reading the item's meta.
     */
    @Nullable
    public ExecutableItem getExecutableItem(ItemStack item, List<String> whiteListedID, @NotNull DynamicMeta dynamicMeta) {
        ItemMeta itemMeta = null;
        String id = "";
        // The ID has one of three sources. On servers where is1v13Less is true it comes from
        // NBT-API. On newer servers it also comes from NBT-API when itemCheckWithNBTAPI is enabled
        // and NBT-API is present. Otherwise it is the EI-ID persistent-data string. A
        // NullPointerException from NBT-API leaves the ID empty.
        if (SCore.is1v13Less()) {
            try {
                id = NBT.get(item, UtilNBTAPI.getID);
            } catch (NullPointerException e) {}
        } else {
            if (GeneralConfig.getInstance().getBooleanSetting(GeneralConfig.Setting.itemCheckWithNBTAPI.name()) && SCore.hasNBTAPI) {
                try {
                    id = NBT.get(new ItemStackNoTypeForNBTAPI(item), UtilNBTAPI.getID);
                } catch (NullPointerException e) {}
            } else {
                boolean hasItemMeta = false;
                // Without a supplied meta, a null stack or a stack without meta returns null at
                // once, before any recognition is tried.
                if (dynamicMeta.getMeta() == null) {
                    hasItemMeta = item != null && (itemMeta = item.getItemMeta()) != null;
                    if (!hasItemMeta) return null;
                } else {
                    hasItemMeta = true;
                    itemMeta = dynamicMeta.getMeta();
                }

                String idCalc = itemMeta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
                // A missing key gives an empty ID, which sends the lookup to custom recognition.
                if (idCalc == null) id =  "";
                else id =  idCalc;
            }
        }

        // A non-empty ID is matched against getAllObjects; if nothing matches, the method returns
        // null without trying custom recognition.
        if (!id.isEmpty()) {
            for (ExecutableItem infoItem : getAllObjects()) {
                if (infoItem.getId().equals(id)) {
                    return infoItem;
                }
            }
        } else {
            for (ExecutableItem infoItem : objectsWithCustomRecognition.values()) {
                boolean hasItemMeta = false;
                // The meta is fetched again for each candidate, and a stack without meta returns
                // null, so custom recognition never matches such stacks.
                if (dynamicMeta.getMeta() == null) {
                    hasItemMeta = item != null && (itemMeta = item.getItemMeta()) != null;
                    if (!hasItemMeta) return null;
                } else {
                    hasItemMeta = true;
                    itemMeta = dynamicMeta.getMeta();
                }

                // A non-empty whitelist limits the candidates to the listed IDs.
                if (!whiteListedID.isEmpty() && !whiteListedID.contains(infoItem.getId()))
                    continue;

                // pass records that at least one criterion was checked, and valid records that
                // none failed; a candidate whose list has no recognitions never matches.
                boolean pass = false;
                boolean valid = true;

                if (infoItem.getRecognitions().isClassicRecognition()) {
                    continue;
                }
                // Check if the item is valid
                List<Recognition> lR = infoItem.getRecognitions().getCustomRecognitions();
                for (Recognition r : lR) {
                    switch (r) {
                        case MATERIAL:
                            pass = true;
                            if (infoItem.getMaterial().getValue().get() != item.getType()) valid = false;
                            break;
                        case NAME:
                            if (!hasItemMeta) continue;
                            pass = true;
                            if (!StringConverter.deconvertColor(infoItem.getName()).equals(StringConverter.deconvertColor(itemMeta.getDisplayName())))
                                valid = false;
                            break;
                        case LORE:
                            // An item configured with no lore matches a stack that has no lore.
                            // Otherwise, stack lore lines containing the USE message are dropped
                            // and the rest is compared, colours stripped, as a list string: stack
                            // lore [A, B], where B contains that message, compares as [A].
                            if (infoItem.getLore().getValue().size() == 0) {
                                if (!hasItemMeta || !itemMeta.hasLore()) {
                                    pass = true;
                                    continue;
                                }
                            }
                            if (!hasItemMeta) continue;
                            pass = true;
                            if (itemMeta.hasLore()) {
                                List<String> verifLore = new ArrayList<>();
                                for (String s : Objects.requireNonNull(itemMeta.getLore())) {
                                    if (!s.contains(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE))) {
                                        verifLore.add(s);
                                    }
                                }
                                if (!StringConverter.decoloredString(infoItem.getLore().getValue().toString()).equals(StringConverter.decoloredString(verifLore.toString())))
                                    valid = false;
                            } else {
                                // Configured lore against a stack with no lore fails.
                                valid = false;
                            }
                            break;
                    }
                }
                // The first candidate that passes is returned; the order follows the HashMap's
                // iteration.
                if (pass && valid)
                    return infoItem;

            }
        }
        return null;
    }

    @Override
    public Optional<SObject> getObject(ItemStack itemStack) {
        // Behaves like getExecutableItem with an empty whitelist, wrapped as an SObject Optional.
        return Optional.ofNullable(getExecutableItem(itemStack, new ArrayList<>()));
    }
}
