// Stand-in for Minecraft's ParticleTypes (class_2398) so the mod runs without the game (particles are recorded, not drawn).
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    /** A particle type, known by a name describing its use in the mod. */
    public record Type(String id) {
        @Override
        public String toString() { return id; }
    }

    public static final Type field_11211 = new Type("particle:sparkle");
    public static final Type field_38002 = new Type("particle:decay");
    public static final Type field_23114 = new Type("particle:drift");
    public static final Type field_11207 = new Type("particle:glint");
}
