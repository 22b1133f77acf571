// Stand-in for Fabric: net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking, only what Golem Core uses.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientConfigurationNetworking {
    private static final Map<CustomPacketPayload.Type<?>, ConfigurationPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    /** False when the type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    @FunctionalInterface
    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        PacketListener packetListener();

        PacketSender responseSender();
    }
}
