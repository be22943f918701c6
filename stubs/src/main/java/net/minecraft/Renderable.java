// Stand-in for Minecraft's Renderable so the mod runs without the game.
package net.minecraft;

/** Something a screen draws each frame. */
public interface Renderable {
    /** render */
    void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);
}
