// Stand-in for Minecraft's ChunkGenerator (class_2794) so the mod runs without the game (terrain generation is not rebuilt).
package net.minecraft;

public class class_2794 {
    private final class_1966 biomeSource;

    public class_2794(class_1966 biomeSource) { this.biomeSource = biomeSource; }

    /** The biome source. */
    public class_1966 method_12098() { return biomeSource; }
}
