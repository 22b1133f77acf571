// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.PayloadRegistration, only what Golem Core uses.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** One registered payload: its phase, direction, type, codec, handler and the thread the handler runs on. */
public record PayloadRegistration<T extends CustomPacketPayload>(
        String version,
        ConnectionProtocol protocol,
        PacketFlow flow,
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        IPayloadHandler<T> handler,
        HandlerThread thread) {

    /** Decodes one payload from the buffer and hands it to the handler. */
    public void dispatch(RegistryFriendlyByteBuf buffer, IPayloadContext context) {
        handler.handle(codec.decode(buffer), context);
    }
}
