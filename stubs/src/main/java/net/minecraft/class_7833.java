// Stand-in for Minecraft's Axis (class_7833) so the mod runs without the game.
package net.minecraft;

import org.joml.Quaternionf;

/** A rotation axis making quaternions from angles. */
@FunctionalInterface
public interface class_7833 {
    /** ZP: the positive Z axis */
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
