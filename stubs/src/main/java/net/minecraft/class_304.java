// Stand-in for Minecraft's KeyMapping (class_304) so the mod runs without the game.
package net.minecraft;

/** A named key binding with a default key (GLFW code) and a down state. */
public class class_304 {
    private final int key;
    private boolean down;

    public class_304(String name, int key, String category) {
        // The name and category are dropped here, while the game keeps and registers them.
        this.key = key;
    }

    public int key() { return key; }
    /** isDown */
    public boolean method_1434() { return down; }
    /** setDown */
    public void method_23481(boolean down) { this.down = down; }
}
