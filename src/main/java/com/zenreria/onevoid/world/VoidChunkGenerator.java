package com.zenreria.onevoid.world;

import net.minecraft.class_1966;
import net.minecraft.class_2794;

/**
 * A chunk generator that generates nothing: every new chunk stays empty. The biome source is kept,
 * so biomes of new chunks still match the dimension's.
 */
public class VoidChunkGenerator extends class_2794 {
    private final int minY;
    private final int genDepth;
    private final int seaLevel;

    public VoidChunkGenerator(class_1966 biomeSource, int minY, int genDepth, int seaLevel) {
        super(biomeSource);
        this.minY = minY;
        this.genDepth = genDepth;
        this.seaLevel = seaLevel;
    }
}
