/*
 * Saves, lists, loads and deletes named snapshots of OneBlockConfig's static state as
 * pretty-printed JSON files. On save, snapshot() gathers the config into a compound tag, toJson
 * converts it with class_2509.field_11560 and JsonOps, and the file holds {"name": ..., "data":
 * ...}. Loading reverses this: findFile locates the file, readJson parses it, fromJson converts
 * the data back to a tag, and apply writes it into OneBlockConfig. A preset is identified by the
 * "name" property stored inside its file, not by its file name, so each lookup reads and parses
 * every .json file in the folder. I/O and parse failures are logged or swallowed and come back as
 * false or null.
 */
package com.zenreria.onevoid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2519;
import net.minecraft.class_2520;

/**
 * Named configuration presets stored as JSON files in {@code .../onevoid/presets/}. Each preset is a
 * small JSON file holding an NBT snapshot of the configuration (ages + settings); loading one
 * overwrites the in-memory {@link OneBlockConfig} state.
 */
public final class PresetStore {
    private PresetStore() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String KEY_NAME = "name";
    private static final String KEY_DATA = "data";

    public static Path presetsDir() {
        return configDir().resolve("onevoid").resolve("presets");
    }

    private static Path configDir() {
        return Platform.getConfigFolder();
    }

    public static void ensureDir() {
        try {
            Files.createDirectories(presetsDir());
        } catch (IOException e) {
            OneVoid.LOGGER.error("Failed to create OneVoid presets folder {}", presetsDir(), e);
        }
    }

    /** Names of all saved presets, sorted case-insensitively. */
    public static List<String> names() {
        List<String> out = new ArrayList<>();
        for (Path file : listFiles()) {
            String name = readName(file);
            if (name != null && !name.isBlank()) out.add(name);
        }
        // Entries are not deduplicated: two files storing the same name both appear in the list.
        out.sort(Comparator.comparing(s -> s.toLowerCase(Locale.ROOT)));
        return out;
    }

    /** Saves the current configuration under {@code name} (overwriting a preset with the same name). */
    public static boolean save(String name) {
        if (name == null || name.isBlank()) return false;
        // The stored name is trimmed, so " Nether Run " is saved as "Nether Run".
        String display = name.trim();
        JsonObject root = new JsonObject();
        root.addProperty(KEY_NAME, display);
        root.add(KEY_DATA, toJson(snapshot()));
        // The existing file is matched case-insensitively, so saving "Foo" over a preset called
        // "foo" rewrites that same file with the stored name "Foo". A new preset gets a fresh,
        // non-colliding path instead.
        Path existing = findFile(display);
        Path target = existing != null ? existing : uniquePath(fileNameFor(display));
        return writeJson(target, root);
    }

    /** Loads {@code name} into the in-memory configuration. */
    public static boolean load(String name) {
        if (name == null) return false;
        Path file = findFile(name);
        if (file == null) return false;
        try {
            JsonObject root = readJson(file);
            // A file with no data property fails the load before apply runs, so the config is left
            // untouched.
            if (!root.has(KEY_DATA)) return false;
            apply(fromJson(root.get(KEY_DATA)));
            return true;
        } catch (Exception e) {
            OneVoid.LOGGER.error("Failed to load OneVoid preset {}", file, e);
            return false;
        }
    }

    public static boolean delete(String name) {
        if (name == null) return false;
        Path file = findFile(name);
        if (file == null) return false;
        try {
            // This still reports true if the file vanished between findFile and the delete.
            Files.deleteIfExists(file);
            return true;
        } catch (IOException e) {
            OneVoid.LOGGER.error("Failed to delete OneVoid preset {}", file, e);
            return false;
        }
    }

    public static boolean exists(String name) {
        return findFile(name) != null;
    }

    /** The preset's NBT snapshot, or {@code null} if it doesn't exist / can't be read. */
    public static class_2487 dataFor(String name) {
        if (name == null) return null;
        Path file = findFile(name);
        if (file == null) return null;
        try {
            JsonObject root = readJson(file);
            if (!root.has(KEY_DATA)) return null;
            return fromJson(root.get(KEY_DATA));
        } catch (Exception e) {
            OneVoid.LOGGER.error("Failed to read OneVoid preset data {}", file, e);
            return null;
        }
    }

    // ---- Snapshot of the in-memory configuration. ----

