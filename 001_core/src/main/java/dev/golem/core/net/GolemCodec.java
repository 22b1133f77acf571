package dev.golem.core.net;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Binds a {@link GolemPayload} type to a wire {@link Identifier} and its encoder and decoder.
 */
public final class GolemCodec<P extends GolemPayload> {

    private final Class<P> payloadType;
    private final Identifier id;
    private final BiConsumer<P, FriendlyByteBuf> encoder;
    private final Function<FriendlyByteBuf, P> decoder;

    private GolemCodec(
            Class<P> payloadType,
            Identifier id,
            BiConsumer<P, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, P> decoder) {
        this.payloadType = payloadType;
        this.id = id;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /**
     * Encoder and decoder see the plain buffer; use ofRegistry when a payload needs registry
     * access.
     */
    public static <P extends GolemPayload> GolemCodec<P> of(
            Class<P> payloadType,
            Identifier id,
            BiConsumer<P, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, P> decoder) {
        return new GolemCodec<>(payloadType, id, encoder, decoder);
    }

    /**
     * Builds a codec whose payloads read and write through a {@link RegistryFriendlyByteBuf};
     * plain buffers are converted with {@link GolemBuffers#registry}.
     */
    public static <P extends GolemPayload> GolemCodec<P> ofRegistry(
            Class<P> payloadType,
            Identifier id,
            BiConsumer<P, RegistryFriendlyByteBuf> encoder,
            Function<RegistryFriendlyByteBuf, P> decoder) {
        // Each call converts the buffer; a plain buffer gets a fresh wrapper backed by built-in
        // registries only.
        return new GolemCodec<>(
                payloadType,
                id,
                (payload, buffer) -> encoder.accept(payload, GolemBuffers.registry(buffer)),
                buffer -> decoder.apply(GolemBuffers.registry(buffer)));
    }

    public Class<P> payloadType() {
        return payloadType;
    }

    public Identifier id() {
        return id;
    }

    public void encode(P payload, FriendlyByteBuf buffer) {
        encoder.accept(payload, buffer);
    }

    public P decode(FriendlyByteBuf buffer) {
        return decoder.apply(buffer);
    }

    /** The {@link CustomPacketPayload.Type} for this codec's wire id. */
    public CustomPacketPayload.Type<P> type() {
        // A new Type on every call; Types are compared by id, so repeated calls still match.
        return new CustomPacketPayload.Type<>(id);
    }

    /** A {@link StreamCodec} for this codec's payload, for any packet buffer type. */
    public <B extends FriendlyByteBuf> StreamCodec<B, P> streamCodec() {
        return StreamCodec.of(
                (buffer, payload) -> encode(payload, buffer),
                buffer -> decode(buffer));
    }
}
