// Stand-in for Minecraft's ItemLike (class_1935) so the mod runs without the game.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
