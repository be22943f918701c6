// Stand-in for Minecraft's Util (class_156) so the mod runs without the game.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private class_156() {}

    /** URIs "opened" in the desktop's file browser, recorded instead. */
    public static final List<URI> OPENED = new ArrayList<>();

    /** Milliseconds of a monotonic clock. */
    public static long method_658() { return System.nanoTime() / 1_000_000L; }

    public static OS method_668() { return OS.INSTANCE; }

    /** The operating system's desktop. */
    public static final class OS {
        static final OS INSTANCE = new OS();

        public void method_673(URI uri) { OPENED.add(uri); System.out.println("[open] " + uri); }
    }
}
