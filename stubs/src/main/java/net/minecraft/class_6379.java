// Stand-in for Minecraft's NarratableEntry (class_6379) so the mod runs without the game.
package net.minecraft;

/** Marks a GUI element that narration could read; narration itself is not rebuilt. */
public interface class_6379 {
}
