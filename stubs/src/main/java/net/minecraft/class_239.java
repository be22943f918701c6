// Stand-in for Minecraft's HitResult (class_239) so the mod runs without the game.
package net.minecraft;

/** What the player's crosshair points at. */
public abstract class class_239 {
    private final class_240 type;

    protected class_239(class_240 type) { this.type = type; }

    /** getType */
    public class_240 method_17783() { return type; }

    /** Type: MISS, BLOCK */
    public enum class_240 { field_1333, field_1332 }
}
