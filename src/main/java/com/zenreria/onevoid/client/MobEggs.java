package com.zenreria.onevoid.client;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Spawn-egg icons for mob types (wave rows, the wave bar, the entity picker). */
public final class MobEggs {
    private MobEggs() {}

    /** The registered spawn egg of a type ("minecraft:zombie" → "minecraft:zombie_spawn_egg"), or null. */
    public static class_1792 eggItem(class_1299<?> type) {
        class_2960 id = type == null ? null : class_7923.field_41177.method_10221(type);
        // The suffix is added to the full id, so the namespace is kept. An unparseable result
        // gives null.
        class_2960 egg = id == null ? null : class_2960.method_12829(id + "_spawn_egg");
        // A type with no registered egg item gives null.
        return egg == null ? null : class_7923.field_41178.method_17966(egg).orElse(null);
    }

    /** The type's spawn egg; the wave icon for null or a type without an egg. */
    public static class_1799 eggFor(class_1299<?> type) {
        class_1792 egg = eggItem(type);
        // Always returns a real icon, so every row and picker entry shows something.
        return new class_1799(egg == null ? class_1802.field_8441 : egg);
    }
}
