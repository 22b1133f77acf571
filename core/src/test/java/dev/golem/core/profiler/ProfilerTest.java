/*
 * Tests the profiler capture behind the golem profiler commands. The server helper starts
 * NeoForgeEntrypoint on a fresh mod bus only when none exists, so the tests share one in any
 * order, then builds and starts a server with one overworld level whose dispatcher carries the
 * commands. The tests cover an operator capture that writes an HTML report and a JFR file into a
 * golem folder, permission and argument bounds, no capture left running after a probe fails to
 * start, spike windows from tick spans, and the client command tree answering without a
 * connection.
 */
package dev.golem.core.profiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /golem profiler command as the start joins it, typed into a stand-in server's dispatcher. */
class ProfilerTest {
    /**
     * modBus throws IllegalStateException until an entrypoint exists; only then is one built, and
     * otherwise the existing bus is reused.
     */
    private static MinecraftServer server(Path dir) {
        try {
            NeoForgeEntrypoint.modBus();
        } catch (IllegalStateException notStarted) {
            new NeoForgeEntrypoint(BusBuilder.builder().markerType(IModBusEvent.class).build());
        }
        MinecraftServer server = new MinecraftServer(dir, new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("proftest", FeatureFlagSet.of()));
        server.addLevel(new ServerLevel(server, Level.OVERWORLD));
        server.start();
        return server;
    }

    private static CommandSourceStack source(MinecraftServer server, int level) {
        // The name shows the level, for example level4, and PermissionLevel.byId turns the number
        // into the level the commands check.
        return new CommandSourceStack("level" + level, PermissionLevel.byId(level), null, null, server);
    }

    private static String last(CommandSourceStack source) {
        // Returns the newest message; a source that has received none fails with an index error.
        return source.messages().get(source.messages().size() - 1).getString();
    }

    @Test
    void anOperatorCapturesOneAtATimeAndGetsAReport(@TempDir Path dir) throws Exception {
        // fml.gameDir is pointed at the temporary directory, where the golem output folder is
        // later listed, and finally restores the old value or clears it.
        String before = System.getProperty("fml.gameDir");
        System.setProperty("fml.gameDir", dir.toString());
        try {
            MinecraftServer server = server(dir);
            CommandDispatcher<CommandSourceStack> commands = server.getCommands().getDispatcher();
            CommandSourceStack op = source(server, 4);
            // A successful start returns 1, and the argument is the capture length in seconds.
            assertEquals(1, commands.execute("golem profiler 2", op));
            commands.execute("golem profiler status", op);
            // Either 1 or 2 seconds may remain, depending on how much time has passed since the
            // start.
            assertTrue(last(op).matches("Profiler running, [12] s left"), last(op));
            // One capture at a time: a second start is refused with the time left on the first.
            assertEquals(0, commands.execute("golemserver profiler 5", op));
            assertTrue(last(op).startsWith("A profiler capture is already running"), last(op));

            Path golem = dir.resolve("golem");
            // Ticks the server every 20 ms until the capture ends, giving up after 30 s so a
            // capture that never ends cannot hang the test.
            long end = System.nanoTime() + 30_000_000_000L;
            while (Profiler.isRunning() && System.nanoTime() < end) {
                server.tickServer();
                Thread.sleep(20);
            }
            List<Path> files;
            try (var listed = Files.list(golem)) {
                files = listed.toList();
            }
            // orElseThrow fails when no file ending in -server.html was written.
            Path html = files.stream().filter(f -> f.toString().endsWith("-server.html")).findFirst().orElseThrow();
            assertTrue(files.stream().anyMatch(f -> f.toString().endsWith("-server.jfr")), files.toString());
            String report = Files.readString(html);
            // The report embeds its data as JSON, including the game version and the overworld's
            // dimension name.
            assertTrue(report.contains("\"minecraft\":\"26.1\"") && report.contains("\"name\":\"minecraft:overworld\""), report);
            // The completion message goes to the operator who started the capture.
            assertTrue(last(op).startsWith("Profile saved to golem"), last(op));
        } finally {
            // clearProperty is needed when there was no earlier value, because setProperty throws
            // on null.
            if (before == null) System.clearProperty("fml.gameDir");
            else System.setProperty("fml.gameDir", before);
        }
    }

