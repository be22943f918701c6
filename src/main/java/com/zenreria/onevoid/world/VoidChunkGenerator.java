package com.zenreria.onevoid.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1966;
import net.minecraft.class_2794;

/**
 * A chunk generator that generates nothing: every new chunk stays empty. The biome source is kept,
 * so biomes of new chunks still match the dimension's.
 */
public class VoidChunkGenerator extends class_2794 {
    /** Registered as the chunk generator type {@code onevoid:void}; world presets name it. */
    public static final MapCodec<VoidChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_1966.CODEC.fieldOf("biome_source").forGetter(class_2794::method_12098),
            Codec.INT.fieldOf("min_y").forGetter(gen -> gen.minY),
            Codec.INT.fieldOf("gen_depth").forGetter(gen -> gen.genDepth),
            Codec.INT.fieldOf("sea_level").forGetter(gen -> gen.seaLevel)).apply(instance, VoidChunkGenerator::new));

    /**
     * These three values are used only by CODEC, so a saved generator writes back what it read.
     */
    private final int minY;
    private final int genDepth;
    private final int seaLevel;

    /**
     * The codec requires all four values and gives none a default.
     */
    public VoidChunkGenerator(class_1966 biomeSource, int minY, int genDepth, int seaLevel) {
        // The codec's biome_source field is read back from the superclass.
        super(biomeSource);
        this.minY = minY;
        this.genDepth = genDepth;
        this.seaLevel = seaLevel;
    }
}
