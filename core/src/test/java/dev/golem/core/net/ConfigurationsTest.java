/*
 * Walks the NeoForge configuration phase end to end without a network. start sets the client dist,
 * builds a mod bus through NeoForgeEntrypoint, declares two configuration tasks A and B with their
 * client handlers, and collects the payload registrations once for the class. Each test then
 * raises RegisterConfigurationTasksEvent for a server Connection. In the first, each task is
 * started and its packet is routed by deliver to the clientbound handler, whose reply travels
 * through the paired contexts to the serverbound handler that finishes the task. bus, payloads and
 * applied are static and shared by both tests.
 */
package dev.golem.core.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A client joining a server: configured through the start's tasks, then in play, then logged out. */
class ConfigurationsTest {
    /**
     * Both codecs encode only the text, and each task sends its codec's path as the text, so task
     * A sends Rules("a").
     */
    record Rules(String text) implements GolemPayload {
        static final GolemCodec<Rules> A = codec("a");
        static final GolemCodec<Rules> B = codec("b");

        static GolemCodec<Rules> codec(String path) {
            return GolemCodec.of(Rules.class, Ids.of("conftest", path), (rules, buffer) -> buffer.writeUtf(rules.text()),
                    buffer -> new Rules(buffer.readUtf()));
        }

        @Override
        public Identifier id() {
            // The id is built from the text with the same Ids.of call the codecs use, so
            // Rules("a") carries codec A's id.
            return Ids.of("conftest", text);
        }
    }

    /** The client's configuration listener, opening its session as the client mixin does. */
    static final class ClientListener extends ClientConfigurationPacketListenerImpl implements ChannelAccess.HasConnection {
        /**
         * The connection is pointed at this listener before ClientSessions.configure opens the
         * session the client handlers later compare with ClientSessions.current().
         */
        ClientListener(Connection connection) {
            super(connection);
            connection.setListener(this);
            ClientSessions.configure(connection);
        }

        /**
         * Returns the connection field inherited from the vanilla listener, satisfying
         * ChannelAccess.HasConnection.
         */
        @Override
        public Connection golem$connection() {
            return connection;
        }
    }

    private static IEventBus bus;
    private static List<PayloadRegistration<?>> payloads;
    /**
     * Never cleared between tests; only the first test starts tasks, so it sees exactly two
     * entries.
     */
    private static final List<String> applied = new ArrayList<>();

    @BeforeAll
    static void start() {
        // The client dist is set before the entrypoint and the client registrations run;
        // backToServer restores the dedicated-server dist for later test classes.
        FMLEnvironment.setDist(Dist.CLIENT);
        bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        for (GolemCodec<Rules> codec : List.of(Rules.A, Rules.B)) {
            // The task supplier sends the codec's own path as text, so task A sends Rules("a") and
            // task B sends Rules("b").
            Configurations.declareTask(codec, () -> new Rules(codec.id().getPath()));
            // Records the text and whether the given session is the current one, for example
            // a@true when they match.
            Configurations.registerClient(codec, (rules, session) -> applied.add(rules.text() + "@" + (session == ClientSessions.current())));
        }
        // Registrations are collected only after both tasks and handlers are declared, so deliver
        // can find their configuration-phase entries.
        payloads = bus.post(new RegisterPayloadHandlersEvent()).getRegistrations();
    }

    @AfterAll
    static void backToServer() {
        FMLEnvironment.setDist(Dist.DEDICATED_SERVER);
    }

