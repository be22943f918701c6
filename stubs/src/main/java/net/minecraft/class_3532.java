// Stand-in for Minecraft's Mth (class_3532) so the mod runs without the game.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static double method_15350(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
}
