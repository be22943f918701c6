// Stand-in for Minecraft's ServerChunkCache (class_3215) so the mod runs without the game.
package net.minecraft;

public class class_3215 {
    public final class_3898 field_17254;

    public class_3215(class_3898 chunkMap) { this.field_17254 = chunkMap; }

    /** The generator new chunks are made with, as the chunk map's context holds it. */
    public class_2794 method_12129() { return field_17254.worldGenContext().comp_2435(); }
}
