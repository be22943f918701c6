package com.zenreria.onevoid.client;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.zenreria.onevoid.OneBlockConfig;
import com.zenreria.onevoid.ServerHarness;

import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ContainerEventHandler;
import net.minecraft.WorldPresetLoader;
import net.minecraft.class_1966;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7193;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8100;

/** Drives the stand-in client as a player does: the main, then the client entry point, as the loader runs them,
 *  once per JVM; then screens opened, rendered, clicked, typed into, scrolled and dragged. */
final class Gui {
    /**
     * One client for the JVM, null until start runs.
     */
    static class_310 mc;
    /**
     * The pointer starts outside the screen and is moved by each click.
     */
    static int mouseX = -1, mouseY = -1;

    private Gui() {}

    /**
     * Synchronized with the null check, so the mod is started once even when tests call this
     * together.
     */
    static synchronized void start() {
        if (mc != null) return;
        // The scroll test's bottom of 450 rests on this 480 px height less a 30 px footer.
        mc = new class_310(854, 480);
        // The main entry point runs before the client one, as the loader runs them.
        ServerHarness.startMod();
        FabricLoader.getInstance().invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    /** The world-creation screen with onevoid:void_world selected (plus these datapack dimensions), then Customize. */
    static class_525 createWorld(String... datapackDims) {
        start();
        class_7193 world = new class_7193();
        for (String id : datapackDims) world.comp_1027().register(stemKey(id), new class_5363(new class_2874(0, 256), new class_2794(new class_1966(id))));
        class_8100 state = new class_8100(world, WorldPresetLoader.load());
        state.setPreset(OneVoidClientEvents.VOID_WORLD_PRESET);
        class_525 create = new class_525(mc, null, state);
        mc.method_1507(create);
        // Customize opens the mod's config screen, which openConfig then casts.
        click("Customize");
        return create;
    }

    static OneVoidConfigScreen openConfig(String... datapackDims) {
        createWorld(datapackDims);
        return (OneVoidConfigScreen) screen();
    }

    private static class_5321<class_5363> stemKey(String id) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(id));
    }

    static class_437 screen() { return mc.field_1755; }

    /** Closes the screen and puts the live config back to its defaults and the game folder back. */
    static void closeAndResetConfig() {
        if (mc != null) mc.method_1507(null);
        // These are the defaults the tests count on; the HUD test's numbers need nothingLock 0.7.
        OneBlockConfig.resetDefaultAges();
        OneBlockConfig.grindMode = OneBlockConfig.agesOff = false;
        OneBlockConfig.showBlockInfo = true;
        OneBlockConfig.voidDimensions.clear();
        OneBlockConfig.customAges.clear();
        OneBlockConfig.startDimensionId = null;
        OneBlockConfig.nothingLock = 0.7f;
        OneBlockConfig.dropPenalty = 1.0f;
        // The next test's setUp sets its own folder.
        Platform.setGameFolder(null);
    }

    /** One frame of the current screen, which draws its background once and no fully transparent text of its own. */
    static class_332 render() {
        class_332 g = mc.renderScreen(mouseX, mouseY);
        // A second fill of this colour means the background was drawn twice.
        assertTrue(g.drawn().stream().filter(d -> d.kind().equals("fill") && d.color() == 0xC0101010).count() <= 1, "background drawn twice");
        // A colour written as 0xRRGGBB has alpha 0 and draws nothing; widget text is not checked
        // here.
        assertTrue(g.drawn().stream().noneMatch(d -> d.kind().equals("text") && d.widget() == null && d.color() >>> 24 == 0), "transparent text");
        return g;
    }

    /** The last of a few HUD frames 30 ms apart (icons grow in over time). */
    static class_332 hudFrame() {
        class_332 g = null;
        // Eight frames 30 ms apart, about 240 ms in all.
        for (int i = 0; i < 8; i++) {
            g = mc.renderHud();
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return g;
    }

    /** All text drawn in one frame, a line per piece. */
    static String text() {
        StringBuilder sb = new StringBuilder();
        for (class_332.Drawn d : render().drawn()) if (d.kind().equals("text")) sb.append(d.text()).append('\n');
        return sb.toString();
    }

    /** Every widget of the screen (rows of lists as drawn in the last frame), in input order. */
    static List<class_339> widgets() {
        render();
        return widgets(screen());
    }

    private static List<class_339> widgets(ContainerEventHandler c) {
        List<class_339> out = new ArrayList<>();
        for (class_364 child : c.method_25396()) {
            if (child instanceof class_4265<?> list) {
                // Only shown rows count, so a row scrolled out of view cannot be found.
                for (Object e : list.shownEntries()) out.addAll(widgets((ContainerEventHandler) e));
            } else if (child instanceof class_339 w) out.add(w);
        }
        return out;
    }

    static String label(class_339 w) {
        // An item button with no label is named by its item's registry id, such as
        // "minecraft:dirt".
        if (w instanceof ItemButton b && w.displayLabel().isEmpty()) return String.valueOf(class_7923.field_41178.method_10221(b.getStack().method_7909()));
        return w.displayLabel();
    }

    /** The n-th visible widget whose message, label or hint equals the text (else contains it). */
    static class_339 find(String text, int nth) {
        List<class_339> vis = widgets().stream().filter(w -> w.field_22764).toList();
        // The exact pass runs first, so "drop" finds the drop field before "drops".
        for (boolean exact : new boolean[] {true, false}) {
            List<class_339> hits = new ArrayList<>();
            for (class_339 w : vis) {
                List<String> names = new ArrayList<>(List.of(label(w), w.method_25369().getString()));
                if (w instanceof class_342 box && box.hint() != null) names.add(box.hint().getString());
                if (names.stream().anyMatch(n -> !n.isEmpty() && (exact ? n.equals(text) : n.contains(text)))) hits.add(w);
            }
            // The contains pass runs only when exact matches give fewer than nth.
            if (hits.size() >= nth) return hits.get(nth - 1);
        }
        // fail always throws; its generic return type lets it stand as the result.
        return fail("no widget \"" + text + "\" #" + nth + " on " + screen().method_25440().getString());
    }

    static class_339 find(String text) { return find(text, 1); }

    static boolean has(String text) {
        return widgets().stream().anyMatch(w -> w.field_22764 && (label(w).equals(text) || w.method_25369().getString().equals(text)));
    }

    static void click(String text) { click(find(text)); }

    static void click(class_339 w) {
        // Clicking an inactive widget fails the test instead of doing nothing.
        assertTrue(w.field_22763, "inactive: " + label(w));
        clickAt(w.method_46426() + w.method_25368() / 2, w.method_46427() + w.method_25364() / 2);
    }

    static void clickAt(int x, int y) {
        // Renders first so widget positions come from the current frame.
        render();
        mouseX = x; mouseY = y;
        class_437 s = screen();
        s.method_25402(x, y, 0);
        // The press may close the screen, and then there is nothing to release on.
        if (screen() != null) screen().method_25406(x, y, 0);
    }

    /** Clicks the field, clears it and types the text. */
    static void type(class_339 field, String text) {
        click(field);
        // 259 is GLFW's backspace key; 64 presses clear up to 64 characters.
        for (int i = 0; i < 64; i++) screen().method_25404(259, 0, 0);
        type(text);
    }

    static void type(String text) { for (char c : text.toCharArray()) screen().method_25400(c, 0); }

    static boolean scroll(double x, double y, double amount) { render(); return screen().method_25401(x, y, 0, amount); }

    static void drag(double x1, double y1, double x2, double y2) {
        render();
        class_437 s = screen();
        s.method_25402(x1, y1, 0);
        // One drag event covers the whole move, between one press and one release.
        s.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
        s.method_25406(x2, y2, 0);
    }
}
