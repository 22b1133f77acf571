/*
 * Checks GameTests from four sides. Functions declared through GameTests.function join the tests
 * of a RegisterGameTestsEvent posted on the mod bus, while suite functions join only through
 * GameTests.register. A declared test holds chunk tickets on its plot until it succeeds. A mock
 * server player records the packets sent to it and leaves the level when closed. bus() takes
 * NeoForgeEntrypoint's existing mod bus and builds a new one only when modBus() throws
 * IllegalStateException.
 */
package dev.golem.core.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TestInstanceBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class GameTestsTest {
    private static IEventBus bus() {
        try {
            return NeoForgeEntrypoint.modBus();
        } catch (IllegalStateException notStarted) {
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            new NeoForgeEntrypoint(bus);
            return bus;
        }
    }

    @Test
    void aDeclaredFunctionBecomesATestInstanceAndASuiteStaysWithItsOwnRegister() {
        IEventBus bus = bus();
        // The id is gtjoin:declared with 100 max ticks; the supplier returns the test body.
        GameTests.function("gtjoin", "declared", 100, () -> helper -> {});
        GameTests.Suite suite = GameTests.suite("gtjoin");
        // The last argument, 2, is read back below as the instance's padding.
        suite.function("in_suite", 40, 2, () -> helper -> {});
        RegisterGameTestsEvent event = new RegisterGameTestsEvent();
        bus.post(event);
        FunctionGameTestInstance test = assertInstanceOf(FunctionGameTestInstance.class, event.tests().get(Ids.of("gtjoin", "declared")));
        assertEquals(Ids.of("gtjoin", "declared"), test.function().identifier());
        assertEquals(100, test.info().maxTicks());
        // Posting the event alone leaves suite functions out.
        assertFalse(event.tests().containsKey(Ids.of("gtjoin", "in_suite")));
        // register adds the suite's tests to the same event that already holds the declared one.
        GameTests.register(event, suite);
        FunctionGameTestInstance inSuite = (FunctionGameTestInstance) event.tests().get(Ids.of("gtjoin", "in_suite"));
        assertEquals(2, inSuite.padding());
        // One environment per namespace and event.
        assertSame(test.info().environment(), inSuite.info().environment());
    }

    @Test
    void aDeclaredTestHoldsItsPlotChunksUntilItEnds() {
        IEventBus bus = bus();
        GameTests.function("gthold", "plot", 100, () -> helper -> {});
        // Ticket types are registered before any chunk tickets are taken.
        bus.post(new RegisterEvent(Registries.TICKET_TYPE));
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("gthold", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        RegisterGameTestsEvent event = new RegisterGameTestsEvent();
        // Fills the event directly, without posting it on the bus.
        GameTests.registerDeclared(event);
        GameTestInfo info = new GameTestInfo(Ids.of("gthold", "plot"), event.tests().get(Ids.of("gthold", "plot")), level,
                new TestInstanceBlockEntity(new BlockPos(0, 0, 0), new BoundingBox(0, 0, 0, 15, 15, 15)));
        // The stand-in's chunks all tick, so the test starts at once with its plot held.
        assertFalse(TestChunks.holdStart(info));
        // Nine tickets are held while the test runs, and succeed must release every one of them.
        assertEquals(9, level.getChunkSource().tickets().size());
        info.succeed(new GameTestRunner());
        assertTrue(level.getChunkSource().tickets().isEmpty());
    }

    @Test
    void aMockPlayersOutboundPacketsCanBeDrained() {
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("gtmock", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        // Adds the level to the server so the mock player can join it.
        server.addLevel(level);
        // Closing the mock at the end of the try block takes the player out of the level, which is
        // checked after the block.
        try (GameTestHelpers.MockServerPlayer mock = GameTestHelpers.mockServerPlayer(new GameTestHelper(level, BlockPos.ZERO))) {
            assertFalse(mock.player().isCreative());
            mock.player().connection.send(new ClientboundSetActionBarTextPacket(Component.literal("hi")));
            // outboundPackets returns what was sent through the player's connection, here the
            // single action bar packet.
            assertEquals(List.of(new ClientboundSetActionBarTextPacket(Component.literal("hi"))), mock.outboundPackets());
        }
        assertTrue(level.players().isEmpty());
    }
}
