/*
 * Holds the loaded ExecutableItem objects through NewSObjectManager as a singleton, and maps a
 * Bukkit ItemStack back to its configuration. The load hook records items with custom recognition,
 * registers display-module IDs, and feeds EI activators into the event and slot optimizers; the
 * reload hook updates the same recognition list and display IDs. Lookup first reads a stored
 * "EI-ID" string, from NBT through the NBT API before 1.13 or from the persistent data container
 * afterwards. Only when no id is stored does it scan the custom-recognition items by name, lore
 * and material. Folder helpers derive folder names from each item's file path.
 */
package com.solviren.executableitems.executableitems.manager;

import com.solviren.executableitems.EIDisplayModule;
import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.Message;
import com.solviren.executableitems.events.optimize.OptimizedEventsHandler;
import com.solviren.executableitems.events.optimize.OptimizedSlotsVerification;
import com.solviren.executableitems.executableitems.ExecutableItem;
import com.solviren.executableitems.executableitems.ExecutableItemLoader;
import com.solviren.executableitems.executableitems.activators.ActivatorEIFeature;
import com.solviren.executableitems.features.recognition.Recognition;
import com.solviren.score.SCore;
import com.solviren.score.api.executableitems.config.ExecutableItemInterface;
import com.solviren.score.api.executableitems.config.ExecutableItemsManagerInterface;
import com.solviren.score.configs.messages.MessageMain;
import com.solviren.score.features.custom.activators.activator.NewSActivator;
import com.solviren.score.sobject.NewSObjectManager;
import com.solviren.score.sobject.sactivator.SOption;
import com.solviren.score.utils.strings.StringConverter;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ExecutableItemsManager extends NewSObjectManager<ExecutableItem> implements ExecutableItemsManagerInterface {

   /**
    * Created on the first getInstance() call and reused after that.
    */
   private static ExecutableItemsManager instance;

    /**
     * Items whose recognition is not classic; only this list is scanned when a stack carries no
     * stored id.
     */
    private List<ExecutableItem> objectsWithCustomRecognition;

    // For 1.13+
    private NamespacedKey key;

    public ExecutableItemsManager() {
        super(ExecutableItems.plugin);
        if (!SCore.is1v13Less()) {
            key = new NamespacedKey(ExecutableItems.getPluginSt(), "EI-ID");
        }
        objectsWithCustomRecognition = new ArrayList<>();
    }

    public static ExecutableItemsManager getInstance() {
        if (instance == null) instance = new ExecutableItemsManager();
        return instance;
    }

    @Override
    public void actionOnObjectWhenLoading(ExecutableItem newExecutableItem) {
        if (!newExecutableItem.getRecognitions().isClassicRecognition())
            objectsWithCustomRecognition.add(newExecutableItem);

        // DISPLAY MODULE
        if(newExecutableItem.getDisplayConditions().getEnableFeature().getValue()) EIDisplayModule.getInstance().addLoadedID(newExecutableItem.getId());

        // Prepare optimisation
        for (NewSActivator activator : newExecutableItem.getActivators().getActivators().values()) {
            SOption option = activator.getOption();
            if (activator instanceof ActivatorEIFeature) {
                ActivatorEIFeature activatorEI = (ActivatorEIFeature) activator;
                OptimizedEventsHandler.getInstance().read(option);
                OptimizedEventsHandler.getInstance().read(activatorEI);
                OptimizedSlotsVerification.getInstance().addAllDetailedSlotsOptimized(option, activatorEI.getDetailedSlots().getSlots());
            }
        }
    }

    @Override
    public void actionOnObjectWhenReloading(ExecutableItem newExecutableItem) {
        if (!newExecutableItem.getRecognitions().isClassicRecognition())
            objectsWithCustomRecognition.remove(newExecutableItem);

        // DISPLAY MODULE
        if(newExecutableItem.getDisplayConditions().getEnableFeature().getValue()) EIDisplayModule.getInstance().addLoadedID(newExecutableItem.getId());
        else EIDisplayModule.getInstance().getLoadedIDs().remove(newExecutableItem.getId());
    }

    public Optional<ExecutableItem> methodObjectLoading(String id) {
        // Delegates to ExecutableItemLoader, passing false as the second argument.
        return ExecutableItemLoader.getInstance().getObjectById(id, false);
    }

    public boolean isValidID(String id) {
        // Linear search over the loaded objects with exact, case-sensitive id comparison.
        for (ExecutableItem item : this.getLoadedObjects())
            if (item.getId().equals(id)) return true;
        return false;
    }

    public Optional<ExecutableItemInterface> getExecutableItem(String id) {
        for (ExecutableItem item : this.getLoadedObjects())
            if (item.getId().equals(id)) return Optional.of(item);
        return Optional.empty();
    }

    public Optional<ExecutableItemInterface> getExecutableItem(ItemStack itemStack) {
        // An empty whitelist means custom recognition considers every candidate item.
        return Optional.ofNullable(getExecutableItem(itemStack, new ArrayList<>()));
    }

    public List<String> getFoldersNames() {
        List<String> folders = new ArrayList<>();
        for (ExecutableItem item : this.getLoadedObjects()) {
            String path = item.getPath();

            // Windows separators are normalised and the items root prefix stripped, so
            // "plugins\ExecutableItems\items\tools\pick.yml" becomes "tools/pick.yml", then
            // removing "/pick.yml" leaves "tools". Files directly in the root have no slash left
            // and add no folder.
            path = path.replace("\\", "/");
            path = path.replace("plugins/ExecutableItems/items/", "");

            if (path.contains("/")) {
                String ymlPart = "";
                String[] parts = path.split("/");
                ymlPart = parts[parts.length - 1];
                path = path.replace("/" + ymlPart, "");
                if (!folders.contains(path)) {
                    folders.add(path);
                }
            }
        }
        return folders;
    }

    public List<ExecutableItem> getExecutableItemsOfFolder(String folder) {
        List<ExecutableItem> executableItems = new ArrayList<>();
        for (ExecutableItem item : this.getLoadedObjects()) {
            String path = item.getPath();

            path = path.replace("\\", "/");
            path = path.replace("plugins/ExecutableItems/items/", "");

            if (path.contains("/")) {
                String ymlPart = "";
                String[] parts = path.split("/");
                ymlPart = parts[parts.length - 1];
                path = path.replace("/" + ymlPart, "");
                // The match ignores case, while getFoldersNames keeps each folder name's original
                // case.
                if (path.equalsIgnoreCase(folder)) {
                    executableItems.add(item);
                }
            }
        }
        return executableItems;
    }

    public List<String> getExecutableItemIdsList() {
        List<String> list = new ArrayList<>();
        for (ExecutableItem item : this.getLoadedObjects())
            list.add(item.getId());
        return list;
    }

    @Nullable
    public ExecutableItem getExecutableItem(ItemStack item, List<String> whiteListedID) {
        ItemMeta itemMeta = null;

        // The assignment inside the condition captures the meta, so a null stack or a stack
        // without meta returns null before any id is read.
        boolean hasItemMeta = item != null && (itemMeta = item.getItemMeta()) != null;
        if (!hasItemMeta) return null;

        String id = "";

        // Before 1.13 an AIR stack returns null, and the id is read from a one-item clone's NBT
        // only when the NBT API is present; otherwise id stays empty and recognition rules are
        // used.
        if (SCore.is1v13Less()) {
            if (item.getType() == Material.AIR) return null;
            ItemStack clone = item.clone();
            clone.setAmount(1);
            boolean idFound = false;
            if (ExecutableItems.hasNBTAPI) {
                NBTItem nbti = new NBTItem(clone);
                if (nbti.hasKey("EI-ID")) {
                    id = nbti.getString("EI-ID");
                    idFound = true;
                }
            }
        } else if ((id = itemMeta.getPersistentDataContainer().get(key, PersistentDataType.STRING)) == null)
            id = "";

        if (!id.isEmpty()) {
            // A stored id that matches no object ends in null without trying the recognition
            // rules; the first exact match wins.
            for (ExecutableItem infoItem : this.getAllObjects()) {
                if (infoItem.getId().equals(id))
                    return infoItem;
            }
        } else {
            // No stored ID: fall back to the custom recognition rules
            for (ExecutableItem infoItem : objectsWithCustomRecognition) {
                // Because && binds tighter than ||, a candidate is skipped when a non-empty
                // whitelist omits its id, or when its recognition is classic.
                if (!whiteListedID.isEmpty() && !whiteListedID.contains(infoItem.getId()) || infoItem.getRecognitions().isClassicRecognition())
                    continue;
                List<Recognition> lR = infoItem.getRecognitions().getCustomRecognitions();
                // valid drops to false on any mismatch, and pass records that at least one rule
                // was checked; a candidate matches only with both, so an empty rule list never
                // matches.
                boolean valid = true;
                boolean pass = false;
                for (Recognition r : lR) {
                    switch (r) {
                        case NAME:
                            if (hasItemMeta) {
                                pass = true;
                                // Colour codes are removed from both names before they are
                                // compared.
                                if (!StringConverter.deconvertColor(infoItem.getName()).equals(StringConverter.deconvertColor(itemMeta.getDisplayName())))
                                    valid = false;
                            }
                            break;

                        case LORE:
                            // An item configured with no lore matches a stack without lore at
                            // once, leaving valid unchanged.
                            if (infoItem.getLore().getValue().size() == 0) {
                                if (!hasItemMeta || !itemMeta.hasLore()) {
                                    pass = true;
                                    break;
                                }
                            }
                            if (!hasItemMeta) {
                                break;
                            }
                            pass = true;
                            if (itemMeta.hasLore()) {
                                List<String> verifLore = new ArrayList<>();
                                for (String line : Objects.requireNonNull(itemMeta.getLore())) {
                                    // Stack lore lines containing the configured USE message are
                                    // dropped, then both lists are compared as strings with
                                    // colours removed.
                                    if (!line.contains(MessageMain.getInstance().getMessage(ExecutableItems.plugin, Message.USE)))
                                        verifLore.add(line);
                                }
                                if (!StringConverter.decoloredString(infoItem.getLore().getValue().toString()).equals(StringConverter.decoloredString(verifLore.toString()))) {
                                    valid = false;
                                }
                            } else {
                                valid = false;
                            }
                            break;

                        case MATERIAL:
                            pass = true;
                            if (infoItem.getMaterial().getValue().get() != item.getType()) valid = false;
                            break;
                    }
                }

                if (!pass || !valid) continue;
                // The first candidate in list order that passes every rule is returned.
                return infoItem;
            }
        }
        return null;
    }

    public List<ExecutableItem> getObjectsWithCustomRecognition() {
        // Returns the live list, so changes made by callers affect the lookups above.
        return objectsWithCustomRecognition;
    }

}
