// Stand-in for Minecraft's LeavesBlock (class_2397) so the mod runs without the game.
package net.minecraft;

public class class_2397 extends class_2248 {
    /** Persistent: placed leaves that never decay. */
    public static final class_2746 field_11200 = class_2741.PERSISTENT;

    public class_2397() { property(field_11200, false).ticks().dropsNothing(); }
}
