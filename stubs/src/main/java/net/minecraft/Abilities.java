// Stand-in for Minecraft's player abilities so the mod runs without the game.
package net.minecraft;

public class Abilities {
    /** Creative: blocks break instantly, tools do not wear. */
    public boolean field_7477;
}
