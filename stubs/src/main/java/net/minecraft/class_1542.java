// Stand-in for Minecraft's ItemEntity (class_1542) so the mod runs without the game.
package net.minecraft;

/** An item on the ground; a player close by picks it up once the pickup delay is over. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        super(level);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 getStack() { return stack; }

    /** Ticks before a player can pick the item up. */
    public void method_6982(int ticks) { this.pickupDelay = ticks; }

    @Override
    public void tick() {
        // Never despawns, unlike Minecraft's items after 6000 ticks.
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        if (!(level instanceof class_3218 sl)) return;
        for (class_3222 p : sl.method_18456()) {
            if (Math.abs(p.method_23317() - x) <= 1.5 && Math.abs(p.method_23321() - z) <= 1.5
                    && y >= p.method_23318() - 1.0 && y <= p.method_23318() + 2.5) {
                p.method_31548().method_7394(stack);
                if (stack.method_7960()) {
                    method_31472();
                    return;
                }
            }
        }
    }
}
