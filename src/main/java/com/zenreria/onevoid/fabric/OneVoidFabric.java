/*
 * Wires the shared OneVoid logic into Fabric: after OneVoid.init, the server-start,
 * dimension-change, join, respawn, entity-load, world-tick, block-break and command-registration
 * events are forwarded to static OneBlockManager or OneVoidCommands handlers, adapting each
 * callback's parameters.
 */
package com.zenreria.onevoid.fabric;

import com.zenreria.onevoid.OneBlockManager;
import com.zenreria.onevoid.OneVoid;
import com.zenreria.onevoid.OneVoidCommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class OneVoidFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        OneVoid.init();

        ServerLifecycleEvents.SERVER_STARTED.register(OneBlockManager::onServerStarted);

        // Only the destination world's method_27983 result reaches the manager; the origin world
        // is dropped.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(
                (player, origin, destination) -> OneBlockManager.onChangeDim(player, destination.method_27983()));

        ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> OneBlockManager.onPlayerLogin(handler.field_14140));

        // The new player object is passed, not the old one, so the manager acts on the entity that
        // exists after respawn.
        ServerPlayerEvents.AFTER_RESPAWN.register(
                (oldPlayer, newPlayer, alive) -> OneBlockManager.onPlayerRespawn(newPlayer, alive));

        // Fabric supplies entity then world; the manager takes them in reverse order.
        ServerEntityEvents.ENTITY_LOAD.register(
                (entity, world) -> OneBlockManager.onEntityJoinLevel(world, entity));

        ServerTickEvents.END_WORLD_TICK.register(OneBlockManager::onLevelTick);

        // The break is allowed only when the manager did not handle it.
        PlayerBlockBreakEvents.BEFORE.register(
                (world, player, pos, state, blockEntity) ->
                        !OneBlockManager.onBlockBreak(world, pos, player));

        // Registry access and environment are ignored, so commands register in every environment.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) ->
                        OneVoidCommands.register(dispatcher));

        OneVoid.LOGGER.info("OneVoid Fabric initialized");
    }
}
