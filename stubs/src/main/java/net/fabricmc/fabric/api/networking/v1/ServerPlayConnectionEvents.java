// Stand-in for Fabric API's ServerPlayConnectionEvents so the mod runs without the game.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.ServerPlayConnection;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    /** Fired when a player has joined and is in the world. */
    public static final Event<Join> JOIN = Event.create(ls -> (handler, sender, server) -> {
        for (Join l : ls) l.onPlayReady(handler, sender, server);
    });

    @FunctionalInterface
    public interface Join {
        void onPlayReady(ServerPlayConnection handler, PacketSender sender, MinecraftServer server);
    }
}
