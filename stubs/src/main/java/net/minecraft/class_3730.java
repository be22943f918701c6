// Stand-in for Minecraft's MobSpawnType (class_3730) so the mod runs without the game.
package net.minecraft;

public enum class_3730 {
    NATURAL, EVENT, COMMAND, SPAWN_EGG;

    /** A spawn caused by an event. */
    public static final class_3730 field_16467 = EVENT;
}
