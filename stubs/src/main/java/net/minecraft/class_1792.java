// Stand-in for Minecraft's Item (class_1792) so the mod runs without the game.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxStackSize;
    private final int maxDamage;

    public class_1792(int maxStackSize, int maxDamage, class_2248 block) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public class_1792 method_8389() { return this; }
    public int maxStackSize() { return maxStackSize; }
    public int maxDamage() { return maxDamage; }

    /** A stack of one of this item. */
    public class_1799 method_7854() { return new class_1799(this); }

    /** Display name of a stack of this item. */
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43470(class_2248.displayName(class_7923.field_41178.method_10221(this))); }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }
}
