// Stand-in for Minecraft's KeyboardHandler (class_309) so the mod runs without the game.
package net.minecraft;

/** Holds the clipboard text. */
public class class_309 {
    private String clipboard = "";

    /** setClipboard */
    public void method_1455(String text) { clipboard = text == null ? "" : text; }
    /** getClipboard */
    public String method_1460() { return clipboard; }
}
