// Stand-in for Minecraft's block entity base so the mod runs without the game.
package net.minecraft;

public abstract class BlockEntity {
    protected final class_2338 pos;
    private boolean changed;

    protected BlockEntity(class_2338 pos) { this.pos = pos; }

    public class_2338 getPos() { return pos; }

    /** Marks the block entity as changed, so it is saved. */
    public void method_5431() { changed = true; }

    public boolean isChanged() { return changed; }
}
