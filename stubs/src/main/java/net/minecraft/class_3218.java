// Stand-in for Minecraft's ServerLevel (class_3218) so the mod runs without the game.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.server.MinecraftServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * One dimension of a running server: block states, block entities (chests), entities and players,
 * game time, forced chunks, spawn position, the End's dragon fight, and the sounds and particles
 * played (recorded). Saved to and loaded from its folder with its saved data.
 */
public class class_3218 extends class_1937 {
    private final DimensionDataStorage dataStorage;
    private final MinecraftServer server;
    private final class_5363 stem;
    private final Path dir;
    private final class_3215 chunkSource;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, BlockEntity> blockEntities = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_3222> players = new ArrayList<>();
    private final Map<class_2338, Long> scheduledFalls = new HashMap<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    private class_2338 sharedSpawn = new class_2338(0, 64, 0);
    private long gameTime;
    private EndDragonFight dragonFight;
    /** Sounds and particles played since the last {@link #drainEffects()}, as "id" strings. */
    private final List<String> sounds = new ArrayList<>();
    private final Map<String, Integer> particles = new LinkedHashMap<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_5363 stem, Path dir) {
        super(key);
        this.server = server;
        this.stem = stem;
        this.dir = dir;
        this.chunkSource = new class_3215(new class_3898(new class_9312(this, stem.generator(), null, null, null)));
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"));
        if (key == class_1937.field_25181) dragonFight = new EndDragonFight();
    }

    /** A level without a server, holding only saved data (for data-layer tests). */
    public class_3218(class_5321<class_1937> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.dataStorage = dataStorage;
        this.server = null;
        this.stem = new class_5363(new class_2874(0, 256), new class_2794(new class_1966("none")));
        this.dir = dataStorage.folder().getParent();
        this.chunkSource = new class_3215(new class_3898(new class_9312(this, stem.generator(), null, null, null)));
    }

    /** This level's saved-data storage. */
    public DimensionDataStorage method_17983() { return dataStorage; }

    public MinecraftServer method_8503() { return server; }
    public class_2874 method_8597() { return stem.type(); }
    public class_3215 method_14178() { return chunkSource; }
    public long method_8510() { return gameTime; }
    /**
     * A fixed effective difficulty of 1.5 at every position, while Minecraft's ServerLevel works
     * it out from the difficulty setting, the day time and how long the chunk has been inhabited.
     */
    public Difficulty method_8404(class_2338 pos) { return new Difficulty(1.5f); }

    // ── Blocks ─────────────────────────────────────────────────────────────────

    public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        // A position never set reads as air, since no terrain exists here, and no y is out of
        // range, while Minecraft returns void air outside the build height.
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    /** Sets a block; a chest gets its block entity, a falling block over air falls on a later tick. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags argument is ignored, so there are no neighbour updates or client syncs, and a
        // y outside the build height is stored, where Minecraft returns false.
        class_2338 p = pos.method_10062();
        class_2680 old = method_8320(p);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(p);
        else blocks.put(p, state);
        if (!(state.method_26204() instanceof class_2281)) blockEntities.remove(p);
        else if (old.method_26204() != state.method_26204()) blockEntities.put(p, new class_2595(p));
        scheduleFall(p);
        scheduleFall(p.method_10084());
        return true;
    }

    private void scheduleFall(class_2338 p) {
        if (method_8320(p).method_26204() instanceof class_2346) scheduledFalls.putIfAbsent(p, gameTime + 2);
    }

    public BlockEntity method_8321(class_2338 pos) { return blockEntities.get(pos.method_10062()); }

    /** Every non-air block, for the example. */
    public Map<class_2338, class_2680> blocks() { return blocks; }

    /** A player breaks a block: before-break is asked; when allowed the block breaks with its own loot. */
    public boolean breakBlock(class_3222 player, class_2338 pos) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        BlockEntity be = method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(this, player, pos, state, be)) return false;
        method_8652(pos, class_2246.field_10124.method_9564(), 0b0011);
        if (player.method_31549().field_7477) return true;
        List<class_1799> drops = new ArrayList<>(class_2248.method_9609(state, this, pos, be, player, player.method_6047()));
        if (be instanceof class_2595 chest)
            for (int i = 0; i < chest.method_5439(); i++) drops.add(chest.method_5438(i));
        for (class_1799 stack : drops) {
            if (stack.method_7960()) continue;
            class_1542 item = new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.25, pos.method_10260() + 0.5, stack);
            item.method_6982(10);
            method_8649(item);
        }
        class_1799 tool = player.method_6047();
        if (!tool.method_7960() && tool.method_7963())
            tool.method_7956(1, this, player, broken -> player.method_20235(broken, class_1304.field_6173));
        return true;
    }

    // ── Entities ───────────────────────────────────────────────────────────────

    /** Adds an entity; entity-load fires. */
    public boolean method_8649(class_1297 entity) {
        // Always succeeds, and an entity added twice is listed twice, while Minecraft refuses an
        // entity whose UUID is already in the level and returns false.
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public void addPlayer(class_3222 player) {
        players.add(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(player, this);
    }

    public void removePlayer(class_3222 player) { players.remove(player); }

    public List<class_3222> method_18456() { return players; }

    public List<class_1297> entities() { return entities; }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : allEntities()) {
            // Tests only the entity's position against the box, while Minecraft tests whether the
            // entity's bounding box intersects it, so an entity that overlaps the box but stands
            // outside it is missed here.
            if (type.isInstance(e) && box.contains(e.method_23317(), e.method_23318(), e.method_23321())
                    && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : allEntities()) {
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    private List<class_1297> allEntities() {
        List<class_1297> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    // ── Level state ────────────────────────────────────────────────────────────

    /** Keeps a chunk loaded whether or not a player is near. */
    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        long k = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
        return forced ? forcedChunks.add(k) : forcedChunks.remove(k);
    }

    /**
     * The angle is ignored, unlike Minecraft, which stores it as the spawn angle.
     */
    public void method_8554(class_2338 pos, float angle) { this.sharedSpawn = pos.method_10062(); }

    public class_2338 getSharedSpawnPos() { return sharedSpawn; }

    /** Sets the End's dragon fight (null: none). */
    public void method_51837(EndDragonFight fight) { this.dragonFight = fight; }

    public EndDragonFight getDragonFight() { return dragonFight; }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch) {
        // Only the sound id is recorded, and the position, source, volume, pitch and excluded
        // player are ignored, where Minecraft sends the sound to nearby players.
        sounds.add(sound.id());
    }

    public int method_14199(Object particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        particles.merge(particle.toString(), count, Integer::sum);
        // Returns the requested count, while Minecraft's ServerLevel returns how many players the
        // particle packet was sent to.
        return count;
    }

    public void recordRandomTick(class_2338 pos, class_2680 state) {
        sounds.add("random tick " + state.method_26204() + " at " + pos);
    }

    /** How often each sound, random tick and particle was played since the last call; then cleared. */
    public Map<String, Integer> drainEffects() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String s : sounds) out.merge(s, 1, Integer::sum);
        out.putAll(particles);
        sounds.clear();
        particles.clear();
        return out;
    }

    // ── Tick, save, load ───────────────────────────────────────────────────────

    public void tick() {
        // Only scheduled falls and entities tick here, with no random ticks, block ticks, weather
        // or chunk work as in Minecraft.
        gameTime++;
        for (Map.Entry<class_2338, Long> e : List.copyOf(scheduledFalls.entrySet())) {
            if (e.getValue() > gameTime) continue;
            scheduledFalls.remove(e.getKey());
            class_2680 s = method_8320(e.getKey());
            if (s.method_26204() instanceof class_2346 && method_8320(e.getKey().method_10074()).method_26215())
                class_1540.fall(this, e.getKey(), s);
        }
        for (class_1297 e : allEntities()) if (!e.isRemoved()) e.tick();
    }

    public void save() {
        class_2487 tag = new class_2487();
        tag.method_10544("GameTime", gameTime);
        class_2499 list = new class_2499();
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2487 b = new class_2487();
            b.method_10569("X", e.getKey().method_10263());
            b.method_10569("Y", e.getKey().method_10264());
            b.method_10569("Z", e.getKey().method_10260());
            class_2680 s = e.getValue();
            b.method_10582("Name", String.valueOf(class_7923.field_41175.method_10221(s.method_26204())));
            class_2487 props = new class_2487();
            s.values().forEach((p, v) -> props.method_10582(p.method_11899(), String.valueOf(v)));
            b.method_10566("Properties", props);
            if (blockEntities.get(e.getKey()) instanceof class_2595 chest) b.method_10566("Items", chest.saveItems());
            list.add(b);
        }
        tag.method_10566("Blocks", list);
        class_2499 ents = new class_2499();
        for (class_1297 e : entities) {
            class_2487 t = e.method_5647(new class_2487());
            if (e instanceof class_1531) t.method_10582("Kind", "armor_stand");
            else if (e instanceof class_1542 item) {
                t.method_10582("Kind", "item");
                t.method_10566("Item", item.getStack().toTag());
            } else if (e instanceof class_1308 mob) {
                t.method_10582("Kind", "mob");
                t.method_10582("Type", String.valueOf(class_7923.field_41177.method_10221(mob.getEntityType())));
            } else continue;
            t.method_10549("X", e.method_23317());
            t.method_10549("Y", e.method_23318());
            t.method_10549("Z", e.method_23321());
            if (e.method_5797() != null) t.method_10582("Name", e.method_5797().getString());
            ents.add(t);
        }
        tag.method_10566("Entities", ents);
        try {
            class_2507.write(tag, dir.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    /** Reads back what {@link #save()} wrote, if anything. */
    public void load() {
        Path file = dir.resolve("level.dat");
        if (!Files.exists(file)) return;
        class_2487 tag;
        try {
            tag = class_2507.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        gameTime = tag.method_10537("GameTime");
        class_2499 list = tag.method_10554("Blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 b = list.method_10602(i);
            class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(b.method_10558("Name")));
            if (block == null) continue;
            class_2680 state = block.method_9564();
            class_2487 props = b.method_10562("Properties");
            for (class_2769<?> p : state.values().keySet()) state = withValue(state, p, props.method_10558(p.method_11899()));
            class_2338 pos = new class_2338(b.method_10550("X"), b.method_10550("Y"), b.method_10550("Z"));
            blocks.put(pos, state);
            if (state.method_26204() instanceof class_2281) {
                class_2595 chest = new class_2595(pos);
                chest.loadItems(b.method_10554("Items", 10));
                blockEntities.put(pos, chest);
            }
        }
        loadEntities(tag.method_10554("Entities", 10));
    }

    private void loadEntities(class_2499 list) {
        for (int i = 0; i < list.size(); i++) {
            class_2487 t = list.method_10602(i);
            double x = t.method_10574("X"), y = t.method_10574("Y"), z = t.method_10574("Z");
            class_1297 e = switch (t.method_10558("Kind")) {
                case "armor_stand" -> new class_1531(this, x, y, z);
                case "item" -> new class_1542(this, x, y, z, class_1799.fromTag(t.method_10562("Item")));
                default -> class_7923.field_41177.method_17966(class_2960.method_12829(t.method_10558("Type")))
                        .map(type -> type.method_5883(this)).orElse(null);
            };
            if (e == null) continue;
            e.method_5651(t);
            e.method_5814(x, y, z);
            if (t.method_10545("Name")) e.method_5665(class_2561.method_43470(t.method_10558("Name")));
            method_8649(e);
        }
    }

    private static <T> class_2680 withValue(class_2680 state, class_2769<T> p, String text) {
        for (T v : p.values()) if (String.valueOf(v).equals(text)) return state.method_11657(p, v);
        return state;
    }
}
