// Stand-in for Fabric API's PacketSender so the mod runs without the game (networking is not rebuilt).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
