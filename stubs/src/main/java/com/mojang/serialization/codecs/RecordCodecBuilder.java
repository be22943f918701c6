// Stand-in for DataFixerUpper's RecordCodecBuilder so the mod runs without the game: decodes JSON objects only.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of a record {@code O} (its getter and how it is read), or, with F = O, the whole record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> decoder;

    /**
     * Drops the getter; the real builder keeps it for encoding, this stub only decodes.
     */
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> decoder) {
        this.decoder = decoder;
    }

    /** A codec of {@code O} made of the fields the builder groups and the constructor it applies. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).decoder;
    }

    public static final class Instance<O> {
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
            RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
            return new RecordCodecBuilder<>(Function.identity(), map -> function.apply(t1.decoder.decode(map),
                    t2.decoder.decode(map), t3.decoder.decode(map), t4.decoder.decode(map)));
        }
    }
}
