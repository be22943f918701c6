// Stand-in for Minecraft's LevelAccessor (class_1936) so the mod runs without the game.
package net.minecraft;

public interface class_1936 {
}
