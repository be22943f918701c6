// Stand-in for Minecraft's EntityType (class_1299) so the mod runs without the game.
package net.minecraft;

import java.util.Optional;

public final class class_1299<T> {
    private final class_1311 category;

    public class_1299(class_1311 category) { this.category = category; }

    private static class_1299<?> reg(String id, class_1311 category) {
        return class_7923.field_41177.register("minecraft:" + id, new class_1299<>(category));
    }

    public static final class_1299<?> ZOMBIE = reg("zombie", class_1311.field_6302);
    public static final class_1299<?> SKELETON = reg("skeleton", class_1311.field_6302);
    public static final class_1299<?> CREEPER = reg("creeper", class_1311.field_6302);
    public static final class_1299<?> SPIDER = reg("spider", class_1311.field_6302);
    public static final class_1299<?> PIG = reg("pig", class_1311.CREATURE);
    public static final class_1299<?> COW = reg("cow", class_1311.CREATURE);
    public static final class_1299<?> SHEEP = reg("sheep", class_1311.CREATURE);
    public static final class_1299<?> CHICKEN = reg("chicken", class_1311.CREATURE);

    /** The type registered under {@code id}, if any. */
    public static Optional<class_1299<?>> method_5898(String id) {
        return class_7923.field_41177.method_17966(class_2960.method_12829(id));
    }

    public class_1311 method_5891() { return category; }

    public class_2561 method_5897() { return class_2561.method_43470(class_2248.displayName(class_7923.field_41177.method_10221(this))); }

    /** A new entity of this type in {@code level} (a mob; AI is not rebuilt). */
    public class_1297 method_5883(class_1937 level) { return new class_1308(this, level); }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }
}
