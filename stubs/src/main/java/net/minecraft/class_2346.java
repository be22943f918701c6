// Stand-in for Minecraft's FallingBlock (class_2346, sand, gravel, ...) so the mod runs without the game.
package net.minecraft;

public class class_2346 extends class_2248 {
}
