// Stand-in for Minecraft's LevelStem (class_5363) so the mod runs without the game: a dimension's type and generator.
package net.minecraft;

public record class_5363(class_2874 type, class_2794 generator) {
}
