// Stand-in for DataFixerUpper's Codec: only what the loss mod uses, decoding from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Codec<A> {
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override public A decode(JsonObject json) {
                JsonElement field = json.get(name);
                // A missing key throws here; DataFixerUpper returns an error result.
                if (field == null) throw new IllegalArgumentException("No key " + name + " in " + json);
                return Codec.this.decode(field);
            }
        };
    }
}
