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

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;

/**
 * Side-aware payload registry with player/server/chunk send helpers. Register payloads through
 * {@code declare*()} / {@code register*()} calls.
 */
public final class GolemNetwork {
    /**
     * Codecs registered as play-to-client payloads at the next flush; the list is cleared
     * afterwards.
     */
    private static final List<GolemCodec<?>> CLIENT_DECLARATIONS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Never cleared by the flush, so client dispatch still finds these handlers once payloads are
     * registered with NeoForge.
     */
    private static final List<ClientRegistration<?>> CLIENT_REGISTRATIONS =
            Collections.synchronizedList(new ArrayList<>());

    /**
     * Consumed and cleared by the flush; a server handler added after it stays here and never
     * reaches the registrar.
     */
    private static final List<ServerRegistration<?>> SERVER_REGISTRATIONS =
            Collections.synchronizedList(new ArrayList<>());

    private static Supplier<ClientContext> CLIENT_CONTEXT_SUPPLIER;

    // Ids of payloads whose handlers run on the network thread instead of being queued to the main thread.
    private static final Set<String> OFF_THREAD = new HashSet<>();

    /**
     * Keyed by the id string, so any codec with the same id counts as off-thread.
     */
    static boolean isOffThread(GolemCodec<?> codec) {
        return OFF_THREAD.contains(codec.id().toString());
    }

    /**
     * Whether a payload's handlers run on the network thread instead of the main thread.
     */
    public static boolean offThread(GolemCodec<?> codec) {
        return isOffThread(codec);
    }

    private GolemNetwork() {
    }

    // --- Registration -----------------------------------------------------------------------------

    /**
     * Declare a play-to-client payload; it is registered with NeoForge in {@link #flushRegistrations}.
     */
    public static <P extends GolemPayload> void declarePlayToClient(GolemCodec<P> codec) {
        CLIENT_DECLARATIONS.add(codec);
    }

    /**
     * Variant of {@link #declarePlayToClient} whose handler runs on the network thread. Pair with
     * {@link #registerPlayToClientOffThread}.
     */
    public static <P extends GolemPayload> void declarePlayToClientOffThread(GolemCodec<P> codec) {
        // The flag must be set before the register call, which checks it, and before the flush,
        // which reads it.
        OFF_THREAD.add(codec.id().toString());
        CLIENT_DECLARATIONS.add(codec);
    }

    /**
     * Register a client handler for a play-to-client payload. The {@link ClientContext} carries the
     * current level and the local player.
     */
    public static <P extends GolemPayload> void registerPlayToClient(
            GolemCodec<P> codec, BiConsumer<P, ClientContext> handler) {
        // Declaration must come first: a codec not yet declared off-thread passes this check as a
        // main-thread payload.
        if (isOffThread(codec)) {
            throw new IllegalArgumentException(codec.id()
                    + " is declared off-thread; use registerPlayToClientOffThread");
        }
        CLIENT_REGISTRATIONS.add(new ClientRegistration<>(codec, handler));
    }

    /**
     * Register an off-thread handler; receives the decoded payload on the network thread.
     */
    public static <P extends GolemPayload> void registerPlayToClientOffThread(
            GolemCodec<P> codec, Consumer<P> handler) {
        if (!isOffThread(codec)) {
            throw new IllegalArgumentException(codec.id()
                    + " is not declared off-thread; declare it with declarePlayToClientOffThread");
        }
        // Adapted to the common handler shape; the context is ignored, which is why off-thread
        // dispatch can pass null.
        CLIENT_REGISTRATIONS.add(new ClientRegistration<>(codec, (payload, context) -> handler.accept(payload)));
    }

    /**
     * Sets the supplier of the client handler context.
     */
    public static void setClientContextSupplier(Supplier<ClientContext> supplier) {
        CLIENT_CONTEXT_SUPPLIER = supplier;
    }

    /**
     * Run the handlers for an already-decoded payload without a client context.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <P extends GolemPayload> void dispatchClientOffThread(GolemCodec<P> codec, P payload) {
        // Every registration is visited; only those holding this exact codec instance run.
        for (ClientRegistration<?> registration : CLIENT_REGISTRATIONS) {
            dispatchClient((ClientRegistration<P>) registration, codec, payload, null);
        }
    }

    /**
     * Run the client handlers for a payload; does nothing without a context.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <P extends GolemPayload> void dispatchClient(GolemCodec<P> codec, P payload, ClientContext context) {
        // Main-thread dispatch needs a level and player; without a context no handler runs.
        if (context == null) {
            return;
        }
        for (ClientRegistration<?> registration : CLIENT_REGISTRATIONS) {
            dispatchClient((ClientRegistration<P>) registration, codec, payload, context);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <P extends GolemPayload> void dispatchClient(
            ClientRegistration registration, GolemCodec<P> codec, P payload, ClientContext context) {
        // Reference equality: the handler must be registered with the same codec instance that was
        // declared. Several handlers for one codec all run, in registration order.
        if (registration.codec() == codec) {
            registration.handler().accept(payload, context);
        }
    }

    // --- Server -----------------------------------------------------------------------------------

    /**
     * Register a server-side handler for a play-to-server payload. Runs on the server thread with
     * the sending player.
     */
    public static <P extends GolemPayload> void registerPlayToServer(
            GolemCodec<P> codec, BiConsumer<P, ServerPlayer> handler) {
        if (isOffThread(codec)) {
            throw new IllegalArgumentException(codec.id()
                    + " is declared off-thread; use registerPlayToServerOffThread");
        }
        SERVER_REGISTRATIONS.add(new ServerRegistration<>(codec, handler));
    }

