/*
 * Drives the per-player enchantment editor. Each player's open EnchantmentGUI sits in the
 * inherited cache, and a button click either acts at once or sets a requestWriting tag and closes
 * the inventory so the next chat message supplies a value. Choosing an enchantment builds a sorted
 * list of all server enchantments and sends it as clickable chat pages of ten, with paging handled
 * in receivedMessage. Saving reads the form, writes an SEnchantment for the item, drops the
 * player's cache entry and reloads the item. getInstance hands out one shared instance, so
 * enchantPage and enchantsSorted are held once for all players rather than per player.
 */
package com.solviren.executableitems.configs.ingame.enchantments;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.ItemLoader;
import com.solviren.executableitems.items.ItemManager;
import com.solviren.score.SCore;
import com.solviren.score.menu.GUIManager;
import com.solviren.score.sobject.enchantments.SEnchantment;
import com.solviren.score.utils.StringConverter;
import com.solviren.score.utils.messages.CenteredMessage;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EnchantmentGUIManager extends GUIManager<EnchantmentGUI> {

    private static EnchantmentGUIManager instance;
    /**
     * Zero-based page of enchantsSorted shown in chat, ten entries per page; reset to 0 each time
     * the Enchantment button is clicked.
     */
    private int enchantPage = 0;
    /**
     * Every server enchantment ordered by key, rebuilt on each Enchantment button click and read
     * by sendNewEnchantMessage.
     */
    private List<Enchantment> enchantsSorted;

    /**
     * Opens a blank create form, replacing any form this player had cached.
     */
    public void startEditing(Player p, Item item){
        cache.put(p, new EnchantmentGUI(item));
        cache.get(p).openGUISync(p);
    }

    /**
     * Opens the form filled from an existing enchantment of the item.
     */
    public void startEditing(Player p, SEnchantment sEnch, Item item){
        cache.put(p, new EnchantmentGUI(sEnch, item));
        cache.get(p).openGUISync(p);
    }

    @Override
    public void clicked(Player p, ItemStack item) {
        // Empty slots and items without meta are ignored.
        if (item != null && item.hasItemMeta()) {
            String name = StringConverter.decoloredString(item.getItemMeta().getDisplayName());
            // Titles are matched with case-sensitive contains, in this order; "Back to
            // enchantments" and "Create this enchantment" use a lower-case e, so they do not hit
            // this first branch.
            if (name.contains(EnchantmentGUI.ENCHANTMENT)) {
                requestWriting.put(p, EnchantmentGUI.ENCHANTMENT);
                p.closeInventory();

                // Closing the inventory keeps the cache entry, so the form can be reopened once a
                // value is chosen.
                this.enchantPage = 0;
                this.enchantsSorted = new ArrayList<>();
                boolean is1v12 = SCore.is1v12Less();
                // insertion sort of all enchantments by key, ignoring case
                for (Enchantment enchant : Enchantment.values()) {
                    String key = "";
                    if (!is1v12)key = enchant.getKey().toString();
                    else key = enchant.getName();
                    int k = 0;
                    boolean insert = false;
                    for (int g = 0; g < enchantsSorted.size(); g++) {
                        String key2 = "";
                        Enchantment enchant2 = enchantsSorted.get(g);
                        if (!is1v12) key2 = enchant2.getKey().toString();
                        else key2 = enchant2.getName();
                        // Inserts before the first entry whose key is not smaller, ignoring case;
                        // k always equals g here. Example: with [minecraft:sharpness] held,
                        // minecraft:efficiency compares below it and goes to index 0. On newer
                        // servers the full key including its namespace is compared, so entries
                        // group by namespace first.
                        if (key.compareToIgnoreCase(key2) <= 0) {
                            enchantsSorted.add(k, enchant);
                            insert = true;
                            break;
                        }
                        k++;
                    }
                    // A key larger than every entry so far, and the first enchantment on an empty
                    // list, is appended.
                    if (!insert) enchantsSorted.add(enchant);
                }
                sendNewEnchantMessage(p);
            } else if (name.contains(EnchantmentGUI.LEVEL)) {
                requestWriting.put(p, EnchantmentGUI.LEVEL);
                p.closeInventory();
                // The typed level arrives in receivedMessage under the LEVEL tag.
                this.space(p);
                p.sendMessage(StringConverter.coloredString("&a&l[ExecutableItems] &aEnter the level:"));
                this.space(p);
            } else if (name.contains("Reset")) {
                p.closeInventory();
                // Reset always opens a blank create form for the same item, so an edited
                // enchantment also gets a new enchantmentN id.
                Item infoItem = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
                cache.replace(p, new EnchantmentGUI(infoItem));
                cache.get(p).openGUISync(p);
            } else if (name.contains("Save") || name.contains("Create this enchantment")) {
                // The item is looked up before saving because saveTheConfiguration removes the
                // cache entry that getItemID reads.
                Item infoItem = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
                this.saveTheConfiguration(p);
                p.closeInventory();
                // Looked up again by identification after the save and reload, so the list shows
                // the stored enchantment.
                new EnchantmentsGUI(1, p, ItemLoader.getInstance().getObjectById(infoItem.getIdentification(), false).get()).openGUISync(p);
            } else if (name.contains("Exit")) {
                p.closeInventory();
            } else if (name.contains("Back")) {
                p.closeInventory();
                // Leaves without saving; the cache entry stays, which makes EnchantmentsGUI offer
                // "Return to your last edit".
                Item infoItem = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
                new EnchantmentsGUI(1, p, infoItem).openGUISync(p);
            }
        }
    }

    /**
     * Sends one chat line per enchantment on the current page, then a line with Previous and Next
     * links whose click text is the phrase receivedMessage checks for.
     */
    public void sendNewEnchantMessage(Player p){
        boolean is1v12 = SCore.is1v12Less();
        this.space(p);
        p.sendMessage(StringConverter.coloredString("&5&oExecutableItems &dChoose an enchantment below:"));
        this.space(p);
        List<TextComponent> listEnchant =  new ArrayList<>();
        // Covers indexes from enchantPage*10 up to the lesser of the page end and the list end;
        // e.g. 38 enchantments on page 3 gives indexes 30 to 37.
        for(int y = enchantPage*10; y < (enchantPage+1)*10 && enchantsSorted.size()-1 >= y; y++) {
            Enchantment enchant = enchantsSorted.get(y);
            TextComponent newText;
            if (!is1v12){
                String key = enchant.getKey().toString();
                // A minecraft key such as minecraft:sharpness splits into "" and sharpness; a key
                // from another namespace gives one part and is shown in full.
                String[] vanillaSplitter = key.split("minecraft:");
                String enchantStr;
                if (vanillaSplitter.length == 2) {
                    enchantStr = StringConverter.coloredString("&5&l[&d&l" + vanillaSplitter[1].toUpperCase() + "&5&l]");
                }
                else {
                    enchantStr = StringConverter.coloredString("&5&l[&d&l" + key.toUpperCase() + "&5&l]");
                }

                enchantStr = CenteredMessage.convertIntoCenteredMessage(enchantStr);

                newText = new TextComponent(enchantStr);
                String enchantName = vanillaSplitter.length == 2 ? vanillaSplitter[1] : key;
                // Clicking puts the bare name into the player's chat input, in the form
                // receivedMessage resolves.
                newText.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, ""+enchantName) );
                newText.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&aEnch: &e" + enchantName.toUpperCase())).create()));
            }else{
                newText = new TextComponent(StringConverter.coloredString("&5&l[&d&l" + enchant.getName().toUpperCase() + "&5&l]"));
                newText.setClickEvent( new ClickEvent( ClickEvent.Action.SUGGEST_COMMAND, ""+enchant.getName()) );
                newText.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&aEnch: &e" + enchant.getName())).create()));
            }
            listEnchant.add(newText);
        }
        for (int i = 0; i < listEnchant.size(); i++){
            p.spigot().sendMessage(listEnchant.get(i));
        }
        this.space(p);
        String changementPage = "";
        // Page 0 shows only Next, a page reaching past the list end shows only Previous, and other
        // pages show both; e.g. 38 entries on page 3 gives 40 > 38, the last page.
        if (this.enchantPage == 0){
            changementPage = " | &d&lNext page &5&l>>>>>";
        }else if((this.enchantPage+1)*10 > this.enchantsSorted.size()){
            changementPage = "&5&l<<<<< &d&lPrevious page | ";
        }else{
            changementPage = "&5&l<<<<< &d&lPrevious page | &d&lNext page &5&l>>>>>";
        }

        changementPage = CenteredMessage.convertIntoCenteredMessage(changementPage);

        // The "|" splits the two halves; the leading " | " and the trailing " | " leave a
        // non-empty part on each side, so index 1 exists even though split drops trailing empty
        // strings.
        String previousStr = changementPage.split("\\|")[0];
        String nextStr = changementPage.split("\\|")[1];
        TextComponent previousText = new TextComponent(previousStr);
        previousText.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "ENCHANT PREVIOUS PAGE") );
        previousText.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&5&l<<<<< &d&lPrevious page")).create()));

        TextComponent nextText = new TextComponent(nextStr);
        nextText.setClickEvent( new ClickEvent( ClickEvent.Action.RUN_COMMAND, "ENCHANT NEXT PAGE") );
        nextText.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(StringConverter.coloredString("&d&lNext page &5&l>>>>>")).create()));

        // Both halves go out as one chat line, each with its own click action.
        previousText.addExtra(nextText);
        p.spigot().sendMessage(previousText);
        this.space(p);
    }

    @Override
    public void receivedMessage(Player p, String message) {
        message = StringConverter.decoloredString(message);
        // Paging is checked before requestWriting, so these phrases cannot be chosen as a value;
        // the page does not move below zero but is not clamped at the end and may move past it.
        if(message.equals("ENCHANT PREVIOUS PAGE")){
            if (this.enchantPage > 0) this.enchantPage -= 1;
            this.sendNewEnchantMessage(p);
        }else if(message.equals("ENCHANT NEXT PAGE")){
            this.enchantPage += 1;
            this.sendNewEnchantMessage(p);
        }else {
            // Reached only for ordinary chat text; the tag set in clicked decides how the text is
            // parsed.
            if (requestWriting.get(p).equals(EnchantmentGUI.ENCHANTMENT)) {
                message = StringConverter.decoloredString(message);
                Enchantment enchantment;
                // The catch turns an exception from building or looking up the key, such as input
                // with characters a key cannot hold, into the same invalid message as a null
                // lookup.
                try {
                    if (!SCore.is1v12Less()) {
                        enchantment = Enchantment.getByKey(NamespacedKey.minecraft(message.toLowerCase()));
                    } else {
                        enchantment = Enchantment.getByName(message.toUpperCase());
                    }
                } catch (Exception e) {
                    p.sendMessage(StringConverter.coloredString("&c&l[ExecutableItems] &4&lEDITION &cThe enchant: " + message + " is not valid!"));
                    return;
                }

                if (enchantment == null) {
                    p.sendMessage(StringConverter.coloredString("&c&l[ExecutableItems] &4&lEDITION &cThe enchant: " + message + " is not valid!"));
                    return;
                }
                // The request is removed only on success, so after an error the next message is
                // still read as an enchantment.
                cache.get(p).updateEnchantment(enchantment);
                cache.get(p).openGUISync(p);
                requestWriting.remove(p);
            } else if (requestWriting.get(p).equals(EnchantmentGUI.LEVEL)) {
                boolean error = false;
                try {
                    Integer.valueOf(StringConverter.decoloredString(message));
                } catch (NumberFormatException e) {
                    error = true;
                }
                // Accepts -1 and upward; e.g. "-1" passes and "-2" fails, while "abc" or a number
                // beyond int range fails the parse and sets error, which short-circuits the second
                // parse.
                if (error || Integer.valueOf(StringConverter.decoloredString(message)) < -1) {
                    p.sendMessage(StringConverter.coloredString("\n &c&l[ExecutableItems] &cError invalid level: " + message + "\n&cPlease enter valid level: "));
                } else {
                    // The level is kept on the form and read back with getInt when saving.
                    cache.get(p).updateInt(EnchantmentGUI.LEVEL, Integer.valueOf(StringConverter.decoloredString(message)));
                    cache.get(p).openGUISync(p);
                    requestWriting.remove(p);
                }
            }
        }
    }

    public static EnchantmentGUIManager getInstance() {
        if(instance == null){
            instance = new EnchantmentGUIManager();
        }
        return instance;
    }

    /**
     * Reads the enchantment, id and level from the form before removing the cache entry, since
     * nothing can be read after removal; the item is reloaded last so its enchant map reflects the
     * save.
     */
    public void saveTheConfiguration(Player p){
        p.closeInventory();
        Item item = ItemLoader.getInstance().getObjectById(cache.get(p).getItemID(), false).get();
        SEnchantment sEnch = new SEnchantment(cache.get(p).getEnchantment(), cache.get(p).getIdentification());
        Integer level = cache.get(p).getInt(EnchantmentGUI.LEVEL);
        sEnch.saveEnchantment(ExecutableItems.plugin, item, level);
        cache.remove(p);
        requestWriting.remove(p);
        ItemManager.getInstance().reloadObject(item.getIdentification());
    }
}
