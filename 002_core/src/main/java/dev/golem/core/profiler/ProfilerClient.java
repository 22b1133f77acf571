/*
 * Runs the client side of the profiler commands. start hands a client probe, plus a server probe
 * when an integrated server exists, to Profiler.start, with a listener that reports progress in
 * chat. forward sends a server capture request over the network connection, and openFolder creates
 * the report directory and opens it. The listener callbacks post their chat and overlay updates
 * through minecraft.execute, so they run as client tasks. Each method returns 1 on success and 0
 * on failure, as the Brigadier command result.
 */
package dev.golem.core.profiler;

import com.mojang.blaze3d.Blaze3D;
import com.mojang.brigadier.context.CommandContext;

import dev.golem.core.command.CompatCommands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;

/**
 * The client half of the profiler command: open the report directory, run a
 * client (or singleplayer) capture, and forward a server capture to the
 * server's {@code /golemserver}. Kept apart from {@code ProfilerCommands} so
 * the server half does not reference client classes.
 */
final class ProfilerClient {
    private ProfilerClient() {}

    /**
     * Returns 0 when Profiler.start refuses, which is when a capture is already running; the busy
     * message then shows that capture's remaining seconds.
     */
    static <S> int start(S source, CompatCommands.ClientFeedback<S> feedback, int seconds) {
        Minecraft minecraft = Minecraft.getInstance();
        List<Profiler.Probe> probes = new ArrayList<>();
        probes.add(new ClientProbe());
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            // The viewer is null, and ServerProbe sends its action-bar countdown only to a
            // non-null viewer, so the integrated server sends no countdown packet.
            probes.add(new ServerProbe(server, null));
        }
        // The capture is labelled "singleplayer" when the integrated server is profiled as well,
        // and "client" otherwise.
        boolean started = Profiler.start(seconds, server != null ? "singleplayer" : "client", probes,
                new Profiler.Listener() {
                    @Override public void writing() {
                        minecraft.execute(() -> {
                            // The second argument, false, shows the notice without animated
                            // colour.
                            minecraft.gui.hud.setOverlayMessage(
                                    ProfilerCommands.writingNotice(), false);
                            feedback.success(source, Component.literal("[Golem] Capture finished, writing the report. Keep the game open until it is saved."));
                        });
                    }

                    @Override public void finished(Path report) {
                        minecraft.execute(() -> feedback.success(source,
                                Component.literal("[Golem] Profile saved: ")
                                        .append(fileLink(report))
                                        .append(Component.literal(" (click to open)")
                                                .withStyle(ChatFormatting.GRAY))));
                    }

                    @Override public void failed(String reason) {
                        minecraft.execute(() -> feedback.error(source,
                                Component.literal("[Golem] Profiling failed: " + reason)));
                    }
                });
        if (!started) {
            feedback.error(source, ProfilerCommands.busy());
            return 0;
        }
        feedback.success(source, Component.literal("[Golem] Profiling for " + seconds
                + " s. Play normally and look at what is slow; /golem profiler stop ends early."));
        return 1;
    }

    /**
     * This only sends the command; the server tree handles the capture and replies. A return of 1
     * therefore means the command was sent, not that a capture started.
     */
    static <S> int forward(CommandContext<S> ctx, CompatCommands.ClientFeedback<S> feedback,
                           int seconds) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            feedback.error(ctx.getSource(), net.minecraft.network.chat.Component.literal(
                    "Not connected to a server"));
            return 0;
        }
        // For example, seconds 30 sends "golemserver profiler 30". The client tree registers only
        // "golem", so this root reaches the server's tree.
        connection.sendCommand(ProfilerCommands.SERVER_ROOT + " profiler " + seconds);
        return 1;
    }

    static <S> int openFolder(S source, CompatCommands.ClientFeedback<S> feedback) {
        Path dir = Profiler.directory();
        try {
            // createDirectories does not fail when the directory already exists, so the folder can
            // be opened before any report has been written.
            Files.createDirectories(dir);
        } catch (IOException unwritable) {
            feedback.error(source, Component.literal("[Golem] Cannot create " + dir));
            return 0;
        }
        Blaze3D.openPath(dir);
        return 1;
    }

    /**
     * A chat link that opens the report file when clicked.
     */
    private static MutableComponent fileLink(Path report) {
        String name = report.getFileName().toString();
        // The path is made absolute so that the click target does not depend on the working
        // directory.
        ClickEvent click = new ClickEvent.OpenFile(report.toAbsolutePath());
        return Component.literal(name).withStyle(style -> style
                .withClickEvent(click).withUnderlined(true).withColor(ChatFormatting.AQUA));
    }
}
