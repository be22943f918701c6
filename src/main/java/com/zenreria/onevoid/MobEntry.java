/*
 * Holds one weighted mob entry with a spawn-count range and turns it into and out of an NBT
 * compound. Weight and counts are normalised in the constructor, so copy and load get the same
 * limits.
 */
package com.zenreria.onevoid;

import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/** One mob of a wave: its type, its weight in the wave and how many spawn. */
public class MobEntry {
    public class_1299<?> type;
    public float weight = 1f;
    public int minCount = 1;
    public int maxCount = 1;

    public MobEntry(class_1299<?> type, float weight, int min, int max) {
        this.type = type;
        this.weight = LootEntry.clampWeight(weight);
        this.minCount = Math.max(1, min);
        // Counts are forced to min ≥ 1 and max ≥ min, so (0, -5) becomes 1..1 and (4, 2) becomes
        // 4..4.
        this.maxCount = Math.max(this.minCount, max);
    }

    public boolean isValid() {
        return type != null;
    }

    /** A count in minCount..maxCount. */
    public int rollCount(class_5819 random) {
        // Clamps again because the public fields can change after construction; with min 2 and max
        // 5 this is 2 + nextInt(4), giving 2..5.
        int min = Math.max(1, minCount), max = Math.max(min, maxCount);
        return min + random.method_43048(max - min + 1);
    }

    public MobEntry copy() {
        return new MobEntry(type, weight, minCount, maxCount);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        class_2960 key = type == null ? null : class_7923.field_41177.method_10221(type);
        // A null type is saved with an empty id.
        tag.method_10582("id", key == null ? "" : key.toString());
        tag.method_10548("weight", weight);
        tag.method_10569("min", minCount);
        tag.method_10569("max", maxCount);
        return tag;
    }

    /** An unknown id loads with no type, which makes the entry invalid. */
    public static MobEntry load(class_2487 tag) {
        class_1299<?> type = class_1299.method_5898(tag.method_10558("id")).orElse(null);
        float weight = tag.method_10545("weight") ? tag.method_10583("weight") : 1f;
        int min = tag.method_10545("min") ? tag.method_10550("min") : 1;
        // A missing max takes the loaded min, so an entry saved with only a min gives a single
        // count.
        int max = tag.method_10545("max") ? tag.method_10550("max") : min;
        return new MobEntry(type, weight, min, max);
    }
}
