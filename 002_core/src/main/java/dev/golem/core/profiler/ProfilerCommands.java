/*
 * Builds the profiler command trees. init hooks the server tick probe and registers one server
 * tree under both "golem" and "golemserver". initClient hooks the client probe and registers a
 * client "golem" tree whose start, open and server branches call ProfilerClient. The stop and
 * status branches are shared by both trees: each caller passes its own error and success outputs
 * to stop as consumers. The message builders at the end are reused by ProfilerClient and
 * ServerProbe, so every side shows the same texts.
 */
package dev.golem.core.profiler;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import dev.golem.core.command.CompatCommands;
import dev.golem.core.command.Permissions;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/**
 * The {@code /golem profiler} command. Registers the server half under
 * {@code /golem} and {@code /golemserver}, and on the client a local tree that
 * runs client captures and can forward a server capture to {@code /golemserver}.
 *
 * <p>The client half lives in {@link ProfilerClient}.
 */
public final class ProfilerCommands {
    /**
     * This is the root the client forwards to. Only the server registers it, so a forwarded
     * command cannot be caught by the local client tree.
     */
    static final String SERVER_ROOT = "golemserver";

    private ProfilerCommands() {}

    public static void init() {
        // ServerProbe.hook returns early after its first call, so calling init again does not
        // register the tick listeners twice.
        ServerProbe.hook();
        CompatCommands.server(ProfilerCommands::registerServer);
    }

    private static void registerServer(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier routes on the root node, so registering under both
        // literals gives `/golem` and `/golemserver` the same tree.
        for (String root : new String[]{"golem", SERVER_ROOT}) registerServer(dispatcher, root);
    }

