// Stand-in for Minecraft's Level (class_1937) so the mod runs without the game.
package net.minecraft;

/**
 * Keeps only a dimension key and a random source; Minecraft's Level also holds blocks and
 * entities.
 */
public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> dimension;

    protected class_1937(class_5321<class_1937> dimension) { this.dimension = dimension; }

    public class_5321<class_1937> method_27983() { return dimension; }
}
