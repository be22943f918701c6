// Stand-in for Minecraft's loading of world presets from data packs so the mod runs without the game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/** The world presets a new world can be made from: vanilla's {@code minecraft:normal} (built in) and every
 *  {@code data/<ns>/worldgen/world_preset/<name>.json} beside a fabric.mod.json on the classpath (a mod's
 *  folder or jar). A preset's dimensions name a built-in dimension type and a registered chunk generator type. */
public final class WorldPresetLoader {
    /** The built-in dimension types: lowest y and height. */
    private static final Map<String, class_2874> DIMENSION_TYPES = new LinkedHashMap<>();
    static {
        DIMENSION_TYPES.put("minecraft:overworld", new class_2874(-64, 384));
        DIMENSION_TYPES.put("minecraft:the_nether", new class_2874(0, 256));
        DIMENSION_TYPES.put("minecraft:the_end", new class_2874(0, 256));
    }

    private WorldPresetLoader() {}

    /** Driver call: every world preset by key, minecraft:normal first. */
    public static Map<class_5321<class_7145>, class_7145> load() {
        Map<class_5321<class_7145>, class_7145> presets = new LinkedHashMap<>();
        Map<class_5321<class_5363>, class_5363> normal = new LinkedHashMap<>();
        // Here minecraft:normal is built in code from the three dimension types, not read from the
        // game's own data.
        DIMENSION_TYPES.forEach((id, type) -> normal.put(stemKey(id), new class_5363(type, new class_2794(new class_1966(id)))));
        presets.put(presetKey("minecraft:normal"), new class_7145(normal));
        try {
            // Presets are found only beside fabric.mod.json resources on the classpath, not in the
            // world's data packs as in the game.
            Enumeration<URL> mods = WorldPresetLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                URI uri = mods.nextElement().toURI();
                Path data = (uri.getScheme().equals("jar") ? jar(uri).getPath("/") : Path.of(uri).getParent()).resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(data)) {
                    for (Path ns : namespaces) {
                        Path dir = ns.resolve("worldgen").resolve("world_preset");
                        if (!Files.isDirectory(dir)) continue;
                        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
                            for (Path file : files) {
                                String name = file.getFileName().toString().replaceFirst("\\.json$", "");
                                String id = ns.getFileName().toString().replace("/", "") + ":" + name;
                                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                    presets.put(presetKey(id), preset(id, JsonParser.parseReader(r).getAsJsonObject()));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return presets;
    }

    private static java.nio.file.FileSystem jar(URI uri) throws IOException {
        try {
            return FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri);
        }
    }

    /** {"dimensions": {id: {"type": dimension type id, "generator": {"type": generator type id, ...}}}} */
    private static class_7145 preset(String id, JsonObject json) {
        Map<class_5321<class_5363>, class_5363> dims = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("dimensions").entrySet()) {
            JsonObject stem = e.getValue().getAsJsonObject();
            // Only the three built-in dimension type ids are accepted here, whereas the game
            // resolves the type through its registry, which data packs can extend.
            class_2874 type = DIMENSION_TYPES.get(stem.get("type").getAsString());
            if (type == null) throw new IllegalArgumentException("World preset " + id + ": unknown dimension type " + stem.get("type"));
            JsonObject gen = stem.getAsJsonObject("generator");
            MapCodec<? extends class_2794> codec = class_7923.CHUNK_GENERATOR.method_10223(class_2960.method_12829(gen.get("type").getAsString()));
            if (codec == null) throw new IllegalArgumentException("World preset " + id + ": unknown chunk generator type " + gen.get("type"));
            dims.put(stemKey(e.getKey()), new class_5363(type, codec.decode(gen)));
        }
        return new class_7145(dims);
    }

    private static class_5321<class_5363> stemKey(String id) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(id));
    }

    private static class_5321<class_7145> presetKey(String id) {
        return class_5321.method_29179(class_7924.field_41250, class_2960.method_12829(id));
    }
}
