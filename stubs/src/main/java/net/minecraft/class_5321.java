// Stand-in for Minecraft's ResourceKey (class_5321) so the mod runs without the game.
package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    /** Keys are interned: the same registry and location always give the same instance. */
    private static final Map<class_5321<?>, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) { this.registry = registry; this.location = location; }

    /** A key for {@code location} inside the registry named by {@code registryKey}. */
    public static <T> class_5321<T> method_29179(class_5321<?> registryKey, class_2960 location) {
        return intern(new class_5321<>(registryKey.location, location));
    }

    /** The key naming a registry itself. */
    public static <T> class_5321<T> registryKey(String name) {
        return intern(new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", name)));
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_5321<T> key) {
        return (class_5321<T>) INTERNED.computeIfAbsent(key, k -> k);
    }

    public class_2960 method_29177() { return location; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.location.equals(location); }
    @Override public int hashCode() { return Objects.hash(registry, location); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
