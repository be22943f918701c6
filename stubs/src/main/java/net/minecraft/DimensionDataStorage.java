// Stand-in for Minecraft's per-level saved-data storage so the mod runs without the game.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DimensionDataStorage {
    private final Path folder;
    private final Map<String, class_18> cache = new LinkedHashMap<>();

    /** {@code folder}: where the "<name>.dat" files (GZIP NBT) live. */
    public DimensionDataStorage(Path folder) { this.folder = folder; }

    public Path folder() { return folder; }

    /** The data saved under {@code name}: cached, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> factory, String name) {
        class_18 d = cache.get(name);
        if (d == null) {
            Path file = folder.resolve(name + ".dat");
            if (Files.exists(file)) {
                try {
                    d = factory.comp_1931().apply(class_2507.read(file).method_10562("data"), class_7225.class_7874.EMPTY);
                } catch (IOException e) {
                    // Minecraft logs an unreadable file and starts new data; this stub throws.
                    throw new UncheckedIOException("Could not read " + file, e);
                }
            } else {
                d = factory.comp_1930().get();
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    /** Writes every dirty entry to its file and clears its dirty flag. */
    public void save() {
        cache.forEach((name, d) -> {
            if (!d.method_79()) return;
            class_2487 root = new class_2487();
            root.method_10566("data", d.method_75(new class_2487(), class_7225.class_7874.EMPTY));
            try {
                class_2507.write(root, folder.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            d.method_78(false);
        });
    }
}
