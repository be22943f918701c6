// Stand-in for Architectury's RegistrySupplier so the mod runs without the game.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

/** An entry of a DeferredRegister; {@link #get()} works once the register has registered. */
public final class RegistrySupplier<T> implements Supplier<T> {
    private final String id;
    T value;

    RegistrySupplier(String id) { this.id = id; }

    public String getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry " + id + " is not registered yet");
        return value;
    }
}
