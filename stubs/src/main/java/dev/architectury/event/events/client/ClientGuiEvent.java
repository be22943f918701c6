// Stand-in for Architectury's ClientGuiEvent so the mod runs without the game.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import net.minecraft.class_332;
import net.minecraft.class_9779;

/** Client GUI events: RENDER_HUD fires once per frame while in game. */
public interface ClientGuiEvent {
    Event<RenderHud> RENDER_HUD = Event.of(listeners -> (graphics, delta) -> {
        for (RenderHud l : listeners) l.renderHud(graphics, delta);
    });

    @FunctionalInterface
    interface RenderHud {
        void renderHud(class_332 graphics, class_9779 tickDelta);
    }
}
