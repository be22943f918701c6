// Stand-in for Minecraft's Font (class_327) so the mod runs without the game.
package net.minecraft;

/** A font in which every character is 6 pixels wide and a line is 9 pixels high. */
public class class_327 {
    public static final int CHAR_W = 6;
    /** lineHeight */
    public final int field_2000 = 9;

    /** width */
    public int method_1727(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_W; }

    /** plainSubstrByWidth: the longest start of {@code text} that fits in {@code maxWidth}. */
    public String method_27523(String text, int maxWidth) {
        int n = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / CHAR_W));
        return text.substring(0, text.offsetByCodePoints(0, n));
    }
}
