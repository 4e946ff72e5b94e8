// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): turns "==" maps back into objects through the class's static deserialize(Map)/valueOf(Map) or its Map constructor.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ConfigurationSerialization {

    public static final String SERIALIZED_TYPE_KEY = "==";
    /**
     * Nothing in this stub adds entries, so lookups fall through to Class.forName on the alias.
     * Bukkit resolves aliases registered through registerClass.
     */
    private static final Map<String, Class<? extends ConfigurationSerializable>> ALIASES = new HashMap<>();

    private final Class<? extends ConfigurationSerializable> clazz;

    protected ConfigurationSerialization(Class<? extends ConfigurationSerializable> clazz) {
        this.clazz = clazz;
    }

    public ConfigurationSerializable deserialize(Map<String, ?> args) {
        try {
            for (String name : new String[]{"deserialize", "valueOf"}) {
                try {
                    Method method = clazz.getDeclaredMethod(name, Map.class);
                    if (Modifier.isStatic(method.getModifiers()) && ConfigurationSerializable.class.isAssignableFrom(method.getReturnType())) {
                        method.setAccessible(true);
                        return (ConfigurationSerializable) method.invoke(null, args);
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
            Constructor<? extends ConfigurationSerializable> constructor = clazz.getDeclaredConstructor(Map.class);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
        return new ConfigurationSerialization(clazz).deserialize(args);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        if (alias == null) {
            throw new IllegalArgumentException("Args doesn't contain type key ('" + SERIALIZED_TYPE_KEY + "')");
        }
        Class<? extends ConfigurationSerializable> clazz = getClassByAlias(alias.toString());
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
        }
        return deserializeObject(args, clazz);
    }

    public static synchronized Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = ALIASES.get(alias);
        if (clazz != null) {
            return clazz;
        }
        try {
            Class<?> found = Class.forName(alias);
            if (ConfigurationSerializable.class.isAssignableFrom(found)) {
                return found.asSubclass(ConfigurationSerializable.class);
            }
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    /**
     * This stub always gives the class name and ignores any SerializableAs annotation, which
     * Bukkit uses as the alias when present.
     */
    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        return clazz.getName();
    }
}
