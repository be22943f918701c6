// Stand-in for DataFixerUpper's Codec so the mod runs without the game: decodes JSON values only.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** Turns a JSON value into an {@code A}; a value of the wrong shape throws IllegalArgumentException. */
@FunctionalInterface
public interface Codec<A> {
    Codec<Integer> INT = json -> {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber())
            throw new IllegalArgumentException("Not a number: " + json);
        return json.getAsInt();
    };

    /** Driver call (the stand-in's parse): decodes {@code json}. */
    A parse(JsonElement json);

    /** The field {@code name} of an object, decoded by this codec; a missing field throws. */
    default MapCodec<A> fieldOf(String name) {
        return map -> {
            // Real codecs return an error DataResult; this stub throws.
            if (!map.has(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return parse(map.get(name));
        };
    }
}
