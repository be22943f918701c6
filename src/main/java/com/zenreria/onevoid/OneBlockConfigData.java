/*
 * Holds the world-wide block generation settings: a per-dimension ordered list of Age entries,
 * mode flags, void and start dimension choices, and numeric tuning for drops, chests and charge.
 * get fetches the shared instance from the given level's storage under DATA_NAME, and factory
 * pairs the no-arg constructor with load. agesFor picks an age list by dimension key, and ageAt
 * clamps an index into that list. wavesForAge and weightsForAge then read from the chosen Age,
 * returning empty collections when there is none. method_75 writes every field under fixed keys,
 * and load reads them back, migrating older flat layouts into the age lists.
 */
package com.zenreria.onevoid;

import java.util.ArrayList;

/**
 * World-owned block configuration. One age list per vanilla dimension
 * (Overworld / Nether / End) plus {@code grindMode}.
 */
public class OneBlockConfigData extends net.minecraft.class_18 {

    /**
     * Key passed to method_17924 in get; lookup of this instance goes through it.
     */
    private static final String DATA_NAME = "onevoid_block_config";

    /** Per-dimension ordered list of generation ages. */
    public ArrayList<Age> overworldAges = new ArrayList<>();
    public ArrayList<Age> netherAges = new ArrayList<>();
    public ArrayList<Age> endAges = new ArrayList<>();

    /**
     * Flag defaults are false, false and true, and load keeps each default when its key is absent,
     * so older saves keep showing block info.
     */
    public boolean grindMode = false;
    public boolean agesOff = false;
    public boolean showBlockInfo = true;
    /** Legacy numeric dim id + explicit set of void dims + explicit start dim. */
    public int startDimension = 0; // legacy
    /**
     * Insertion-ordered, so method_75 writes void dimensions in the order they were added, and
     * load re-adds them in list order.
     */
    public java.util.LinkedHashSet<String> voidDimensions = new java.util.LinkedHashSet<>();
    /** Custom dimension id -> its age list. */
    public java.util.LinkedHashMap<String, ArrayList<Age>> customAges = new java.util.LinkedHashMap<>();
    /** Explicit start dimension id (null = unset). */
    public String startDimensionId = null;
    /**
     * Each tuning value below keeps its declared default on load unless its key is present in the
     * tag.
     */
    public float nothingLock = 0.7f;
    public float dropPenalty = 1.0f;
    public int chestIntervalBreaks = 25;

    /** Charge drained per break. */
    public float chargeDrainPerBreak = 0.005f;
    /** Recovery per second near spawn, and the multiplier applied away from it. */
    public float chargeRecoverNearPerSec = 0.001f;
    public float chargeRecoverAwayMul = 8.0f;
    /** Distance counted as "near". */
    public float chargeNearRadius = 16.0f;
    /** Fatigue ceiling vs nothing. */
    public float chargeMaxFatigueNothing = 0.99f;

    /** True when this instance was loaded from saved data. */
    public boolean fromDisk = false;

    /**
     * Reads through the given level's storage under DATA_NAME, so which instance is found depends
     * on the level passed in; the parameter name expects the overworld.
     */
    public static OneBlockConfigData get(net.minecraft.class_3218 overworld) {
        return overworld.method_17983()
                .method_17924(factory(), DATA_NAME);
    }

    public static net.minecraft.class_18.class_8645<OneBlockConfigData> factory() {
        // Pairs OneBlockConfigData::new for a fresh instance with load for stored data, so only
        // instances built by load have fromDisk set.
        return new net.minecraft.class_18.class_8645<>(OneBlockConfigData::new, OneBlockConfigData::load, null);
    }

    /** The age progression for a dimension (empty = unset). */
    public java.util.List<Age> agesFor(net.minecraft.class_5321<net.minecraft.class_1937> dim) {
        // Keys are compared by reference against the three fixed dimension constants before
        // falling through to customAges.
        if (dim == net.minecraft.class_1937.field_25180) return netherAges;
        if (dim == net.minecraft.class_1937.field_25181) return endAges;
        if (dim == net.minecraft.class_1937.field_25179) return overworldAges;
        // Custom dimension: its own ages; fall back to overworld.
        java.util.List<Age> ca = customAges.get(dim.method_29177().toString());
        // Lookup uses the dimension id's string form, so customAges keys must be stored in that
        // form to match. An unknown dimension gets the overworld list object itself, not a copy.
        return ca != null ? ca : overworldAges;
    }

    /** Mob waves of the given age. */
    public java.util.List<MobWave> wavesForAge(net.minecraft.class_5321<net.minecraft.class_1937> dim, int ageIndex) {
        Age a = ageAt(dim, ageIndex);
        // The empty case returns an immutable List.of(); otherwise the Age's own waves list is
        // returned, so changes to it change the Age.
        return a == null ? java.util.List.of() : a.waves;
    }

