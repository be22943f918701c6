// Stand-in for Minecraft's ChatFormatting (class_124) so the mod runs without the game.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA), field_1068(0xFFFFFF),
    BOLD(null);

    private final Integer color;

    class_124(Integer color) { this.color = color; }

    /** RGB colour, null for a format such as bold. */
    public Integer color() { return color; }
}
