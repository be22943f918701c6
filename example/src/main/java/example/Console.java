/*
 * Reads console lines from standard input and runs them against a server and one controlled player
 * held in static fields. main runs the "main" entry points, starts the client, then hands each
 * non-empty line that does not start with # to handle until input ends, and stops a running server
 * at the end. handle sends lines starting with / to the server's command runner, runs its own
 * words such as world, join, go, break and look, and passes anything else to ClientConsole.handle,
 * with help as the fallback. Commands first call needServer or needPlayer, so they print a hint
 * when no world or player exists. A world's dimension setup is written once to dimensions.txt and
 * read back on each later start.
 */
package example;

import com.zenreria.onevoid.OneBlockData;
import com.zenreria.onevoid.world.VoidChunkGenerator;

import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.WorldPresetLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_1966;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7145;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part as a console: reads lines from standard input and prints what a player would
 * see. The mod is started only through the loader stand-in, which reads fabric.mod.json. The game
 * directory is {@code run/} under the working directory (property {@code game.dir} overrides it).
 */
public final class Console {
    /**
     * Null until world runs and again after stop; needServer checks it.
     */
    static MinecraftServer server;
    /**
     * The player that commands act as; join sets it and die replaces it with the respawned player.
     */
    static class_3222 player;
    /** Datapack dimensions the next new world gets (not void). */
    static final List<String> datapackDims = new ArrayList<>();
    /** How many chat lines of each player were already shown. */
    private static final Map<class_3222, Integer> chatSeen = new IdentityHashMap<>();

    private Console() {}

