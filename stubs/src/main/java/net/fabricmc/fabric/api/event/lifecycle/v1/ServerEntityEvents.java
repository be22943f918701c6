// Stand-in for Fabric API's ServerEntityEvents so the mod runs without the game.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    private ServerEntityEvents() {}

    /** Fired when an entity is added to a server level. */
    public static final Event<Load> ENTITY_LOAD = Event.create(ls -> (entity, world) -> {
        for (Load l : ls) l.onLoad(entity, world);
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