    /** Root compound tag of the current in-memory state. */
    static class_2487 snapshot() {
        class_2487 tag = new class_2487();
        tag.method_10566("overworld_ages", Age.saveList(OneBlockConfig.OVERWORLD_AGES));
        tag.method_10566("nether_ages", Age.saveList(OneBlockConfig.NETHER_AGES));
        tag.method_10566("end_ages", Age.saveList(OneBlockConfig.END_AGES));
        tag.method_10556("grind_mode", OneBlockConfig.grindMode);
        tag.method_10556("ages_off", OneBlockConfig.agesOff);
        tag.method_10556("show_block_info", OneBlockConfig.showBlockInfo);
        tag.method_10569("start_dimension", OneBlockConfig.startDimension);

        class_2499 voidDims = new class_2499();
        for (String id : OneBlockConfig.voidDimensions) voidDims.add(class_2519.method_23256(id));
        tag.method_10566("void_dimensions", voidDims);

        // The key is written only when the id is non-null. apply sets the id to null when the key
        // is absent, so a null id survives a round trip.
        if (OneBlockConfig.startDimensionId != null) {
            tag.method_10582("start_dimension_id", OneBlockConfig.startDimensionId);
        }

        class_2487 customAgesTag = new class_2487();
        for (Map.Entry<String, ArrayList<Age>> e : OneBlockConfig.customAges.entrySet()) {
            customAgesTag.method_10566(e.getKey(), Age.saveList(e.getValue()));
        }
        tag.method_10566("custom_ages", customAgesTag);

        tag.method_10548("nothing_lock", OneBlockConfig.nothingLock);
        tag.method_10548("drop_penalty", OneBlockConfig.dropPenalty);
        tag.method_10548("charge_drain", OneBlockConfig.chargeDrainPerBreak);
        tag.method_10548("charge_recover", OneBlockConfig.chargeRecoverNearPerSec);
        tag.method_10548("charge_away_mul", OneBlockConfig.chargeRecoverAwayMul);
        tag.method_10548("charge_radius", OneBlockConfig.chargeNearRadius);
        tag.method_10548("charge_max_nothing", OneBlockConfig.chargeMaxFatigueNothing);
        return tag;
    }

    /** Applies {@code tag}'s snapshot to the in-memory configuration. */
    static void apply(class_2487 tag) {
        // Type 9 is an NBT list of type-10 compounds. An age list is replaced only when its key
        // holds a list; otherwise the current list is kept.
        if (tag.method_10573("overworld_ages", 9)) {
            OneBlockConfig.OVERWORLD_AGES.clear();
            OneBlockConfig.OVERWORLD_AGES.addAll(Age.loadList(tag.method_10554("overworld_ages", 10)));
        }
        if (tag.method_10573("nether_ages", 9)) {
            OneBlockConfig.NETHER_AGES.clear();
            OneBlockConfig.NETHER_AGES.addAll(Age.loadList(tag.method_10554("nether_ages", 10)));
        }
        if (tag.method_10573("end_ages", 9)) {
            OneBlockConfig.END_AGES.clear();
            OneBlockConfig.END_AGES.addAll(Age.loadList(tag.method_10554("end_ages", 10)));
        }
        // This runs after the age lists are loaded, so legacy waves are appended to the freshly
        // loaded first age.
        migrateLegacyWaves(tag, "overworld_waves", OneBlockConfig.OVERWORLD_AGES);
        migrateLegacyWaves(tag, "nether_waves", OneBlockConfig.NETHER_AGES);
        migrateLegacyWaves(tag, "end_waves", OneBlockConfig.END_AGES);

        // Missing keys fall back to defaults: grindMode false, agesOff false, showBlockInfo true.
        // startDimension instead keeps its current value when absent.
        OneBlockConfig.grindMode = tag.method_10545("grind_mode") && tag.method_10577("grind_mode");
        OneBlockConfig.agesOff = tag.method_10545("ages_off") && tag.method_10577("ages_off");
        OneBlockConfig.showBlockInfo = !tag.method_10545("show_block_info") || tag.method_10577("show_block_info");
        if (tag.method_10545("start_dimension")) OneBlockConfig.startDimension = tag.method_10550("start_dimension");

        // Void dimensions and custom ages are cleared unconditionally, so a preset without these
        // keys leaves both empty.
        OneBlockConfig.voidDimensions.clear();
        if (tag.method_10573("void_dimensions", 9)) {
            class_2499 voidDims = tag.method_10554("void_dimensions", 8);
            for (int i = 0; i < voidDims.size(); i++) OneBlockConfig.voidDimensions.add(voidDims.method_10608(i));
        }

        OneBlockConfig.startDimensionId = tag.method_10545("start_dimension_id")
                ? tag.method_10558("start_dimension_id") : null;

        OneBlockConfig.customAges.clear();
        if (tag.method_10573("custom_ages", 10)) {
            class_2487 ca = tag.method_10562("custom_ages");
            for (String k : ca.method_10541()) {
                OneBlockConfig.customAges.put(k, new ArrayList<>(Age.loadList(ca.method_10554(k, 10))));
            }
        }
        // Legacy wave lists of custom dimensions.
        if (tag.method_10573("custom_waves", 10)) {
            class_2487 cw = tag.method_10562("custom_waves");
            for (String k : cw.method_10541()) {
                // This must come after custom_ages is loaded. A custom_waves key with no matching
                // custom age yields null here, which migrateLegacyWaves skips.
                migrateLegacyWaves(cw, k, OneBlockConfig.customAges.get(k));
            }
        }

        // Numeric settings are overwritten only when their key is present; otherwise the current
        // in-memory values are kept.
        if (tag.method_10545("nothing_lock")) OneBlockConfig.nothingLock = tag.method_10583("nothing_lock");
        if (tag.method_10545("drop_penalty")) OneBlockConfig.dropPenalty = tag.method_10583("drop_penalty");
        if (tag.method_10545("charge_drain")) OneBlockConfig.chargeDrainPerBreak = tag.method_10583("charge_drain");
        if (tag.method_10545("charge_recover")) OneBlockConfig.chargeRecoverNearPerSec = tag.method_10583("charge_recover");
        if (tag.method_10545("charge_away_mul")) OneBlockConfig.chargeRecoverAwayMul = tag.method_10583("charge_away_mul");
        if (tag.method_10545("charge_radius")) OneBlockConfig.chargeNearRadius = tag.method_10583("charge_radius");
        if (tag.method_10545("charge_max_nothing")) OneBlockConfig.chargeMaxFatigueNothing = tag.method_10583("charge_max_nothing");
    }

