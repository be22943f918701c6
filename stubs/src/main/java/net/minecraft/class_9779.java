// Stand-in for Minecraft's DeltaTracker (class_9779) so the mod runs without the game.
package net.minecraft;

/** The fraction of a tick elapsed at a frame. */
@FunctionalInterface
public interface class_9779 {
    class_9779 ONE = p -> 1.0f;

    /** getGameTimeDeltaPartialTick */
    float method_60637(boolean runsNormally);
}
