package com.zenreria.onevoid.world;

import com.zenreria.onevoid.OneVoid;

import java.lang.reflect.Field;

import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3898;
import net.minecraft.class_9312;

/**
 * Runtime voiding helper. Swaps a single dimension's {@code ChunkGenerator}
 * with a {@link VoidChunkGenerator} so new terrain stops generating without
 * touching blocks that already exist.
 *
 * <p>The {@code WorldGenContext} held by the level's {@code ChunkMap} is
 * replaced by a copy that carries the void generator. The field is located
 * by its type and cached on first hit.</p>
 */
public final class RuntimeVoider {

    private RuntimeVoider() {}

    /**
     * Volatile so a field cached by one thread is seen fully by readers that skip the synchronized
     * swap.
     */
    private static volatile Field WGC_FIELD;

    public static boolean isVoid(class_3218 level) {
        return level.method_14178().method_12129() instanceof VoidChunkGenerator;
    }

    /**
     * Swap the level's chunk generator to VoidChunkGenerator. Idempotent.
     *
     * @return true if the swap succeeded (or the level was already void).
     */
    public static synchronized boolean voidLevel(class_3218 level) {
        // Already void means no second copy of the context is built, which keeps repeated calls
        // harmless.
        if (isVoid(level)) return true;

        try {
            class_3215 cache = level.method_14178();
            class_3898 chunkMap = cache.field_17254;

            Field field = worldGenContextField();
            class_9312 ctx = (class_9312) field.get(chunkMap);

            class_2794 original = ctx.comp_2435();
            class_2874 type = level.method_8597();
            // The original biome source is kept so biomes in new chunks still match; the same
            // value fills the first and fourth height arguments.
            VoidChunkGenerator voidGen = new VoidChunkGenerator(
                    original.method_12098(),
                    type.comp_651(),
                    type.comp_652(),
                    type.comp_651());

            // Every other context part is carried over unchanged; only the generator differs.
            class_9312 replacement = new class_9312(
                    ctx.comp_2434(),
                    voidGen,
                    ctx.comp_2436(),
                    ctx.comp_2437(),
                    ctx.comp_2808());

            field.set(chunkMap, replacement);

            OneVoid.LOGGER.info("OneVoid: voided dimension {} at runtime",
                    level.method_27983().method_29177());
            return true;
        } catch (Throwable t) {
            OneVoid.LOGGER.error("OneVoid: failed to void dimension {} at runtime — leaving it normal",
                    level.method_27983().method_29177(), t);
            return false;
        }
    }

    /**
     * Locate the first field on ChunkMap whose type is {@code WorldGenContext},
     * so the mapped field name is not needed. The result is cached.
     */
    private static Field worldGenContextField() throws NoSuchFieldException {
        // A racing first lookup can only store the same field, so the unsynchronized cache is
        // harmless.
        Field cached = WGC_FIELD;
        if (cached != null) return cached;
        for (Field f : class_3898.class.getDeclaredFields()) {
            if (f.getType() == class_9312.class) {
                f.setAccessible(true);
                WGC_FIELD = f;
                return f;
            }
        }
        // Thrown when no field has that exact type; a subtype would not match.
        throw new NoSuchFieldException("no WorldGenContext field on ChunkMap");
    }
}
