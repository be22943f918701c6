/*
 * Keeps per-dimension progress state for the world, plus a server-wide set of players recorded as
 * already spawned. Each dimension's DimState is created lazily by state and reached through thin
 * getters and setters. The int setters clamp negatives to 0, and the string setters map null to an
 * empty string. method_75 saves every DimState under its dimension id inside a dims tag. load
 * rebuilds the map from that tag, or, for saves without dims, migrates old flat keys into the
 * overworld, nether and end states.
 */
package com.zenreria.onevoid;

public class OneBlockData extends net.minecraft.class_18 {

    /**
     * A different key from OneBlockConfigData's DATA_NAME, so progress and config are stored
     * apart.
     */
    private static final String DATA_NAME = "onevoid_data";

    /** All per-dimension state, keyed by the vanilla dimension RegistryKey. */
    private final java.util.Map<net.minecraft.class_5321<net.minecraft.class_1937>, DimState> dims = new java.util.HashMap<>();
    /** Players recorded as already spawned (server-wide). */
    public final java.util.Set<String> spawnedPlayers = new java.util.HashSet<>();

    // ---- persistence -----------------------------------------------------

    public static OneBlockData get(net.minecraft.class_3218 level) {
        // Takes any level and reads that level's storage, so callers must pass the same level each
        // time to see the same instance.
        return level.method_17983().method_17924(factory(), DATA_NAME);
    }

    public static net.minecraft.class_18.class_8645<OneBlockData> factory() {
        return new net.minecraft.class_18.class_8645<>(OneBlockData::new, OneBlockData::load, null);
    }

    // ---- per-dimension accessors ----------------------------------------

    public DimState state(net.minecraft.class_5321<net.minecraft.class_1937> dim) {
        // Creates and stores an empty DimState on first access, so even a read through a getter
        // adds an entry that method_75 will later save.
        return dims.computeIfAbsent(dim, k -> new DimState());
    }

