// Stand-in for Minecraft's Window (class_1041) so the mod runs without the game.
package net.minecraft;

/** The window's size in GUI pixels. */
public class class_1041 {
    private final int width, height;

    public class_1041(int width, int height) { this.width = width; this.height = height; }

    /** getGuiScaledWidth / getGuiScaledHeight */
    public int method_4486() { return width; }
    public int method_4502() { return height; }
}
