// Stand-in for Fabric API's CommandRegistrationCallback so the mod runs without the game.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7225;

@FunctionalInterface
public interface CommandRegistrationCallback {
    /** Fired when the server builds its command tree. */
    Event<CommandRegistrationCallback> EVENT = Event.create(ls -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback l : ls) l.register(dispatcher, registryAccess, environment);
    });

    void register(CommandDispatcher<class_2168> dispatcher, class_7225.class_7874 registryAccess, class_2170.Environment environment);
}
