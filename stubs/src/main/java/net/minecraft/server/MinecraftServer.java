// Stand-in for Minecraft's MinecraftServer so the mod runs without the game.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7924;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One world: its levels (one per dimension), players, command tree and task queue. {@link #start()}
 * loads what the world folder holds and fires server-started; {@link #tick()} runs queued tasks, then
 * ticks each level (which fires end-world-tick); {@link #stop()} saves levels, their saved data and
 * the players, so the next server on the same folder reads them back.
 */
public class MinecraftServer {
    /** Permission level of an operator player. */
    public static final int OP_LEVEL = 2;

    private final Path worldDir;
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_2170 commands = new class_2170();
    private final List<class_3222> players = new ArrayList<>();
    /** Console output of commands run by the server itself. */
    private Consumer<String> consoleOutput = System.out::println;
    private boolean running;

    /** A server on {@code worldDir} with one level per dimension, in order (the overworld first). */
    public MinecraftServer(Path worldDir, Map<class_5321<class_5363>, class_5363> dimensions) {
        this.worldDir = worldDir;
        for (Map.Entry<class_5321<class_5363>, class_5363> e : dimensions.entrySet()) {
            class_5321<class_1937> key = levelKey(e.getKey().method_29177());
            levels.put(key, new class_3218(this, key, e.getValue(), worldDir.resolve("dimensions").resolve(
                    key.method_29177().method_12836()).resolve(key.method_29177().method_12832())));
        }
    }

    /** The level key of a dimension id (the vanilla constants for the three vanilla dimensions). */
    public static class_5321<class_1937> levelKey(class_2960 id) {
        for (class_5321<class_1937> k : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181))
            if (k.method_29177().equals(id)) return k;
        return class_5321.method_29179(class_7924.field_41223, id);
    }

    public boolean isRunning() { return running; }
    public void setConsoleOutput(Consumer<String> out) { this.consoleOutput = out; }

    public class_3218 method_30002() { return levels.get(class_1937.field_25179); }

    public class_3218 method_3847(class_5321<class_1937> key) { return levels.get(key); }

    public Iterable<class_3218> method_3738() { return levels.values(); }

    /** Queues a task; it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public class_2170 getCommands() { return commands; }

    public class_3222 getPlayer(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    public void start() {
        // Fires only server-started; with Fabric API a real server also fires server-starting.
        for (class_3218 level : levels.values()) level.load();
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), null, class_2170.Environment.INTEGRATED);
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) tasks.poll().run();
        for (class_3218 level : List.copyOf(levels.values())) {
            level.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
        }
    }

    /**
     * Fires no stop events; with Fabric API a real server fires server-stopping and
     * server-stopped.
     */
    public void stop() {
        while (!tasks.isEmpty()) tasks.poll().run();
        for (class_3222 p : List.copyOf(players)) leave(p);
        for (class_3218 level : levels.values()) level.save();
        running = false;
    }

    // ── Players ───────────────────────────────────────────────────────────────

    /** A player logs in: back where they left if the world knows them, else at the world spawn; join fires. */
    public class_3222 join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_2487 saved = readPlayer(id);
        class_3218 level = method_30002();
        if (saved != null) {
            class_3218 l = method_3847(levelKey(class_2960.method_12829(saved.method_10558("Dimension"))));
            if (l != null) level = l;
        }
        class_3222 player = new class_3222(this, level, new GameProfile(id, name));
        if (saved != null) {
            player.method_5808(saved.method_10574("X"), saved.method_10574("Y"), saved.method_10574("Z"),
                    saved.method_10583("YRot"), 0f);
            player.method_31549().field_7477 = saved.method_10577("Creative");
            class_2499 inv = saved.method_10554("Inventory", 10);
            for (int i = 0; i < inv.size(); i++) {
                class_2487 slot = inv.method_10602(i);
                player.method_31548().items.set(slot.method_10550("Slot"), class_1799.fromTag(slot));
            }
        } else {
            moveToSpawn(player, method_30002());
        }
        level.addPlayer(player);
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, this);
        return player;
    }

    /** A player leaves; where they are and what they carry is kept for the next login. */
    public void leave(class_3222 player) {
        // Player data uses its own keys; Minecraft's player file stores Pos and Rotation lists and
        // an abilities compound.
        class_2487 tag = new class_2487();
        tag.method_10582("Dimension", player.serverLevel().method_27983().method_29177().toString());
        tag.method_10549("X", player.method_23317());
        tag.method_10549("Y", player.method_23318());
        tag.method_10549("Z", player.method_23321());
        tag.method_10548("YRot", player.method_36454());
        tag.method_10556("Creative", player.method_31549().field_7477);
        class_2499 inv = new class_2499();
        List<class_1799> items = player.method_31548().items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).method_7960()) continue;
            class_2487 slot = items.get(i).toTag();
            slot.method_10569("Slot", i);
            inv.add(slot);
        }
        tag.method_10566("Inventory", inv);
        try {
            Path file = worldDir.resolve("playerdata").resolve(player.method_5667() + ".dat");
            Files.createDirectories(file.getParent());
            class_2507.write(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.serverLevel().removePlayer(player);
        players.remove(player);
    }

    private class_2487 readPlayer(UUID id) {
        Path file = worldDir.resolve("playerdata").resolve(id + ".dat");
        if (!Files.exists(file)) return null;
        try {
            return class_2507.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The player dies and comes back as a new player instance: at their bed, or at the world spawn; after-respawn fires. */
    public class_3222 respawn(class_3222 old) {
        class_3218 from = old.serverLevel();
        for (int i = 0; i < old.method_31548().items.size(); i++) {
            class_1799 stack = old.method_31548().items.get(i);
            if (!stack.method_7960()) old.method_7328(stack, true);
            old.method_31548().items.set(i, class_1799.field_8037);
        }
        from.removePlayer(old);
        players.remove(old);
        // Always the overworld; Minecraft respawns the player in the dimension of their respawn
        // point.
        class_3218 level = method_30002();
        class_3222 player = new class_3222(this, level, old.method_7334());
        player.method_31549().field_7477 = old.method_31549().field_7477;
        player.setRespawnPosition(old.method_26280());
        if (old.method_26280() != null) {
            class_2338 bed = old.method_26280();
            // Stands the player on top of the bed block; Minecraft looks for a free spot beside
            // the bed.
            player.method_5808(bed.method_10263() + 0.5, bed.method_10264() + 1, bed.method_10260() + 0.5, 0f, 0f);
        } else {
            moveToSpawn(player, level);
        }
        level.addPlayer(player);
        players.add(player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
        return player;
    }

    private static void moveToSpawn(class_3222 player, class_3218 level) {
        class_2338 spawn = level.getSharedSpawnPos();
        // Exactly at the spawn block; Minecraft spreads new players across the spawn radius.
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0f, 0f);
    }

    // ── Commands ──────────────────────────────────────────────────────────────

    /** Runs a command line as {@code player} (op level), or as the console when null. */
    public int runCommand(class_3222 player, String line) {
        class_2168 source = player != null ? class_2168.ofPlayer(player, OP_LEVEL)
                : new class_2168(this, method_30002(), null, 4,
                (msg, failed) -> consoleOutput.accept((failed ? "[error] " : "") + msg.getString()));
        return commands.performPrefixedCommand(source, line);
    }
}
