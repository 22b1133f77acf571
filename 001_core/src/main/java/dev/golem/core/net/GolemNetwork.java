package dev.golem.core.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Custom-payload networking on top of Fabric.
 *
 * <p>Payloads and handlers are collected first and registered with Fabric when the flush methods
 * are called; client receivers are installed separately through {@link #flushClientRegistrations}.
 */
public final class GolemNetwork {

    /**
     * Declarations are drained by flushCommonRegistrations; client registrations stay in their
     * list, and dispatch scans them for every received payload.
     */
    private static final List<GolemCodec<?>> CLIENT_DECLARATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final List<ClientRegistration<?>> CLIENT_REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());
    private static final List<ServerRegistration<?>> SERVER_REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());
    private static Supplier<ClientContext> clientContextSupplier;

    /** Codecs declared off-thread, by wire id. */
    private static final Set<String> OFF_THREAD = new HashSet<>();

    static boolean isOffThread(GolemCodec<?> codec) {
        return OFF_THREAD.contains(codec.id().toString());
    }

    /** Whether a codec is declared off-thread. */
    public static boolean offThread(GolemCodec<?> codec) {
        return isOffThread(codec);
    }

    private GolemNetwork() {}

    /** Declares a clientbound payload; its type is registered by {@link #flushCommonRegistrations}. */
    public static <P extends GolemPayload> void declarePlayToClient(GolemCodec<P> codec) {
        CLIENT_DECLARATIONS.add(codec);
    }

    /** Declares a clientbound payload whose handlers run on the receiving thread, not the client thread. */
    public static <P extends GolemPayload> void declarePlayToClientOffThread(GolemCodec<P> codec) {
        // Mark before adding, so later register calls see this codec as off-thread.
        OFF_THREAD.add(codec.id().toString());
        CLIENT_DECLARATIONS.add(codec);
    }

    /**
     * Registers a clientbound handler that receives the {@link ClientContext} (level + player) and
     * runs on the client thread. Off-thread codecs use {@link #registerPlayToClientOffThread}.
     */
    public static <P extends GolemPayload> void registerPlayToClient(
            GolemCodec<P> codec, BiConsumer<P, ClientContext> handler) {
        // Off-thread codecs take only a payload handler, never a context.
        if (isOffThread(codec)) {
            throw new IllegalArgumentException(codec.id() + " is declared off-thread; use registerPlayToClientOffThread");
        }
        CLIENT_REGISTRATIONS.add(new ClientRegistration<>(codec, handler));
    }

    /** The off-thread counterpart of {@link #registerPlayToClient}: just the decoded payload. */
    public static <P extends GolemPayload> void registerPlayToClientOffThread(
            GolemCodec<P> codec, Consumer<P> handler) {
        if (!isOffThread(codec)) {
            throw new IllegalArgumentException(
                    codec.id() + " is not declared off-thread; declare it with declarePlayToClientOffThread");
        }
        // Wrapped to the shared BiConsumer shape; the context it is given is null on this path.
        CLIENT_REGISTRATIONS.add(new ClientRegistration<>(codec, (payload, context) -> handler.accept(payload)));
    }

    /** Sets the client context supplier. */
    public static void setClientContextSupplier(Supplier<ClientContext> supplier) {
        clientContextSupplier = supplier;
    }

    /**
     * Calls the private overload directly, skipping the null-context check below, since off-thread
     * handlers ignore the context.
     */
    public static <P extends GolemPayload> void dispatchClientOffThread(GolemCodec<P> codec, P payload) {
        for (ClientRegistration<?> registration : CLIENT_REGISTRATIONS) {
            dispatchClient(registration, codec, payload, null);
        }
    }

    @SuppressWarnings("unchecked")
    static <P extends GolemPayload> void dispatchClient(GolemCodec<P> codec, P payload, ClientContext context) {
        // A null context drops the payload without calling any handler.
        if (context == null) {
            return;
        }
        for (ClientRegistration<?> registration : CLIENT_REGISTRATIONS) {
            dispatchClient(registration, codec, payload, context);
        }
    }

    @SuppressWarnings("unchecked")
    private static <P extends GolemPayload> void dispatchClient(
            ClientRegistration<?> registration, GolemCodec<P> codec, P payload, ClientContext context) {
        // Matched by codec identity, not by id: a handler registered with a different GolemCodec
        // object of the same id is never called.
        if (registration.codec() == codec) {
            ((BiConsumer<P, ClientContext>) registration.handler()).accept(payload, context);
        }
    }

    /**
     * Registers a handler for a serverbound (client-to-server) payload, running on the server thread.
     *
     * <p>The handler receives the sending {@link ServerPlayer}.
     */
    public static <P extends GolemPayload> void registerPlayToServer(
            GolemCodec<P> codec, BiConsumer<P, ServerPlayer> handler) {
        if (isOffThread(codec)) {
            throw new IllegalArgumentException(codec.id() + " is declared off-thread; use registerPlayToServerOffThread");
        }
        SERVER_REGISTRATIONS.add(new ServerRegistration<>(codec, handler));
    }

    /**
     * Registers an off-thread receiver for a serverbound payload and marks its codec off-thread.
     *
     * <p>The handler runs on the receiving thread and gets the UUID of the player who sent the
     * packet; it must not touch the level directly.
     */
    @SuppressWarnings("unchecked")
    public static <P extends GolemPayload> void registerPlayToServerOffThread(
            GolemCodec<P> codec, BiConsumer<P, UUID> handler) {
        // Marks the codec off-thread itself, with no separate declare step; afterwards
        // registerPlayToServer and registerPlayToClient reject this codec.
        OFF_THREAD.add(codec.id().toString());
        SERVER_REGISTRATIONS.add(new ServerRegistration<>(
                codec,
                (payload, sender) -> handler.accept(payload, sender.getUUID())));
    }

    static List<ClientRegistration<?>> clientRegistrations() {
        return CLIENT_REGISTRATIONS;
    }

    /** Registers every declared clientbound payload type and every pending serverbound receiver. */
    public static void flushCommonRegistrations() {
        // Cleared after registering, so a later flush handles only declarations made since.
        CLIENT_DECLARATIONS.forEach(GolemNetwork::registerFabricClientCodec);
        CLIENT_DECLARATIONS.clear();
        // Serverbound receivers are flushed here too, so a separate call to
        // flushServerRegistrations is not needed.
        flushServerRegistrations();
    }

    /** Installs every client receiver (client side only). */
    public static void flushClientRegistrations() {
        GolemClientNetwork.install();
    }

    /** Registers every pending serverbound payload type and receiver. */
    public static void flushServerRegistrations() {
        SERVER_REGISTRATIONS.forEach(GolemNetwork::registerFabricServer);
        // Cleared after registering, so a second flush does not register the same types again.
        SERVER_REGISTRATIONS.clear();
    }

    /** Registers a clientbound payload type with its stream codec. */
    private static <P extends GolemPayload> void registerFabricClientCodec(GolemCodec<P> codec) {
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.clientboundPlay()
                .register(codec.type(), codec.streamCodec());
    }

    @SuppressWarnings("unchecked")
    private static <P extends GolemPayload> void registerFabricServer(ServerRegistration<P> registration) {
        CustomPacketPayload.Type<P> type = registration.codec().type();
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.serverboundPlay()
                .register(type, registration.codec().streamCodec());
        // Off-thread receivers run where the packet arrives; everything else is handed to the
        // server thread.
        boolean offThread = isOffThread(registration.codec());
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> {
            if (offThread) {
                registration.handler().accept(payload, context.player());
            } else {
                // Everything that is not off-thread is queued onto the server thread, so handlers
                // may touch the level.
                context.server().execute(() -> registration.handler().accept(payload, context.player()));
            }
        });
    }

    /** Sends a clientbound payload to one player. */
    public static <P extends GolemPayload> void sendToPlayer(ServerPlayer player, GolemCodec<P> codec, P payload) {
        // Fabric sends by the payload's own type; the codec only ties the payload type at compile
        // time.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
    }

    /** Whether {@code player} can receive {@code codec}'s payload. */
    public static boolean canSendToPlayer(ServerPlayer player, GolemCodec<?> codec) {
        // False when the client has not announced a receiver for this type.
        return net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.canSend(player, codec.type());
    }

    /** Sends a clientbound payload to every player tracking {@code pos}. */
    public static <P extends GolemPayload> void sendToTracking(
            net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, GolemCodec<P> codec, P payload) {
        // Sends only to players tracking the chunk at pos; it may reach no one.
        for (ServerPlayer player : net.fabricmc.fabric.api.networking.v1.PlayerLookup.tracking(level, pos)) {
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
        }
    }

    /** Sends a serverbound payload to the server (client side). */
    public static <P extends GolemPayload> void sendToServer(GolemCodec<P> codec, P payload) {
        GolemClientNetwork.sendToServer(codec, payload);
    }

    /** The client state a handler needs: the current level and the local player. */
    public record ClientContext(Level level, Player player) {}

    /**
     * For off-thread codecs the stored handler ignores its context argument.
     */
    record ClientRegistration<P extends GolemPayload>(GolemCodec<P> codec, BiConsumer<P, ClientContext> handler) {}

    private record ServerRegistration<P extends GolemPayload>(
            GolemCodec<P> codec, BiConsumer<P, ServerPlayer> handler) {}
}
