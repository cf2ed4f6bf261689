// Stand-in for DataFixerUpper's RecordCodecBuilder: only what the mod and its jobs use.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec: the field's codec and how to get it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static final class Instance<O> {
        public <F1, F2> Group2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new Group2<>(f1, f2);
        }
    }

    public record Group2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> factory) {
            return new MapCodec<>() {
                public O decode(JsonObject json) {
                    // A field that fails to decode throws here, unlike DataFixerUpper, where
                    // decoding returns a DataResult that carries the error.
                    return factory.apply(f1.field.decode(json), f2.field.decode(json));
                }

                public void encode(O value, JsonObject json) {
                    f1.field.encode(f1.getter.apply(value), json);
                    f2.field.encode(f2.getter.apply(value), json);
                }
            };
        }
    }
}
