// Stand-in for Minecraft's Options (class_315) so the mod runs without the game.
package net.minecraft;

/** The client options the mod reads. */
public class class_315 {
    /** hideGui (F1) */
    public boolean field_1842;
}