    @Test
    void bothTasksAreAppliedAcknowledgedAndTheSessionEndsOnLogout() {
        List<ClientSessions.Session> started = new ArrayList<>();
        List<ClientSessions.Session> ended = new ArrayList<>();
        ClientSessions.START.register(started::add);
        ClientSessions.END.register(ended::add);
        List<GolemCodec<?>> appliedCodecs = new ArrayList<>();
        Configurations.CLIENT_APPLIED.register((codec, session) -> appliedCodecs.add(codec));

        Connection server = new Connection();
        // The server connection lists both task channels, so a task is offered for each.
        server.channels().addAll(List.of(Rules.A.id(), Rules.B.id()));
        Connection client = new Connection();
        ClientListener listener = new ClientListener(client);
        List<ConfigurationTask.Type> finished = new ArrayList<>();
        // The client context replies into the server context; the server side gets no listener or
        // peer because only its finishCurrentTask is reached, and both sides add to the same
        // finished list.
        IPayloadContext clientSide = context(client, listener, context(server, null, null, finished), finished);
        // Posting the event returns the tasks for this server listener; starting each one sends
        // one clientbound payload packet.
        List<ConfigurationTask> tasks = bus.post(new RegisterConfigurationTasksEvent(
                new ServerConfigurationPacketListenerImpl(server))).getConfigurationTasks();
        // The cast expects each task to send a ClientboundCustomPayloadPacket; deliver then runs
        // the client handler and its reply before start returns.
        tasks.forEach(task -> task.start(
                packet -> deliver(((ClientboundCustomPayloadPacket) packet).payload(), PacketFlow.CLIENTBOUND, clientSide)));

        assertEquals(List.of("a@true", "b@true"), applied);
        assertEquals(List.of(Rules.A, Rules.B), appliedCodecs);
        // Each task must be finished exactly once and in the order it was started.
        assertEquals(tasks.stream().map(ConfigurationTask::type).toList(), finished);
        assertEquals(2, finished.size());

        // play moves the session out of configuration, and the LoggingOut event on the NeoForge
        // bus then ends it.
        ClientSessions.play(client);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(client));
        assertEquals(1, started.size());
        // The one session that started is the one that ended, leaving no current session.
        assertEquals(started, ended);
        assertNull(ClientSessions.current());
    }

    @Test
    void aClientWithoutATasksChannelIsDisconnected() {
        Connection server = new Connection();
        // Only A's channel is open: the client is disconnected for lacking B's, yet A's task is
        // still returned.
        server.channels().add(Rules.A.id());
        List<ConfigurationTask> tasks = bus.post(new RegisterConfigurationTasksEvent(
                new ServerConfigurationPacketListenerImpl(server))).getConfigurationTasks();
        assertFalse(server.isConnected());
        // A task's type is the codec id written as a string.
        assertEquals(List.of(new ConfigurationTask.Type(Rules.A.id().toString())), tasks.stream().map(ConfigurationTask::type).toList());
    }

    /** A side of the connection: replies go to the other side's configuration handlers; finished tasks are kept. */
    private static IPayloadContext context(Connection connection, PacketListener listener, IPayloadContext other,
            List<ConfigurationTask.Type> finished) {
        return new IPayloadContext() {
            @Override
            public Connection connection() {
                return connection;
            }

            @Override
            public Player player() {
                // No player exists during configuration, so handlers reached through this context
                // get null.
                return null;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Work runs at once on the calling thread, so its effects are visible as soon as
                // deliver returns.
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public PacketListener listener() {
                return listener;
            }

            @Override
            public void reply(CustomPacketPayload payload) {
                // A reply crosses to the peer context as a serverbound payload.
                deliver(payload, PacketFlow.SERVERBOUND, other);
            }

            @Override
            public void finishCurrentTask(ConfigurationTask.Type type) {
                // Finishes are recorded in call order for comparison with the task list.
                finished.add(type);
            }
        };
    }

    /** Hands a payload to the configuration-phase handler registered for its type and direction. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, PacketFlow flow, IPayloadContext context) {
        // Matches on phase, direction and payload type; orElseThrow fails when no handler was
        // registered for that combination.
        PayloadRegistration<?> registration = payloads.stream().filter(r -> r.protocol() == ConnectionProtocol.CONFIGURATION
                && r.flow() == flow && r.type().equals(payload.type())).findFirst().orElseThrow();
        ((IPayloadHandler) registration.handler()).handle(payload, context);
    }
}
