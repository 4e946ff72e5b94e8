// Stand-in for the maker's library SCore (com.solviren.score.configs.messages.MessageMain): only what ExecutableItems calls.
package com.solviren.score.configs.messages;

import com.solviren.score.utils.strings.StringConverter;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MessageMain {

    private static MessageMain instance;

    private final Map<String, Map<String, String>> messages = new HashMap<>();

    public static MessageMain getInstance() {
        if (instance == null) instance = new MessageMain();
        return instance;
    }

    public void loadMessagesOf(Plugin plugin, List<MessageInterface> messagesEnum) {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        FileConfiguration config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        boolean changed = !file.exists();
        Map<String, String> texts = new HashMap<>();
        for (MessageInterface message : messagesEnum) {
            String key = message.name();
            if (!config.contains(key)) {
                config.set(key, message.getDefaultMessage());
                changed = true;
            }
            texts.put(key, config.getString(key, message.getDefaultMessage()));
        }
        if (changed) {
            file.getParentFile().mkdirs();
            try {
                config.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        messages.put(plugin.getName(), texts);
    }

    public String getMessage(Plugin plugin, MessageInterface message) {
        Map<String, String> texts = messages.get(plugin.getName());
        String text = texts == null ? null : texts.get(message.name());
        if (text == null) text = message.getDefaultMessage();
        return StringConverter.coloredString(text == null ? "" : text);
    }
}
