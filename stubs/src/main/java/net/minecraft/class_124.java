// Stand-in for Minecraft's ChatFormatting (class_124) so the mod runs without the game.
package net.minecraft;

public enum class_124 {
    BLACK(0x000000), DARK_GRAY(0x555555), field_1080(0xAAAAAA), field_1068(0xFFFFFF),
    RED(0xFF5555), GREEN(0x55FF55), YELLOW(0xFFFF55), GOLD(0xFFAA00), AQUA(0x55FFFF), BOLD(null);

    private final Integer color;

    class_124(Integer color) { this.color = color; }

    /** RGB colour, null for a format such as bold. */
    public Integer color() { return color; }
}
