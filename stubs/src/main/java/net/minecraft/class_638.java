// Stand-in for Minecraft's ClientLevel (class_638) so the mod runs without the game.
package net.minecraft;

/** The client's view of a level: on a singleplayer world it shows the integrated server's level. */
public class class_638 {
    private final class_3218 server;

    /**
     * Minecraft's ClientLevel is separate, synced over the network.
     */
    public class_638(class_3218 serverLevel) { this.server = serverLevel; }

    /** dimension */
    public class_5321<class_1937> method_27983() { return server.method_27983(); }
    /** getBlockState */
    public class_2680 method_8320(class_2338 pos) { return server.method_8320(pos); }
}
