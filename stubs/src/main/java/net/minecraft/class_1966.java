// Stand-in for Minecraft's BiomeSource (class_1966) so the mod runs without the game; biomes are not rebuilt, only carried over.
package net.minecraft;

public record class_1966(String id) {
}
