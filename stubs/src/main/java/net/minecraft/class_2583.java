// Stand-in for Minecraft's Style (class_2583) of a text component so the mod runs without the game.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, false);
    private final Integer color;
    private final boolean bold;

    private class_2583(Integer color, boolean bold) { this.color = color; this.bold = bold; }

    public class_2583 method_36139(int rgb) { return new class_2583(rgb & 0xFFFFFF, bold); }
    /**
     * Null counts as false here, while the game leaves bold unset.
     */
    public class_2583 method_10982(Boolean bold) { return new class_2583(color, bold != null && bold); }

    class_2583 apply(class_124 f) {
        if (f == class_124.BOLD) return new class_2583(color, true);
        return f.color() == null ? this : new class_2583(f.color(), bold);
    }
}
