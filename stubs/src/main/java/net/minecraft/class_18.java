// Stand-in for Minecraft's SavedData (class_18) so the mod runs without the game.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 provider);

    public void method_80() { dirty = true; }
    public void method_78(boolean dirty) { this.dirty = dirty; }
    public boolean method_79() { return dirty; }

    /** Factory: a fresh instance, a loader from NBT, and a data-fix type (unused). */
    public record class_8645<T extends class_18>(Supplier<T> comp_1930, BiFunction<class_2487, class_7225.class_7874, T> comp_1931, Object comp_1932) {}
}
