// Stand-in for Minecraft's DimensionType (class_2874) so the mod runs without the game.
package net.minecraft;

/** comp_651 is the lowest block y, comp_652 the height of the buildable range. */
public record class_2874(int comp_651, int comp_652) {
}
