// Stand-in for Minecraft's BiomeSource (class_1966) so the mod runs without the game; biomes are not rebuilt, only carried over.
package net.minecraft;

import com.mojang.serialization.Codec;

public record class_1966(String id) {
    /** A biome source object ({"type": ..., "preset": ...}); its preset, else its type, is kept as the id. */
    public static final Codec<class_1966> CODEC = json -> {
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type"))
            throw new IllegalArgumentException("Not a biome source: " + json);
        var o = json.getAsJsonObject();
        return new class_1966(o.get(o.has("preset") ? "preset" : "type").getAsString());
    };
}
