// Stand-in for Minecraft's MobCategory (class_1311) so the mod runs without the game.
package net.minecraft;

public enum class_1311 {
    /** Monster (hostile). */
    field_6302,
    /** Creature (passive). */
    CREATURE,
    /**
     * Minecraft has more categories.
     */
    MISC
}
