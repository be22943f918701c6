// Stand-in for Fabric's ModInitializer (the "main" entry point) so the mod runs without the game.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
