// Stand-in for Minecraft's EntityTypeTest (class_5575) so the mod runs without the game.
package net.minecraft;

public record class_5575<B, T extends B>(Class<T> type) {
    /** A test matching entities of the given class. */
    public static <B, T extends B> class_5575<B, T> method_31795(Class<T> type) { return new class_5575<>(type); }

    public T tryCast(B entity) { return type.isInstance(entity) ? type.cast(entity) : null; }
}
