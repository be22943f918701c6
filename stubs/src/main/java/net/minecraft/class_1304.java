// Stand-in for Minecraft's EquipmentSlot (class_1304) so the mod runs without the game.
package net.minecraft;

public enum class_1304 {
    /**
     * Minecraft has five more slots.
     */
    MAINHAND;

    /** The main hand. */
    public static final class_1304 field_6173 = MAINHAND;
}
