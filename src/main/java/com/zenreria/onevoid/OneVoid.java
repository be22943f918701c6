package com.zenreria.onevoid;

import com.mojang.serialization.MapCodec;
import com.zenreria.onevoid.block.MagicBlock;
import com.zenreria.onevoid.world.VoidChunkGenerator;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2248;
import net.minecraft.class_2794;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's common entry: its id, logger and registered blocks. */
public final class OneVoid {
    /**
     * Namespace of every registered id, for example onevoid:magic_block and onevoid:void.
     */
    public static final String MOD_ID = "onevoid";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Entries are only queued here. They are registered when init() calls register().
     */
    private static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create(MOD_ID, class_7924.field_41254);
    /** The Void Block pedestal. */
    public static final RegistrySupplier<class_2248> MAGIC_BLOCK = BLOCKS.register("magic_block", MagicBlock::new);
    private static final DeferredRegister<MapCodec<? extends class_2794>> CHUNK_GENERATORS =
            DeferredRegister.create(MOD_ID, class_7924.CHUNK_GENERATOR);
    /** The void chunk generator type, {@code onevoid:void}, which the void_world preset uses. */
    public static final RegistrySupplier<MapCodec<VoidChunkGenerator>> VOID_GENERATOR =
            CHUNK_GENERATORS.register("void", () -> VoidChunkGenerator.CODEC);

    /**
     * Holds only statics and is never instantiated.
     */
    private OneVoid() {
    }

    /** Shared setup: registers the mod's blocks and chunk generator type. */
    public static void init() {
        // Until these two calls run, the suppliers above have nothing registered behind them.
        BLOCKS.register();
        CHUNK_GENERATORS.register();
    }
}
