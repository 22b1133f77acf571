package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Player block-break notification without Fabric appearing in any signature.
 *
 * <p>Hooks Fabric's {@code PlayerBlockBreakEvents.BEFORE} at {@link #onBreak} (lazy
 * installation), passing breaks by a {@code ServerPlayer} in a {@code ServerLevel} on
 * to the registered {@link Handler}s. The break itself is never cancelled.
 */
public final class BlockBreaks {

    private BlockBreaks() {}

    /** A block was broken by a server player. */
    public static final Hook<Handler> HANDLERS = Hook.notifying();

    /** A registered block-break handler. */
    @FunctionalInterface
    public interface Handler {
        void onBreak(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state);
    }

    /** Register a block-break handler, installing the Fabric dispatcher on first use. */
    public static synchronized void onBreak(Handler handler) {
        HANDLERS.register(handler);
        // The synchronized method guarantees the Fabric listener is registered only once.
        if (hooked) {
            return;
        }
        hooked = true;
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, blockEntity) -> {
            broken(player, level, pos, state);
            // Always true, so handlers observe breaks but never veto them.
            return true;
        });
    }

    private static boolean hooked;

    /** Notifies the handlers when the breaker is a server player in a server level. */
    public static void broken(Object player, Object level, BlockPos pos, BlockState state) {
        if (player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            for (Handler handler : HANDLERS) {
                handler.onBreak(serverPlayer, serverLevel, pos, state);
            }
        }
    }
}
