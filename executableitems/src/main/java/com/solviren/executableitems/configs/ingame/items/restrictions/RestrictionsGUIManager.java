/*
 * Lets a player edit an item's restriction flags through an inventory menu and writes the result
 * back to the item's configuration. startEditing stores a RestrictionsGUI for the player in the
 * inherited cache and opens it. clicked then maps each clicked button's label to a toggle or to
 * Save, Reset or Back. saveTheConfiguration turns the cached toggles into a Restrictions object,
 * writes it, drops the player's session and reloads the item. clicked and saveTheConfiguration
 * both expect startEditing to have run first for that player.
 */
package com.solviren.executableitems.configs.ingame.items.restrictions;

import com.solviren.executableitems.configs.ingame.ConfigWriter;
import com.solviren.executableitems.configs.ingame.items.ItemGUIManager;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.executableitems.items.restrictions.RestrictionEnum;
import com.solviren.executableitems.items.restrictions.Restrictions;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.utils.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RestrictionsGUIManager extends GUIManager<RestrictionsGUI> {

    /**
     * Created lazily by getInstance, so every caller shares one cache of open sessions.
     */
    private static RestrictionsGUIManager instance;

    /**
     * Any session the player already had is overwritten by put, so starting again discards unsaved
     * toggles from the earlier menu.
     */
    public void startEditing(Player p, Item item) {
        this.cache.put(p, new RestrictionsGUI(item));
        this.cache.get(p).openGUISync(p);

    }

    /**
     * Dispatch works on substring matches against the display name with colour codes stripped, so
     * the labels here must stay equal to the button names RestrictionsGUI builds. Items without
     * meta, such as empty slots or plain filler, are ignored. The first matching branch wins, and
     * Save, Reset and Back are tested last, so a toggle label that happens to contain one of those
     * words is still treated as a toggle.
     */
    public void clicked(Player p, ItemStack item) {
        if (item != null && item.hasItemMeta()) {
            String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());

            // Each toggle branch passes the same label to changeBoolean that saveTheConfiguration
            // later passes to getBoolean; renaming one side alone would silently save a stale
            // value for that flag.
            if (name.contains("Cancel the drop")) {
                this.cache.get(p).changeBoolean("Cancel the drop");
            } else if (name.contains("Cancel deposit in chest")) {
                this.cache.get(p).changeBoolean("Cancel deposit in chest");
            } else if (name.contains("Cancel deposit in furnace")) {
                this.cache.get(p).changeBoolean("Cancel deposit in furnace");
            } else if (name.contains("Cancel enchant")) {
                this.cache.get(p).changeBoolean("Cancel enchant");
            } else if (name.contains("Cancel brewing")) {
                this.cache.get(p).changeBoolean("Cancel brewing");
            } else if (name.contains("Cancel anvil")) {
                this.cache.get(p).changeBoolean("Cancel anvil");
            } else if (name.contains("Cancel action enchant in anvil")) {
                this.cache.get(p).changeBoolean("Cancel action enchant in anvil");
            } else if (name.contains("Cancel action rename in anvil")) {
                this.cache.get(p).changeBoolean("Cancel action rename in anvil");
            } else if (name.contains("Cancel consumption")) {
                this.cache.get(p).changeBoolean("Cancel consumption");
            } else if (name.contains("Cancel item burn (in fire/lava)")) {
                this.cache.get(p).changeBoolean("Cancel item burn (in fire/lava)");
            } else if (name.contains("Cancel tool interactions")) {
                this.cache.get(p).changeBoolean("Cancel tool interactions");
            } else if (name.contains("Cancel item frame")) {
                this.cache.get(p).changeBoolean("Cancel item frame");
            } else if (name.contains("Cancel Event If No Perm")) {
                this.cache.get(p).changeBoolean("Cancel Event If No Perm");
            } else if (name.contains("Cancel Event If Not Owner")) {
                this.cache.get(p).changeBoolean("Cancel Event If Not Owner");
            } else if (name.contains("Locked in inventory")) {
                this.cache.get(p).changeBoolean("Locked in inventory");
            } else if (name.contains("Cancel place")) {
                this.cache.get(p).changeBoolean("Cancel place");
            } else if (name.contains("Cancel craft (only vanilla)")) {
                this.cache.get(p).changeBoolean("Cancel craft (only vanilla)");
            } else if (name.contains("Cancel craft (vanilla + custom crafts)")) {
                this.cache.get(p).changeBoolean("Cancel craft (vanilla + custom crafts)");
            } else if (name.contains("Cancel smithing table")) {
                this.cache.get(p).changeBoolean("Cancel smithing table");
            } else if (name.contains("Cancel stone cutter")) {
                this.cache.get(p).changeBoolean("Cancel stone cutter");
            } else if (name.contains("Cancel grind stone")) {
                this.cache.get(p).changeBoolean("Cancel grind stone");
            } else if (name.contains("Cancel beacon")) {
                this.cache.get(p).changeBoolean("Cancel beacon");
            } else if (name.contains("Cancel cartography")) {
                this.cache.get(p).changeBoolean("Cancel cartography");
            } else if (name.contains("Cancel composter")) {
                this.cache.get(p).changeBoolean("Cancel composter");
            } else if (name.contains("Cancel dispenser")) {
                this.cache.get(p).changeBoolean("Cancel dispenser");
            } else if (name.contains("Cancel dropper")) {
                this.cache.get(p).changeBoolean("Cancel dropper");
            } else if (name.contains("Cancel hopper")) {
                this.cache.get(p).changeBoolean("Cancel hopper");
            } else if (name.contains("Cancel lectern")) {
                this.cache.get(p).changeBoolean("Cancel lectern");
            } else if (name.contains("Cancel loom")) {
                this.cache.get(p).changeBoolean("Cancel loom");
            } else if (name.contains("Cancel merchant")) {
                this.cache.get(p).changeBoolean("Cancel merchant");
            } else if (name.contains("Save")) {
                // The id is read before saving because saveTheConfiguration removes the player's
                // cache entry, after which this lookup would have no session to read from.
                String id = this.cache.get(p).getIdentification();
                saveTheConfiguration(p);
                // The item is looked up again after the save and reload, and the item editor is
                // reopened with it; Optional.get throws if the loader has no item with this id.
                ItemGUIManager.getInstance().startEditing(p, ItemLoader.getInstance().getObjectById(id, false).get());
            } else if (name.contains("Reset")) {
                // An Item built from the id alone carries whatever restriction defaults its
                // constructor sets, so the menu shows those values. Nothing is written here; only
                // Save persists.
                Item reset = new Item(this.cache.get(p).getIdentification());
                // replace keeps the same player key and swaps in a fresh menu, and the following
                // open shows it immediately.
                this.cache.replace(p, new RestrictionsGUI(reset));
                this.cache.get(p).openGUISync(p);
            } else if (name.contains("Back")) {
                // Back returns to the item editor without writing anything, so unsaved toggles are
                // not persisted.
                String id = this.cache.get(p).getIdentification();
                ItemGUIManager.getInstance().startEditing(p, ItemLoader.getInstance().getObjectById(id, false).get());
            }
        }
    }

    /**
     * Not synchronized; it relies on being called from a single thread, as menu clicks are.
     */
    public static RestrictionsGUIManager getInstance() {
        if (instance == null) {
            instance = new RestrictionsGUIManager();
        }
        return instance;
    }

    /**
     * Builds a new Item holding only the id, the path and the restrictions, rather than editing a
     * loaded one, so ConfigWriter.saveRestrictions receives just the restriction data to store for
     * that path.
     */
    public void saveTheConfiguration(Player p) {

        Item item = new Item(this.cache.get(p).getIdentification());
        // The path is copied from the session so the writer targets the same configuration
        // location the item was loaded from.
        item.setPath(this.cache.get(p).getPath());

        // Each flag below is read from the session by the exact label the matching button uses in
        // clicked; a label that getBoolean does not recognise would store whatever default the
        // menu returns for it.
        Restrictions restrictions = new Restrictions();

        restrictions.set(RestrictionEnum.CANCEL_DROP, this.cache.get(p).getBoolean("Cancel the drop"));
        restrictions.set(RestrictionEnum.CANCEL_PLACE, this.cache.get(p).getBoolean("Cancel place"));
        restrictions.set(RestrictionEnum.CANCEL_DEPOSIT_IN_CHEST,
                this.cache.get(p).getBoolean("Cancel deposit in chest"));
        restrictions.set(RestrictionEnum.CANCEL_DEPOSIT_IN_FURNACE,
                this.cache.get(p).getBoolean("Cancel deposit in furnace"));
        restrictions.set(RestrictionEnum.CANCEL_ITEM_BURN,
                this.cache.get(p).getBoolean("Cancel item burn (in fire/lava)"));
        restrictions.set(RestrictionEnum.CANCEL_CRAFT,
                this.cache.get(p).getBoolean("Cancel craft (only vanilla)"));
        restrictions.set(RestrictionEnum.CANCEL_ALL_CRAFT,
                this.cache.get(p).getBoolean("Cancel craft (vanilla + custom crafts)"));
        restrictions.set(RestrictionEnum.CANCEL_ENCHANT, this.cache.get(p).getBoolean("Cancel enchant"));
        restrictions.set(RestrictionEnum.CANCEL_BREWING, this.cache.get(p).getBoolean("Cancel brewing"));
        restrictions.set(RestrictionEnum.CANCEL_ANVIL, this.cache.get(p).getBoolean("Cancel anvil"));
        restrictions.set(RestrictionEnum.CANCEL_ACTION_ENCHANT_IN_ANVIL,
                this.cache.get(p).getBoolean("Cancel action enchant in anvil"));
        restrictions.set(RestrictionEnum.CANCEL_ACTION_RENAME_IN_ANVIL,
                this.cache.get(p).getBoolean("Cancel action rename in anvil"));
        restrictions.set(RestrictionEnum.CANCEL_ITEM_FRAME, this.cache.get(p).getBoolean("Cancel item frame"));
        restrictions.set(RestrictionEnum.CANCEL_TOOL_INTERACTIONS, this.cache.get(p).getBoolean("Cancel tool interactions"));
        restrictions.set(RestrictionEnum.CANCEL_CONSUMPTION, this.cache.get(p).getBoolean("Cancel consumption"));
        restrictions.set(RestrictionEnum.LOCKED_INVENTORY, this.cache.get(p).getBoolean("Locked in inventory"));
        restrictions.set(RestrictionEnum.CANCEL_SMITHING_TABLE, this.cache.get(p).getBoolean("Cancel smithing table"));
        restrictions.set(RestrictionEnum.CANCEL_EVENT_IF_NOT_PERM,
                this.cache.get(p).getBoolean("Cancel Event If No Perm"));
        restrictions.set(RestrictionEnum.CANCEL_EVENT_IF_NOT_OWNER,
                this.cache.get(p).getBoolean("Cancel Event If Not Owner"));

        restrictions.set(RestrictionEnum.CANCEL_STONE_CUTTER, this.cache.get(p).getBoolean("Cancel stone cutter"));
        restrictions.set(RestrictionEnum.CANCEL_GRIND_STONE, this.cache.get(p).getBoolean("Cancel grind stone"));
        restrictions.set(RestrictionEnum.CANCEL_BEACON, this.cache.get(p).getBoolean("Cancel beacon"));
        restrictions.set(RestrictionEnum.CANCEL_CARTOGRAPHY, this.cache.get(p).getBoolean("Cancel cartography"));
        restrictions.set(RestrictionEnum.CANCEL_COMPOSTER, this.cache.get(p).getBoolean("Cancel composter"));
        restrictions.set(RestrictionEnum.CANCEL_DISPENSER, this.cache.get(p).getBoolean("Cancel dispenser"));
        restrictions.set(RestrictionEnum.CANCEL_DROPPER, this.cache.get(p).getBoolean("Cancel dropper"));
        restrictions.set(RestrictionEnum.CANCEL_HOPPER, this.cache.get(p).getBoolean("Cancel hopper"));
        restrictions.set(RestrictionEnum.CANCEL_LECTERN, this.cache.get(p).getBoolean("Cancel lectern"));
        restrictions.set(RestrictionEnum.CANCEL_LOOM, this.cache.get(p).getBoolean("Cancel loom"));
        restrictions.set(RestrictionEnum.CANCEL_MERCHANT, this.cache.get(p).getBoolean("Cancel merchant"));

        item.setRestrictions(restrictions);
        // Writing happens before the session is cleared, because every getBoolean above needs the
        // cached menu.
        ConfigWriter.saveRestrictions(item);
        // Removing the player from both inherited maps ends the editing session; any later click
        // from this player needs a new startEditing.
        this.cache.remove(p);
        this.requestWriting.remove(p);
        // Reloading by id makes the running item pick up the restrictions just written, which is
        // why clicked can fetch the updated item right after this returns.
        ItemManager.getInstance().reloadObject(item.getIdentification());
    }

}
