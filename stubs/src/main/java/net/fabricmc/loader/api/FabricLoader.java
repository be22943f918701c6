// Stand-in for the Fabric loader so the mod runs without the game: reads fabric.mod.json from the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Finds every fabric.mod.json on the classpath and instantiates the classes named under an
 *  entry point key ("main", "client", ...), once each, as the loader does at game start. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, Object> instances = new HashMap<>();
    private List<JsonObject> mods;

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) continue;
            for (JsonElement e : points.getAsJsonArray(key)) {
                // Ignores any adapter; Fabric also accepts Class::member values, which this stub
                // fails to instantiate.
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                out.add(type.cast(instances.computeIfAbsent(cls, FabricLoader::instantiate)));
            }
        }
        return out;
    }

    /** Driver call: runs every entry point of {@code key}, e.g. ModInitializer::onInitialize for "main". */
    public <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        for (T entry : getEntrypoints(key, type)) invoker.accept(entry);
    }

    private static Object instantiate(String cls) {
        try {
            return Class.forName(cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entry point " + cls, e);
        }
    }

    private List<JsonObject> mods() {
        if (mods != null) return mods;
        mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }
}
