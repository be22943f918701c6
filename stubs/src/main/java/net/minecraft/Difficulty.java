// Stand-in for Minecraft's local difficulty at a position (difficulty is not rebuilt).
package net.minecraft;

public record Difficulty(float value) {
}
