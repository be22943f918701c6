// Stand-in for Minecraft's BlockStateProperties (class_2741) so the mod runs without the game.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    /** Horizontal facing. */
    public static final class_2753 field_12481 = class_2753.of("facing", class_2350.NORTH, class_2350.SOUTH, class_2350.WEST, class_2350.EAST);
    /** Lit. */
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    /** Persistent (leaves). */
    public static final class_2746 PERSISTENT = class_2746.method_11825("persistent");
}