    public int ageIndex(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).ageIndex; }
    /**
     * Negative values clamp to 0, so setAgeIndex(d, -3) stores 0. There is no upper bound here;
     * ageAt in the config clamps on read.
     */
    public void setAgeIndex(net.minecraft.class_5321<net.minecraft.class_1937> d, int v) { state(d).ageIndex = Math.max(0, v); }

    public int ageDrops(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).ageDrops; }
    public void setAgeDrops(net.minecraft.class_5321<net.minecraft.class_1937> d, int v) { state(d).ageDrops = Math.max(0, v); }

    /** Cumulative mined count for the dimension. */
    public int totalMined(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).totalMined; }

    public void addMined(net.minecraft.class_5321<net.minecraft.class_1937> d, int n) {
        // Non-positive counts are ignored. A positive count also calls method_80, which the plain
        // setters do not.
        if (n <= 0) return;
        state(d).totalMined += n;
        method_80();
    }

    public java.util.Set<String> oneOffClaimed(net.minecraft.class_5321<net.minecraft.class_1937> d) {
        // Returns the live set, so a caller's additions go straight into the saved state without
        // calling method_80.
        return state(d).oneOffClaimed;
    }

    /** Whether the chest for the given table was already delivered in this dimension. */
    public boolean isChestDelivered(net.minecraft.class_5321<net.minecraft.class_1937> d, String t) {
        // A null table id always counts as not delivered.
        return t != null && state(d).oneOffClaimed.contains(t);
    }

    public void markChestDelivered(net.minecraft.class_5321<net.minecraft.class_1937> d, String t) {
        if (t == null) return;
        state(d).oneOffClaimed.add(t);
        method_80();
    }

    public int chestCounter(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).chestCounter; }

    public void setChestCounter(net.minecraft.class_5321<net.minecraft.class_1937> d, int v) {
        state(d).chestCounter = Math.max(0, v);
    }

    public int waveCounter(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).waveCounter; }
    public void setWaveCounter(net.minecraft.class_5321<net.minecraft.class_1937> d, int v) { state(d).waveCounter = Math.max(0, v); }
    public int waveTarget(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).waveTarget; }
    public void setWaveTarget(net.minecraft.class_5321<net.minecraft.class_1937> d, int v) { state(d).waveTarget = Math.max(0, v); }
    public String waveNext(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).waveNext; }
    /**
     * Null becomes an empty string, so waveNext is never null once it has been set.
     */
    public void setWaveNext(net.minecraft.class_5321<net.minecraft.class_1937> d, String v) { state(d).waveNext = v == null ? "" : v; }
    public long waveGraceUntil(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).waveGrace; }
    /**
     * Long timestamps are stored as given, without clamping.
     */
    public void setWaveGraceUntil(net.minecraft.class_5321<net.minecraft.class_1937> d, long until) { state(d).waveGrace = until; }
    public long waveIncomingUntil(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).waveIncoming; }
    public String waveIncomingMob(net.minecraft.class_5321<net.minecraft.class_1937> d) { return state(d).incomingMob; }
    public void setWaveIncoming(net.minecraft.class_5321<net.minecraft.class_1937> d, long until, String mob) {
        // Time and mob are set together; a null mob is stored as an empty string.
        DimState s = state(d); s.waveIncoming = until; s.incomingMob = mob == null ? "" : mob;
    }

    // ---- NBT -------------------------------------------------------------

    @Override
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 provider) {
        // Each dimension is saved under its id string, the form load parses back into a key.
        net.minecraft.class_2487 dimsTag = new net.minecraft.class_2487();
        for (java.util.Map.Entry<net.minecraft.class_5321<net.minecraft.class_1937>, DimState> e : dims.entrySet()) {
            dimsTag.method_10566(e.getKey().method_29177().toString(), e.getValue().save());
        }
        tag.method_10566("dims", dimsTag);
        tag.method_10566("spawned_players", DimState.toStringList(spawnedPlayers));
        return tag;
    }

    public static OneBlockData load(net.minecraft.class_2487 tag, net.minecraft.class_7225.class_7874 provider) {
        OneBlockData d = new OneBlockData();
        // A dims entry marks the new layout, and its absence means an old flat save.
        if (tag.method_10573("dims", 10)) {
            net.minecraft.class_2487 dimsTag = tag.method_10562("dims");
            for (String key : dimsTag.method_10541()) {
                net.minecraft.class_2960 id = net.minecraft.class_2960.method_12829(key);
                // Keys that fail to parse are skipped, dropping that dimension's state.
                if (id == null) continue;
                d.dims.put(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, id),
                        DimState.load(dimsTag.method_10562(key)));
            }
        } else {
            migrateLegacy(tag, d); // old flat keys -> the three vanilla dims
        }
        // Spawned players are read in either layout, because they sit outside dims.
        DimState.loadStringSet(tag, "spawned_players", d.spawnedPlayers);
        return d;
    }

    /** Fold the old flat-keyed save into the new per-dimension state. */
    private static void migrateLegacy(net.minecraft.class_2487 tag, OneBlockData d) {
        // Creates each of the three dimension states through state, even when the old save has no
        // keys for it.
        migrateOne(tag, d.state(net.minecraft.class_1937.field_25179), "overworld");
        migrateOne(tag, d.state(net.minecraft.class_1937.field_25180), "nether");
        migrateOne(tag, d.state(net.minecraft.class_1937.field_25181), "end");
        // Old flat magic-block coordinates -> per-dimension magicPos.
        if (tag.method_10545("nether_x"))
            d.state(net.minecraft.class_1937.field_25180).magicPos =
                    new net.minecraft.class_2338(tag.method_10550("nether_x"), tag.method_10550("nether_y"), tag.method_10550("nether_z"));
        // As for the nether position above, only the x key is checked before all three coordinates
        // are read.
        if (tag.method_10545("end_x"))
            d.state(net.minecraft.class_1937.field_25181).magicPos =
                    new net.minecraft.class_2338(tag.method_10550("end_x"), tag.method_10550("end_y"), tag.method_10550("end_z"));
    }

    private static void migrateOne(net.minecraft.class_2487 tag, DimState s, String p) {
        // Shares are read without checking for the key first, unlike every field below.
        s.shares.putAll(DimState.loadShares(tag.method_10562(p + "_shares")));
        // Prefix p selects the old key family; for p = nether this reads nether_charge, nether_age
        // and so on.
        if (tag.method_10545(p + "_charge"))       s.charge = tag.method_10583(p + "_charge");
        if (tag.method_10545(p + "_decay_radius")) s.decayRadius = tag.method_10550(p + "_decay_radius");
        if (tag.method_10545(p + "_age"))          s.ageIndex = tag.method_10550(p + "_age");
        if (tag.method_10545(p + "_age_drops"))    s.ageDrops = tag.method_10550(p + "_age_drops");
        DimState.loadStringSet(tag, p + "_one_off", s.oneOffClaimed);
        if (tag.method_10545(p + "_chest_counter")) s.chestCounter = tag.method_10550(p + "_chest_counter");
        if (tag.method_10545(p + "_wave_counter")) s.waveCounter = tag.method_10550(p + "_wave_counter");
        if (tag.method_10545(p + "_wave_target")) s.waveTarget = tag.method_10550(p + "_wave_target");
        if (tag.method_10545(p + "_wave_next")) s.waveNext = tag.method_10558(p + "_wave_next");
        if (tag.method_10545(p + "_wave_grace")) s.waveGrace = tag.method_10537(p + "_wave_grace");
    }
}
