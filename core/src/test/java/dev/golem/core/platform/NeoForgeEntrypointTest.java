/*
 * Exercises NeoForgeEntrypoint through one mod bus, built once in start and shared by all three
 * tests. A mod entry runs substitute and declare inside ModEntries.start and registered on common
 * setup, after which another start is refused. Deferred registers flush only on the RegisterEvent
 * for their own registry. A payload is registered for both directions, sent to a player only once
 * the connection lists its channel, and decoded and dispatched to the serverbound handler.
 */
package dev.golem.core.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistration;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The NeoForge start, driven as the loader drives it: one mod bus for the whole class. */
class NeoForgeEntrypointTest {
    /**
     * Built once for the class; modBus must keep returning it for as long as the tests run.
     */
    private static IEventBus bus;

    record Note(String text) implements GolemPayload {
        /**
         * The codec writes and reads only the text as a UTF string, and id reuses the codec's id
         * so payload and codec agree.
         */
        static final GolemCodec<Note> CODEC = GolemCodec.of(Note.class, Ids.of("starttest", "note"),
                (note, buffer) -> buffer.writeUtf(note.text()), buffer -> new Note(buffer.readUtf()));

        @Override
        public Identifier id() {
            return CODEC.id();
        }
    }

    @BeforeAll
    static void start() {
        bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Constructing the entrypoint binds it to this bus; the instance itself is not kept.
        new NeoForgeEntrypoint(bus);
    }

    @Test
    void entryPhasesRunInOrderAndALateStartIsRefused() {
        assertSame(bus, NeoForgeEntrypoint.modBus());
        List<String> phases = new ArrayList<>();
        // substitute and declare run inside start, in that order, while registered waits for
        // common setup.
        ModEntries.start(new ModEntry() {
            @Override
            public void substitute() {
                phases.add("substitute");
            }

            @Override
            public void declare() {
                phases.add("declare");
            }

            @Override
            public void registered() {
                phases.add("registered");
            }
        });
        assertEquals(List.of("substitute", "declare"), phases);
        bus.post(new FMLCommonSetupEvent());
        assertEquals(List.of("substitute", "declare", "registered"), phases);
        // After common setup, another start throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ModEntries.start(() -> phases.add("late")));
    }

    @Test
    void deferredEntriesAreFlushedOnlyForTheirRegistry() {
        // The block and the item share the path flushed, so only the registry event decides which
        // one lands.
        RegistryObject<Block> block = DeferredRegister.createBlocks("starttest").registerSimpleBlock("flushed");
        DeferredRegister.createItems("starttest").registerSimpleItem("flushed");
        // Only the block registry's event fires here, so the item with the same name must stay
        // unregistered.
        bus.post(new RegisterEvent(Registries.BLOCK));
        // The RegistryObject resolves to the very instance placed in the block registry.
        assertSame(block.get(), BuiltInRegistries.BLOCK.getValue(Ids.of("starttest", "flushed")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(Ids.of("starttest", "flushed")));
        // The item is flushed once its own registry's event fires.
        bus.post(new RegisterEvent(Registries.ITEM));
        Item item = BuiltInRegistries.ITEM.getValue(Ids.of("starttest", "flushed"));
        assertTrue(item != null);
    }

    @Test
    void payloadIsRegisteredSentOnlyOverAnOpenChannelAndDispatched() {
        List<String> received = new ArrayList<>();
        // A serverbound handler and a clientbound declaration for the same codec make two
        // registrations with its id.
        GolemNetwork.registerPlayToServer(Note.CODEC, (note, sender) -> received.add(note.text()));
        GolemNetwork.declarePlayToClient(Note.CODEC);
        RegisterPayloadHandlersEvent payloads = bus.post(new RegisterPayloadHandlersEvent());
        List<PayloadRegistration<?>> notes = payloads.getRegistrations().stream()
                .filter(registration -> registration.type().id().equals(Note.CODEC.id())).toList();
        assertEquals(2, notes.size());

        // A minimal server and player give sendToPlayer a connection to write to.
        MinecraftServer server = new MinecraftServer(Path.of("target"),
                new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY),
                new WorldData("test", FeatureFlagSet.of()));
        ServerPlayer player = new ServerPlayer(new ServerLevel(server, Level.OVERWORLD));
        Connection connection = new Connection();
        player.connection = new ServerGamePacketListenerImpl(connection, player);
        // The connection does not list the note channel yet, so this send writes nothing.
        GolemNetwork.sendToPlayer(player, Note.CODEC, new Note("dropped"));
        assertTrue(connection.sentPackets().isEmpty());
        // Once the channel is listed, the same call writes exactly one packet.
        connection.channels().add(Note.CODEC.id());
        GolemNetwork.sendToPlayer(player, Note.CODEC, new Note("sent"));
        assertEquals(1, connection.sentPackets().size());

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        // The payload is encoded by hand; dispatch must decode it with the same codec and call the
        // handler.
        Note.CODEC.encode(new Note("hello"), buffer);
        // Flow is compared by name to pick the serverbound registration of the two.
        PayloadRegistration<?> toServer = notes.stream()
                .filter(registration -> registration.flow().name().equals("SERVERBOUND")).findFirst().orElseThrow();
        toServer.dispatch(buffer, new IPayloadContext() {
            @Override
            public Connection connection() {
                return connection;
            }

            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the handler inline so received is filled before the assertion.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
        assertEquals(List.of("hello"), received);
    }
}
