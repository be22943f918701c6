package com.zenreria.onevoid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.stream.Stream;

import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;

/**
 * Simple shared store of reusable age sets, kept as one JSON file per set under
 * {@code <config>/onevoid/agesets/}.
 *
 * The identity of a set is its {@code name}; the file name is derived from it. A set is a JSON
 * object {@code {name, ages: [...]}} whose {@code ages} array is the {@link Age#save()} shape
 * converted to JSON.
 */
public final class AgeSetStore {
	private static final String KEY_NAME = "name";
	private static final String KEY_AGES = "ages";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	private AgeSetStore() {}

	public static Path dir() {
		return Platform.getConfigFolder().resolve("onevoid").resolve("agesets");
	}

	/** All stored set names, sorted case-insensitively. Empty if the directory doesn't exist yet. */
	public static List<String> names() {
		List<String> out = new ArrayList<>();
		for (Path file : listFiles()) {
			String name = readName(file);
			if (name != null && !name.isBlank()) out.add(name);
		}
		// Locale.ROOT keeps ordering independent of the system locale.
		out.sort(Comparator.comparing(s -> s.toLowerCase(Locale.ROOT)));
		return out;
	}

	/**
	 * Saves {@code ages} under {@code name}, creating the directory if needed and overwriting any
	 * set of the same (case-insensitive) name. @return whether the write succeeded
	 */
	public static boolean save(String name, List<Age> ages) {
		// A blank name or null list writes nothing and returns false.
		if (name == null || name.isBlank() || ages == null) return false;
		String display = name.trim();
		JsonObject root = new JsonObject();
		root.addProperty(KEY_NAME, display);
		// Converts the NBT list to JSON through the NBT ops; load() reverses this with convertTo.
		root.add(KEY_AGES, class_2509.field_11560.method_29146(JsonOps.INSTANCE,
			Age.saveList(new ArrayList<>(ages))));
		// Reuse the existing file for this name (so a re-save overwrites instead of duplicating).
		Path existing = findFile(display);
		// A new name gets a file stem from fileNameFor. When files already have that stem, a
		// suffix is added, e.g. "My Set" -> my_set.json, then my_set-1.json.
		Path target = existing != null ? existing : uniquePath(fileNameFor(display));
		return writeJson(target, root);
	}

	/** Loads the set stored under {@code name} as a fresh ages list, or null if missing/corrupt. */
	public static List<Age> load(String name) {
		if (name == null) return null;
		Path file = findFile(name);
		if (file == null) return null;
		try {
			JsonObject root = readJson(file);
			if (!root.has(KEY_AGES)) return null;
			// Anything but a list under "ages" yields null rather than an empty result.
			class_2520 tag = JsonOps.INSTANCE.convertTo(class_2509.field_11560, root.get(KEY_AGES));
			if (!(tag instanceof class_2499 list)) return null;
			return Age.loadList(list);
		} catch (Exception e) {
			OneVoid.LOGGER.error("Failed to load OneVoid ages set {}", file, e);
			return null;
		}
	}

	/** Deletes the set stored under {@code name}. @return whether a matching set was found and deleted without error */
	public static boolean delete(String name) {
		if (name == null) return false;
		Path file = findFile(name);
		if (file == null) return false;
		try {
			Files.deleteIfExists(file);
			return true;
		} catch (IOException e) {
			OneVoid.LOGGER.error("Failed to delete OneVoid ages set {}", file, e);
			return false;
		}
	}

	// ---------- Internals ----------

	private static List<Path> listFiles() {
		Path d = dir();
		if (!Files.isDirectory(d)) return List.of();
		try (Stream<Path> stream = Files.list(d)) {
			// The ".json" check ignores case, and the sort by path gives a stable order when two
			// files hold the same name.
			return stream.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".json"))
					.sorted().toList();
		} catch (IOException e) {
			OneVoid.LOGGER.error("Failed to list OneVoid ages sets in {}", d, e);
			return List.of();
		}
	}

	/** The set file whose stored name matches {@code name} (case-insensitive), or null. */
	private static Path findFile(String name) {
		// Lookup reads every file's stored name, not the file name, so renamed files still match.
		// The first match in path order wins.
		String target = name.trim();
		for (Path file : listFiles()) {
			String stored = readName(file);
			if (stored != null && stored.equalsIgnoreCase(target)) return file;
		}
		return null;
	}

	/** The {@code name} field of a set file, or null if it can't be read/parsed. */
	private static String readName(Path file) {
		try {
			JsonObject root = readJson(file);
			// Any parse failure, including a non-object root or a non-string name, reads as no
			// name, and the file is then ignored by names() and findFile().
			return root.has(KEY_NAME) ? root.get(KEY_NAME).getAsString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String fileNameFor(String name) {
		// Example: " My Set! " -> "my_set_" -> "my_set". A name with no allowed characters becomes
		// "ageset".
		String base = name.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9-_]+", "_");
		base = base.replaceAll("^_+|_+$", "");
		return base.isEmpty() ? "ageset" : base;
	}

	private static Path uniquePath(String stem) {
		Path d = dir();
		Path candidate = d.resolve(stem + ".json");
		// Probes existing files in turn: stem.json, stem-1.json, stem-2.json, and so on.
		for (int n = 1; Files.exists(candidate); n++) candidate = d.resolve(stem + "-" + n + ".json");
		return candidate;
	}

	private static JsonObject readJson(Path file) throws IOException {
		try (BufferedReader in = Files.newBufferedReader(file)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	private static boolean writeJson(Path path, JsonObject root) {
		try {
			// Creates the agesets directory on first save; Files.writeString truncates any
			// existing file.
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(root));
			return true;
		} catch (IOException e) {
			OneVoid.LOGGER.error("Failed to write OneVoid ages set to {}", path, e);
			return false;
		}
	}
}