    /** Folds a legacy {@code waves} list into the first age of the age list. */
    private static void migrateLegacyWaves(class_2487 tag, String key, List<Age> ages) {
        // It does nothing for a null or empty age list, or when the key is not a list.
        if (ages == null || ages.isEmpty() || !tag.method_10573(key, 9)) return;
        class_2499 list = tag.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            // Every legacy wave goes into the first age, however many waves the list holds.
            ages.get(0).waves.add(MobWave.load(list.method_10602(i)));
        }
    }

    // ---- NBT <-> JsonElement via Mojang codecs. ----

    private static JsonElement toJson(class_2487 tag) {
        return class_2509.field_11560.method_29146(JsonOps.INSTANCE, tag);
    }

    private static class_2487 fromJson(JsonElement json) {
        class_2520 tag = JsonOps.INSTANCE.convertTo(class_2509.field_11560, json);
        // Any JSON that does not convert to a compound, such as a top-level array, yields an empty
        // compound. Applying that keeps the age lists and numeric settings, clears void dimensions
        // and custom ages, sets the booleans to false/false/true and nulls the start dimension id.
        return tag instanceof class_2487 c ? c : new class_2487();
    }

    // ---- Disk I/O. ----

    private static List<Path> listFiles() {
        Path dir = presetsDir();
        // With no presets folder, names() is empty and every lookup finds nothing.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> stream = Files.list(dir)) {
            // The extension check ignores case, so "A.JSON" counts. Sorting the paths means that
            // when two files store the same name, findFile always returns the first one in path
            // order.
            return stream.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
                    .sorted().toList();
        } catch (IOException e) {
            OneVoid.LOGGER.error("Failed to list OneVoid presets in {}", dir, e);
            return List.of();
        }
    }

    /** Finds the file whose stored {@code name} matches {@code name} (case-insensitive); null if none. */
    private static Path findFile(String name) {
        // The name is trimmed before the case-insensitive comparison, so " foo " matches a stored
        // "Foo".
        String target = name.trim();
        for (Path file : listFiles()) {
            String stored = readName(file);
            if (stored != null && stored.equalsIgnoreCase(target)) return file;
        }
        return null;
    }

    private static String readName(Path file) {
        try {
            JsonObject root = readJson(file);
            // A file that fails to parse, or whose name is not a string, yields null, so names()
            // and findFile skip it instead of failing.
            return root.has(KEY_NAME) ? root.get(KEY_NAME).getAsString() : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /** Human preset name -> filesystem-safe base file name (no extension). */
    private static String fileNameFor(String name) {
        // "My Preset #2!" lowercases to "my preset #2!", each disallowed run becomes "_" giving
        // "my_preset_2_", and the edge trim leaves "my_preset_2". A name made only of disallowed
        // characters becomes "" and falls back to "preset".
        String base = name.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]+", "_");
        base = base.replaceAll("^_+|_+$", "");
        return base.isEmpty() ? "preset" : base;
    }

    /** A path not colliding with existing files (overwrite is matched by name earlier). */
    private static Path uniquePath(String stem) {
        Path dir = presetsDir();
        Path candidate = dir.resolve(stem + ".json");
        int n = 1;
        // If "preset.json" exists, the loop tries "preset-1.json", then "preset-2.json", and so on
        // until a free name is found.
        while (Files.exists(candidate)) {
            candidate = dir.resolve(stem + "-" + n + ".json");
            n++;
        }
        return candidate;
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            // getAsJsonObject throws when the top level is not an object. Callers catch this and
            // turn it into null or false.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static boolean writeJson(Path path, JsonObject root) {
        try {
            // The parent folder is created here, so save works even if ensureDir was never called.
            // writeString replaces any existing content.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root));
            return true;
        } catch (IOException e) {
            OneVoid.LOGGER.error("Failed to write OneVoid preset to {}", path, e);
            return false;
        }
    }
}
