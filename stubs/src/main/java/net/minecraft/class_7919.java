// Stand-in for Minecraft's Tooltip (class_7919) so the mod runs without the game.
package net.minecraft;

/** The text shown while hovering a widget. */
public record class_7919(class_2561 message) {
    /** create */
    public static class_7919 method_47407(class_2561 message) { return new class_7919(message); }
}
