// Stand-in for Minecraft's ChestBlock (class_2281) so the mod runs without the game.
package net.minecraft;

public class class_2281 extends class_2248 {
    /** Facing. */
    public static final class_2753 field_10768 = class_2741.field_12481;

    public class_2281() { property(field_10768, class_2350.NORTH); }
}
