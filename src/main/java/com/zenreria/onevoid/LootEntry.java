package com.zenreria.onevoid;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/** One item of a chest-loot table: rolled as a stack of minCount..maxCount. */
public class LootEntry {
    public class_1792 item;
    public float weight = 1f;
    public int minCount = 1;
    public int maxCount = 1;

    /**
     * Weight is clamped to at least 0, min is raised to at least 1, and max is raised to at least
     * min. For example, (0, 5) gives 1..5 and (3, 2) gives 3..3.
     */
    public LootEntry(class_1792 item, float weight, int min, int max) {
        this.item = item;
        this.weight = clampWeight(weight);
        this.minCount = Math.max(1, min);
        this.maxCount = Math.max(this.minCount, max);
    }

    /** A real item (not air or unknown) with a count range that can give something. */
    public boolean isValid() {
        return item != null && item != class_1802.field_8162 && maxCount >= 1;
    }

    /** A stack of a random count in minCount..maxCount; empty for an invalid entry. */
    public class_1799 roll(class_5819 random) {
        if (!isValid()) return class_1799.field_8037;
        // The count fields are public and may have been set past the constructor's clamps, so the
        // range is clamped again here. For example, min 2 and max 5 give a bound of 4, added to 2.
        int min = Math.max(1, minCount), max = Math.max(min, maxCount);
        return new class_1799(item, min + random.method_43048(max - min + 1));
    }

    public LootEntry copy() {
        return new LootEntry(item, weight, minCount, maxCount);
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        class_2960 key = item == null ? null : class_7923.field_41178.method_10221(item);
        // A null item, or one with no registry key, is saved as "minecraft:air", which loads back
        // as an invalid entry.
        tag.method_10582("id", key == null ? "minecraft:air" : key.toString());
        tag.method_10548("weight", weight);
        tag.method_10569("min", minCount);
        tag.method_10569("max", maxCount);
        return tag;
    }

    /** An unknown or missing id loads as air, which makes the entry invalid. */
    public static LootEntry load(class_2487 tag) {
        // An id that does not parse gives null here and loads as air.
        class_2960 rl = class_2960.method_12829(tag.method_10558("id"));
        class_1792 item = rl == null ? class_1802.field_8162 : class_7923.field_41178.method_10223(rl);
        float weight = tag.method_10545("weight") ? tag.method_10583("weight") : 1f;
        int min = tag.method_10545("min") ? tag.method_10550("min") : 1;
        // A missing max defaults to min, so a tag holding only "min" gives a fixed count.
        int max = tag.method_10545("max") ? tag.method_10550("max") : min;
        return new LootEntry(item, weight, min, max);
    }

    /** Weights are never negative (NaN counts as 0). */
    public static float clampWeight(float w) {
        return Float.isNaN(w) || w < 0f ? 0f : w;
    }

    /** Plain decimal text for a weight field: no exponent, no trailing zeros, at most three decimals. */
    public static String formatWeight(float w) {
        float v = clampWeight(w);
        // new BigDecimal cannot parse "Infinity", so infinity is capped first.
        if (Float.isInfinite(v)) v = Float.MAX_VALUE;
        // Float.toString gives the float's short decimal, not its exact binary value. So 0.1f
        // gives "0.1", 1.23456f gives "1.235", and 10f gives "10" rather than "1E+1".
        return new BigDecimal(Float.toString(v)).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
