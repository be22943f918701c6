// Stand-in for Fabric API's ServerEntityWorldChangeEvents so the mod runs without the game.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ServerEntityWorldChangeEvents {
    private ServerEntityWorldChangeEvents() {}

    /** Fired after a player was moved to another level. */
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = Event.create(ls -> (player, origin, destination) -> {
        for (AfterPlayerChange l : ls) l.afterChangeWorld(player, origin, destination);
    });

    @FunctionalInterface
    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, class_3218 origin, class_3218 destination);
    }
}
