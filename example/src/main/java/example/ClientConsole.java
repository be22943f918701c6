/*
 * Drives one client object, held in mc, from console lines. start builds it once and runs the
 * "client" entry points. handle sends gui, clipboard and hud lines to helpers that render the open
 * screen, find widgets by label and feed them clicks, characters, key codes, scrolls and drags,
 * then print what changed. Each input renders first, because widget positions, list rows and item
 * labels come from the last drawn frame. Static state keeps the world-creation state from gui
 * create, which Console reads through selectedPreset, and the last pointer position, which every
 * render uses for hover.
 */
package example;

import com.zenreria.onevoid.OneBlockData;
import com.zenreria.onevoid.OneBlockManager;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ContainerEventHandler;
import net.minecraft.WorldPresetLoader;
import net.minecraft.class_1937;
import net.minecraft.class_1966;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7145;
import net.minecraft.class_7193;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.class_8100;
import net.minecraft.server.MinecraftServer;

/** The client half of the console: the game client (headless, 854x480 GUI pixels) with the mod's client
 *  entry point, its screens driven by clicks, typing, keys, scrolls and drags, the clipboard and the HUD. */
public final class ClientConsole {
    /**
     * These sizes go to the client constructor in start; click, scroll and drag coordinates typed
     * by the user are given in this space.
     */
    public static final int WIDTH = 854, HEIGHT = 480;
    /**
     * create looks for this id among the loaded presets; if no preset has it, create prints a
     * message and opens no screen.
     */
    private static final class_2960 VOID_WORLD = class_2960.method_60655("onevoid", "void_world");
    /** What the next world is made of: the selected preset's dimensions and the datapack dimensions. */
    private static final class_7193 WORLD = new class_7193();
    /**
     * Set by create and kept afterwards, so a world created later follows whatever preset the
     * screen left selected, through selectedPreset.
     */
    private static class_8100 state;
    private static final PrintStream out = System.out;
    private static class_310 mc;
    /**
     * Passed to every render as the hover point, so hover matches the last click, scroll or drag;
     * it is -1,-1 until the first pointer command.
     */
    private static int mouseX = -1, mouseY = -1;

    private ClientConsole() {}

