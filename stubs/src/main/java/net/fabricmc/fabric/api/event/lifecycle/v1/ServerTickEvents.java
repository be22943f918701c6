// Stand-in for Fabric API's ServerTickEvents so the mod runs without the game.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;

public final class ServerTickEvents {
    private ServerTickEvents() {}

    /** Fired at the end of each level's tick. */
    public static final Event<EndWorldTick> END_WORLD_TICK = Event.create(ls -> world -> {
        for (EndWorldTick l : ls) l.onEndTick(world);
    });

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(class_3218 world);
    }
}
