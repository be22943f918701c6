// Stand-in for Minecraft's MobSpawnType (class_3730) so the mod runs without the game.
package net.minecraft;

public enum class_3730 {
    EVENT;

    /** A spawn caused by an event. */
    public static final class_3730 field_16467 = EVENT;
}
