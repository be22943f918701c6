// Stand-in for Minecraft's ServerPlayer (class_3222) so the mod runs without the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public final ServerPlayConnection connection = new ServerPlayConnection(this);
    private class_2338 respawnPosition;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() { return server; }

    public class_3218 serverLevel() { return (class_3218) level; }

    /** Moves the player, to another level if {@code target} differs; that fires after-change-world. */
    public void method_14251(class_3218 target, double x, double y, double z, float yRot, float xRot) {
        class_3218 origin = serverLevel();
        method_5808(x, y, z, yRot, xRot);
        if (target == origin) return;
        origin.removePlayer(this);
        this.level = target;
        target.addPlayer(this);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, target);
    }

    /** The bed or anchor position, null without one. */
    public class_2338 method_26280() { return respawnPosition; }

    public void setRespawnPosition(class_2338 pos) { this.respawnPosition = pos; }
}
