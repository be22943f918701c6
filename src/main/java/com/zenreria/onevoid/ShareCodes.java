package com.zenreria.onevoid;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Shareable codes for OneVoid presets and ages. A code is a compressed NBT
 * blob, Base64 (URL-safe, no padding) encoded, behind a short prefix:
 *
 * <pre>
 *   OVP1:&lt;base64&gt;  — a full preset
 *   OVA1:&lt;base64&gt;  — a list of ages
 * </pre>
 *
 * Decoding a preset code applies it to the live config via {@link PresetStore#apply}.
 * Items / blocks / entities referenced by the code that don't exist in the running
 * game are reported back so the user knows the set isn't fully supported.
 */
public final class ShareCodes {

    private static final String PRESET_PREFIX = "OVP1:";
    private static final String AGES_PREFIX = "OVA1:";
    private static final String KEY_LABEL = "share_label";

    private ShareCodes() {
    }

    public enum Kind { PRESET, AGES }

    /** Result of importing a code. */
    public static final class Result {
        public final boolean ok;
        public final Kind kind;
        public final String label;
        public final List<Age> ages;     // for AGES imports
        public final List<String> missing; // unknown item/block/entity ids
        public final String error;       // non-null when !ok

        private Result(boolean ok, Kind kind, String label, List<Age> ages, List<String> missing, String error) {
            this.ok = ok;
            this.kind = kind;
            this.label = label == null ? "" : label;
            this.ages = ages == null ? List.of() : ages;
            this.missing = missing == null ? List.of() : missing;
            this.error = error;
        }

        static Result fail(String message) {
            return new Result(false, null, "", null, null, message);
        }
    }

    // -------- Export --------

    /** Encode the current live config as a preset code, or {@code null} on failure. */
    public static String exportCurrentPreset(String label) {
        return exportPreset(label, PresetStore.snapshot());
    }

    /** Encode a given NBT preset (already in the {@link PresetStore#snapshot} shape) as a code. */
    public static String exportPreset(String label, class_2487 data) {
        // Writes the label into the given tag, so the caller's tag is changed.
        if (data == null) return null;
        putLabel(data, label);
        return encode(data, PRESET_PREFIX);
    }

    /** Encode a list of ages as a code, or {@code null} on failure. */
    public static String exportAges(String label, List<Age> ages) {
        if (ages == null) return null;
        class_2487 tag = new class_2487();
        // The list is copied first, so Age.saveList works on its own list rather than the
        // caller's.
        tag.method_10566("ages", Age.saveList(new ArrayList<>(ages)));
        putLabel(tag, label);
        return encode(tag, AGES_PREFIX);
    }

    // -------- Import --------

    /** Decode a pasted code; a preset code is applied to the live config on success. */
    public static Result decode(String raw) {
        // A null, empty or all-whitespace paste fails before any prefix check, so the user sees a
        // clipboard message instead of a format error.
        if (raw == null || raw.isBlank()) {
            return Result.fail("Clipboard is empty — copy a share code first.");
        }
        // Trimming first lets a code copied with surrounding spaces or a trailing newline still
        // match its prefix.
        String code = raw.trim();
        Kind kind;
        String body;
        // The prefix alone decides the kind; the same NBT body under the other prefix would be
        // read with the other shape.
        if (code.startsWith(PRESET_PREFIX)) {
            kind = Kind.PRESET;
            body = code.substring(PRESET_PREFIX.length());
        } else if (code.startsWith(AGES_PREFIX)) {
            kind = Kind.AGES;
            body = code.substring(AGES_PREFIX.length());
        } else {
            return Result.fail("That doesn't look like a Void Block share code.");
        }

        // Drop any whitespace the paste may have introduced. Stray characters outside the
        // Base64 alphabet can't be stripped safely, so those are reported as a paste problem.
        body = body.replaceAll("\\s+", "");

        byte[] bytes;
        try {
            // The URL-safe decoder accepts input with or without padding, but standard Base64
            // characters such as '+' or '/' throw here.
            bytes = Base64.getUrlDecoder().decode(body);
        } catch (IllegalArgumentException e) {
            OneVoid.LOGGER.warn("OneVoid share code has invalid characters", e);
            return Result.fail("This code has stray characters — copy the whole code again (a code block avoids formatting).");
        }

        class_2487 tag;
        try {
            // The byte stream is read as compressed NBT under the quota from method_53898; any
            // failure, including a truncated stream, is caught as Throwable and reported as a
            // cut-off code.
            tag = class_2507.method_10629(new ByteArrayInputStream(bytes), class_2505.method_53898());
        } catch (Throwable t) {
            OneVoid.LOGGER.warn("Failed to unpack OneVoid share code", t);
            return Result.fail("This code looks cut off — the full code didn't come through. Re-copy all of it and try again.");
        }
        if (tag == null) {
            return Result.fail("This code looks cut off — the full code didn't come through.");
        }

        // The label is optional; a code without one yields "", and callers then pick a default
        // name.
        String label = tag.method_10545(KEY_LABEL) ? tag.method_10558(KEY_LABEL) : "";
        Set<String> missing = new TreeSet<>();

        // Scanning runs before apply, so unknown ids are collected even though the preset is still
        // applied; missing references never block an import.
        try {
            if (kind == Kind.PRESET) {
                scanPreset(tag, missing);
                // Applying changes the live config immediately; an exception after this point
                // still returns a failure though the config may already be changed.
                PresetStore.apply(tag);
                // The TreeSet keeps missing ids sorted and free of duplicates, so an id used in
                // several ages is listed once.
                return new Result(true, Kind.PRESET, label, null, new ArrayList<>(missing), null);
            } else {
                // Type 10 asks for a list of compounds; an absent or differently typed "ages"
                // entry gives an empty list, so the import succeeds with no ages.
                class_2499 ageList = tag.method_10554("ages", 10);
                scanAgeList(ageList, missing);
                List<Age> ages = Age.loadList(ageList);
                return new Result(true, Kind.AGES, label, ages, new ArrayList<>(missing), null);
            }
        } catch (Throwable t) {
            OneVoid.LOGGER.error("Failed to apply OneVoid share code", t);
            return Result.fail("Something went wrong reading this share code.");
        }
    }

    // -------- scanning for unknown references --------

    private static void scanPreset(class_2487 preset, Set<String> missing) {
        // Each fixed dimension list may be absent; reading it with type 10 then gives an empty
        // list and the scan skips it.
        scanAgeList(preset.method_10554("overworld_ages", 10), missing);
        scanAgeList(preset.method_10554("nether_ages", 10), missing);
        scanAgeList(preset.method_10554("end_ages", 10), missing);
        // Custom ages and waves are compounds keyed by dimension name, each value a list of age or
        // wave compounds.
        if (preset.method_10573("custom_ages", 10)) {
            class_2487 ca = preset.method_10562("custom_ages");
            for (String k : ca.method_10541()) scanAgeList(ca.method_10554(k, 10), missing);
        }
        scanWaveList(preset.method_10554("overworld_waves", 10), missing);
        scanWaveList(preset.method_10554("nether_waves", 10), missing);
        scanWaveList(preset.method_10554("end_waves", 10), missing);
        if (preset.method_10573("custom_waves", 10)) {
            class_2487 cw = preset.method_10562("custom_waves");
            for (String k : cw.method_10541()) scanWaveList(cw.method_10554(k, 10), missing);
        }
    }

    private static void scanAgeList(class_2499 ages, Set<String> missing) {
        for (int i = 0; i < ages.size(); i++) scanAge(ages.method_10602(i), missing);
    }

    private static void scanAge(class_2487 age, Set<String> missing) {
        // Block weights are stored as a compound whose keys are block ids, so only the keys are
        // checked.
        if (age.method_10573("blocks", 10)) {
            class_2487 blocks = age.method_10562("blocks");
            for (String id : blocks.method_10541()) checkBlock(id, missing);
        }
        // Type 9 checks that the entry is a list; its elements are then read as strings (type 8).
        if (age.method_10573("blocks_self_drop", 9)) {
            class_2499 self = age.method_10554("blocks_self_drop", 8);
            for (int i = 0; i < self.size(); i++) checkBlock(self.method_10608(i), missing);
        }
        if (age.method_10573("chest_tables", 9)) {
            class_2499 tables = age.method_10554("chest_tables", 10);
            for (int i = 0; i < tables.size(); i++) {
                class_2487 t = tables.method_10602(i);
                if (t.method_10573("loot", 9)) {
                    class_2499 loot = t.method_10554("loot", 10);
                    for (int j = 0; j < loot.size(); j++) {
                        class_2487 e = loot.method_10602(j);
                        if (e.method_10545("id")) checkItem(e.method_10558("id"), missing);
                    }
                }
            }
        }
        // Waves nested in an age are scanned the same way as dimension-level waves.
        if (age.method_10573("waves", 9)) scanWaveList(age.method_10554("waves", 10), missing);
    }

    private static void scanWaveList(class_2499 waves, Set<String> missing) {
        for (int i = 0; i < waves.size(); i++) {
            class_2487 w = waves.method_10602(i);
            if (w.method_10573("mobs", 9)) {
                class_2499 mobs = w.method_10554("mobs", 10);
                for (int j = 0; j < mobs.size(); j++) {
                    class_2487 m = mobs.method_10602(j);
                    if (m.method_10545("id")) checkEntity(m.method_10558("id"), missing);
                }
            }
        }
    }

    private static void checkBlock(String id, Set<String> missing) {
        class_2960 rl = class_2960.method_12829(id);
        // An id that does not parse as a resource location counts as missing, as does one absent
        // from the block registry.
        if (rl == null || class_7923.field_41175.method_17966(rl).isEmpty()) missing.add(id);
    }

    private static void checkItem(String id, Set<String> missing) {
        class_2960 rl = class_2960.method_12829(id);
        if (rl == null || class_7923.field_41178.method_17966(rl).isEmpty()) missing.add(id);
    }

    private static void checkEntity(String id, Set<String> missing) {
        class_2960 rl = class_2960.method_12829(id);
        if (rl == null || class_7923.field_41177.method_17966(rl).isEmpty()) missing.add(id);
    }

    // -------- codec helpers --------

    private static void putLabel(class_2487 tag, String label) {
        // Blank labels are not stored, so decoding such a code gives an empty label.
        if (label != null && !label.isBlank()) tag.method_10582(KEY_LABEL, label.trim());
    }

    /**
     * Encode a tag as the prefix followed by unpadded URL-safe Base64 (no line wrapping),
     * or {@code null} on failure.
     */
    private static String encode(class_2487 tag, String prefix) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            class_2507.method_10634(tag, bos);
            // Unpadded URL-safe output has no '+', '/' or '=', which keeps the code intact when
            // pasted into chat or URLs.
            return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bos.toByteArray());
        } catch (Throwable t) {
            OneVoid.LOGGER.error("Failed to encode OneVoid share code", t);
            return null;
        }
    }
}
