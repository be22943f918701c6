// Stand-in for Minecraft's BuiltInRegistries (class_7923) so the mod runs without the game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_7923 {
    private class_7923() {}

    /** Blocks; an unknown id gives air. */
    public static final MappedRegistry<class_2248> field_41175 = new MappedRegistry<>("minecraft:air");
    /** Items; an unknown id gives the air item. */
    public static final MappedRegistry<class_1792> field_41178 = new MappedRegistry<>("minecraft:air");
    /** Entity types; an unknown id gives null. */
    public static final MappedRegistry<class_1299<?>> field_41177 = new MappedRegistry<>(null);
    /** Chunk generator types (their codecs); an unknown id gives null. */
    public static final MappedRegistry<MapCodec<? extends class_2794>> CHUNK_GENERATOR = new MappedRegistry<>(null);

}
