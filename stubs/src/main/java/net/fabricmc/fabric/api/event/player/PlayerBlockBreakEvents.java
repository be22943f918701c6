// Stand-in for Fabric API's PlayerBlockBreakEvents so the mod runs without the game.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.BlockEntity;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {}

    /** Asked before a player breaks a block; any listener returning false cancels the break. */
    public static final Event<Before> BEFORE = Event.create(ls -> (world, player, pos, state, blockEntity) -> {
        for (Before l : ls) if (!l.beforeBlockBreak(world, player, pos, state, blockEntity)) return false;
        return true;
    });

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, BlockEntity blockEntity);
    }
}
