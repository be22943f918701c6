package com.zenreria.onevoid.client;

import com.zenreria.onevoid.OneBlockManager;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7145;
import net.minecraft.class_7924;

/**
 * Client-side Architectury hooks.
 */
public final class OneVoidClientEvents {
    /**
     * Registry key of OneVoid's own "void_world" world preset.
     */
    public static final class_5321<class_7145> VOID_WORLD_PRESET = class_5321.method_29179(
            class_7924.field_41250, class_2960.method_60655("onevoid", "void_world"));

    private OneVoidClientEvents() {}

    public static void init() {
        // The key mapping has to be registered before the HUD that reads it is rendered.
        KeyMappingRegistry.register(OneVoidKeys.SHOW_FULL_HUD);

        ClientGuiEvent.RENDER_HUD.register(OneVoidHud::render);

        // Wire up the visual cues: drops trigger flash, no-drop hits trigger bounce.
        OneBlockManager.HUD_ON_NOTHING = OneVoidHud::triggerBounce;
        OneBlockManager.HUD_ON_DROP    = OneVoidHud::triggerFlash;
    }
}
