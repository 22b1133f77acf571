package dev.golem.core.net;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Fabric client half of {@link GolemNetwork}; references client-only classes.
 */
final class GolemClientNetwork {

    /** Wire ids already given a receiver, so repeated installs skip them. */
    private static final Set<String> INSTALLED = new HashSet<>();

    private GolemClientNetwork() {}

    /**
     * May run more than once; each wire id gets a receiver at most once.
     */
    static synchronized void install() {
        // Copied first so registrations added meanwhile cannot disturb the loop; the copy itself
        // is taken under the list's lock.
        for (GolemNetwork.ClientRegistration<?> registration :
                new ArrayList<>(GolemNetwork.clientRegistrations())) {
            // Keyed by id string, so a second codec object with the same id gets no receiver of
            // its own.
            if (INSTALLED.add(registration.codec().id().toString())) {
                register(registration);
            }
        }
    }

    private static <P extends GolemPayload> void register(GolemNetwork.ClientRegistration<P> registration) {
        CustomPacketPayload.Type<P> type = registration.codec().type();
        // Read once here; marking the codec off-thread later does not change this receiver.
        boolean offThread = GolemNetwork.isOffThread(registration.codec());
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> {
            if (offThread) {
                GolemNetwork.dispatchClientOffThread(registration.codec(), payload);
                return;
            }
            // Other payloads are handled on the client thread: in place when already there,
            // otherwise scheduled onto it.
            Runnable dispatch = () -> GolemNetwork.dispatchClient(
                    registration.codec(),
                    payload,
                    new GolemNetwork.ClientContext(context.client().level, context.client().player));
            // Level and player are read when dispatch runs, on the client thread.
            if (context.client().isSameThread()) {
                dispatch.run();
            } else {
                context.client().execute(dispatch);
            }
        });
    }

    /**
     * Fabric finds the wire type through the payload's own type(), so the payload's id must match
     * the codec's.
     */
    static <P extends GolemPayload> void sendToServer(GolemCodec<P> codec, P payload) {
        ClientPlayNetworking.send(payload);
    }
}