    public static void main(String[] args) throws IOException {
        // Server-side entry points run before the client starts and before any line is read.
        FabricLoader.getInstance().invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        ClientConsole.start();
        System.out.println("OneVoid example console; game directory " + Platform.getGameFolder() + ". Type help.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Runtime failures, such as a non-numeric break count, are printed and the loop goes
            // on to the next line.
            try {
                handle(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // End of input stops a running server through the same stop command.
        if (server != null) handle("stop");
    }

    /**
     * Both dimensions.txt and the server's world live in this folder under the game folder.
     */
    static Path worldDir() { return Platform.getGameFolder().resolve("saves").resolve("world"); }

    static void handle(String line) {
        // Only the command word is lower-cased; the arguments keep their case.
        String[] w = line.split("\\s+");
        String cmd = w[0].toLowerCase(Locale.ROOT);
        // The whole original line, slash included, goes to the server as the current player.
        if (cmd.startsWith("/")) {
            if (needPlayer()) runCommand(player, line);
            return;
        }
        switch (cmd) {
            case "dimension" -> dimension(w);
            case "world" -> world();
            case "join" -> join(w);
            case "go" -> go(w);
            case "die" -> {
                if (!needPlayer()) return;
                player = server.respawn(player);
                System.out.println(name() + " died and respawned in " + where(player));
            }
            case "give" -> give(w);
            case "creative" -> {
                if (!needPlayer()) return;
                // Anything other than "on", in any case, or no second word, turns creative off.
                player.method_31549().field_7477 = w.length > 1 && w[1].equalsIgnoreCase("on");
                System.out.println(name() + " creative " + (player.method_31549().field_7477 ? "on" : "off"));
            }
            // Counts go through Integer.parseInt, so a non-number throws and main prints the
            // error.
            case "break" -> breakBlocks(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "console" -> {
                if (!needServer()) return;
                if (w.length < 2) System.out.println("usage: console /<command>");
                else runCommand(null, line.substring(line.indexOf(' ') + 1).strip());
            }
            case "look" -> look();
            case "stop" -> {
                if (!needServer()) return;
                server.stop();
                // Both references are cleared so needServer and needPlayer refuse commands until
                // world and join run again.
                server = null;
                player = null;
                System.out.println("Server stopped; world saved.");
            }
            // Unknown words go to the client; help prints only when the client does not take the
            // line either.
            default -> { if (!ClientConsole.handle(line, server, player, datapackDims)) help(); }
        }
    }

    private static void help() {
        System.out.println("""
                commands: dimension <id> | world | join <name> | go <dimension> | die | give <item> [count]
                          creative on|off | break [n] | tick [n] | /<command> | console /<command> | look | stop
                client:   gui create|show | gui click <label>[#n] | gui type <text> | gui key <key> [n]
                          gui scroll <x> <y> <n> | gui drag <x1> <y1> <x2> <y2> | clipboard [text] | hud [full]""");
    }

    private static boolean needServer() {
        if (server == null) System.out.println("No world is running (use `world`).");
        return server != null;
    }

    private static boolean needPlayer() {
        if (!needServer()) return false;
        if (player == null) System.out.println("No player has joined (use `join <name>`).");
        return player != null;
    }

    private static String name() { return player.method_7334().getName(); }

    private static String where(class_3222 p) {
        return p.serverLevel().method_27983().method_29177() + String.format(Locale.ROOT, " at %.1f %.1f %.1f",
                p.method_23317(), p.method_23318(), p.method_23321());
    }

    // ── World ──────────────────────────────────────────────────────────────────

    private static void dimension(String[] w) {
        // The id must parse with method_12829; a null result counts as invalid.
        if (w.length < 2 || class_2960.method_12829(w[1]) == null) {
            System.out.println("usage: dimension <id>");
        } else if (server != null || Files.exists(worldDir().resolve("dimensions.txt"))) {
            System.out.println("The world exists already; a datapack dimension is added before it is created.");
        } else {
            // The parsed id's string form is stored; adding the same id twice stores it twice.
            datapackDims.add(class_2960.method_12829(w[1]).toString());
            System.out.println("The new world will have the datapack dimension " + class_2960.method_12829(w[1]));
        }
    }

    /** Creates the world as the world preset selected on the world-creation screen (else onevoid:void_world)
     *  makes it, plus the datapack dimensions, or reloads it: dimensions.txt names the preset and those. */
    private static void world() {
        if (server != null) {
            System.out.println("The world is already running.");
            return;
        }
        Path file = worldDir().resolve("dimensions.txt");
        // A missing dimensions.txt means a new world: the file is written first and then read back
        // just as on a reload, so both paths build the stems the same way.
        boolean created = !Files.exists(file);
        try {
            if (created) {
                class_5321<class_7145> preset = ClientConsole.selectedPreset();
                // The preset line is written first, so the preset's dimensions enter the ordered
                // map before any datapack ones.
                List<String> lines = new ArrayList<>(List.of("preset " + (preset == null ? "onevoid:void_world" : preset.method_29177())));
                for (String id : datapackDims) lines.add("datapack " + id);
                Files.createDirectories(file.getParent());
                Files.write(file, lines);
            }
            Map<class_5321<class_5363>, class_5363> stems = new LinkedHashMap<>();
            for (String l : Files.readAllLines(file)) {
                // Each line is a kind word and an id separated by one space; every kind other than
                // preset is treated as a datapack dimension.
                String[] p = l.split(" ");
                class_2960 id = class_2960.method_12829(p[1]);
                if (p[0].equals("preset")) {
                    class_7145 preset = WorldPresetLoader.load().get(class_5321.method_29179(class_7924.field_41250, id));
                    if (preset == null) throw new IllegalStateException("No world preset " + id);
                    // A later line with the same key replaces the stem put here.
                    stems.putAll(preset.dimensions());
                } else {
                    // Datapack dimensions get the same stem shape that ClientConsole registers for
                    // the creation screen.
                    stems.put(class_5321.method_29179(class_7924.field_41223, id),
                            new class_5363(new class_2874(0, 256), new class_2794(new class_1966(id.toString()))));
                }
            }
            server = new MinecraftServer(worldDir(), stems);
        } catch (IOException e) {
            // Wrapped as unchecked so main's RuntimeException handler prints it.
            throw new java.io.UncheckedIOException(e);
        }
        server.setConsoleOutput(s -> System.out.println("[console] " + s));
        // Runs only after the server object is built; when reading or building throws, the pending
        // ids stay for the next attempt.
        datapackDims.clear();
        server.start();
        StringBuilder dims = new StringBuilder();
        for (class_3218 level : server.method_3738()) {
            // A dimension is marked void when its chunk generator is the mod's VoidChunkGenerator.
            boolean isVoid = level.method_14178().method_12129() instanceof VoidChunkGenerator;
            dims.append(dims.length() > 0 ? ", " : "").append(level.method_27983().method_29177()).append(isVoid ? " (void)" : "");
        }
        System.out.println("World " + (created ? "created" : "loaded") + ": " + dims);
    }

    private static void join(String[] w) {
        if (!needServer()) return;
        if (w.length < 2) {
            System.out.println("usage: join <name>");
            return;
        }
        // An existing player with that name is taken over instead of a second one joining.
        class_3222 p = server.getPlayer(w[1]);
        player = p != null ? p : server.join(w[1]);
        System.out.println(name() + (p != null ? " is back in control" : " joined") + " in " + where(player));
    }

    /** Travels to another dimension as through a portal. */
    private static void go(String[] w) {
        if (!needPlayer()) return;
        class_2960 id = w.length > 1 ? class_2960.method_12829(w[1]) : null;
        class_3218 target = id == null ? null : server.method_3847(MinecraftServer.levelKey(id));
        if (target == null) {
            System.out.println("No such dimension: " + (w.length > 1 ? w[1] : "(none)"));
            return;
        }
        class_5321<class_1937> from = player.serverLevel().method_27983();
        class_5321<class_1937> to = target.method_27983();
        double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();
        // Entering class_1937.field_25181 puts the player at the fixed point 100.5, 49, 0.5.
        if (to == class_1937.field_25181) {
            x = 100.5; y = 49; z = 0.5;
        } else if (from == class_1937.field_25181) {
            class_2338 spawn = target.getSharedSpawnPos();
            x = spawn.method_10263() + 0.5; y = spawn.method_10264(); z = spawn.method_10260() + 0.5;
        } else if (to == class_1937.field_25180 && from != to) {
            x /= 8; z /= 8;
        } else if (from == class_1937.field_25180 && from != to) {
            x *= 8; z *= 8;
        }
        // Rotation is carried over unchanged.
        player.method_14251(target, x, y, z, player.method_36454(), player.method_36455());
        System.out.println(name() + " travelled to " + where(player));
    }

    private static void give(String[] w) {
        if (!needPlayer()) return;
        class_2960 id = w.length > 1 ? class_2960.method_12829(w[1]) : null;
        // No id yields class_1802.field_8162 directly, so it is rejected by the same check as an
        // id the registry maps to that item.
        class_1792 item = id == null ? class_1802.field_8162 : class_7923.field_41178.method_10223(id);
        if (item == class_1802.field_8162) {
            System.out.println("Unknown item: " + (w.length > 1 ? w[1] : "(none)"));
            return;
        }
        // The count defaults to 1; a non-numeric count throws.
        class_1799 stack = new class_1799(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
        // The stack overwrites whatever was in the selected slot.
        player.method_31548().items.set(player.method_31548().selected, stack);
        System.out.println(name() + " holds " + stack);
    }

    // ── Playing ────────────────────────────────────────────────────────────────

    /** The pedestal of the player's dimension as the mod records it, else the block the player stands on. */
    private static class_2338 pedestal() {
        // break and look both act on this position, so look shows the block that break works on.
        class_3218 level = player.serverLevel();
        class_2338 pos = OneBlockData.get(level).state(level.method_27983()).magicPos;
        return pos != null ? pos : player.method_24515().method_10074();
    }

    private static void breakBlocks(int n) {
        if (!needPlayer()) return;
        class_3218 level = player.serverLevel();
        class_2338 pos = pedestal();
        // Each round re-reads the same position, so whatever appears after a break is what the
        // next round breaks; the loop stops early on air.
        for (int i = 1; i <= n; i++) {
            class_2680 before = level.method_8320(pos);
            if (before.method_26215()) {
                System.out.println("break " + i + ": nothing to break at " + pos);
                return;
            }
            // Entities before the break; drops are item entities present afterwards that are not,
            // by identity, in this list.
            List<class_1297> had = new ArrayList<>(level.entities());
            level.breakBlock(player, pos);
            List<String> drops = new ArrayList<>();
            for (class_1297 e : level.entities())
                if (e instanceof class_1542 item && had.stream().noneMatch(h -> h == e)) drops.add(item.getStack().toString());
            System.out.println("break " + i + ": " + state(before) + " -> " + state(level.method_8320(pos))
                    + (drops.isEmpty() ? ", nothing dropped" : ", dropped " + String.join(", ", drops)));
        }
    }

    private static void tick(int n) {
        if (!needServer()) return;
        for (int i = 0; i < n; i++) server.tick();
        // Game time is read from the method_30002 level after the ticks.
        System.out.println("ticked " + n + " (game time " + server.method_30002().method_8510() + ")");
    }

    private static void runCommand(class_3222 p, String line) {
        // With no player the command runs from the server console and there is no chat to report.
        if (p == null) {
            server.runCommand(null, line);
            return;
        }
        server.runCommand(p, line);
        // Prints only the chat lines added since this player's last report.
        for (String s : newChat(p)) System.out.println("  chat: " + s);
    }

    private static List<String> newChat(class_3222 p) {
        // Math.min covers a chat list now shorter than the stored count; with 5 seen and size 3 it
        // starts at 3 and shows nothing.
        int from = Math.min(chatSeen.getOrDefault(p, 0), p.chat.size());
        chatSeen.put(p, p.chat.size());
        return p.chat.subList(from, p.chat.size());
    }

    static String state(class_2680 s) {
        // Registry id of the block, then its properties in values() order as [k=v,...]; the
        // brackets are left out when there are none.
        StringBuilder sb = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(s.method_26204())));
        if (!s.values().isEmpty()) {
            StringBuilder props = new StringBuilder();
            s.values().forEach((k, v) -> props.append(props.length() > 0 ? "," : "").append(k.method_11899()).append('=').append(v));
            sb.append('[').append(props).append(']');
        }
        return sb.toString();
    }

    /** What the player sees around the pedestal of their dimension. */
    private static void look() {
        if (!needPlayer()) return;
        class_3218 level = player.serverLevel();
        class_2338 pos = pedestal();
        System.out.println(name() + " in " + where(player) + ", creative " + (player.method_31549().field_7477 ? "on" : "off")
                + ", game time " + level.method_8510());
        System.out.println("  pedestal " + pos + ": " + state(level.method_8320(pos)));
        // Search box: the pedestal block grown by 4 in every direction.
        class_238 near = new class_238(pos).method_1009(4, 4, 4);
        List<class_1531> plate = level.method_8390(class_1531.class, near, s -> s.method_5797() != null);
        // Highest first, so stacked floating text prints from the top line down.
        plate.sort(Comparator.comparingDouble(s -> -s.method_23318()));
        for (class_1531 s : plate) System.out.println("  floating text: " + s.method_5797().getString());
        Map<String, Integer> ground = new LinkedHashMap<>();
        for (class_1542 e : level.method_8390(class_1542.class, near, e -> true))
            ground.merge(String.valueOf(e.getStack().method_7909()), e.getStack().method_7947(), Integer::sum);
        if (!ground.isEmpty()) System.out.println("  on the ground: " + counts(ground));
        // Walks all stored blocks and keeps only class_2595 block entities within 3 blocks of the
        // pedestal on each axis.
        for (Map.Entry<class_2338, class_2680> b : level.blocks().entrySet()) {
            class_2338 p = b.getKey();
            if (!(level.method_8321(p) instanceof class_2595 chest) || Math.abs(p.method_10263() - pos.method_10263()) > 3
                    || Math.abs(p.method_10264() - pos.method_10264()) > 3 || Math.abs(p.method_10260() - pos.method_10260()) > 3) continue;
            List<String> items = new ArrayList<>();
            for (int i = 0; i < chest.method_5439(); i++) if (!chest.method_5438(i).method_7960()) items.add(chest.method_5438(i).toString());
            System.out.println("  chest " + p + " " + state(b.getValue()) + ": " + (items.isEmpty() ? "empty" : String.join(", ", items)));
        }
        Map<String, Integer> mobs = new LinkedHashMap<>();
        // Mobs use a box 6 larger again in each direction and are grouped by describe.
        for (class_1308 m : level.method_8390(class_1308.class, near.method_1009(6, 6, 6), m -> true)) mobs.merge(m.describe(), 1, Integer::sum);
        if (!mobs.isEmpty()) System.out.println("  mobs: " + counts(mobs));
        // Falling blocks are counted in a box from -3e7 to 3e7 horizontally and -2048 to 2048
        // vertically, not only near the pedestal.
        int falling = level.method_8390(class_1540.class, new class_238(-3e7, -2048, -3e7, 3e7, 2048, 3e7), e -> true).size();
        if (falling > 0) System.out.println("  falling blocks: " + falling);
        if (level.method_27983() == class_1937.field_25181)
            System.out.println("  dragon fight: " + (level.getDragonFight() == null ? "none" : "active"));
        List<String> inv = new ArrayList<>();
        List<class_1799> items = player.method_31548().items;
        for (int i = 0; i < items.size(); i++) {
            class_1799 s = items.get(i);
            if (s.method_7960()) continue;
            // Damageable stacks show their damage over the maximum, and the selected slot is
            // marked as in hand.
            inv.add(s + (s.method_7963() ? " (worn " + s.method_7919() + "/" + s.method_7936() + ")" : "")
                    + (i == player.method_31548().selected ? " (in hand)" : ""));
        }
        System.out.println("  inventory: " + (inv.isEmpty() ? "empty" : String.join(", ", inv)));
        if (!player.effects.isEmpty()) System.out.println("  effects: " + player.effects.values());
        if (!player.brokenItems.isEmpty()) System.out.println("  broken tools: " + player.brokenItems);
        // Shares the newChat count with runCommand, so chat shown here is not shown again after a
        // later command.
        for (String s : newChat(player)) System.out.println("  chat: " + s);
        Map<String, Integer> effects = level.drainEffects();
        if (!effects.isEmpty()) System.out.println("  heard/seen since last look: " + counts(effects));
    }

    private static String counts(Map<String, Integer> m) {
        StringBuilder sb = new StringBuilder();
        // Entries print in map order as "Nx key", separated by commas.
        m.forEach((k, v) -> sb.append(sb.length() > 0 ? ", " : "").append(v).append("x ").append(k));
        return sb.toString();
    }
}
