// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): the contents of a plugin.yml.
package org.bukkit.plugin;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {

    private String name;
    private String main;
    private String version;
    private String description;
    private String website;
    private String prefix;
    private String apiVersion;
    private PluginLoadOrder order = PluginLoadOrder.POSTWORLD;
    private List<String> authors = new ArrayList<>();
    private List<String> depend = new ArrayList<>();
    private List<String> softDepend = new ArrayList<>();
    private List<String> loadBefore = new ArrayList<>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        loadMap(new Yaml().load(stream));
    }

    public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
        loadMap(new Yaml().load(reader));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public List<String> getLoadBefore() {
        return loadBefore;
    }

    public String getPrefix() {
        return prefix;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    @SuppressWarnings("unchecked")
    private void loadMap(Object loaded) throws InvalidDescriptionException {
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        Map<String, Object> map = (Map<String, Object>) loaded;
        if (map.get("name") == null) {
            throw new InvalidDescriptionException("name is not defined");
        }
        name = map.get("name").toString();
        if (!name.matches("^[A-Za-z0-9 _.-]+$")) {
            throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        }
        name = name.replace(' ', '_');
        if (map.get("version") == null) {
            throw new InvalidDescriptionException("version is not defined");
        }
        version = map.get("version").toString();
        if (map.get("main") == null) {
            throw new InvalidDescriptionException("main is not defined");
        }
        // Bukkit also rejects a main class inside the org.bukkit namespace, which this stub
        // accepts.
        main = map.get("main").toString();
        description = stringOrNull(map.get("description"));
        website = stringOrNull(map.get("website"));
        prefix = stringOrNull(map.get("prefix"));
        apiVersion = stringOrNull(map.get("api-version"));
        if (map.get("load") != null) {
            try {
                order = PluginLoadOrder.valueOf(map.get("load").toString().toUpperCase().replaceAll("\\W", ""));
            } catch (IllegalArgumentException ex) {
                throw new InvalidDescriptionException(ex, "load is not a valid choice");
            }
        }
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        // Author names pass through stringList, so their spaces become underscores, while Bukkit
        // keeps author names exactly as written.
        authors.addAll(stringList(map.get("authors")));
        depend = stringList(map.get("depend"));
        softDepend = stringList(map.get("softdepend"));
        loadBefore = stringList(map.get("loadbefore"));
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (entry.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> value : ((Map<?, ?>) entry.getValue()).entrySet()) {
                        values.put(value.getKey().toString(), value.getValue());
                    }
                }
                commands.put(entry.getKey().toString(), Collections.unmodifiableMap(values));
            }
        }
    }

    private static String stringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    private static List<String> stringList(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                result.add(item.toString().replace(' ', '_'));
            }
        } else if (value != null) {
            result.add(value.toString().replace(' ', '_'));
        }
        return result;
    }
}
