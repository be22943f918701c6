// Stand-in for Minecraft's WorldGenContext (class_9312) so the mod runs without the game.
package net.minecraft;

/** The level, its generator, and the world-generation helpers carried along unchanged. */
public record class_9312(class_3218 comp_2434, class_2794 comp_2435, Object comp_2436, Object comp_2437, Object comp_2808) {
}
