// Stand-in for Minecraft's IntegerProperty (class_2758) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2758 extends class_2769<Integer> {
    private class_2758(String name, List<Integer> values) { super(name, values); }

    /** Values min..max inclusive. */
    public static class_2758 method_11867(String name, int min, int max) {
        List<Integer> v = new ArrayList<>();
        // No range check here, while the game rejects min below 0 or max not above min.
        for (int i = min; i <= max; i++) v.add(i);
        return new class_2758(name, v);
    }
}