    /** Starts the client: the loader runs every "client" entry point. */
    public static void start() {
        // Makes start idempotent: a second call neither builds another client nor runs the client
        // entry points again.
        if (mc != null) return;
        mc = new class_310(WIDTH, HEIGHT);
        // Runs after mc is assigned, so the client object already exists while the entry points
        // run.
        FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    /** Runs a client command on the running world (if any) as its player; false when the line is not one.
     *  {@code datapackDims}: the datapack dimensions the next new world gets. */
    public static boolean handle(String line, MinecraftServer server, class_3222 player, List<String> datapackDims) {
        // Only the first word is split off; the rest is kept whole with its spaces, so "clipboard
        // a b" stores "a b".
        String[] a = line.trim().split("\\s+", 2);
        String rest = a.length > 1 ? a[1] : "";
        // Keeps the client pointed at the console's current server, which changes after world and
        // stop; a null server is passed on too.
        if (mc.method_1576() != server) mc.setSingleplayerServer(server);
        // Runs on every call, before the command word is checked, so WORLD's registry holds the
        // pending datapack dimensions even for lines that turn out not to be client commands.
        for (String id : datapackDims) {
            class_2960 rl = class_2960.method_12829(id);
            // Each entry gets the same stem shape that Console.world builds for its datapack
            // lines: class_2874(0, 256) with a class_2794 over a class_1966 named by the id.
            WORLD.comp_1027().register(class_5321.method_29179(class_7924.field_41223, rl),
                    new class_5363(new class_2874(0, 256), new class_2794(new class_1966(id))));
        }
        switch (a[0]) {
            case "gui" -> gui(rest);
            case "clipboard" -> {
                // An empty argument only prints the clipboard; any text replaces it first.
                if (!rest.isEmpty()) mc.field_1774.method_1455(rest);
                out.println("clipboard: " + mc.field_1774.method_1460());
            }
            case "hud" -> hud(player, rest.equals("full"));
            // Returning false makes Console print its help text.
            default -> { return false; }
        }
        return true;
    }

    /** The world preset selected on the world-creation screen; null when it was not opened. */
    static class_5321<class_7145> selectedPreset() { return state == null ? null : state.preset(); }

    private static void gui(String args) {
        String[] a = args.split("\\s+", 2);
        String rest = a.length > 1 ? a[1] : "";
        // create is checked before the open-screen test because it is how a screen gets opened
        // when none is shown.
        if (a[0].equals("create")) { create(); return; }
        class_437 screen = mc.field_1755;
        if (screen == null) { out.println("no screen open (gui create opens one)"); return; }
        switch (a[0]) {
            case "show" -> show();
            case "click" -> click(rest);
            case "type" -> {
                // Renders first so layout and focus are current before the characters arrive.
                render();
                // Each character is sent as its own character event with modifier 0; the screen
                // passes it to whatever holds focus.
                for (char c : rest.toCharArray()) screen.method_25400(c, 0);
                reportFocus();
            }
            case "key" -> {
                String[] k = rest.split("\\s+");
                // The repeat count is 1 unless the second word is one to three digits, so "enter
                // 5" presses five times and "enter 1000" presses once.
                int times = k.length > 1 && k[1].matches("\\d{1,3}") ? Integer.parseInt(k[1]) : 1;
                // Only these three names map to key codes; any other name gives -1 and prints the
                // usage line.
                int code = switch (k[0]) {
                    case "enter" -> 257;
                    case "backspace" -> 259;
                    case "escape" -> 256;
                    default -> -1;
                };
                if (code < 0) { out.println("usage: gui key <enter|backspace|escape> [times]"); return; }
                render();
                // Stops as soon as a press replaces or closes the screen, so later presses never
                // go to a screen that is no longer shown.
                for (int i = 0; i < times && mc.field_1755 == screen; i++) screen.method_25404(code, 0, 0);
                // Focus is reported only while the same screen is still open; otherwise the screen
                // change is printed instead.
                if (mc.field_1755 == screen) reportFocus();
                else reportScreen(screen);
            }
            case "scroll" -> {
                double[] v = numbers(rest, 3);
                if (v == null) { out.println("usage: gui scroll <x> <y> <amount>"); return; }
                render();
                // The scroll point becomes the hover position for later renders.
                mouseX = (int) v[0]; mouseY = (int) v[1];
                out.println(screen.method_25401(v[0], v[1], 0, v[2]) ? "scrolled" : "nothing scrolls there");
            }
            case "drag" -> {
                double[] v = numbers(rest, 4);
                if (v == null) { out.println("usage: gui drag <x1> <y1> <x2> <y2>"); return; }
                drag(screen, v[0], v[1], v[2], v[3]);
            }
            default -> out.println("gui commands: create, show, click <label>[#n], type <text>, key <enter|backspace|escape> [times], "
                    + "scroll <x> <y> <amount>, drag <x1> <y1> <x2> <y2>");
        }
    }

    /** Opens the world-creation screen with onevoid:void_world selected and presses Customize. */
    private static void create() {
        // Builds fresh state from WORLD and the loaded presets on each call, dropping any earlier
        // selection.
        state = new class_8100(WORLD, WorldPresetLoader.load());
        // Picks the first preset, in list order, whose id equals VOID_WORLD.
        class_5321<class_7145> voidWorld = state.presets().stream()
                .filter(k -> k.method_29177().equals(VOID_WORLD)).findFirst().orElse(null);
        if (voidWorld == null) { out.println("no onevoid:void_world world preset"); return; }
        state.setPreset(voidWorld);
        class_525 screen = new class_525(mc, null, state);
        mc.method_1507(screen);
        out.println("world-creation screen, world type " + voidWorld.method_29177());
        // Goes through the normal click path, so it renders the new screen and needs a widget
        // labelled Customize; click prints a not-found line otherwise.
        click("Customize");
    }

    private static class_332 render() {
        // Draws with the stored pointer; show, click and label read texts and items from the frame
        // this returns.
        return mc.renderScreen(mouseX, mouseY);
    }

    private static void show() {
        class_437 screen = mc.field_1755;
        class_332 g = render();
        out.println("== " + screen.method_25440().getString() + " ==");
        List<class_332.Drawn> texts = new ArrayList<>();
        for (class_332.Drawn d : g.drawn()) {
            // Rows of lists draw their own text; the widgets' own text is printed with the widgets.
            if ((d.widget() != null && !(d.widget() instanceof class_4265<?>)) || d.kind().equals("fill")) continue;
            // A draw counts as a duplicate when the same string was already kept within one pixel
            // on both axes; a label drawn at 100,20 and again at 101,21 prints once.
            boolean dup = texts.stream().anyMatch(t -> t.text().equals(d.text())
                    && Math.abs(t.x() - d.x()) <= 1 && Math.abs(t.y() - d.y()) <= 1);
            if (!dup) texts.add(d);
        }
        // Row first, then column, so the output reads top to bottom, left to right.
        texts.sort(Comparator.comparingInt(class_332.Drawn::y).thenComparingInt(class_332.Drawn::x));
        for (class_332.Drawn d : texts) {
            // Item draws are bracketed to set them apart from plain text.
            out.printf("  %4d,%-4d %s%n", d.x(), d.y(), d.kind().equals("item") ? "[" + d.text() + "]" : d.text());
        }
        out.println("  widgets:");
        for (class_339 w : widgets(screen)) {
            // Widgets print in input order, not by position, and inactive or hidden ones are
            // listed with a marker rather than left out.
            out.printf("  %4d,%-4d %-8s %s%s%s%n", w.method_46426(), w.method_46427(), kind(w), quoted(label(w, g)),
                    w.field_22763 ? "" : " (inactive)", w.field_22764 ? "" : " (hidden)");
        }
    }

    private static String quoted(String s) { return "\"" + s + "\""; }

    /**
     * The tests run field, checkbox, button in that order, so a class matching an earlier test
     * gets that name; any other widget prints its simple class name.
     */
    private static String kind(class_339 w) {
        if (w instanceof class_342) return "field";
        if (w instanceof class_4286) return "checkbox";
        if (w instanceof class_4185) return "button";
        return w.getClass().getSimpleName();
    }

    /** A widget's label: its text, else its tooltip, else the item its icon shows. */
    private static String label(class_339 w, class_332 g) {
        String s = w.displayLabel();
        if (!s.isEmpty()) return s;
        // Item names come only from the frame passed in, so the widget must have drawn an item in
        // that render to get this label.
        for (class_332.Drawn d : g.drawn()) if (d.widget() == w && d.kind().equals("item")) return d.text();
        return "";
    }

    /** Every widget of the screen, rows of lists included (those drawn in the last frame), in input order. */
    private static List<class_339> widgets(ContainerEventHandler c) {
        List<class_339> out = new ArrayList<>();
        for (class_364 child : c.method_25396()) {
            // Each shown entry is walked as a container itself, so widgets inside rows are
            // flattened into the same list.
            if (child instanceof class_4265<?> list) {
                for (Object e : list.shownEntries()) out.addAll(widgets((ContainerEventHandler) e));
            } else if (child instanceof class_339 w) out.add(w);
            else if (child instanceof ContainerEventHandler inner) out.addAll(widgets(inner));
        }
        return out;
    }

    /** Renders, then clicks the centre of the widget with that label ({@code #n}: the n-th of several). */
    private static void click(String spec) {
        class_437 screen = mc.field_1755;
        // With no #n suffix the first match is clicked.
        int nth = 1;
        int hash = spec.lastIndexOf('#');
        // A suffix counts only after a '#' that is not the first character and is followed by
        // digits alone, so "Done#2" picks the second Done, while "#2" or "A#b" are taken as plain
        // labels.
        if (hash > 0 && spec.substring(hash + 1).matches("\\d+")) {
            nth = Integer.parseInt(spec.substring(hash + 1));
            spec = spec.substring(0, hash).trim();
        }
        class_332 g = render();
        List<class_339> matches = new ArrayList<>();
        // Hidden widgets are never candidates; inactive ones stay in, and the screen decides what
        // a click on them does.
        List<class_339> visible = widgets(screen).stream().filter(w -> w.field_22764).toList();
        for (class_339 w : visible) if (matchesLabel(w, g, spec, true)) matches.add(w);
        // Substring matching runs only when no exact, case-insensitive match exists, so "Done"
        // does not also pick "Done Editing" when a plain "Done" is shown.
        if (matches.isEmpty()) for (class_339 w : visible) if (matchesLabel(w, g, spec, false)) matches.add(w);
        // Too few matches for the requested #n prints a not-found line and clicks nothing.
        if (matches.size() < nth) { out.println("no widget \"" + spec + "\"" + (nth > 1 ? " #" + nth : "") + " on screen"); return; }
        class_339 w = matches.get(nth - 1);
        // Integer centre of the widget; one at x 100 with width 150 is clicked at x 175.
        int x = w.method_46426() + w.method_25368() / 2, y = w.method_46427() + w.method_25364() / 2;
        mouseX = x; mouseY = y;
        // The press goes to the screen that was open; the release goes to whatever screen is open
        // afterwards, which can be a new one or none.
        boolean used = screen.method_25402(x, y, 0);
        if (mc.field_1755 != null) mc.field_1755.method_25406(x, y, 0);
        out.println("clicked " + quoted(label(w, g)) + " at " + x + "," + y + (used ? "" : " (nothing happened)"));
        reportScreen(screen);
    }

    private static boolean matchesLabel(class_339 w, class_332 g, String spec, boolean exact) {
        // Candidate names are the label and the message text, plus the hint for text fields; empty
        // names are skipped.
        List<String> names = new ArrayList<>(List.of(label(w, g), w.method_25369() == null ? "" : w.method_25369().getString()));
        if (w instanceof class_342 box && box.hint() != null) names.add(box.hint().getString());
        for (String n : names) {
            if (n.isEmpty()) continue;
            if (exact ? n.equalsIgnoreCase(spec) : n.toLowerCase().contains(spec.toLowerCase())) return true;
        }
        return false;
    }

    private static void drag(class_437 screen, double x1, double y1, double x2, double y2) {
        render();
        // The printed result depends only on this press; the moves and release are sent either
        // way.
        boolean grabbed = screen.method_25402(x1, y1, 0);
        double px = x1, py = y1;
        for (int i = 1; i <= 4; i++) {
            // Four equal steps, each with its delta from the previous point; dragging 0,0 to 40,20
            // moves through 10,5, 20,10, 30,15 and 40,20, each with delta 10,5.
            double nx = x1 + (x2 - x1) * i / 4, ny = y1 + (y2 - y1) * i / 4;
            screen.method_25403(nx, ny, 0, nx - px, ny - py);
            px = nx; py = ny;
        }
        mouseX = (int) x2; mouseY = (int) y2;
        // The release goes to the screen open now, which the drag may have changed.
        if (mc.field_1755 != null) mc.field_1755.method_25406(x2, y2, 0);
        out.println(grabbed ? "dragged" : "nothing to drag there");
        reportScreen(screen);
    }

    private static void reportFocus() {
        // Follows the focused child from the open screen down to the innermost one; only a text
        // field at the bottom is reported.
        class_364 f = mc.field_1755;
        while (f instanceof ContainerEventHandler c) f = c.method_25399();
        if (f instanceof class_342 box) out.println("field " + quoted(box.method_25369().getString()) + " = " + quoted(box.method_1882()));
        else out.println("no field has the focus");
    }

    private static void reportScreen(class_437 before) {
        class_437 now = mc.field_1755;
        // Prints only when the open screen differs, by identity, from the one the action started
        // on.
        if (now != before) out.println("-> " + (now == null ? "no screen" : "screen: " + now.method_25440().getString()));
    }

    private static double[] numbers(String s, int n) {
        String[] p = s.trim().split("\\s+");
        // Needs exactly n words that all parse as doubles; a wrong count or a bad number gives
        // null, which callers turn into a usage line.
        if (p.length != n) return null;
        double[] v = new double[n];
        try { for (int i = 0; i < n; i++) v[i] = Double.parseDouble(p[i]); } catch (NumberFormatException e) { return null; }
        return v;
    }

    /** The player looks at the pedestal of their dimension (holding the full-HUD key with full); one HUD frame prints. */
    private static void hud(class_3222 player, boolean full) {
        MinecraftServer server = mc.method_1576();
        if (server == null || player == null) { out.println("no world or no player (world, join <name>)"); return; }
        class_3218 level = player.serverLevel();
        // The mod's recorded pedestal for this dimension comes first; only dimension
        // class_1937.field_25179 falls back to OneBlockManager.OVERWORLD_MAGIC_POS, so other
        // dimensions without a record look at nothing.
        class_2338 pos = OneBlockData.get(level).state(level.method_27983()).magicPos;
        if (pos == null && level.method_27983() == class_1937.field_25179) pos = OneBlockManager.OVERWORLD_MAGIC_POS;
        // A new class_746 named after the player enters the level on each hud call, aimed at pos
        // through a class_3965, or at null when there is no pos.
        mc.enterLevel(new class_746(player.method_7334().getName()), level,
                pos == null ? null : new class_3965(pos));
        out.println(player.method_7334().getName() + " looks at " + (pos == null ? "nothing"
                : pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + ": "
                + level.method_8320(pos).method_26204().method_9518().getString()));
        List<class_304> keys = KeyMappingRegistry.mappings();
        // With full, every registered mapping is held down during the frames; the finally block
        // releases them even when the sleep is interrupted.
        if (full) keys.forEach(k -> KeyMappingRegistry.setKey(k.key(), true));
        // A few frames 40 ms apart, so icons that grow in have settled when the last frame prints.
        class_332 g = null;
        try {
            for (int i = 0; i < 12; i++) {
                // Only the last frame's draws are kept; g is set before each sleep, so it is never
                // null after the loop.
                g = mc.renderHud();
                Thread.sleep(40);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and goes on to print the last completed frame.
            Thread.currentThread().interrupt();
        } finally {
            if (full) keys.forEach(k -> KeyMappingRegistry.setKey(k.key(), false));
        }
        // Fills are dropped, and the stream result is copied into a mutable list so it can be
        // sorted.
        List<class_332.Drawn> shown = new ArrayList<>(g.drawn().stream().filter(d -> !d.kind().equals("fill")).toList());
        if (shown.isEmpty()) out.println("HUD: (nothing drawn)");
        else out.println("HUD:");
        // Top to bottom; things within 3 pixels of a line's first print on that line, left to right
        // (so the icons of a bobbing row print as one row).
        shown.sort(Comparator.comparingInt(class_332.Drawn::y));
        List<class_332.Drawn> lines = new ArrayList<>();
        // Each line starts at the first unplaced draw and takes the later draws within 3 pixels
        // below it; y values 10, 12, 13 and 15 give one line for 10, 12 and 13 and a new one for
        // 15.
        for (int i = 0; i < shown.size(); ) {
            int j = i;
            while (j < shown.size() && shown.get(j).y() - shown.get(i).y() <= 3) j++;
            List<class_332.Drawn> line = new ArrayList<>(shown.subList(i, j));
            // Within one line, draws print left to right.
            line.sort(Comparator.comparingInt(class_332.Drawn::x));
            lines.addAll(line);
            i = j;
        }
        for (class_332.Drawn d : lines) {
            out.printf("  %4d,%-4d %s%n", d.x(), d.y(), d.kind().equals("item") ? "[" + d.text() + "]" : d.text());
        }
    }
}
