// Stand-in for Minecraft's registries (id <-> object maps) so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class MappedRegistry<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> byValue = new LinkedHashMap<>();
    private final class_2960 defaultId;
    private static boolean bootstrapped;

    /** Loads the classes that fill the built-in registries, once, before the first lookup. */
    static void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        for (String c : new String[] {"class_2246", "class_1802", "class_1299"}) {
            try { Class.forName("net.minecraft." + c); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }

    /** {@code defaultId}: what an unknown id resolves to in {@link #method_10223}, or null. */
    public MappedRegistry(String defaultId) { this.defaultId = defaultId == null ? null : class_2960.method_12829(defaultId); }

    /**
     * Minecraft rejects registration once registries are frozen; this stub never freezes.
     */
    public <V extends T> V register(String id, V value) {
        class_2960 key = class_2960.method_12829(id);
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate id " + id);
        byId.put(key, value);
        byValue.put(value, key);
        return value;
    }

    /** The entry for {@code id}; the default entry (or null) when unknown. */
    public T method_10223(class_2960 id) {
        bootstrap();
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    /** The id of {@code value}, null when unregistered. */
    public class_2960 method_10221(T value) { bootstrap(); return byValue.get(value); }

    public Optional<T> method_17966(class_2960 id) { bootstrap(); return Optional.ofNullable(id == null ? null : byId.get(id)); }

    public boolean method_10250(class_2960 id) { bootstrap(); return byId.containsKey(id); }

    public Stream<T> method_10220() { bootstrap(); return byId.values().stream(); }
}
