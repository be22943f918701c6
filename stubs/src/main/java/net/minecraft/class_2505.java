// Stand-in for Minecraft's NbtAccounter (class_2505) so the mod runs without the game.
package net.minecraft;

public final class class_2505 {
    private class_2505() { }

    /** An accounter without a size limit. */
    public static class_2505 method_53898() { return new class_2505(); }
}
