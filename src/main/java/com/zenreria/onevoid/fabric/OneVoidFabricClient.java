package com.zenreria.onevoid.fabric;

import com.zenreria.onevoid.client.OneVoidClientEvents;
import com.zenreria.onevoid.client.OneVoidConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.PresetEditor;

/**
 * Fabric client entry point: installs the client hooks and makes OneVoid's config screen the
 * "Customize" editor of the void_world preset on the world-creation screen.
 */
public class OneVoidFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The client hooks are installed before the preset editor is registered.
        OneVoidClientEvents.init();
        // The settings argument is unused, and the config screen only gets the creation screen as
        // its parent.
        PresetEditor.EDITORS.put(OneVoidClientEvents.VOID_WORLD_PRESET,
                (createWorldScreen, settings) -> new OneVoidConfigScreen(createWorldScreen));
    }
}
