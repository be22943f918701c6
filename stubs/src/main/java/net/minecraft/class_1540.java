// Stand-in for Minecraft's FallingBlockEntity (class_1540) so the mod runs without the game.
package net.minecraft;

/** A block falling one block per tick until it lands on a solid block, where it is placed again. */
public class class_1540 extends class_1297 {
    private final class_2680 state;

    public class_1540(class_1937 level, double x, double y, double z, class_2680 state) {
        super(level);
        method_5814(x, y, z);
        this.state = state;
    }

    /** Turns the block at {@code pos} into a falling entity: the block is removed, the entity added. */
    public static class_1540 fall(class_3218 level, class_2338 pos, class_2680 state) {
        class_1540 e = new class_1540(level, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, state);
        level.method_8652(pos, class_2246.field_10124.method_9564(), 0b0011);
        level.method_8649(e);
        return e;
    }

    @Override
    public void tick() {
        if (!(level instanceof class_3218 sl)) return;
        class_2338 below = method_24515().method_10074();
        if (!sl.method_8320(below).method_26215()) {
            class_2338 here = method_24515();
            // If the spot is taken the block is lost; Minecraft drops it as an item.
            if (sl.method_8320(here).method_26215()) sl.method_8652(here, state, 0b0011);
            method_31472();
            return;
        }
        method_5814(x, y - 1.0, z);
    }
}
