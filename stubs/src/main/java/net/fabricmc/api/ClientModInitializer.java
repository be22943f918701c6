// Stand-in for the Fabric loader's ClientModInitializer so the mod runs without the game.
package net.fabricmc.api;

/** The "client" entry point: run once when the game client starts. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
