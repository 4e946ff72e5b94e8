// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): YAML through snakeyaml.
package org.bukkit.configuration.file;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class YamlConfiguration extends FileConfiguration {

    private static final String COMMENT_PREFIX = "# ";
    private static final String BLANK_CONFIG = "{}\n";

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setIndent(options().indent());
        dumperOptions.setWidth(options().width());
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setAllowUnicode(true);
        // Comments on keys are neither read nor written by this stub, so they are lost on save.
        // Bukkit, when comment parsing is on, keeps comments for each path and writes them back.
        dumperOptions.setProcessComments(false);
        Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(dumperOptions), dumperOptions);
        Map<String, Object> values = toPlain(this);
        String dump = values.isEmpty() ? BLANK_CONFIG : yaml.dump(values);
        StringBuilder builder = new StringBuilder();
        for (String line : options().getHeader()) {
            builder.append(line.isEmpty() ? "#" : COMMENT_PREFIX + line).append('\n');
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(dump);
        for (String line : options().getFooter()) {
            builder.append(line.isEmpty() ? "#" : COMMENT_PREFIX + line).append('\n');
        }
        return builder.toString();
    }

    private static Map<String, Object> toPlain(ConfigurationSection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            result.put(entry.getKey(), plainValue(entry.getValue()));
        }
        return result;
    }

    private static Object plainValue(Object value) {
        if (value instanceof ConfigurationSection) {
            return toPlain((ConfigurationSection) value);
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY,
                    ConfigurationSerialization.getAlias(((ConfigurationSerializable) value).getClass()));
            for (Map.Entry<String, Object> entry : ((ConfigurationSerializable) value).serialize().entrySet()) {
                result.put(entry.getKey(), plainValue(entry.getValue()));
            }
            return result;
        }
        if (value instanceof Map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(entry.getKey(), plainValue(entry.getValue()));
            }
            return result;
        }
        if (value instanceof Collection) {
            List<Object> result = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                result.add(plainValue(item));
            }
            return result;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) {
            throw new IllegalArgumentException("Contents cannot be null");
        }
        LoaderOptions loaderOptions = new LoaderOptions();
        loaderOptions.setMaxAliasesForCollections(Integer.MAX_VALUE);
        loaderOptions.setCodePointLimit(Integer.MAX_VALUE);
        Yaml yaml = new Yaml(new SafeConstructor(loaderOptions));
        Object input;
        try {
            input = yaml.load(contents);
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex);
        } catch (ClassCastException ex) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        map.clear();
        if (input != null && !(input instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        if (options().parseComments()) {
            List<String> header = parseHeader(contents);
            if (!header.isEmpty()) {
                options().setHeader(header);
            }
        }
        if (input != null) {
            convertMapsToSections((Map<?, ?>) input, this);
        }
    }

    private void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) {
                Map<?, ?> valueMap = (Map<?, ?>) value;
                Object object = valueMap.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? deserialize(valueMap) : null;
                if (object instanceof ConfigurationSerializable) {
                    section.set(key, object);
                } else {
                    convertMapsToSections(valueMap, section.createSection(key));
                }
            } else if (value instanceof List) {
                section.set(key, deserializeList((List<?>) value));
            } else {
                section.set(key, value);
            }
        }
    }

    private static List<Object> deserializeList(List<?> list) {
        List<Object> result = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof Map && ((Map<?, ?>) item).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                result.add(deserialize((Map<?, ?>) item));
            } else {
                result.add(item);
            }
        }
        return result;
    }

    private static Object deserialize(Map<?, ?> raw) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : raw.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map && ((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                value = deserialize((Map<?, ?>) value);
            } else if (value instanceof List) {
                value = deserializeList((List<?>) value);
            }
            values.put(entry.getKey().toString(), value);
        }
        // If deserialization fails for an unknown "==" class, this stub quietly keeps the plain
        // map, and convertMapsToSections then turns it into a section. Bukkit instead reports an
        // error, so load fails with InvalidConfigurationException.
        try {
            Object result = ConfigurationSerialization.deserializeObject(values);
            return result != null ? result : values;
        } catch (IllegalArgumentException ex) {
            return values;
        }
    }

    private static List<String> parseHeader(String contents) {
        List<String> header = new ArrayList<>();
        String[] lines = contents.split("\r?\n", -1);
        boolean found = false;
        for (String line : lines) {
            if (line.startsWith("#")) {
                String text = line.substring(1);
                header.add(text.startsWith(" ") ? text.substring(1) : text);
                found = true;
            } else if (line.trim().isEmpty() && found) {
                return header;
            } else {
                return line.trim().isEmpty() ? header : new ArrayList<>();
            }
        }
        return header;
    }

    @Override
    public YamlConfigurationOptions options() {
        if (options == null) {
            options = new YamlConfigurationOptions(this);
        }
        return (YamlConfigurationOptions) options;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null");
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        if (reader == null) {
            throw new IllegalArgumentException("Stream cannot be null");
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }
}
