// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.PayloadRegistrar, only what Golem Core uses.
package net.neoforged.neoforge.network.registration;

import java.util.List;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private final List<PayloadRegistration<?>> registrations;
    private final HandlerThread thread;

    public PayloadRegistrar(String version, List<PayloadRegistration<?>> registrations) {
        this(version, registrations, HandlerThread.MAIN);
    }

    private PayloadRegistrar(String version, List<PayloadRegistration<?>> registrations, HandlerThread thread) {
        this.version = version;
        this.registrations = registrations;
        this.thread = thread;
    }

    /** A registrar whose handlers run on the given thread. */
    public PayloadRegistrar executesOn(HandlerThread thread) {
        return new PayloadRegistrar(version, registrations, thread);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(version, ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, type, codec, handler, thread));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(version, ConnectionProtocol.PLAY, PacketFlow.SERVERBOUND, type, codec, handler, thread));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(version, ConnectionProtocol.CONFIGURATION, PacketFlow.CLIENTBOUND, type, codec, handler, thread));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(version, ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND, type, codec, handler, thread));
    }

    private PayloadRegistrar add(PayloadRegistration<?> registration) {
        // Only a repeat of the same type, phase and direction is refused, so one type may be
        // registered here once per direction; NeoForge keys payloads by phase and id alone and
        // refuses the second registration.
        for (PayloadRegistration<?> existing : registrations) {
            if (existing.type().equals(registration.type()) && existing.protocol() == registration.protocol()
                    && existing.flow() == registration.flow()) {
                throw new IllegalStateException("Payload " + registration.type().id() + " is already registered");
            }
        }
        registrations.add(registration);
        return this;
    }
}
