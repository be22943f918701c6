// Stand-in for Minecraft's server-side play connection of one player (networking is not rebuilt).
package net.minecraft;

public class ServerPlayConnection {
    public final class_3222 field_14140;

    public ServerPlayConnection(class_3222 player) { this.field_14140 = player; }
}
