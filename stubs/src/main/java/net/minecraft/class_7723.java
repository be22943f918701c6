// Stand-in for Minecraft's WorldDimensions (class_7723) so the mod runs without the game.
package net.minecraft;

import java.util.Map;

/** The dimensions a new world is created with (those of the selected world preset). */
public record class_7723(Map<class_5321<class_5363>, class_5363> comp_1014) {
}
