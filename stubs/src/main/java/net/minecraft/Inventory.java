// Stand-in for Minecraft's player inventory so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** 36 slots; slot {@link #selected} is the main hand. */
public class Inventory {
    public static final int SIZE = 36;
    public final List<class_1799> items = new ArrayList<>();
    public int selected = 0;

    public Inventory() {
        for (int i = 0; i < SIZE; i++) items.add(class_1799.field_8037);
    }

    public class_1799 getSelected() { return items.get(selected); }

    /** Adds as much of {@code stack} as fits (merging first), shrinking it; true when all of it went in. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < SIZE && !stack.method_7960(); i++) {
            class_1799 have = items.get(i);
            // Matches by item alone; Minecraft also requires equal components to merge.
            if (have.method_7960() || have.method_7909() != stack.method_7909() || have.method_7963()) continue;
            int move = Math.min(stack.method_7947(), have.method_7914() - have.method_7947());
            if (move <= 0) continue;
            have.method_7939(have.method_7947() + move);
            stack.method_7939(stack.method_7947() - move);
        }
        for (int i = 0; i < SIZE && !stack.method_7960(); i++) {
            if (!items.get(i).method_7960()) continue;
            int move = Math.min(stack.method_7947(), stack.method_7914());
            items.set(i, stack.method_46651(move));
            stack.method_7939(stack.method_7947() - move);
        }
        return stack.method_7960();
    }
}
