// Stand-in for CraftBukkit (org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer): keyed values kept in their primitive form.
package org.bukkit.craftbukkit.inventory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftPersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext {

    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // A null key, type or value throws NullPointerException here and in get; CraftBukkit
        // checks these with Guava Preconditions, which throw IllegalArgumentException instead.
        Objects.requireNonNull(key, "The NamespacedKey key cannot be null");
        Objects.requireNonNull(type, "The provided type cannot be null");
        Objects.requireNonNull(value, "The provided value cannot be null");
        values.put(key, copyValue(type.toPrimitive(value, this)));
    }

    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        // This stub checks neither argument, unlike CraftBukkit, which rejects a null key or type:
        // here a null key gives false, and a null type throws only when a value is stored.
        return value != null && type.getPrimitiveType().isInstance(value);
    }

    @Override
    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    @Override
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Objects.requireNonNull(key, "The NamespacedKey key cannot be null");
        Objects.requireNonNull(type, "The provided type cannot be null");
        Object value = values.get(key);
        if (value == null) {
            return null;
        }
        if (!type.getPrimitiveType().isInstance(value)) {
            throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName()
                    + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(copyValue(value)), this);
    }

    @Override
    public void remove(NamespacedKey key) {
        // A null key is ignored here, while CraftBukkit rejects it.
        values.remove(key);
    }

    @Override
    public Set<NamespacedKey> getKeys() {
        // Keys come back in insertion order in an unmodifiable set; CraftBukkit returns a new,
        // modifiable HashSet.
        return Collections.unmodifiableSet(new LinkedHashSet<>(values.keySet()));
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    public CraftPersistentDataContainer copy() {
        CraftPersistentDataContainer copy = new CraftPersistentDataContainer();
        for (Map.Entry<NamespacedKey, Object> entry : values.entrySet()) {
            copy.values.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof CraftPersistentDataContainer) {
            return ((CraftPersistentDataContainer) value).copy();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        if (value != null && value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object array = Array.newInstance(value.getClass().getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Array.set(array, i, copyValue(Array.get(value, i)));
            }
            return array;
        }
        return value;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a != null && b != null && a.getClass().isArray() && b.getClass().isArray()) {
            return Objects.deepEquals(a, b);
        }
        return Objects.equals(a, b);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftPersistentDataContainer)) {
            return false;
        }
        Map<NamespacedKey, Object> other = ((CraftPersistentDataContainer) obj).values;
        if (!values.keySet().equals(other.keySet())) {
            return false;
        }
        for (Map.Entry<NamespacedKey, Object> entry : values.entrySet()) {
            if (!sameValue(entry.getValue(), other.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<NamespacedKey, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            int valueHash = value != null && value.getClass().isArray()
                    ? Arrays.deepHashCode(new Object[] {value}) : Objects.hashCode(value);
            hash += entry.getKey().hashCode() ^ valueHash;
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<NamespacedKey, Object> entry : values.entrySet()) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            Object value = entry.getValue();
            builder.append(entry.getKey()).append('=')
                    .append(value != null && value.getClass().isArray() ? Arrays.deepToString(new Object[] {value}) : value);
        }
        return builder.append('}').toString();
    }
}
