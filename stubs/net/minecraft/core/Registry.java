// Stand-in for Minecraft's registry: entries by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    public T register(Identifier id, T value) {
        // A repeated id silently replaces the earlier entry here, while Minecraft's registries
        // reject duplicate keys.
        this.entries.put(id, value);
        return value;
    }

    public Stream<T> stream() {
        return this.entries.values().stream();
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : this.entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public T getValue(Identifier id) {
        return this.entries.get(id);
    }

    public Set<Identifier> keySet() {
        return this.entries.keySet();
    }
}
