package dev.golem.core.net;

import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * NeoForge client half of {@link GolemNetwork}; references client-only classes. Client receivers
 * are bound in {@link GolemNetwork#flushRegistrations}.
 */
final class GolemClientNetwork {

    private GolemClientNetwork() {}

    /**
     * NeoForge finds the wire type through the payload's own type(), so the payload's id must match
     * the codec's.
     */
    static <P extends GolemPayload> void sendToServer(GolemCodec<P> codec, P payload) {
        ClientPacketDistributor.sendToServer(payload);
    }
}
