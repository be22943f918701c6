// Stand-in for Minecraft's BlockHitResult (class_3965) so the mod runs without the game.
package net.minecraft;

/** The crosshair on a block (or a miss, which still carries a position). */
public class class_3965 extends class_239 {
    /**
     * No hit location or face is kept.
     */
    private final class_2338 pos;

    public class_3965(class_2338 pos) { this(class_239.class_240.field_1332, pos); }

    private class_3965(class_239.class_240 type, class_2338 pos) { super(type); this.pos = pos; }

    /** miss */
    public static class_3965 method_17778(class_2338 pos) { return new class_3965(class_239.class_240.field_1333, pos); }

    /** getBlockPos */
    public class_2338 method_17777() { return pos; }
}
