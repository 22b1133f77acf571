// Stand-in for NeoForge: net.neoforged.neoforge.client.network.ClientPacketDistributor, only what Golem Core uses.
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Without a client connection, payloads sent to the server are kept in order. */
public class ClientPacketDistributor {
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    public static synchronized void sendToServer(CustomPacketPayload payload) {
        SENT.add(payload);
    }

    public static synchronized List<CustomPacketPayload> sent() {
        return List.copyOf(SENT);
    }
}
