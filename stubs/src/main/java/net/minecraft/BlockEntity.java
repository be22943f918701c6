// Stand-in for Minecraft's block entity base so the mod runs without the game.
package net.minecraft;

public abstract class BlockEntity {
    protected BlockEntity(class_2338 pos) { }

    /** Marks the block entity as changed (the stand-in saves every block entity anyway). */
    public void method_5431() {}
}