    /**
     * requires sits on the root, so every subcommand needs permission level 4. Brigadier rejects a
     * seconds value outside 1 to MAX_SECONDS before startServer runs, and the bare "profiler" form
     * uses DEFAULT_SECONDS.
     */
    private static void registerServer(CommandDispatcher<CommandSourceStack> dispatcher, String root) {
        dispatcher.register(Commands.literal(root)
                .requires(Permissions.level(4))
                .then(Commands.literal("profiler")
                        .executes(ctx -> startServer(ctx.getSource(), Profiler.DEFAULT_SECONDS))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, Profiler.MAX_SECONDS))
                                .executes(ctx -> startServer(ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "seconds"))))
                        .then(Commands.literal("stop")
                                .executes(ctx -> stop(
                                        ctx.getSource()::sendFailure,
                                        message -> ctx.getSource()
                                                .sendSuccess(() -> message, true))))
                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Passing status as a supplier builds the text only when it is
                                    // sent, and false keeps the reply to the sender only.
                                    ctx.getSource().sendSuccess(ProfilerCommands::status, false);
                                    return 1;
                                }))));
    }

    private static int startServer(CommandSourceStack source, int seconds) {
        MinecraftServer server = source.getServer();
        // The callbacks post through server.execute so that the replies are sent from server
        // tasks.
        Profiler.Listener listener = new Profiler.Listener() {
            @Override public void writing() {
                server.execute(() -> source.sendSuccess(() -> Component.literal(
                        "Capture finished, writing the report. Keep the server running until it is saved."), true));
            }

            @Override public void finished(Path report) {
                // The path is made relative to the parent of the report directory. For example,
                // with directory base/reports and report base/reports/r.html, the message reads
                // "reports/r.html".
                server.execute(() -> source.sendSuccess(() -> Component.literal(
                        "Profile saved to " + Profiler.directory().getParent().relativize(report)), true));
            }

            @Override public void failed(String reason) {
                server.execute(() -> source.sendFailure(Component.literal("Profiling failed: " + reason)));
            }
        };
        // getPlayer is null for a console or other non-player source, and ServerProbe then shows
        // no countdown; otherwise the calling player sees it in the action bar.
        boolean started = Profiler.start(seconds, "server", List.of(new ServerProbe(server, source.getPlayer())), listener);
        if (!started) {
            source.sendFailure(busy());
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Profiling the server for " + seconds + " s..."), true);
        return 1;
    }

    /**
     * Registers the client half via the platform's {@link CompatCommands.ClientTree}
     * hook.
     */
    public static void initClient() {
        // The client probe is hooked before the tree is registered, so the hook exists before any
        // client capture can start.
        ClientProbe.hook();
        CompatCommands.client(new CompatCommands.ClientTree() {
            @Override public <S> void register(
                    CommandDispatcher<S> dispatcher, CompatCommands.ClientFeedback<S> feedback) {
                // The source type S is generic because the platform supplies its own client
                // command source; replies therefore go through feedback instead of a source
                // method.
                dispatcher.register(LiteralArgumentBuilder.<S>literal("golem")
                        .then(LiteralArgumentBuilder.<S>literal("profiler")
                                .executes(ctx -> ProfilerClient.start(ctx.getSource(), feedback, Profiler.DEFAULT_SECONDS))
                                .then(RequiredArgumentBuilder.<S, Integer>argument("seconds", IntegerArgumentType.integer(1, Profiler.MAX_SECONDS))
                                        .executes(ctx -> ProfilerClient.start(ctx.getSource(), feedback,
                                                IntegerArgumentType.getInteger(ctx, "seconds"))))
                                .then(LiteralArgumentBuilder.<S>literal("stop")
                                        .executes(ctx -> stop(
                                                message -> feedback.error(ctx.getSource(), message),
                                                message -> feedback.success(ctx.getSource(), message))))
                                .then(LiteralArgumentBuilder.<S>literal("status")
                                        .executes(ctx -> {
                                            feedback.success(ctx.getSource(), status());
                                            return 1;
                                        }))
                                .then(LiteralArgumentBuilder.<S>literal("open")
                                        .executes(ctx -> ProfilerClient.openFolder(ctx.getSource(), feedback)))
                                .then(LiteralArgumentBuilder.<S>literal("server")
                                        .executes(ctx -> ProfilerClient.forward(ctx, feedback, Profiler.DEFAULT_SECONDS))
                                        .then(RequiredArgumentBuilder.<S, Integer>argument("seconds", IntegerArgumentType.integer(1, Profiler.MAX_SECONDS))
                                                .executes(ctx -> ProfilerClient.forward(ctx, feedback,
                                                        IntegerArgumentType.getInteger(ctx, "seconds")))))));
            }
        });
    }

    /**
     * Returns 0 when Profiler.stop reports that no capture was running. Otherwise the report is
     * written after the call returns, and the listener reports the result later.
     */
    private static int stop(Consumer<Component> error, Consumer<Component> success) {
        if (!Profiler.stop()) {
            error.accept(Component.literal("No profiler capture is running"));
            return 0;
        }
        success.accept(Component.literal("Stopping the profiler; the report is being written"));
        return 1;
    }

    static Component status() {
        // This reads Profiler state at call time. For example, a running capture with 12 seconds
        // remaining gives "Profiler running, 12 s left".
        return Component.literal(Profiler.isRunning()
                ? "Profiler running, " + Profiler.secondsLeft() + " s left"
                : "No profiler capture is running. Reports are in " + Profiler.directory());
    }

    /**
     * The countdown shown in the action bar during a capture.
     */
    static Component countdown(int secondsLeft) {
        // For example, 12 gives the gold text "Profiling: 12s Left". ServerProbe resends it only
        // when the value differs from the last one shown.
        return Component.literal("Profiling: " + secondsLeft + "s Left")
                .withStyle(ChatFormatting.GOLD);
    }

    /** Shown in the overlay once the capture ends and the report is being written. */
    static Component writingNotice() {
        return Component.literal("Profiling: writing report").withStyle(ChatFormatting.GOLD);
    }

    /** Failure feedback (red) when a capture is already running. */
    static Component busy() {
        // The remaining seconds are read when the refusal is built, so the text matches the
        // capture that is already running.
        return Component.literal("A profiler capture is already running ("
                + Profiler.secondsLeft() + " s left); /golem profiler stop ends it")
                .withStyle(ChatFormatting.RED);
    }
}
