// Stand-in for Minecraft's AbstractCandleBlock (class_5544) so the mod runs without the game.
package net.minecraft;

public class class_5544 extends class_2248 {
    public class_5544() { property(class_2741.field_12548, false).notSolid(); }
}
