package com.zenreria.onevoid;

import com.zenreria.onevoid.block.MagicBlock;
import com.zenreria.onevoid.world.RuntimeVoider;
import com.zenreria.onevoid.world.VoidChunkGenerator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1531;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_5544;
import net.minecraft.class_5575;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class OneBlockManager {

    public static final class_2338 OVERWORLD_MAGIC_POS = new class_2338(0, 100, 0);
    /** Start-island anchors for the Nether and the End. */
    public static final class_2338 NETHER_START_POS = new class_2338(0, 64, 0);
    public static final class_2338 END_START_POS = new class_2338(100, 64, 0);

    private static final Random RNG = new Random();

    // Sounds played when a break yields nothing.
    private static final List<class_3414> MISS_SOUNDS = List.of(
            class_3417.field_38068,
            class_3417.field_38078,
            class_3417.field_37358,
            class_3417.field_37359,
            class_3417.field_37364
    );
    // Eerie sounds that may accompany a drop below the chime threshold.
    private static final List<class_3414> SCARY_DROP_SOUNDS = List.of(
            class_3417.field_38062,
            class_3417.field_38063,
            class_3417.field_38071,
            class_3417.field_38073
    );

    // Charge model (grindMode): at or above this charge, drops chime.
    public static final float CHARGE_CHIME_THRESHOLD = 0.8f;
    /** Below this charge, the pedestal whispers and darkens nearby players. */
    public static final float CHARGE_DARKNESS_THRESHOLD = 0.3f;
    /** Below this charge, nearby players get further debuffs. */
    public static final float CHARGE_FATIGUE_THRESHOLD = 0.05f;
    /** Below the chime threshold, the chance a drop plays an eerie sound. */
    private static final float SCARY_DROP_CHANCE = 0.3f;

    /** Zero-charge decay parameters. The void eats outward from the pedestal over time. */
    public static final int DECAY_INIT_RADIUS = 15;
    public static final int DECAY_MAX_RADIUS = 30;
    private static final int DECAY_GROW_INTERVAL_TICKS = 30 * 20;     // grow ring by 1 block every 30s while at zero
    private static final int DECAY_REQUIRED_ZERO_TICKS = 10 * 20;     // must be at zero for 10s before decay starts
    private static final int DECAY_INTERVAL_TICKS = 5 * 20;           // a single decay step happens every 5s once active
    private static final int DECAY_RING_INTERVAL_TICKS = 2 * 20;      // visual ring redraw every 2s

    /** What blocks turn into when the void eats them. */
    private static final Map<class_2248, class_2248> DECAY_SWAPS = new HashMap<>();
    /** Pre-sorted (ascending by distance) cell offsets from the pedestal — decay
     *  nibbles the closest blocks first, sweeping outward from the center. */
    private static final List<class_2338> DECAY_OFFSETS;

    static {
        DECAY_SWAPS.put(class_2246.field_10102, class_2246.field_10114);
        DECAY_SWAPS.put(class_2246.field_10255, class_2246.field_22090);
        DECAY_SWAPS.put(class_2246.field_10171, class_2246.field_22122);
        DECAY_SWAPS.put(class_2246.field_16541, class_2246.field_22110);
        DECAY_SWAPS.put(class_2246.field_10336, class_2246.field_22092);
        DECAY_SWAPS.put(class_2246.field_10009, class_2246.field_10147);
        DECAY_SWAPS.put(class_2246.field_10340, class_2246.field_10445);
        // One swap's result is itself a swap source, so that block decays in two steps, one per
        // decay pass.
        DECAY_SWAPS.put(class_2246.field_10445, class_2246.field_9989);
        DECAY_SWAPS.put(class_2246.field_10219, class_2246.field_10402);
        DECAY_SWAPS.put(class_2246.field_10566, class_2246.field_10253);
        DECAY_SWAPS.put(class_2246.field_10194, class_2246.field_10253);
        DECAY_SWAPS.put(class_2246.field_10362, class_2246.field_10253);
        DECAY_SWAPS.put(class_2246.field_10293, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10609, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10247, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10341, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10479, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10214, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10424, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10394, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10575, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10217, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10276, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10385, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10160, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_37544, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_42727, class_2246.field_10428);
        DECAY_SWAPS.put(class_2246.field_10431, class_2246.field_10519);
        DECAY_SWAPS.put(class_2246.field_10511, class_2246.field_10366);
        DECAY_SWAPS.put(class_2246.field_10037, class_2246.field_10436);
        DECAY_SWAPS.put(class_2246.field_10306, class_2246.field_10254);
        DECAY_SWAPS.put(class_2246.field_10533, class_2246.field_10622);
        DECAY_SWAPS.put(class_2246.field_10010, class_2246.field_10244);
        DECAY_SWAPS.put(class_2246.field_37545, class_2246.field_37548);
        DECAY_SWAPS.put(class_2246.field_42729, class_2246.field_42732);
        DECAY_SWAPS.put(class_2246.field_22118, class_2246.field_22119);
        DECAY_SWAPS.put(class_2246.field_22111, class_2246.field_22112);
        DECAY_SWAPS.put(class_2246.field_10382, class_2246.field_10295);
        DECAY_SWAPS.put(class_2246.field_17350, class_2246.field_23860);

        // Bake the fixed decay sphere, nearest-first, once (max radius 30).
        List<class_2338> tmp = new ArrayList<>();
        // The sphere includes every offset with squared distance up to 900 except the origin, so
        // the pedestal itself is never decayed. Sorting happens once here instead of on every
        // decay step.
        int maxDistSq = DECAY_MAX_RADIUS * DECAY_MAX_RADIUS;
        for (int dx = -DECAY_MAX_RADIUS; dx <= DECAY_MAX_RADIUS; dx++)
            for (int dy = -DECAY_MAX_RADIUS; dy <= DECAY_MAX_RADIUS; dy++)
                for (int dz = -DECAY_MAX_RADIUS; dz <= DECAY_MAX_RADIUS; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    int distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq <= maxDistSq) tmp.add(new class_2338(dx, dy, dz));
                }
        // The sort key is the squared distance. Blocks at equal distance keep their generation
        // order, because List.sort is stable, ordered by dx, then dy, then dz.
        tmp.sort(Comparator.comparingInt(p -> p.method_10263() * p.method_10263()
                + p.method_10264() * p.method_10264() + p.method_10260() * p.method_10260()));
        // The baked offsets are copied into an unmodifiable list, so the shared static table
        // cannot be changed at runtime.
        DECAY_OFFSETS = List.copyOf(tmp);
    }

    private static final List<class_3414> WHISPER_SOUNDS = List.of(
            class_3417.field_38072,
            class_3417.field_38071,
            class_3417.field_38078,
            class_3417.field_15163
    );
    private static final List<class_3414> HORROR_SOUNDS = List.of(
            class_3417.field_38060,
            class_3417.field_38063,
            class_3417.field_38075,
            class_3417.field_38061,
            class_3417.field_14792,
            class_3417.field_14671
    );

    /** Upper bound for the share floor a winning block can be drawn down to. */
    public static final float MIN_BLOCK_SHARE = 0.1f;

    private static final int ONEOFF_MIN_GAP = 12;
    private static final int ONEOFF_RAND_GAP = 24;

    /** Upper bound of the pedestal's charge. */
    public static final float MAX_CHARGE = 5.0f;

    /** Charge thresholds for the bonuses nearby players get from a charged pedestal.
     *  Checked in onLevelTick while grindMode is on. */
    public static final float OC_REGEN_THRESHOLD = 1.5f;
    public static final float OC_SATURATION_THRESHOLD = 2.0f;
    public static final float OC_LUCK_THRESHOLD = 3.0f;
    public static final float OC_GROWTH_THRESHOLD = 4.0f;
    public static final float OC_MAX_THRESHOLD = 5.0f;

    /** Delay between the wave warning and the mobs spawning (one minute). */
    private static final int WAVE_WARN_TICKS = 1200;

    // ── Pending wave queue ───────────────────────────────────────────────────

    private record PendingWave(class_3218 level, class_2338 magic, class_1299<?> type, int count, long spawnAt) {}
    private static final List<PendingWave> PENDING = new ArrayList<>();

    // ── Infoplate ────────────────────────────────────────────────────────────

    /** Tag marking the infoplate armor stands so they can be found and reused. */
    private static final String INFO_TAG = "onevoid_info";
    /** Vertical gap between the plate lines — small so they read as one block. */
    private static final double INFO_LINE_GAP = 0.27;
    /** Height of the bottom line above the pedestal; further lines stack upward. */
    private static final double INFO_BASE_Y = 2.6;

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Feedback hooks another layer can replace; no-ops by default. */
    public static Runnable HUD_ON_NOTHING = () -> {};
    public static Consumer<class_2248> HUD_ON_DROP = b -> {};

    private static boolean isVoidWorld(class_3218 level) {
        return level.method_14178().method_12129() instanceof VoidChunkGenerator;
    }

    private static class_2338 magicPosFor(class_3218 level) {
        class_2338 stored = OneBlockData.get(level).state(level.method_27983()).magicPos;
        if (stored != null) return stored;
        // Only the overworld has a default position. Other dimensions have no pedestal until one
        // is placed.
        return level.method_27983() == class_1937.field_25179 ? OVERWORLD_MAGIC_POS : null;
    }

    private static class_2680 safeState(class_2248 block) {
        class_2680 state = block.method_9564();

        // Leaves are placed persistent so they never decay away.
        if (block instanceof class_2397) state = state.method_11657(class_2397.field_11200, true);

        return state;
    }

    /** Picks a block from a weight map (zero-weight blocks excluded; falling blocks too if solidOnly). */
    private static class_2248 pickWeightedBlock(Map<class_2248, Float> weights, boolean solidOnly) {
        // The total pass and the pick pass below must apply the same filter, or the roll could
        // land beyond the entries it walks. Weights are assumed to be non-null.
        float total = 0f;
        for (Map.Entry<class_2248, Float> e : weights.entrySet())
            if ((!solidOnly || !(e.getKey() instanceof class_2346)) && e.getValue() > 0)
                total += e.getValue();
        // If the map has no eligible entries, the result is the same fixed fallback block that
        // "last" starts as.
        if (total <= 0) return class_2246.field_10340;

        float roll = RNG.nextFloat() * total;
        float acc = 0f;
        class_2248 last = class_2246.field_10340;
        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
            if ((!solidOnly || !(e.getKey() instanceof class_2346)) && e.getValue() > 0) {
                last = e.getKey();
                acc += e.getValue();
                if (roll < acc) return e.getKey();
            }
        }
        // This covers the roll reaching the end through float rounding. The last eligible entry is
        // returned instead of nothing.
        return last;
    }

    // ── Per-world config ─────────────────────────────────────────────────────

    /** The per-world config, stored with the overworld's data. */
    private static OneBlockConfigData worldConfig(class_3218 level) {
        // The config is always read from the overworld's data, so every dimension shares one
        // config.
        return OneBlockConfigData.get(level.method_8503().method_30002());
    }

    // ── Per-dimension block state (delegates to OneBlockData) ────────────────
    // The values live in OneBlockData; these thin wrappers keep call-sites short
    // and clamp the charge.

    public static Map<class_2248, Float> sharesMap(OneBlockData data, class_5321<class_1937> dim) {
        return data.state(dim).shares;
    }

    public static float getCharge(OneBlockData data, class_5321<class_1937> dim) {
        return data.state(dim).charge;
    }

    public static void setCharge(OneBlockData data, class_5321<class_1937> dim, float v) {
        // Every charge write goes through this clamp, so a stored charge is always within
        // 0..MAX_CHARGE.
        data.state(dim).charge = Math.max(0f, Math.min(MAX_CHARGE, v));
    }

    /** Pitch factor mapping charge to sound pitch: weak charge pulls sounds toward a low register, full pitch at charge ≥1. */
    public static float chargePitchFactor(float charge) {
        // Charge 0 gives 0.4 and charge 0.5 gives 0.7. Any charge of 1 or more gives 1.0.
        return 0.4f + 0.6f * Math.min(1f, charge);
    }

    /** The magic block in the visual level for the given charge. */
    private static class_2680 magicStateForCharge(float charge) {
        return OneVoid.MAGIC_BLOCK.get().method_9564()
                .method_11657(MagicBlock.CHARGE_LEVEL, MagicBlock.chargeToLevel(charge));
    }

    public static int getZeroTicks(OneBlockData data, class_5321<class_1937> dim) {
        return data.state(dim).zeroTicks;
    }

    public static void setZeroTicks(OneBlockData data, class_5321<class_1937> dim, int v) {
        data.state(dim).zeroTicks = v;
    }

    public static int getDecayRadius(OneBlockData data, class_5321<class_1937> dim) {
        return data.state(dim).decayRadius;
    }

    public static void setDecayRadius(OneBlockData data, class_5321<class_1937> dim, int v) {
        data.state(dim).decayRadius = v;
    }

    // ── Growth bonuses (plants & grass spread) ────────────────────────────────

    private static void randomTickNearbyPlants(class_3218 level, class_2338 magic) {
        int radius = 12;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int i = 0; i < 8; i++) {
            int dx = RNG.nextInt(radius * 2 + 1) - radius;
            int dy = RNG.nextInt(9) - 4;
            int dz = RNG.nextInt(radius * 2 + 1) - radius;
            cursor.method_10103(magic.method_10263() + dx, magic.method_10264() + dy, magic.method_10260() + dz);
            class_2680 s = level.method_8320(cursor);
            if (s.method_26229()) {
                s.method_26199(level, cursor.method_10062(), level.field_9229);
            }
        }
    }

    private static void spreadGrassNearby(class_3218 level, class_2338 magic) {
        int radius = 10;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int attempt = 0; attempt < 30; attempt++) {
            int dx = RNG.nextInt(radius * 2 + 1) - radius;
            int dy = RNG.nextInt(5) - 2;
            int dz = RNG.nextInt(radius * 2 + 1) - radius;
            cursor.method_10103(magic.method_10263() + dx, magic.method_10264() + dy, magic.method_10260() + dz);
            if (level.method_8320(cursor).method_26204() == class_2246.field_10566) {
                class_2680 above = level.method_8320(cursor.method_10084());
                if (above.method_26215() || !above.method_51367()) {
                    level.method_8652(cursor, class_2246.field_10219.method_9564(), 0b0011);
                    level.method_14199(class_2398.field_11211,
                            cursor.method_10263() + 0.5, cursor.method_10264() + 1.0, cursor.method_10260() + 0.5,
                            4, 0.3, 0.2, 0.3, 0.02);
                    return;
                }
            }
        }
    }

    /** Decay-zone indicator: a ring of particles at the current frontier. */
    private static void spawnDecayRing(class_3218 level, class_2338 magic, int radius) {
        // At least 16 particles are used, or two per block of radius. For example, radius 15 draws
        // 30 particles and radius 30 draws 60.
        int count = Math.max(16, radius * 2);
        for (int i = 0; i < count; i++) {
            double angle = 2.0 * Math.PI * i / count;
            double x = magic.method_10263() + 0.5 + Math.cos(angle) * radius;
            double z = magic.method_10260() + 0.5 + Math.sin(angle) * radius;
            level.method_14199(class_2398.field_38002, x, magic.method_10264() + 0.2, z, 1, 0, 0.3, 0, 0.01);
        }
    }

    /** What a block becomes when the void eats it, or null if it doesn't decay. */
    private static class_2680 decayedState(class_2680 state) {
        class_2248 block = state.method_26204();
        // Lit blocks are put out first.
        if (block instanceof class_5544
                && state.method_28498(class_2741.field_12548)
                && state.method_11654(class_2741.field_12548)) {
            return state.method_11657(class_2741.field_12548, false);
        }
        // This wall-mounted block swaps to its decayed form, keeping its facing.
        if (block == class_2246.field_10099) {
            return class_2246.field_22093.method_9564()
                    .method_11657(class_2741.field_12481, state.method_11654(class_2741.field_12481));
        }
        class_2248 to = DECAY_SWAPS.get(block);
        return to == null ? null : to.method_9564();
    }

    /**
     * Decays the nearest decayable block within {@code radius} of the pedestal.
     *
     * @return true if a block was decayed
     */
    private static boolean decayOneNearby(class_3218 level, class_2338 magic, int radius) {
        int radiusSq = radius * radius;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (class_2338 off : DECAY_OFFSETS) {
            int distSq = off.method_10263() * off.method_10263() + off.method_10264() * off.method_10264()
                    + off.method_10260() * off.method_10260();
            // DECAY_OFFSETS is sorted by squared distance, so the first offset beyond radiusSq
            // ends the scan. Radii above DECAY_MAX_RADIUS cannot reach further than the baked
            // sphere.
            if (distSq > radiusSq) break; // sorted ascending — nothing further is in range
            cursor.method_10103(magic.method_10263() + off.method_10263(), magic.method_10264() + off.method_10264(),
                    magic.method_10260() + off.method_10260());
            class_2680 state = level.method_8320(cursor);
            class_2680 decayed = decayedState(state);
            // A state that maps to itself is skipped, so a block already in its final form never
            // stops the search.
            if (decayed == null || decayed == state) continue;

            level.method_8652(cursor, decayed, 0b0011);
            level.method_14199(class_2398.field_38002,
                    cursor.method_10263() + 0.5, cursor.method_10264() + 1.0, cursor.method_10260() + 0.5,
                    2, 0.2, 0.1, 0.2, 0.01);
            return true;
        }
        return false;
    }

    // ── Grind mode logic ─────────────────────────────────────────────────────

    /** Seeds the per-dimension shares from the weights, and adds shares for blocks that are new to the weights. */
    public static void ensureSharesInitialized(OneBlockData data, class_5321<class_1937> dim, Map<class_2248, Float> weights) {
        // An empty weight map leaves the shares untouched, even if they are stale.
        if (weights.isEmpty()) return;
        Map<class_2248, Float> shares = sharesMap(data, dim);
        if (shares.isEmpty()) {
            for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                if (e.getValue() <= 0f) continue;
                shares.put(e.getKey(), Math.max(0.001f, e.getValue()));
            }
            return;
        }

        // Age maps can change as new options get added. Existing worlds learn newly
        // defined blocks without rewriting the shares they already have.
        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
            if (e.getValue() <= 0f) continue;
            // Existing shares stay as they are. Only missing blocks with a positive weight get a
            // share, and it is at least 0.001.
            shares.computeIfAbsent(e.getKey(), block -> Math.max(0.001f, e.getValue()));
        }
    }


    /** The enabled block with the highest share; ties go to the higher weight. */
    public static class_2248 findFavorite(Map<class_2248, Float> weights, Map<class_2248, Float> shares) {
        class_2248 best = null;
        float bestShare = -1f;
        float bestWeight = -1f;
        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
            class_2248 b = e.getKey();
            float w = Math.max(0f, e.getValue());
            if (w <= 0) continue;
            float s = shares.getOrDefault(b, 0f);
            // The first eligible block is always taken. After that, a strictly higher share wins,
            // and a tie is broken by the higher weight, otherwise the first one found stays.
            if (best == null || s > bestShare || (s == bestShare && w > bestWeight)) {
                best = b;
                bestShare = s;
                bestWeight = w;
            }
        }
        return best;
    }

    private static void popDropsAbove(class_3218 level, class_2338 magic, class_2248 dropBlock,
                                      class_3222 player, boolean forceSelf) {
        List<class_1799> drops = forceSelf
                ? List.of(new class_1799(dropBlock))
                : class_2248.method_9609(dropBlock.method_9564(), level,
                        magic, null, player, player.method_6047());
        // The drops spawn just above the block's top centre with no velocity and a pickup delay of
        // 15.
        double cx = magic.method_10263() + 0.5, cy = magic.method_10264() + 1.05, cz = magic.method_10260() + 0.5;
        for (class_1799 stack : drops) {
            if (stack.method_7960()) continue;
            class_1542 entity = new class_1542(level, cx, cy, cz, stack);
            entity.method_18800(0, 0, 0);
            entity.method_6982(15);
            level.method_8649(entity);
        }
        // In grindMode drops play a sound pitched by charge: a chime at high charge,
        // sometimes an eerie sound below it.
        if (!worldConfig(level).grindMode) return;
        class_5321<class_1937> dim = level.method_27983();
        float charge = getCharge(OneBlockData.get(level), dim);
        float pitchFactor = chargePitchFactor(charge);
        if (charge >= CHARGE_CHIME_THRESHOLD) {
            float pitch = (0.9f + RNG.nextFloat() * 0.3f) * pitchFactor;
            level.method_8396(null, magic,
                    class_3417.field_26980, class_3419.field_15245, 1.0f, pitch);
        } else if (RNG.nextFloat() < SCARY_DROP_CHANCE) {
            class_3414 scary = SCARY_DROP_SOUNDS.get(RNG.nextInt(SCARY_DROP_SOUNDS.size()));
            float pitch = (0.6f + RNG.nextFloat() * 0.4f) * pitchFactor;
            level.method_8396(null, magic, scary, class_3419.field_15245, 0.4f, pitch);
        }
    }

    public static Map<class_2248, Float> currentWeights(class_3218 level) {
        OneBlockConfigData cfg = worldConfig(level);
        OneBlockData data = OneBlockData.get(level);
        class_5321<class_1937> dim = level.method_27983();
        // With ages off, age 0 is always used.
        int ageIdx = cfg.agesOff ? 0 : data.ageIndex(dim);
        Map<class_2248, Float> weights = cfg.weightsForAge(dim, ageIdx);
        // An empty pool for this age falls back to the blocks of all the dimension's ages.
        return (weights.isEmpty() && !cfg.agesOff)
                ? OneBlockConfig.flattenBlocks(cfg.agesFor(dim)) : weights;
    }

    public static class_2248 firstPoolBlock(class_3218 level) {
        Map<class_2248, Float> weights = currentWeights(level);
        if (weights.isEmpty()) return blankBlock(level);

        for (Map.Entry<class_2248, Float> entry : weights.entrySet()) {
            if (entry.getValue() > 0) return entry.getKey();
        }
        // If every weight is zero or less, the first key is used anyway.
        return weights.keySet().iterator().next();
    }

    private static class_2248 blankBlock(class_3218 level) {
        return level.method_27983() == class_1937.field_25180 ? class_2246.field_10515 : class_2246.field_10219;
    }

    private static boolean isBlankConfig(class_3218 level) {
        Age age = currentAge(level);
        // A config counts as blank only if it has no block weights and no age with chest loot.
        return currentWeights(level).isEmpty() && (age == null || !age.hasAnyChestLoot());
    }

    private static class_2248 initialIslandBlock(class_3218 level, OneBlockConfigData cfg) {
        // A grind world starts with the magic block itself.
        if (cfg.grindMode) return OneVoid.MAGIC_BLOCK.get();
        return firstPoolBlock(level);
    }

    public static Age currentAge(class_3218 level) {
        OneBlockConfigData cfg = worldConfig(level);
        OneBlockData data = OneBlockData.get(level);
        int ageIdx = cfg.agesOff ? 0 : data.ageIndex(level.method_27983());
        return cfg.ageAt(level.method_27983(), ageIdx);
    }

    // ── Pool rolls ───────────────────────────────────────────────────────────

    /** Weighted pick from the current age's weights (stone if the pool is empty). */
    private static class_2248 pickFromPool(class_3218 level) {
        return pickWeightedBlock(currentWeights(level), false);
    }

    /** Weighted pick restricted to blocks that don't fall (stone if none). */
    private static class_2248 pickSolidFromPool(class_3218 level) {
        return pickWeightedBlock(currentWeights(level), true);
    }

    // ── Mob waves ────────────────────────────────────────────────────────────

    private static void evaluateWaves(class_3218 level, class_2338 magic, OneBlockConfigData cfg, OneBlockData data) {
        class_5321<class_1937> dim = level.method_27983();
        int ageIdx = cfg.agesOff ? 0 : data.ageIndex(dim);
        Age age = cfg.ageAt(dim, ageIdx);
        if (magic == null || age == null || age.waves.isEmpty()) return;

        // Roughly one wave every avgSpacing drops, at most one per drop.
        int spacing = Math.max(1, age.avgSpacing);
        // Each drop has a 1/spacing chance of a wave. For example, avgSpacing 40 means a 2.5%
        // chance per drop. Values below 1 are treated as 1, which means a wave on every drop.
        if (RNG.nextFloat() >= (1f / spacing)) return;

        MobWave wave = pickWave(age.waves);
        if (wave == null) return;

        class_1299<?> type = fireWave(level, magic, wave);
        if (type != null) {
            // Record the incoming wave so the infoplate can show a countdown.
            class_2960 key = class_7923.field_41177.method_10221(type);
            data.setWaveIncoming(dim, level.method_8510() + WAVE_WARN_TICKS,
                    key == null ? "" : key.toString());
        }
    }

    private static MobWave pickWave(List<MobWave> waves) {
        float total = 0f;
        for (MobWave w : waves) if (w.hasMobs() && w.weight > 0) total += w.weight;
        if (total <= 0) return null;
        float roll = RNG.nextFloat() * total;
        float acc = 0f;
        MobWave last = null;
        for (MobWave w : waves) {
            if (!w.hasMobs() || w.weight <= 0) continue;
            last = w;
            acc += w.weight;
            if (roll < acc) return w;
        }
        // This returns the last eligible wave for the same float-rounding reason. Null is returned
        // only when no wave has mobs and a positive weight.
        return last;
    }

    /** Rolls a mob + count from the wave pool, warns the level's players in chat,
     *  and queues the entities to spawn after {@link #WAVE_WARN_TICKS}. Returns the
     *  chosen mob type, or null if none was rolled. */
    private static class_1299<?> fireWave(class_3218 level, class_2338 magic, MobWave wave) {
        MobEntry pick = wave.rollMob(level.field_9229);
        if (pick == null || pick.type == null) return null;

        int count = pick.rollCount(level.field_9229);
        boolean hostile = pick.type.method_5891() == class_1311.field_6302;

        // Warn every player in this level.
        class_2561 msg = class_2561.method_43470(hostile ? "⚠ Hostile wave incoming" : "✦ Friendly wave incoming")
                .method_27694(s -> s.method_36139(hostile ? 0xFF5555 : 0x66FF99));
        for (class_3222 p : level.method_18456()) p.method_7353(msg, false);

        // The wave keeps a reference to its level and position. It spawns on the first tick of
        // that same level at or after spawnAt, which is 1200 ticks, one minute, later.
        PENDING.add(new PendingWave(level, magic, pick.type, count, level.method_8510() + WAVE_WARN_TICKS));
        return pick.type;
    }

    // ── Infoplate ────────────────────────────────────────────────────────────

    /** Maintains the infoplate above the pedestal: one armor stand per line, found by
     *  {@link #INFO_TAG}. Extras are removed and missing ones spawned, and each line is
     *  re-seated above the pedestal. When showBlockInfo is off, the plate is removed. */
    private static void updateInfoDisplay(class_3218 level, OneBlockConfigData cfg, class_2338 magic) {
        double px = magic.method_10263() + 0.5, pz = magic.method_10260() + 0.5;

        // Find the existing infoplate stands by tag, in a tight box around the pedestal.
        class_238 box = new class_238(magic).method_1009(2.0, 4.0, 2.0);
        List<class_1531> plates = level.method_8390(class_1531.class, box,
                s -> s.method_5752().contains(INFO_TAG));

        if (!cfg.showBlockInfo) {
            // Disabled: tear the plate down and don't rebuild it.
            for (class_1531 s : plates) s.method_31472();
            return;
        }

        List<class_2561> lines = buildInfoLines(level, cfg, level.method_27983());
        int want = lines.size();

        // Cull extras (e.g. the wave line just ended) and spawn any that are missing.
        while (plates.size() > want) plates.remove(plates.size() - 1).method_31472();
        while (plates.size() < want) plates.add(spawnPlate(level, px, magic.method_10264() + INFO_BASE_Y, pz));

        // Stand each line on its own row, top-down so line 0 sits highest.
        for (int i = 0; i < want; i++) {
            class_1531 stand = plates.get(i);
            // Line 0 is placed highest. For example, with four lines the top sits at 2.6 + 3 *
            // 0.27 = 3.41 above the pedestal.
            double y = magic.method_10264() + INFO_BASE_Y + (want - 1 - i) * INFO_LINE_GAP;
            stand.method_5814(px, y, pz);
            stand.method_5665(lines.get(i));
            stand.method_5880(true);
        }
    }

    /** A marker armor stand carrying {@link #INFO_TAG} that just floats its name. */
    private static class_1531 spawnPlate(class_3218 level, double x, double y, double z) {
        class_1531 stand = new class_1531(level, x, y, z);
        stand.method_5648(true);
        stand.method_5875(true);
        stand.method_5803(true);
        stand.method_5684(true);
        class_2487 tag = stand.method_5647(new class_2487());
        // The Marker flag goes through a save-and-load round trip of the entity's tag, so it takes
        // effect before the stand is added.
        tag.method_10556("Marker", true);
        stand.method_5651(tag);
        stand.method_5780(INFO_TAG);
        level.method_8649(stand);
        return stand;
    }

    /** Builds the infoplate's text rows for the current age/charge state, top line first. */
    private static List<class_2561> buildInfoLines(class_3218 level, OneBlockConfigData cfg,
                                                  class_5321<class_1937> dim) {
        OneBlockData data = OneBlockData.get(level);
        int ageIdx = cfg.agesOff ? 0 : data.ageIndex(dim);
        Age age = cfg.ageAt(dim, ageIdx);
        String ageName = age != null ? age.name : "Age";
        int need = age != null ? age.dropsToAdvance : 0;
        // An age counts as final when ages are off, the age is missing, its requirement is not
        // positive, or it is the last age. For such an age, no progress counter is shown.
        boolean finalAge = cfg.agesOff || age == null || need <= 0 || ageIdx >= cfg.agesFor(dim).size() - 1;
        // Shows progress (drops/needed) unless this is the final age.
        String ageStr = finalAge ? ageName : ageName + " (" + data.ageDrops(dim) + "/" + need + ")";

        // Labels gray, values white.
        class_124 GRAY = class_124.field_1080;
        class_124 WHITE = class_124.field_1068;

        List<class_2561> lines = new ArrayList<>(4);
        lines.add(class_2561.method_43470("Void Block").method_27694(s -> s.method_36139(0x55E0FF).method_10982(true)));
        lines.add(class_2561.method_43470("Age: ").method_27692(GRAY)
                .method_10852(class_2561.method_43470(ageStr).method_27692(WHITE)));

        // Wave: live countdown + incoming mob while one is inbound, else the average spacing.
        boolean hasWaves = age != null && age.waves.stream().anyMatch(MobWave::hasMobs);
        if (hasWaves) {
            long until = data.waveIncomingUntil(dim);
            long now = level.method_8510();
            if (now < until) {
                // The countdown rounds up, so 1 to 20 remaining ticks show as 1s rather than 0s.
                int sec = (int) Math.ceil((until - now) / 20.0);
                String mob = prettyMob(data.waveIncomingMob(dim));
                // The urgent countdown keeps its warning colour.
                String txt = "⚠ Wave in " + sec + "s" + (mob.isEmpty() ? "" : " (" + mob + ")");
                lines.add(class_2561.method_43470(txt).method_27694(s -> s.method_36139(0xFF6B6B)));
            } else {
                lines.add(class_2561.method_43470("Wave: ").method_27692(GRAY)
                        .method_10852(class_2561.method_43470("~1 per " + Math.max(1, age.avgSpacing)).method_27692(WHITE)));
            }
        }

        // Blocks mined in this dimension, then — grindMode only — the charge as a
        // percentage, clamped to 0..100%.
        lines.add(class_2561.method_43470("Mined: ").method_27692(GRAY)
                .method_10852(class_2561.method_43470(String.valueOf(data.totalMined(dim))).method_27692(WHITE)));
        if (cfg.grindMode) {
            float charge = Math.max(0f, Math.min(1f, getCharge(data, dim)));
            // The colour fades from red at 0% to green at 100%, with a fixed blue of 0x50. For
            // example, charge 0.5 gives red 127, green 140. The display clamps the charge to 1, so
            // overcharge still shows as 100%.
            int col = ((int) ((1f - charge) * 255f) << 16) | (((int) (charge * 200f + 40f)) << 8) | 0x50;
            int pct = Math.round(charge * 100f);
            lines.add(class_2561.method_43470("Charge: ").method_27692(GRAY)
                    .method_10852(class_2561.method_43470(pct + "%").method_27694(s -> s.method_36139(col))));
        }
        return lines;
    }

    // ── Start kit ────────────────────────────────────────────────────────────

    /** Gives a new player every start-kit item from all ages; whatever doesn't fit in
     *  the inventory is dropped. */
    private static void grantStartItems(class_3222 player, OneBlockConfigData cfg) {
        List<class_1799> kit = new ArrayList<>();
        collectStartItems(cfg.overworldAges, kit);
        collectStartItems(cfg.netherAges, kit);
        collectStartItems(cfg.endAges, kit);
        for (List<Age> ages : cfg.customAges.values()) collectStartItems(ages, kit);
        for (class_1799 give : kit) {
            if (!player.method_31548().method_7394(give)) player.method_7328(give, false);
        }
    }

    private static void collectStartItems(List<Age> ages, List<class_1799> out) {
        for (Age age : ages) {
            for (ContentNode n : age.content) {
                // Groups flagged as start kit contribute each of their item children.
                if (n.isGroup() && n.startKit) {
                    for (ContentNode c : n.children) {
                        if (c.kind != ContentNode.Kind.ITEM) continue;
                        class_1792 item = age.itemFor(c);
                        if (item != null)
                            out.add(new class_1799(item, Math.max(1, c.count)));
                    }
                }
            }
        }
    }

    /** "minecraft:pillager" → "Pillager" for the infoplate; empty if it can't be resolved. */
    private static String prettyMob(String id) {
        if (id == null || id.isEmpty()) return "";
        return class_1299.method_5898(id)
                .map(t -> t.method_5897().getString()).orElse("");
    }

    // ── Wave spawner (entities spawn after the warning delay) ─────────────────

    private static void processPendingWaves(class_3218 level) {
        if (PENDING.isEmpty()) return;
        long now = level.method_8510();
        Iterator<PendingWave> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingWave p = it.next();
            // Waves queued for other levels are left for their own level's tick. Removing through
            // the iterator keeps the loop valid while the list shrinks.
            if (p.level() != level || now < p.spawnAt()) continue;
            spawnMobs(p.level(), p.magic(), p.type(), p.count());
            it.remove();
        }
    }

    private static void spawnMobs(class_3218 level, class_2338 magic, class_1299<?> type, int count) {
        for (int i = 0; i < count; i++) {
            class_2338 spot = findSpawnSpot(level, magic);
            // A mob with no valid spot is dropped instead of forced into a solid block, so a
            // cramped island can get fewer mobs than were announced.
            if (spot == null) continue; // skip rather than force a spawn into a solid wall
            class_1297 e = type.method_5883(level);
            if (e == null) continue;
            e.method_5808(spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                    level.field_9229.method_43057() * 360f, 0f);
            if (e instanceof class_1308 mob) {
                mob.method_5943(level, level.method_8404(spot),
                        class_3730.field_16467, null);
            }
            level.method_8649(e);
        }
    }

    /** Finds open air with ground below within a few blocks of the pedestal, else the
     *  block above it if free — or null. */
    private static class_2338 findSpawnSpot(class_3218 level, class_2338 magic) {
        for (int attempt = 0; attempt < 24; attempt++) {
            // The candidate spots are a 7×7 area of x and z offsets from -3 to 3, and y offsets
            // from -1 to 1. A spot needs two blocks of air and a non-air block below it.
            int dx = level.field_9229.method_43048(7) - 3;
            int dz = level.field_9229.method_43048(7) - 3;
            int dy = level.field_9229.method_43048(3) - 1;
            class_2338 p = magic.method_10069(dx, dy, dz);
            if (p.equals(magic)) continue;
            if (level.method_8320(p).method_26215()
                    && level.method_8320(p.method_10084()).method_26215()
                    && !level.method_8320(p.method_10074()).method_26215()) {
                return p;
            }
        }
        class_2338 above = magic.method_10084();
        // The fallback only checks that the cell above the pedestal is air. It does not check the
        // cell above that one.
        if (level.method_8320(above).method_26215()) return above;
        return null;
    }

    // ── Chests (interval-gated; one-off or recurring) ────────────────────────

    /** First undelivered one-off chest of the age that has loot, or null. */
    private static ChestTable findPendingOneOff(Age age, OneBlockData data, class_5321<class_1937> dim) {
        if (age == null) return null;
        for (ChestTable t : age.chestTables) {
            if (t.oneOff && t.hasLoot() && !data.isChestDelivered(dim, t.id)) return t;
        }
        return null;
    }

    /** Delivers every chest table of {@code age} that has loot and hasn't been
     *  delivered yet, marking each one delivered. */
    private static void grantMissedChestsForAge(class_3218 level, class_2338 magic, Age age,
                                                OneBlockData data, class_5321<class_1937> dim, class_3222 player) {
        if (age == null || magic == null) return;
        int granted = 0;
        for (ChestTable t : age.chestTables) {
            if (t.hasLoot() && !data.isChestDelivered(dim, t.id)
                    && placeFilledChest(level, magic, t, player)) {
                data.markChestDelivered(dim, t.id);
                granted++;
            }
        }
        if (granted > 0) {
            player.method_7353(class_2561.method_43470(
                    "OneVoid: age chests delivered (" + granted + ") before advancing"), false);
        }
    }

    /** Rolls a chest table's valid entries into concrete stacks, split so no stack
     *  exceeds the item's max stack size. */
    private static List<class_1799> rollChestStacks(class_3218 level, ChestTable table) {
        List<class_1799> out = new ArrayList<>();
        if (table == null || !table.hasLoot()) return out;
        for (LootEntry e : table.loot) {
            if (!e.isValid()) continue;
            class_1799 rolled = e.roll(level.field_9229);
            if (rolled.method_7960()) continue;
            int total = rolled.method_7947();
            // A cap of at least 1 makes sure the splitting loop ends. For example, 100 of an item
            // that stacks to 64 becomes a stack of 64 and a stack of 36.
            int cap = Math.max(1, rolled.method_7914());
            while (total > 0) {
                int amount = Math.min(cap, total);
                out.add(rolled.method_46651(amount));
                total -= amount;
            }
        }
        return out;
    }

    /** Finds an empty spot for a chest: the block above the pedestal, else a free
     *  horizontal neighbour (or the cell above it), else any free nearby cell. */
    private static class_2338 findChestSpot(class_3218 level, class_2338 magic) {
        class_2338 above = magic.method_10084();
        if (level.method_8320(above).method_26215()) return above;
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            class_2338 p = magic.method_10093(dir);
            if (level.method_8320(p).method_26215()) return p;
            class_2338 pu = p.method_10084();
            if (level.method_8320(pu).method_26215()) return pu;
        }
        // This scan covers five by five cells on three layers. It also goes back over the cells
        // checked above.
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    class_2338 p = magic.method_10069(dx, dy, dz);
                    if (p.equals(magic)) continue;
                    if (level.method_8320(p).method_26215()) return p;
                }
            }
        }
        return null;
    }

    /**
     * Places a chest near the pedestal, facing the player, and fills it from
     * {@code table}'s loot. Returns true if anything was granted (placed, or dropped
     * as a fallback when there is no room for the chest).
     */
    private static boolean placeFilledChest(class_3218 level, class_2338 magic, ChestTable table, class_3222 player) {
        if (table == null || !table.hasLoot()) return false;
        List<class_1799> stacks = rollChestStacks(level, table);
        if (stacks.isEmpty()) return false;

        class_2338 spot = findChestSpot(level, magic);
        // Dropping the stacks still counts as granted, so the caller marks a one-off as delivered.
        if (spot == null) {
            // No room to place it — drop every rolled stack instead.
            double cx = magic.method_10263() + 0.5, cy = magic.method_10264() + 1.05, cz = magic.method_10260() + 0.5;
            for (class_1799 stack : stacks) {
                class_1542 e = new class_1542(level, cx, cy, cz, stack);
                e.method_18800(0, 0, 0);
                e.method_6982(15);
                level.method_8649(e);
            }
            player.method_7353(class_2561.method_43470("OneVoid: no space for chest — loot dropped"), true);
            return true;
        }

        class_2350 facing = player.method_5735().method_10153(); // faces the player
        class_2680 chestState = class_2246.field_10034.method_9564();
        if (chestState.method_28498(class_2281.field_10768)) {
            chestState = chestState.method_11657(class_2281.field_10768, facing);
        }
        level.method_8652(spot, chestState, 0b0011);

        if (level.method_8321(spot) instanceof class_2595 chest) {
            int slot = 0;
            int size = chest.method_5439();
            for (class_1799 stack : stacks) {
                // Stacks that do not fit in the chest's free slots are lost. Slots that were
                // already filled are skipped.
                if (slot >= size) break; // chest is full
                while (slot < size && !chest.method_5438(slot).method_7960()) slot++;
                if (slot >= size) break;
                chest.method_5447(slot, stack);
                slot++;
            }
            chest.method_5431();
        }

        level.method_8396(null, spot, class_3417.field_14731, class_3419.field_15245, 0.8f, 1.0f);
        level.method_14199(class_2398.field_11211,
                spot.method_10263() + 0.5, spot.method_10264() + 0.8, spot.method_10260() + 0.5,
                10, 0.3, 0.2, 0.3, 0.02);

        String label = (table.name == null || table.name.isBlank()) ? "Chest" : table.name;
        player.method_7353(class_2561.method_43470("OneVoid: " + label + " placed!"), true);
        return true;
    }

    // ── Drops ────────────────────────────────────────────────────────────────

    /** Pops the drops of {@code winner} above the pedestal and notifies the drop hook. */
    private static void grantBlockDrop(class_3218 level, class_2338 magic,
                                       class_2248 winner, class_3222 player,
                                       boolean forceSelf) {
        popDropsAbove(level, magic, winner, player, forceSelf);
        HUD_ON_DROP.accept(winner);
    }

    // ── Age graduation ────────────────────────────────────────────────────────

    private static void onSuccessfulDrop(class_3218 level, class_3222 player) {
        // With ages off, drops are not counted and the dimension never advances.
        OneBlockConfigData cfg = worldConfig(level);
        if (cfg.agesOff) return;

        OneBlockData data = OneBlockData.get(level);
        class_5321<class_1937> dim = level.method_27983();
        List<Age> ages = cfg.agesFor(dim);
        if (ages.isEmpty()) return;

        // A stored index past the end is clamped to the last age.
        int index = Math.min(data.ageIndex(dim), ages.size() - 1);
        Age age = ages.get(index);
        int drops = data.ageDrops(dim) + 1;
        data.setAgeDrops(dim, drops);
        // The drop count is saved before the advance check, so it persists even without an
        // advance.
        data.method_80();

        // Advance once this age's drop requirement is met; the shares are reseeded
        // from the next age's weights.
        if (index < ages.size() - 1 && age.dropsToAdvance > 0 && drops >= age.dropsToAdvance) {
            grantMissedChestsForAge(level, magicPosFor(level), age, data, dim, player);
            int next = index + 1;
            data.setAgeIndex(dim, next);
            data.setAgeDrops(dim, 0);
            // Clearing the shares makes ensureSharesInitialized reseed them from scratch. Without
            // it, shares from the old age would carry over.
            sharesMap(data, dim).clear();
            Map<class_2248, Float> nextWeights = cfg.weightsForAge(dim, next);
            ensureSharesInitialized(data, dim, nextWeights);
            data.method_80();

            Age nextAge = ages.get(next);
            player.method_7353(class_2561.method_43470("OneVoid: Age advanced → " + nextAge.name + "!"), false);
            level.method_8396(null, player.method_24515(),
                    class_3417.field_15195,
                    class_3419.field_15248, 0.8f, 1.0f);
        }
    }

    // ── Server start ─────────────────────────────────────────────────────────

    public static void onServerStarted(MinecraftServer server) {
        // Drop any waves still waiting from a previous world.
        PENDING.clear();

        class_3218 overworld = server.method_30002();
        if (!isVoidWorld(overworld)) return;

        // Seed the per-world config from the global options the first time this world
        // runs. Later starts keep the saved config.
        OneBlockConfigData cfg = OneBlockConfigData.get(overworld);
        // Seeding runs only for a config that was not loaded from disk. The defaults are copied,
        // so later edits to the global options do not change this world.
        if (!cfg.fromDisk) {
            cfg.overworldAges = Age.copyList(OneBlockConfig.OVERWORLD_AGES);
            cfg.netherAges = Age.copyList(OneBlockConfig.NETHER_AGES);
            cfg.endAges = Age.copyList(OneBlockConfig.END_AGES);
            cfg.grindMode = OneBlockConfig.grindMode;
            cfg.agesOff = OneBlockConfig.agesOff;
            cfg.showBlockInfo = OneBlockConfig.showBlockInfo;
            cfg.startDimension = OneBlockConfig.startDimension;
            cfg.voidDimensions = new LinkedHashSet<>(OneBlockConfig.voidDimensions);
            cfg.startDimensionId = OneBlockConfig.startDimensionId;
            cfg.customAges = new LinkedHashMap<>();
            for (Map.Entry<String, ArrayList<Age>> entry : OneBlockConfig.customAges.entrySet()) {
                cfg.customAges.put(entry.getKey(), Age.copyList(entry.getValue()));
            }
            cfg.nothingLock = OneBlockConfig.nothingLock;
            cfg.dropPenalty = OneBlockConfig.dropPenalty;
            cfg.chargeDrainPerBreak = OneBlockConfig.chargeDrainPerBreak;
            cfg.chargeRecoverNearPerSec = OneBlockConfig.chargeRecoverNearPerSec;
            cfg.chargeRecoverAwayMul = OneBlockConfig.chargeRecoverAwayMul;
            cfg.chargeNearRadius = OneBlockConfig.chargeNearRadius;
            cfg.chargeMaxFatigueNothing = OneBlockConfig.chargeMaxFatigueNothing;
            cfg.method_80();
            OneVoid.LOGGER.info("OneVoid: seeded new world config (grind={}, ages OW={} Nether={})",
                    cfg.grindMode, cfg.overworldAges.size(), cfg.netherAges.size());
        }

        // The pedestal's chunk is force-loaded so the block can be read and placed while no player
        // is near it.
        overworld.method_17988(OVERWORLD_MAGIC_POS.method_10263() >> 4, OVERWORLD_MAGIC_POS.method_10260() >> 4, true);

        // An existing block at the position is kept, so a restart does not overwrite the island.
        if (overworld.method_8320(OVERWORLD_MAGIC_POS).method_26215()) {
            class_2248 initial = initialIslandBlock(overworld, cfg);
            overworld.method_8652(OVERWORLD_MAGIC_POS, safeState(initial), 0b0011);
        }
        overworld.method_8554(OVERWORLD_MAGIC_POS.method_10084(), 0.0f);

        OneBlockData.get(overworld).state(class_1937.field_25179).magicPos = OVERWORLD_MAGIC_POS;
        OneVoid.LOGGER.info("OneVoid overworld magic block ready at {} (grindMode={})",
                OVERWORLD_MAGIC_POS, cfg.grindMode);

        // A void End gets no dragon fight.
        class_3218 end = server.method_3847(class_1937.field_25181);
        if (end != null && isVoidWorld(end)) suppressEndDragonFight(end);

        // Re-void every dimension recorded as void in the config.
        for (String id : cfg.voidDimensions) {
            class_3218 target = levelById(server, id);
            if (target != null) RuntimeVoider.voidLevel(target);
        }
    }

    /** Resolve a dimension id string back to its loaded level, or null. */
    private static class_3218 levelById(MinecraftServer server, String id) {
        class_2960 loc = class_2960.method_12829(id);
        if (loc == null) return null;
        return server.method_3847(class_5321.method_29179(class_7924.field_41223, loc));
    }

    /** Clears the End's dragon fight handler. */
    private static void suppressEndDragonFight(class_3218 end) {
        // Passing null clears the dragon fight handler in the End.
        end.method_51837(null);
    }

    // ── Dimension change: island placement ────────────────────────────────────

    public static void onChangeDim(class_3222 player, class_5321<class_1937> to) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 level = server.method_3847(to);
        if (level == null || !isVoidWorld(level)) return;

        OneBlockData data = OneBlockData.get(level);
        // If a pedestal already exists for this dimension, it is reused and the player is not
        // moved.
        if (data.state(to).magicPos != null) return;

        // Anchor ONE block under the arrival position so the player never falls.
        class_2338 magic = player.method_24515().method_10074();
        server.execute(() -> {
            // Another deferred call may already have placed the pedestal.
            DimState s = data.state(to);
            // The check is repeated inside the deferred task, because two deferred arrivals can
            // both pass the first check.
            if (s.magicPos != null) return;

            level.method_17988(magic.method_10263() >> 4, magic.method_10260() >> 4, true);
            level.method_8652(magic, safeState(initialIslandBlock(level, worldConfig(level))), 0b0011);

            s.magicPos = magic;
            data.method_80();
            player.method_14251(level, magic.method_10263() + 0.5, magic.method_10264() + 1.0, magic.method_10260() + 0.5,
                    player.method_36454(), player.method_36455());
            OneVoid.LOGGER.info("OneVoid magic block placed in {} at {}", to.method_29177(), magic);
        });
    }

    // ── Start-dimension spawn helpers (shared by first-login and respawn) ─────

    /** Voids {@code target} and sends {@code player} onto its pedestal, or to its column zero
     *  where it places one. Returns false if the level could not be voided. */
    public static boolean sendToVoidDimension(class_3222 player, class_3218 target) {
        if (!RuntimeVoider.voidLevel(target)) return false;
        class_5321<class_1937> to = target.method_27983();
        class_2338 magic = magicPosFor(target);
        if (magic != null) {
            player.method_14251(target, magic.method_10263() + 0.5, magic.method_10264() + 1.0,
                    magic.method_10260() + 0.5, player.method_36454(), player.method_36455());
            return true;
        }
        target.method_17988(0, 0, true);
        player.method_14251(target, 0.5, 100.0, 0.5, player.method_36454(), player.method_36455());
        onChangeDim(player, to);
        return true;
    }

    // ── Player login: island spawn (once per player per world) ────────────────

    public static void onPlayerLogin(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 overworld = server.method_30002();
        if (!isVoidWorld(overworld)) return;

        OneBlockData home = OneBlockData.get(overworld);
        String id = player.method_5667().toString();
        // The UUID marks the player as spawned before the items are given, so the start kit is
        // granted once per world.
        if (home.spawnedPlayers.contains(id)) return;
        home.spawnedPlayers.add(id);
        home.method_80();

        grantStartItems(player, worldConfig(overworld));

        // A configured start dimension id: send the player to that void's pedestal.
        String startId = worldConfig(overworld).startDimensionId;
        if (startId != null && !startId.isEmpty()) {
            class_3218 startLevel = levelById(server, startId);
            if (startLevel != null) {
                // The teleport is deferred to the server thread queue instead of running inside
                // the login handler.
                server.execute(() -> sendToVoidDimension(player, startLevel));
                return;
            }
            // An unresolved start dimension falls through to the startDimension setting.
        }

        int startDim = worldConfig(overworld).startDimension;
        // Start dimension 0 is the overworld, 1 is the Nether, and any other value means the End.
        if (startDim == 0) return; // overworld already holds their island
        class_5321<class_1937> to = startDim == 1 ? class_1937.field_25180 : class_1937.field_25181;
        class_3218 target = server.method_3847(to);
        if (target == null || !isVoidWorld(target)) return;

        server.execute(() -> {
            class_2338 magic = ensureStartMagic(target, startDim);
            if (magic == null) return;
            player.method_14251(target, magic.method_10263() + 0.5, magic.method_10264() + 1.0,
                    magic.method_10260() + 0.5, player.method_36454(), player.method_36455());
            OneVoid.LOGGER.info("OneVoid: spawned {} in start dimension {}",
                    player.method_7334().getName(), startDim);
        });
    }

    // ── Player respawn: island spawn ─────────────────────────────────────────

    public static void onPlayerRespawn(class_3222 player, boolean endConquered) {
        if (endConquered) return;
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 overworld = server.method_30002();
        if (!isVoidWorld(overworld)) return;
        // Players with a bed or respawn anchor respawn there as usual.
        if (player.method_26280() != null) return;

        String startId = worldConfig(overworld).startDimensionId;
        if (startId != null && !startId.isEmpty()) {
            class_3218 startLevel = levelById(server, startId);
            if (startLevel != null) {
                server.execute(() -> sendToVoidDimension(player, startLevel));
                return;
            }
        }

        int startDim = worldConfig(overworld).startDimension;
        if (startDim == 0) return;
        class_5321<class_1937> to = startDim == 1 ? class_1937.field_25180 : class_1937.field_25181;
        class_3218 target = server.method_3847(to);
        if (target == null || !isVoidWorld(target)) return;

        server.execute(() -> {
            class_2338 magic = ensureStartMagic(target, startDim);
            if (magic == null) return;
            player.method_14251(target, magic.method_10263() + 0.5, magic.method_10264() + 1.0,
                    magic.method_10260() + 0.5, player.method_36454(), player.method_36455());
        });
    }

    private static class_2338 ensureStartMagic(class_3218 target, int startDim) {
        class_2338 existing = magicPosFor(target);
        // A stored pedestal position takes priority over the fixed start position.
        if (existing != null) return existing;
        class_2338 start = startDim == 1 ? NETHER_START_POS : END_START_POS;
        target.method_17988(start.method_10263() >> 4, start.method_10260() >> 4, true);
        OneBlockConfigData cfg = worldConfig(target);
        if (target.method_8320(start).method_26215()) {
            target.method_8652(start, safeState(initialIslandBlock(target, cfg)), 0b0011);
        }
        OneBlockData data = OneBlockData.get(target);
        data.state(startDim == 1 ? class_1937.field_25180 : class_1937.field_25181).magicPos = start;
        data.method_80();
        return start;
    }

    // ── Falling blocks ("never falls") ───────────────────────────────────────

    /** If the pedestal itself starts falling, refill its spot with a solid pool block. */
    public static void onEntityJoinLevel(class_1937 eventLevel, class_1297 eventEntity) {
        if (!(eventLevel instanceof class_3218 level)) return;
        if (!isVoidWorld(level)) return;
        if (!(eventEntity instanceof class_1540 fallingBlock)) return;
        class_2338 magic = magicPosFor(level);
        if (magic == null) return;
        class_2338 pos = fallingBlock.method_24515();
        // Only a falling block that starts at exactly the pedestal cell triggers the refill.
        if (pos.method_10263() != magic.method_10263()
                || pos.method_10260() != magic.method_10260()
                || pos.method_10264() != magic.method_10264()) return;

        // A non-falling pool block is used, so the refill cannot start falling again.
        class_2248 support = pickSolidFromPool(level);
        level.method_8652(magic, safeState(support), 0b0011);
    }

    private static void cullVoidFallingBlocks(class_3218 level) {
        // Falling blocks are removed once they drop below y -16 in the Nether, or y -32 anywhere
        // else.
        int killY = level.method_27983() == class_1937.field_25180 ? -16 : -32;
        for (class_1540 fallingBlock : level.method_18198(class_5575.method_31795(class_1540.class),
                entity -> entity.method_23318() < killY)) {
            fallingBlock.method_31472();
        }
    }

    /** Re-places the right pedestal for the current mode (grind mode, blank config or a weighted pool). */
    private static void regeneratePedestal(class_3218 level, OneBlockConfigData cfg, class_2338 magic) {
        if (cfg.grindMode) {
            OneBlockData data = OneBlockData.get(level);
            level.method_8652(magic, magicStateForCharge(getCharge(data, level.method_27983())), 0b0011);
        } else if (isBlankConfig(level)) {
            // Nothing configured: fall back to the dimension's blank block.
            level.method_8652(magic, safeState(blankBlock(level)), 0b0011);
        } else {
            class_2248 pick = pickFromPool(level);
            level.method_8652(magic, safeState(pick), 0b0011);
        }
    }

    // ── Charge recovery, decay, effects + pedestal particles ──────────────────

    public static void onLevelTick(class_1937 eventLevel) {
        if (!(eventLevel instanceof class_3218 level)) return;
        if (!isVoidWorld(level)) return;
        processPendingWaves(level);
        cullVoidFallingBlocks(level);

        class_2338 magic = magicPosFor(level);
        if (magic == null) return;
        OneBlockConfigData cfg = worldConfig(level);
        // A pedestal cell that has become air is refilled every tick it is found empty. This
        // covers removals that bypass the break handler.
        if (level.method_8320(magic).method_26215()) {
            regeneratePedestal(level, cfg, magic);
        }
        // The infoplate refreshes once a second, since searching for entities on every tick would
        // be wasteful.
        if (level.method_8510() % 20 == 0) updateInfoDisplay(level, cfg, magic);
        // Everything below this point runs only in grindMode.
        if (!cfg.grindMode) return;

        long tick = level.method_8510();
        OneBlockData data = OneBlockData.get(level);
        class_5321<class_1937> dim = level.method_27983();
        float charge = getCharge(data, dim);
        float pitchFactor = chargePitchFactor(charge);

        // Once a second: with a player near, a charge between 0 and 1 recovers up to
        // 1.0; with nobody near, charge recovers by the away multiplier up to the max.
        if (tick % 20 == 0 && charge < MAX_CHARGE) {
            boolean nearby = false;
            // Distances are compared squared, so the radius is squared once here and no square
            // root is needed for each player.
            double nearRadiusSq = cfg.chargeNearRadius * cfg.chargeNearRadius;
            for (class_3222 nearbyPlayer : level.method_18456()) {
                if (nearbyPlayer.method_5649(magic.method_10263() + 0.5, magic.method_10264() + 0.5,
                        magic.method_10260() + 0.5) < nearRadiusSq) {
                    nearby = true;
                    break;
                }
            }
            if (nearby) {
                // With a player near, charge only refills toward 1.0 and only when it is above
                // zero. A fully drained pedestal stays at zero while a player is near.
                if (charge > 0f && charge < 1.0f) {
                    float next = charge + cfg.chargeRecoverNearPerSec;
                    if (next > 1.0f) next = 1.0f;
                    setCharge(data, dim, next);
                    data.method_80();
                    charge = getCharge(data, dim);
                }
            } else {
                // With nobody near, charge refills even from zero, by the near rate times the away
                // multiplier, until setCharge clamps it at MAX_CHARGE.
                float next = charge + cfg.chargeRecoverNearPerSec * cfg.chargeRecoverAwayMul;
                setCharge(data, dim, next);
                data.method_80();
                charge = getCharge(data, dim);
            }
        }

        class_2680 here = level.method_8320(magic);
        if (here.method_26204() == OneVoid.MAGIC_BLOCK.get()) {
            // The block's charge property is rewritten only when the level changes. This avoids a
            // block update on every tick.
            int wantedLevel = MagicBlock.chargeToLevel(charge);
            int currentLevel = here.method_11654(MagicBlock.CHARGE_LEVEL);
            if (wantedLevel != currentLevel) {
                level.method_8652(magic, here.method_11657(MagicBlock.CHARGE_LEVEL, wantedLevel), 0b0011);
            }
        }

        // ── Zero-charge decay ────────────────────────────────────────────────
        // Track how long the pedestal has been at zero. After a grace period
        // the void begins eating the blocks around it in an expanding sphere.
        if (charge <= 0f) {
            // The tick counter is not marked dirty here. It is persisted only when some other
            // change saves the data.
            setZeroTicks(data, dim, getZeroTicks(data, dim) + 1);
        } else {
            // Any positive charge resets the zero timer and shrinks the decay zone back to its
            // initial radius. A new stretch at zero starts the grace period over.
            if (getZeroTicks(data, dim) != 0) setZeroTicks(data, dim, 0);
            // The radius is only saved when it actually changes, so the data is not marked dirty
            // on every charged tick.
            if (getDecayRadius(data, dim) != DECAY_INIT_RADIUS) {
                setDecayRadius(data, dim, DECAY_INIT_RADIUS);
                data.method_80();
            }
        }

        int zeroTicks = getZeroTicks(data, dim);
        int curRadius = getDecayRadius(data, dim);

        // zeroTicks goes up by one per tick, so the 200-tick grace period equals ten seconds at
        // zero charge before any decay.
        if (zeroTicks >= DECAY_REQUIRED_ZERO_TICKS) {
            // Decay grows once per 30s of continued zero. ticksDecayActive counts
            // time spent actively eroding — the grace window consumes the first
            // DECAY_REQUIRED_ZERO_TICKS so growth is timed from decay's start.
            int ticksDecayActive = zeroTicks - DECAY_REQUIRED_ZERO_TICKS;
            // The radius grows when the active count reaches 600, 1200 and so on, starting from
            // the current radius. For example, starting at 15 and after 15 growth steps, about 7.5
            // minutes of active decay, it reaches the 30 cap. The > 0 check stops a growth step at
            // the exact moment decay starts.
            if (ticksDecayActive > 0
                    && ticksDecayActive % DECAY_GROW_INTERVAL_TICKS == 0
                    && curRadius < DECAY_MAX_RADIUS) {
                // The new ring is drawn at once at the grown radius. The periodic ring still uses
                // curRadius, which was read before the growth, until the next tick.
                setDecayRadius(data, dim, curRadius + 1);
                data.method_80();
                spawnDecayRing(level, magic, curRadius + 1);
            }

            if (tick % DECAY_RING_INTERVAL_TICKS == 0) {
                spawnDecayRing(level, magic, curRadius);
            }

            // Each active step transforms at most one block, the nearest decayable one, so erosion
            // runs at one block per five seconds whatever the radius.
            if (tick % DECAY_INTERVAL_TICKS == 0) {
                decayOneNearby(level, magic, curRadius);
            }
        }

        // Creepy ambient: a faint whisper now and then while the charge is low.
        if (charge < CHARGE_DARKNESS_THRESHOLD && tick % 80 == 0 && RNG.nextFloat() < 0.25f) {
            class_3414 whisper = WHISPER_SOUNDS.get(RNG.nextInt(WHISPER_SOUNDS.size()));
            float wpitch = 0.3f + RNG.nextFloat() * 0.3f;
            level.method_8396(null, magic, whisper, class_3419.field_15256, 0.35f, wpitch);
        }

        // Heavier menace once the void has actually started erasing the world.
        if (zeroTicks >= DECAY_REQUIRED_ZERO_TICKS && tick % 60 == 0 && RNG.nextFloat() < 0.35f) {
            class_3414 horror = HORROR_SOUNDS.get(RNG.nextInt(HORROR_SOUNDS.size()));
            float hpitch = 0.5f + RNG.nextFloat() * 0.4f;
            level.method_8396(null, magic, horror, class_3419.field_15256, 0.6f, hpitch);
        }

        // Below the darkness threshold, thin particle trails stream from nearby
        // players toward the pedestal.
        if (charge < CHARGE_DARKNESS_THRESHOLD && tick % 8 == 0) {
            double nearRadiusSq = cfg.chargeNearRadius * cfg.chargeNearRadius;
            for (class_3222 nearbyPlayer : level.method_18456()) {
                if (nearbyPlayer.method_5649(magic.method_10263() + 0.5, magic.method_10264() + 0.5,
                        magic.method_10260() + 0.5) >= nearRadiusSq) continue;
                double toDx = magic.method_10263() + 0.5 - nearbyPlayer.method_23317();
                double toDy = magic.method_10264() + 0.5 - (nearbyPlayer.method_23318() + 1.0);
                double toDz = magic.method_10260() + 0.5 - nearbyPlayer.method_23321();
                int trail = 3;
                for (int i = 1; i <= trail; i++) {
                    // The trail points sit at 1/4, 2/4 and 3/4 of the way from the player's chest
                    // height to the pedestal centre.
                    double t = (float) i / (trail + 1);
                    level.method_14199(class_2398.field_23114,
                            nearbyPlayer.method_23317() + toDx * t,
                            nearbyPlayer.method_23318() + 1.0 + toDy * t,
                            nearbyPlayer.method_23321() + toDz * t,
                            1, 0.04, 0.04, 0.04, 0.005);
                }
            }
        }

        // Once a second, nearby players get effects depending on the charge.
        if (tick % 20 == 0) {
            double nearRadiusSq = cfg.chargeNearRadius * cfg.chargeNearRadius;
            for (class_3222 nearbyPlayer : level.method_18456()) {
                if (nearbyPlayer.method_5649(magic.method_10263() + 0.5, magic.method_10264() + 0.5,
                        magic.method_10260() + 0.5) >= nearRadiusSq) continue;
                // Low charge afflicts nearby players.
                if (charge < CHARGE_DARKNESS_THRESHOLD) {
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_38092, 60, 0, false, false, true));
                }
                if (charge < CHARGE_FATIGUE_THRESHOLD) {
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5917, 60, 1, false, false, true));
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5909, 60, 0, false, false, true));
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5903, 60, 0, false, false, true));
                }
                // High charge rewards them with short-lived effects.
                if (charge >= OC_REGEN_THRESHOLD) {
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5924,
                            60, 0, false, false, true));
                }
                if (charge >= OC_SATURATION_THRESHOLD) {
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5922,
                            60, 0, false, false, true));
                }
                if (charge >= OC_LUCK_THRESHOLD) {
                    nearbyPlayer.method_6092(new class_1293(class_1294.field_5926,
                            60, 0, false, false, true));
                }
            }
        }

        // OC_GROWTH: random-tick a few blocks around the pedestal each second.
        if (charge >= OC_GROWTH_THRESHOLD && tick % 20 == 0) {
            randomTickNearbyPlants(level, magic);
        }

        // Particle arcs converging on the pedestal.
        if (charge >= OC_REGEN_THRESHOLD && tick % 4 == 0) {
            double phase = tick * 0.08;
            int streams = 2;
            int trail = 4;
            for (int s = 0; s < streams; s++) {
                // Two streams start half a turn apart and rotate with the tick count. Each point
                // curls 0.6π inward while its radius shrinks from 6 toward 0, and it rises in an
                // arc peaking 1.5 blocks up.
                double entryAngle = phase + s * (Math.PI / streams) + RNG.nextDouble() * 0.3;
                for (int i = 1; i <= trail; i++) {
                    double t = (double) i / (trail + 1) + RNG.nextDouble() * 0.05;
                    double radius = 6.0 * (1.0 - t);
                    double curveAngle = entryAngle + t * Math.PI * 0.6;
                    double sx = magic.method_10263() + 0.5 + Math.cos(curveAngle) * radius;
                    double sz = magic.method_10260() + 0.5 + Math.sin(curveAngle) * radius;
                    double sy = magic.method_10264() + 0.6 + Math.sin(t * Math.PI) * 1.5
                            + (RNG.nextDouble() - 0.5) * 0.3;
                    level.method_14199(class_2398.field_11211, sx, sy, sz, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        }

        // OC_MAX: spread grass onto nearby dirt once a minute.
        if (charge >= OC_MAX_THRESHOLD && tick % 1200 == 0) {
            spreadGrassNearby(level, magic);
        }

        // Idle particles above the pedestal, depending on whether drops chime.
        double px = magic.method_10263() + 0.5, py = magic.method_10264() + 1.0, pz = magic.method_10260() + 0.5;
        if (charge >= CHARGE_CHIME_THRESHOLD) {
            if (tick % 12 == 0) {
                level.method_14199(class_2398.field_11207, px, py, pz, 1, 0.25, 0.1, 0.25, 0.005);
            }
        } else if (tick % 6 == 0) {
            level.method_14199(class_2398.field_23114, px, py, pz, 1, 0.2, 0.05, 0.2, 0.03);
        }

        // This repeats the grindMode check that already returned above, so the check is always
        // true here.
        if (cfg.grindMode) {
            // Ambient pitch from charge — lower than usual at low charge.
            if (tick % 60 == 0) {
                level.method_8396(null, magic, class_3417.field_43154,
                        class_3419.field_15245, 0.4f, 0.6f * pitchFactor);
            }
            if (tick % 400 == 0 && RNG.nextFloat() < 0.4f) {
                float pitch = (0.9f + RNG.nextFloat() * 0.3f) * pitchFactor;
                level.method_8396(null, magic, class_3417.field_19197,
                        class_3419.field_15245, 0.3f, pitch);
            }
        }
    }

    // ── Break ────────────────────────────────────────────────────────────────

    /** Mining the magic block wears the tool like a normal break. Not in creative. */
    private static void damageToolFromMine(class_3218 level, class_3222 player) {
        if (player.method_31549().field_7477) return;
        class_1799 tool = player.method_6047();
        if (tool.method_7960() || !tool.method_7963()) return;
        // This runs before any drop logic, so even a miss wears the tool.
        tool.method_7956(1, level, player, broken -> player.method_20235(broken, class_1304.field_6173));
    }

    public static boolean onBlockBreak(class_1936 eventLevel, class_2338 pos, class_1657 eventPlayer) {
        if (!(eventLevel instanceof class_3218 level)) return false;
        if (!isVoidWorld(level)) return false;
        class_2338 magic = magicPosFor(level);
        if (magic == null) return false;
        // Breaks of any other block are left to the normal game logic.
        if (!pos.equals(magic)) return false;
        if (eventPlayer instanceof class_3222 player) {
            handleMagicBreak(level, magic, player);
            return true;
        }

        // Only breaks by server players are handled.
        return false;
    }

    private static void handleMagicBreak(class_3218 level, class_2338 magic, class_3222 player) {
        damageToolFromMine(level, player);
        OneBlockConfigData cfg = worldConfig(level);
        OneBlockData.get(level).addMined(level.method_27983(), 1);

        if (cfg.grindMode) {
            OneBlockData data = OneBlockData.get(level);
            class_5321<class_1937> dim = level.method_27983();
            Age age = currentAge(level);
            Map<class_2248, Float> weights = currentWeights(level);
            if (weights.isEmpty()) {
                // With an empty pool the pedestal is re-placed and nothing drops, but chests and
                // waves still roll.
                level.method_8652(magic, magicStateForCharge(getCharge(data, dim)), 0b0011);
                deliverChestOnInterval(level, magic, player, cfg, OneBlockData.get(level));
                evaluateWaves(level, magic, cfg, OneBlockData.get(level));
                return;
            }
            ensureSharesInitialized(data, dim, weights);
            Map<class_2248, Float> shares = sharesMap(data, dim);
            float charge = getCharge(data, dim);

            // Fatigue: below 1.0 charge, nothing-draws get more likely, up to
            // chargeMaxFatigueNothing at zero charge; above 1.0 the chance stays at nothingLock.
            float effectiveNothing = cfg.nothingLock
                    + (cfg.chargeMaxFatigueNothing - cfg.nothingLock) * (1f - Math.min(1f, charge));
            float pitchFactor = chargePitchFactor(charge);

            // The drain is applied after the chance and pitch are computed, so this break uses the
            // charge as it was before the break. setCharge clamps the result to 0..MAX_CHARGE.
            setCharge(data, dim, charge - cfg.chargeDrainPerBreak);
            data.method_80();

            if (RNG.nextFloat() < effectiveNothing) {
                // Miss: an eerie sound and nothing drops.
                class_3414 missSnd = MISS_SOUNDS.get(RNG.nextInt(MISS_SOUNDS.size()));
                float pitch = (0.7f + RNG.nextFloat() * 0.5f) * pitchFactor;
                level.method_8396(null, magic, missSnd, class_3419.field_15245, 0.35f, pitch);
                HUD_ON_NOTHING.run();
            } else {
                // Draw a winner weighted by the current shares (a missing share
                // falls back to the block's weight).

                float total = 0f;
                // The total and the walk below must skip exactly the same entries with the same
                // fallback. If they differ, the roll can fall past the end and leave no winner.
                for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                    if (e.getValue() <= 0) continue;
                    total += shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue()));
                }

                class_2248 blockWinner = null;
                // A positive-weight entry always adds at least 0.001 here, so total is zero only
                // if every weight is non-positive. That case yields no winner and no drop, though
                // the charge was already drained.
                if (total > 0) {
                    float roll = RNG.nextFloat() * total;
                    float acc = 0f;
                    for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                        if (e.getValue() <= 0) continue;
                        float s = shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue()));
                        acc += s;
                        // A float rounding miss on the last entry leaves blockWinner null. Nothing
                        // then drops and the age does not advance for this break.
                        if (roll < acc) {
                            blockWinner = e.getKey();
                            break;
                        }
                    }
                }

                if (blockWinner != null) {
                    grantBlockDrop(level, magic, blockWinner, player,
                            age != null && age.isSelfDrop(blockWinner));

                    // The winner's share drops by up to dropPenalty, never below its
                    // floor, and the amount taken is split equally among the other
                    // enabled blocks.
                    float winS = shares.getOrDefault(blockWinner, Math.max(0.001f, weights.getOrDefault(blockWinner, 1f)));
                    // The floor is a tenth of the winner's weight, kept between 0.001 and
                    // MIN_BLOCK_SHARE. For example, weight 0.5 gives a floor of 0.05, and weight 3
                    // gives 0.3, which is capped to 0.1. A block absent from the weights uses
                    // MIN_BLOCK_SHARE as its weight, so its floor is 0.01.
                    float floor = Math.min(MIN_BLOCK_SHARE, Math.max(0.001f, weights.getOrDefault(blockWinner, MIN_BLOCK_SHARE) * 0.1f));
                    // The amount taken is never negative and never pulls the share under its
                    // floor. For example, share 0.15 with floor 0.1 and dropPenalty 0.2 takes only
                    // 0.05.
                    float take = Math.min(cfg.dropPenalty, Math.max(0f, winS - floor));
                    if (take > 0) {
                        shares.put(blockWinner, winS - take);
                        int otherCount = 0;
                        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                            if (e.getKey() == blockWinner || e.getValue() <= 0) continue;
                            otherCount++;
                        }
                        if (otherCount > 0) {
                            // The amount taken is redistributed, so the sum of the enabled shares
                            // stays the same apart from float rounding. For example, taking 0.06
                            // with three other enabled blocks adds 0.02 to each of them.
                            float perOther = take / otherCount;
                            for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                                if (e.getKey() == blockWinner || e.getValue() <= 0) continue;
                                shares.put(e.getKey(),
                                        shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue())) + perOther);
                            }
                        }
                    }
                    data.method_80();
                    onSuccessfulDrop(level, player);
                }
            }

            // In grindMode the regenerated block reflects the current charge.
            level.method_8652(magic, magicStateForCharge(getCharge(data, dim)), 0b0011);
        } else if (isBlankConfig(level)) {
            level.method_8652(magic, safeState(blankBlock(level)), 0b0011);
        } else {
            // The broken block is read before the replacement is placed, so its drops come from
            // the block that was mined.
            class_2680 broken = level.method_8320(magic);
            Age age = currentAge(level);
            popDropsAbove(level, magic, broken.method_26204(), player,
                    age != null && age.isSelfDrop(broken.method_26204()));

            class_2248 next = pickFromPool(level);
            level.method_8652(magic, safeState(next), 0b0011);
            HUD_ON_DROP.accept(broken.method_26204());
            onSuccessfulDrop(level, player);
        }

        // Chest delivery is interval-gated: after chestIntervalBreaks mines a random
        // eligible chest (weighted; recurring or one-off) is placed near the pedestal.
        deliverChestOnInterval(level, magic, player, cfg, OneBlockData.get(level));

        evaluateWaves(level, magic, cfg, OneBlockData.get(level));
    }

    /** Counts this mine toward the age's chest interval; when it elapses, picks one
     *  eligible chest and places it (a delivered one-off is marked as such). */
    private static void deliverChestOnInterval(class_3218 level, class_2338 magic, class_3222 player,
                                               OneBlockConfigData cfg, OneBlockData data) {
        Age age = currentAge(level);
        if (age == null || age.chestTables.isEmpty()) return;
        class_5321<class_1937> dim = level.method_27983();

        // With an interval of 1 or less, a chest is delivered on every break. The counter is reset
        // even when no table is eligible.
        int counter = data.chestCounter(dim) + 1;
        if (counter < Math.max(1, cfg.chestIntervalBreaks)) {
            data.setChestCounter(dim, counter); // not yet — keep the count
            data.method_80();
            return;
        }
        data.setChestCounter(dim, 0); // interval elapsed — start counting again

        ChestTable pick = pickIntervalChest(age, data, dim);
        // Outside Void Block mode the picked table is placed with its spawn chance.
        if (pick != null && (cfg.grindMode || RNG.nextFloat() < pick.spawnChance)) {
            // Recurring tables are never marked delivered, so they stay in the pool for every
            // interval.
            if (placeFilledChest(level, magic, pick, player) && pick.oneOff) {
                data.markChestDelivered(dim, pick.id);
            }
        }
        data.method_80();
    }

    /** Weighted pick among the age's chest tables eligible right now (with loot + not an
     *  already-delivered one-off). Null if none eligible. */
    private static ChestTable pickIntervalChest(Age age, OneBlockData data, class_5321<class_1937> dim) {
        float total = 0f;
        for (ChestTable t : age.chestTables) {
            if (t.hasLoot() && !(t.oneOff && data.isChestDelivered(dim, t.id)))
                total += Math.max(.001f, t.poolWeight);
        }
        if (total <= 0) return null;
        float roll = RNG.nextFloat() * total;
        float acc = 0f;
        ChestTable last = null;
        for (ChestTable t : age.chestTables) {
            if (!t.hasLoot() || (t.oneOff && data.isChestDelivered(dim, t.id))) continue;
            last = t;
            acc += Math.max(.001f, t.poolWeight);
            if (roll < acc) return t;
        }
        return last;
    }
}
