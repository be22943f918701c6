// Stand-in for Minecraft's BlockPos (class_2338) so the mod runs without the game.
package net.minecraft;

/**
 * Holds plain int coordinates with no Vec3i parent or packed long form, unlike Minecraft's
 * BlockPos.
 */
public class class_2338 {
    protected int x, y, z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    /** The neighbour in {@code dir}. */
    public class_2338 method_10093(class_2350 dir) { return method_10069(dir.dx, dir.dy, dir.dz); }
    /** An immutable copy. */
    public class_2338 method_10062() { return new class_2338(x, y, z); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints x,y,z; Minecraft's BlockPos prints BlockPos{x=.., y=.., z=..}.
     */
    @Override public String toString() { return x + "," + y + "," + z; }

    /** Mutable position. */
    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
    }
}
