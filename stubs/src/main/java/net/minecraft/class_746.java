// Stand-in for Minecraft's LocalPlayer (class_746) so the mod runs without the game.
package net.minecraft;

/** The player on the client side, known by name. */
public class class_746 {
    public class_746(String name) { }
}
