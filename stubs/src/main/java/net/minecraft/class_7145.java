// Stand-in for Minecraft's WorldPreset (class_7145) so the mod runs without the game: the dimensions a new world gets.
package net.minecraft;

import java.util.Map;

public record class_7145(Map<class_5321<class_5363>, class_5363> dimensions) {
}
