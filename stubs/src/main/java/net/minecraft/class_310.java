// Stand-in for Minecraft's client (class_310) so the mod runs without the game.
package net.minecraft;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.server.MinecraftServer;

/** The game client, without a window: the current screen (initialised at the window's GUI size), the font,
 *  the clipboard, the options, the local player, the client level (which shows the integrated server's
 *  blocks) with the block the player looks at, and the singleplayer server. */
public class class_310 {
    private static class_310 instance;

    /** font */
    public final class_327 field_1772 = new class_327();
    /** keyboardHandler: holds the clipboard */
    public final class_309 field_1774 = new class_309();
    /** options */
    public final class_315 field_1690 = new class_315();
    /** player, level, hitResult, screen */
    public class_746 field_1724;
    public class_638 field_1687;
    public class_239 field_1765;
    public class_437 field_1755;
    private final class_1041 window;
    private MinecraftServer server;

    /** Starts the client (headless) with a window of this GUI size; it becomes the instance. */
    public class_310(int guiWidth, int guiHeight) {
        this.window = new class_1041(guiWidth, guiHeight);
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** getWindow */
    public class_1041 method_22683() { return window; }

    /** getSingleplayerServer */
    public MinecraftServer method_1576() { return server; }

    /** setScreen: the old screen is removed, the new one initialised at the window's size. */
    public void method_1507(class_437 screen) {
        // Unlike the game, setting the same screen again skips removed, and null stays null
        // instead of opening the title screen.
        if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Driver call: the integrated server the client plays on (null when it stops). */
    public void setSingleplayerServer(MinecraftServer server) {
        this.server = server;
        if (server == null) { field_1724 = null; field_1687 = null; field_1765 = null; }
    }

    /** Driver call: the local player is in this level, looking at {@code hit}. */
    public void enterLevel(class_746 player, class_3218 level, class_239 hit) {
        this.field_1724 = player;
        this.field_1687 = level == null ? null : new class_638(level);
        this.field_1765 = hit;
    }

    /** Driver call: one frame of the current screen, the mouse at (mouseX, mouseY). */
    public class_332 renderScreen(int mouseX, int mouseY) {
        class_332 g = new class_332(window.method_4486(), window.method_4502());
        if (field_1755 != null) field_1755.method_25394(g, mouseX, mouseY, 1.0f);
        return g;
    }

    /** Driver call: one frame of the in-game HUD (the mods' HUD renderers). */
    public class_332 renderHud() {
        class_332 g = new class_332(window.method_4486(), window.method_4502());
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(g, class_9779.ONE);
        return g;
    }
}
