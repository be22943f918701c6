// Stand-in for DataFixerUpper's MapCodec so the mod runs without the game: decodes JSON objects only.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads an {@code A} from the fields of a JSON object. */
@FunctionalInterface
public interface MapCodec<A> {
    /** Driver call (the stand-in's decode): reads the fields of {@code map}. */
    A decode(JsonObject map);

    /** This field as one of a record's fields, read back from a record by {@code getter}. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
