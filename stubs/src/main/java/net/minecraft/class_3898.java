// Stand-in for Minecraft's ChunkMap (class_3898) so the mod runs without the game.
package net.minecraft;

public class class_3898 {
    /** The level's world-generation context; the only field of its type. */
    private class_9312 worldGenContext;

    public class_3898(class_9312 worldGenContext) { this.worldGenContext = worldGenContext; }

    class_9312 worldGenContext() { return worldGenContext; }
}
