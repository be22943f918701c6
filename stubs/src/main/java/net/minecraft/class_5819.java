// Stand-in for Minecraft's RandomSource (class_5819) so the mod runs without the game.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    static class_5819 method_43047() { return new Impl(new Random()); }

    float method_43057();
    int method_43048(int bound);

    /** java.util.Random behind the interface. */
    record Impl(Random r) implements class_5819 {
        public float method_43057() { return r.nextFloat(); }
        public int method_43048(int bound) { return r.nextInt(bound); }
    }
}
