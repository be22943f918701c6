// Stand-in for Minecraft's Registries (class_7924), the registry keys, so the mod runs without the game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_7924 {
    private class_7924() {}

    /** Blocks. */
    public static final class_5321<MappedRegistry<class_2248>> field_41254 = class_5321.registryKey("block");
    /** Dimensions (levels). */
    public static final class_5321<MappedRegistry<class_1937>> field_41223 = class_5321.registryKey("dimension");
    /** World presets. */
    public static final class_5321<MappedRegistry<Object>> field_41250 = class_5321.registryKey("worldgen/world_preset");
    /** Chunk generator types (their codecs); the stand-in's name, the mapped one is not known here. */
    public static final class_5321<MappedRegistry<MapCodec<? extends class_2794>>> CHUNK_GENERATOR = class_5321.registryKey("worldgen/chunk_generator");
}
