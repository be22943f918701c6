// Stand-in for Minecraft's Direction (class_2350) so the mod runs without the game.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** The opposite direction. */
    public class_2350 method_10153() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH;
            case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    /** The horizontal direction a yaw (degrees, 0 = south, 90 = west) looks toward. */
    public static class_2350 fromYaw(double yaw) {
        int q = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        return new class_2350[]{SOUTH, WEST, NORTH, EAST}[q];
    }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return getName(); }

    /** Direction planes. */
    public enum class_2353 implements Iterable<class_2350> {
        HORIZONTAL;

        /** The horizontal plane: north, east, south, west. */
        public static final class_2353 field_11062 = HORIZONTAL;

        @Override
        public Iterator<class_2350> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
