// Stand-in for Minecraft's SoundSource (class_3419) so the mod runs without the game.
package net.minecraft;

public enum class_3419 {
    /**
     * Only three sources.
     */
    BLOCKS, PLAYERS, AMBIENT;

    /** Block sounds. */
    public static final class_3419 field_15245 = BLOCKS;
    /** Player sounds. */
    public static final class_3419 field_15248 = PLAYERS;
    /** Ambient sounds. */
    public static final class_3419 field_15256 = AMBIENT;
}
