/*
 * Runs the mod's main entrypoints once per JVM, then starts a server on a given world folder. The
 * server gets the void_world preset's dimensions plus any extra datapack dimensions. Helpers reach
 * levels, per-level data, the world config, players and ticks. Tests open it in
 * try-with-resources. restart stops the current server and builds a new one on the same folder, so
 * anything taken from the old server must be fetched again.
 */
package com.zenreria.onevoid;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.WorldPresetLoader;
import net.minecraft.class_1966;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Starts the mod as the loader does (once per JVM) and runs a stand-in server on a world folder. */
public final class ServerHarness implements AutoCloseable {
    /**
     * Shared by all harnesses in the JVM; startMod is synchronized, so two threads cannot both
     * pass the check and run the entrypoints twice.
     */
    private static boolean modStarted;

    public final Path worldDir;
    private final String[] datapackDims;
    public MinecraftServer server;

    /** A void world (overworld, nether, end) plus non-void datapack dimensions, started. */
    public ServerHarness(Path worldDir, String... datapackDims) {
        startMod();
        this.worldDir = worldDir;
        this.datapackDims = datapackDims;
        start();
    }

    public static synchronized void startMod() {
        if (modStarted) return;
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        modStarted = true;
    }

    private void start() {
        // Copies the preset's dimension map into a LinkedHashMap, which can be extended and keeps
        // the preset's order.
        Map<class_5321<class_5363>, class_5363> stems = new LinkedHashMap<>(WorldPresetLoader.load().get(class_5321.method_29179(
                class_7924.field_41250, class_2960.method_12829("onevoid:void_world"))).dimensions());
        // Each datapack id becomes an extra dimension with its own generator, added after the
        // preset's dimensions.
        for (String id : datapackDims) stems.put(class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(id)),
                new class_5363(new class_2874(0, 256), new class_2794(new class_1966(id))));
        server = new MinecraftServer(worldDir, stems);
        server.start();
    }

    /** Saves and stops the server, then starts a new one on the same folder. */
    public void restart() {
        // The server field is replaced, so levels, data and players taken before a restart belong
        // to the stopped server.
        server.stop();
        start();
    }

    public class_3218 overworld() { return server.method_30002(); }

    public class_3218 level(String id) { return server.method_3847(MinecraftServer.levelKey(class_2960.method_12829(id))); }

    /**
     * The world config is read from the overworld's data.
     */
    public OneBlockConfigData config() { return OneBlockConfigData.get(overworld()); }

    public OneBlockData data(class_3218 level) { return OneBlockData.get(level); }

    public class_3222 join(String name) { return server.join(name); }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    @Override
    public void close() {
        // Stops only a running server, so closing after a stop does nothing.
        if (server.isRunning()) server.stop();
    }
}
