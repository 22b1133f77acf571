// Stand-in for Minecraft 26.1: net.minecraft.network.codec.ByteBufCodecs, only what Golem Core uses.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class ByteBufCodecs {
    /** Sends the value as the codec's JSON text. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Minecraft sends the value as NBT built with registry-aware ops; here it is JSON text,
        // bounded by readUtf's 32767 characters, and no registries are used.
        return StreamCodec.of(
                (buffer, value) -> buffer.writeUtf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()),
                buffer -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf())).getOrThrow());
    }

    public static final StreamCodec<io.netty.buffer.ByteBuf, Integer> INT = StreamCodec.of(io.netty.buffer.ByteBuf::writeInt, io.netty.buffer.ByteBuf::readInt);
    public static final StreamCodec<io.netty.buffer.ByteBuf, Float> FLOAT = StreamCodec.of(io.netty.buffer.ByteBuf::writeFloat, io.netty.buffer.ByteBuf::readFloat);
    /** A length-prefixed UTF-8 string. */
    public static final StreamCodec<io.netty.buffer.ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buffer, text) -> {
                byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                // A four-byte int length, where Minecraft writes a VarInt and caps the length.
                buffer.writeInt(bytes.length);
                buffer.writeBytes(bytes);
            },
            buffer -> {
                byte[] bytes = new byte[buffer.readInt()];
                buffer.readBytes(bytes);
                return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
            });

    /** A count, then each element. */
    public static <B extends io.netty.buffer.ByteBuf, V> StreamCodec.CodecOperation<B, V, java.util.List<V>> list() {
        return element -> StreamCodec.of(
                (buffer, values) -> {
                    // Here and in map, counts are four-byte ints; Minecraft writes VarInt counts.
                    buffer.writeInt(values.size());
                    for (V value : values) {
                        element.encode(buffer, value);
                    }
                },
                buffer -> {
                    int size = buffer.readInt();
                    java.util.List<V> values = new java.util.ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        values.add(element.decode(buffer));
                    }
                    return values;
                });
    }

    /** A count, then each key and value. */
    public static <B extends io.netty.buffer.ByteBuf, K, V, M extends java.util.Map<K, V>> StreamCodec<B, M> map(
            java.util.function.IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of(
                (buffer, map) -> {
                    buffer.writeInt(map.size());
                    map.forEach((key, value) -> {
                        keyCodec.encode(buffer, key);
                        valueCodec.encode(buffer, value);
                    });
                },
                buffer -> {
                    int size = buffer.readInt();
                    M map = factory.apply(size);
                    for (int i = 0; i < size; i++) {
                        map.put(keyCodec.decode(buffer), valueCodec.decode(buffer));
                    }
                    return map;
                });
    }
}
