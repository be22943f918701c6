// Stand-in for Architectury's DeferredRegister so the mod runs without the game.
package dev.architectury.registry.registries;

import net.minecraft.MappedRegistry;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Entries collected under a mod id, put into the built-in registry by {@link #register()}. */
public final class DeferredRegister<T> {
    private final String modId;
    private final MappedRegistry<T> registry;
    private final Map<RegistrySupplier<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, MappedRegistry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(String modId, class_5321<? extends MappedRegistry<T>> key) {
        MappedRegistry<?> registry = key.equals(class_7924.field_41254) ? class_7923.field_41175
                : key.equals(class_7924.CHUNK_GENERATOR) ? class_7923.CHUNK_GENERATOR : null;
        // Only two registries are known here; Architectury accepts any registry key.
        if (registry == null) throw new IllegalArgumentException("No registry " + key);
        return new DeferredRegister<>(modId, (MappedRegistry<T>) registry);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(modId + ":" + name);
        @SuppressWarnings("unchecked") RegistrySupplier<T> e = (RegistrySupplier<T>) entry;
        entries.put(e, supplier);
        return entry;
    }

    /** Creates every entry and registers it under its id. */
    public void register() {
        entries.forEach((entry, supplier) -> entry.value = registry.register(entry.getId(), supplier.get()));
    }
}