    /**
     * Register an off-thread server-side handler; receives the decoded payload and the sender's
     * UUID on the network thread.
     */
    public static <P extends GolemPayload> void registerPlayToServerOffThread(
            GolemCodec<P> codec, BiConsumer<P, UUID> handler) {
        // On the server side the off-thread flag is set here at registration rather than at
        // declaration. The set is shared, so client-side checks on the same id also see it as
        // off-thread.
        OFF_THREAD.add(codec.id().toString());
        SERVER_REGISTRATIONS.add(new ServerRegistration<>(
                codec, (payload, sender) -> handler.accept(payload, sender.getUUID())));
    }

    /**
     * Commit queued declarations to the loader registrar. Called from the mod-bus
     * {@code RegisterPayloadHandlersEvent}.
     */
    public static void flushRegistrations(RegisterPayloadHandlersEvent event) {
        // Every off-thread flag must already be set here, because each registration reads it once.
        CLIENT_DECLARATIONS.forEach(codec -> registerNeoForgeClient(event, codec));
        SERVER_REGISTRATIONS.forEach(registration -> registerNeoForgeServer(event, registration));
        // Clearing makes a second flush register nothing further.
        CLIENT_DECLARATIONS.clear();
        SERVER_REGISTRATIONS.clear();
    }

    /**
     * Register a play-to-client payload with NeoForge, dispatching to the client handlers either on
     * the network thread or on the game thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <P extends GolemPayload> void registerNeoForgeClient(
            RegisterPayloadHandlersEvent event, GolemCodec<P> codec) {
        // Read once at registration; marking the codec off-thread later does not change how this
        // payload is dispatched.
        boolean offThread = isOffThread(codec);
        event.registrar(codec.id().getNamespace())
                .executesOn(offThread ? HandlerThread.NETWORK : HandlerThread.MAIN)
                .playToClient(codec.type(), codec.streamCodec(), (payload, context) -> {
                    if (offThread) {
                        // Runs on the network thread with a null context, so these handlers get no
                        // level or player.
                        dispatchClientOffThread(codec, (P) payload);
                        return;
                    }
                    // Run on the game thread, and only if the packet came from the current connection.
                    context.enqueueWork(() -> {
                        var mc = Minecraft.getInstance();
                        // With no player or no connection there is no joined world, and the
                        // payload is dropped silently.
                        if (mc.player == null
                                || mc.getConnection() == null
                                || mc.getConnection().getConnection() != context.connection()) {
                            return;
                        }
                        // The context is built from the handler context's player rather than from
                        // the client instance's player.
                        dispatchClient(codec, (P) payload, new ClientContext(context.player().level(), context.player(),
                                ClientSessions.current(context.connection())));
                    });
                });
    }

    /**
     * Client context passed to play-to-client handlers: the local level and player, and the
     * session of the receiving connection (null when it is no longer active).
     */
    public record ClientContext(Level level, Player player, ClientSessions.Session session) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <P extends GolemPayload> void registerNeoForgeServer(
            RegisterPayloadHandlersEvent event, ServerRegistration<P> registration) {
        // Same dispatch as client payloads: main-thread handlers run on the server thread via the
        // context's enqueueWork.
        boolean offThread = isOffThread(registration.codec());
        event.registrar(registration.codec().id().getNamespace())
                .executesOn(offThread ? HandlerThread.NETWORK : HandlerThread.MAIN)
                .playToServer(registration.codec().type(), registration.codec().streamCodec(),
                        (payload, context) -> {
                            if (offThread) {
                                // Runs directly on the network thread; play-to-server senders are
                                // cast to server players.
                                registration.handler().accept((P) payload, (ServerPlayer) context.player());
                            } else {
                                context.enqueueWork(() -> registration.handler()
                                        .accept((P) payload, (ServerPlayer) context.player()));
                            }
                        });
    }

    // --- Sending ----------------------------------------------------------------------------------

    /**
     * Send a play-to-client payload to one player. Dropped unless the player's connection has this
     * payload's channel.
     */
    public static <P extends GolemPayload> void sendToPlayer(ServerPlayer player, GolemCodec<P> codec, P payload) {
        // Skipped silently when the client's connection lacks this payload's channel.
        if (!canSendToPlayer(player, codec)) {
            return;
        }
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Whether the player's connection has the channel of {@code codec}'s payload.
     */
    public static boolean canSendToPlayer(ServerPlayer player, GolemCodec<?> codec) {
        return player.connection.hasChannel(codec.type());
    }

    /**
     * Send to every player tracking the chunk containing {@code pos} that has the payload's channel.
     */
    public static <P extends GolemPayload> void sendToTracking(
            ServerLevel level, BlockPos pos, GolemCodec<P> codec, P payload) {
        // Arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1 and x = 17
        // gives chunk 1.
        var chunkPos = new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
        // False selects every player tracking the chunk, not only those at the view-distance edge.
        for (ServerPlayer player : level.getChunkSource().chunkMap.getPlayers(chunkPos, false)) {
            sendToPlayer(player, codec, payload);
        }
    }

    /**
     * Send a play-to-server payload from the client.
     */
    public static <P extends GolemPayload> void sendToServer(GolemCodec<P> codec, P payload) {
        GolemClientNetwork.sendToServer(codec, payload);
    }

    /** Runtime handle for a registered client handler. */
    record ClientRegistration<P extends GolemPayload>(GolemCodec<P> codec, BiConsumer<P, ClientContext> handler) {
    }

    /**
     * Server handler paired with its codec until the flush hands it to NeoForge.
     */
    private record ServerRegistration<P extends GolemPayload>(GolemCodec<P> codec, BiConsumer<P, ServerPlayer> handler) {
    }
}