    /** The Age at a clamped index, or null if the dimension has no ages. */
    public Age ageAt(net.minecraft.class_5321<net.minecraft.class_1937> dim, int index) {
        java.util.List<Age> ages = agesFor(dim);
        if (ages.isEmpty()) return null;
        // Clamps into range: with 3 ages, index 5 gives 2 and index -1 gives 0, so an index past
        // the end keeps using the last age.
        int i = Math.max(0, Math.min(index, ages.size() - 1));
        return ages.get(i);
    }

    /** The weight map for a dimension + age (empty = unset). */
    public java.util.Map<net.minecraft.class_2248, Float> weightsForAge(
            net.minecraft.class_5321<net.minecraft.class_1937> dim, int ageIndex) {
        Age a = ageAt(dim, ageIndex);
        // The empty case is an immutable Map.of(); otherwise the Age's own blockWeights map is
        // returned.
        return a == null ? java.util.Map.of() : a.blockWeights;
    }

    @Override
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag,
                                                net.minecraft.class_7225.class_7874 provider) {
        // Only the current layout is written; the legacy keys that load still accepts, such as
        // overworld, overworld_waves or custom_waves, are never written here.
        tag.method_10566("overworld_ages", Age.saveList(overworldAges));
        tag.method_10566("nether_ages", Age.saveList(netherAges));
        tag.method_10566("end_ages", Age.saveList(endAges));
        tag.method_10556("grind_mode", grindMode);
        tag.method_10556("ages_off", agesOff);
        tag.method_10556("show_block_info", showBlockInfo);
        tag.method_10569("start_dimension", startDimension);
        {
            // Void dimensions become a list of string tags in set order.
            net.minecraft.class_2499 vl = new net.minecraft.class_2499();
            for (String d : voidDimensions) vl.add(net.minecraft.class_2519.method_23256(d));
            tag.method_10566("void_dimensions", vl);
        }
        // Written only when set, so load leaves startDimensionId null when the key is absent.
        if (startDimensionId != null) tag.method_10582("start_dimension_id", startDimensionId);
        {
            // Each custom dimension id becomes a key in a nested custom_ages tag that holds that
            // dimension's saved age list.
            net.minecraft.class_2487 cAges = new net.minecraft.class_2487();
            for (java.util.Map.Entry<String, ArrayList<Age>> e : customAges.entrySet())
                cAges.method_10566(e.getKey(), Age.saveList(e.getValue()));
            tag.method_10566("custom_ages", cAges);
        }
        tag.method_10548("nothing_lock", nothingLock);
        tag.method_10548("drop_penalty", dropPenalty);
        tag.method_10569("chest_interval_breaks", chestIntervalBreaks);
        tag.method_10548("charge_drain", chargeDrainPerBreak);
        tag.method_10548("charge_recover", chargeRecoverNearPerSec);
        tag.method_10548("charge_away_mul", chargeRecoverAwayMul);
        tag.method_10548("charge_radius", chargeNearRadius);
        tag.method_10548("charge_max_nothing", chargeMaxFatigueNothing);
        return tag;
    }

    public static OneBlockConfigData load(net.minecraft.class_2487 tag,
                                            net.minecraft.class_7225.class_7874 provider) {
        // Starts from a fresh instance, so every field whose key is missing keeps its declared
        // default.
        OneBlockConfigData d = new OneBlockConfigData();
        // New per-Age list format takes precedence; else fall back to the
        // older flat {block->weight} map as a single Age (migration).
        if (tag.method_10573("overworld_ages", 9)) {
            d.overworldAges = Age.loadList(tag.method_10554("overworld_ages", 10));
        } else if (tag.method_10545("overworld")) {
            d.overworldAges = legacyAgesFromMap(loadMap(tag.method_10562("overworld")), "Legacy");
        }
        if (tag.method_10573("nether_ages", 9)) {
            d.netherAges = Age.loadList(tag.method_10554("nether_ages", 10));
        } else if (tag.method_10545("nether")) {
            d.netherAges = legacyAgesFromMap(loadMap(tag.method_10562("nether")), "Legacy Nether");
        }
        // End has no flat-map fallback; without end_ages the list stays empty.
        if (tag.method_10573("end_ages", 9)) d.endAges = Age.loadList(tag.method_10554("end_ages", 10));
        // Old global waves migrate INTO the first age of each dimension.
        migrateLegacyWaves(d.overworldAges, loadWaves(tag, "overworld_waves"));
        migrateLegacyWaves(d.netherAges, loadWaves(tag, "nether_waves"));
        migrateLegacyWaves(d.endAges, loadWaves(tag, "end_waves"));
        // Missing booleans read as false for grind_mode and ages_off but as true for
        // show_block_info, matching the field defaults.
        d.grindMode = tag.method_10545("grind_mode") && tag.method_10577("grind_mode");
        d.agesOff = tag.method_10545("ages_off") && tag.method_10577("ages_off");
        d.showBlockInfo = !tag.method_10545("show_block_info") || tag.method_10577("show_block_info");
        if (tag.method_10545("start_dimension")) d.startDimension = tag.method_10550("start_dimension");
        if (tag.method_10573("void_dimensions", 9)) {
            net.minecraft.class_2499 vl = tag.method_10554("void_dimensions", 8);
            for (int i = 0; i < vl.size(); i++) d.voidDimensions.add(vl.method_10608(i));
        }
        if (tag.method_10545("start_dimension_id")) d.startDimensionId = tag.method_10558("start_dimension_id");
        // custom_ages must be read before custom_waves below, since that migration looks up each
        // list in customAges. A waves key with no matching entry gets null and is skipped.
        if (tag.method_10573("custom_ages", 10)) {
            net.minecraft.class_2487 ca = tag.method_10562("custom_ages");
            for (String k : ca.method_10541())
                d.customAges.put(k, Age.loadList(ca.method_10554(k, 10)));
        }
        if (tag.method_10573("custom_waves", 10)) {
            net.minecraft.class_2487 cw = tag.method_10562("custom_waves");
            for (String k : cw.method_10541())
                migrateLegacyWaves(d.customAges.get(k), loadWaves(cw, k));
        }
        if (tag.method_10545("nothing_lock")) d.nothingLock = tag.method_10583("nothing_lock");
        if (tag.method_10545("drop_penalty")) d.dropPenalty = tag.method_10583("drop_penalty");
        if (tag.method_10545("chest_interval_breaks")) d.chestIntervalBreaks = tag.method_10550("chest_interval_breaks");
        if (tag.method_10545("charge_drain")) d.chargeDrainPerBreak = tag.method_10583("charge_drain");
        if (tag.method_10545("charge_recover")) d.chargeRecoverNearPerSec = tag.method_10583("charge_recover");
        if (tag.method_10545("charge_away_mul")) d.chargeRecoverAwayMul = tag.method_10583("charge_away_mul");
        if (tag.method_10545("charge_radius")) d.chargeNearRadius = tag.method_10583("charge_radius");
        if (tag.method_10545("charge_max_nothing")) d.chargeMaxFatigueNothing = tag.method_10583("charge_max_nothing");
        // Set only here, marking that the instance came from stored data rather than from the
        // constructor.
        d.fromDisk = true;
        return d;
    }

    /** Legacy single flat map -> one Age with the given name. */
    private static ArrayList<Age> legacyAgesFromMap(java.util.Map<net.minecraft.class_2248, Float> map, String name) {
        ArrayList<Age> ages = new ArrayList<>();
        // The weights are copied in with putAll, so the map passed in is not kept.
        Age a = new Age(name, 0);
        a.blockWeights.putAll(map);
        ages.add(a);
        return ages;
    }

    private static java.util.Map<net.minecraft.class_2248, Float> loadMap(net.minecraft.class_2487 tag) {
        java.util.Map<net.minecraft.class_2248, Float> map = new java.util.LinkedHashMap<>();
        // Keys are parsed as ids; a key that fails to parse, or whose lookup through field_41175
        // gives null or class_2246.field_10124, is skipped.
        for (String key : tag.method_10541()) {
            net.minecraft.class_2960 id = net.minecraft.class_2960.method_12829(key);
            if (id == null) continue;
            net.minecraft.class_2248 block = net.minecraft.class_7923.field_41175.method_10223(id);
            if (block == null || block == net.minecraft.class_2246.field_10124) continue;
            float w;
            // Reads the weight with method_10583 and falls back to method_10550 if that throws.
            // Negative weights are clamped, so -2 becomes 0.
            try { w = tag.method_10583(key); } catch (Exception ex) { w = tag.method_10550(key); }
            map.put(block, Math.max(0f, w));
        }
        return map;
    }

    /** Old GLOBAL waves -> appended to the first age (if any). */
    private static void migrateLegacyWaves(java.util.List<Age> ages, java.util.List<MobWave> legacy) {
        // A no-op when either list is null or empty, so callers can pass loadWaves results and
        // customAges lookups directly.
        if (ages == null || ages.isEmpty() || legacy == null || legacy.isEmpty()) return;
        ages.get(0).waves.addAll(legacy);
    }

    private static ArrayList<MobWave> loadWaves(net.minecraft.class_2487 tag, String key) {
        ArrayList<MobWave> out = new ArrayList<>();
        // Returns an empty list when method_10573 rejects the key, so absent legacy waves migrate
        // nothing.
        if (tag.method_10573(key, 9)) {
            net.minecraft.class_2499 list = tag.method_10554(key, 10);
            for (int i = 0; i < list.size(); i++) out.add(MobWave.load(list.method_10602(i)));
        }
        return out;
    }
}
