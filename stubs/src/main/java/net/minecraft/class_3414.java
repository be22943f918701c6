// Stand-in for Minecraft's SoundEvent (class_3414) so the mod runs without the game (sounds are recorded, not played).
package net.minecraft;

public final class class_3414 {
    private final String id;

    public class_3414(String id) { this.id = id; }

    public String id() { return id; }

    @Override
    public String toString() { return id; }
}