    @Test
    void belowLevelFourOrOutOfBoundsIsRefused(@TempDir Path dir) throws Exception {
        MinecraftServer server = server(dir);
        CommandDispatcher<CommandSourceStack> commands = server.getCommands().getDispatcher();
        // Level 3 is refused while parsing, which Brigadier reports as a CommandSyntaxException
        // and not as a 0 result.
        assertThrows(CommandSyntaxException.class, () -> commands.execute("golem profiler 2", source(server, 3)));
        CommandSourceStack op = source(server, 4);
        // Both 0 and 601 fall outside the argument's bounds, while 2 and 5 elsewhere are accepted.
        assertThrows(CommandSyntaxException.class, () -> commands.execute("golem profiler 0", op));
        assertThrows(CommandSyntaxException.class, () -> commands.execute("golem profiler 601", op));
        // stop returns 0 here, with no capture running.
        assertEquals(0, commands.execute("golem profiler stop", op));
    }

    @Test
    void aProbeThatFailsToStartLeavesNoCaptureRunning() {
        Profiler.Probe broken = new Profiler.Probe() {
            @Override public String key() { return "broken"; }
            @Override public void start() { throw new IllegalStateException("no GL"); }
            @Override public void stop() { }
            @Override public java.util.concurrent.CompletableFuture<com.google.gson.JsonElement> collect() {
                return java.util.concurrent.CompletableFuture.completedFuture(null);
            }
        };
        // Profiler.start passes the probe's exception on to the caller.
        assertThrows(IllegalStateException.class, () -> Profiler.start(1, "test", List.of(broken), null));
        // The failed start leaves no capture behind, so a later start is not refused as already
        // running.
        assertFalse(Profiler.isRunning());
    }

    @Test
    void serverTicksOverFiftyMillisecondsAreSpikes(@TempDir Path dir) throws Exception {
        MinecraftServer server = server(dir);
        ServerProbe probe = new ServerProbe(server, null);
        probe.start();
        try {
            // The span opens before the levels tick (a mixin calls beforeLevelTicks) and closes
            // at the tick's end.
            Lifecycle.beforeLevelTicks(server);
            // The first span lasts at least 60 ms, past the 50 ms threshold, and forms the one
            // spike window; the second span closes at once and forms none.
            Thread.sleep(60);
            server.tickServer();
            Lifecycle.beforeLevelTicks(server);
            server.tickServer();
        } finally {
            // stop runs in finally, so the probe is stopped even if a tick throws.
            probe.stop();
        }
        // Spikes are read after stop, and thresholdMs reports the 50 ms cut-off.
        Profiler.Spikes spikes = probe.spikes();
        assertEquals(50.0, spikes.thresholdMs());
        assertEquals(1, spikes.windows().size());
    }

    @Test
    void theClientTreeAnswersLocallyAndForwardsOnlyWhenConnected() throws Exception {
        // initClient runs before the event is posted so the client tree is added to this
        // dispatcher.
        ProfilerCommands.initClient();
        CommandDispatcher<CommandSourceStack> client = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(client));
        // The source has level 0 and no server, as on a client with no connection.
        CommandSourceStack me = new CommandSourceStack("me", PermissionLevel.byId(0), null, null, null);
        // status answers locally and returns 1 even without a server connection.
        assertEquals(1, client.execute("golem profiler status", me));
        // A server subcommand is forwarded only when connected; here it returns 0 with a message.
        assertEquals(0, client.execute("golem profiler server 5", me));
        assertEquals("Not connected to a server", last(me));
    }
}
