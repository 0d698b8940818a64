// Stand-in for DataFixerUpper's MapCodec: only what the loss mod uses, decoding from a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        // The getter is ignored here; DataFixerUpper keeps it for encoding.
        return new RecordCodecBuilder<>(this);
    }
}
