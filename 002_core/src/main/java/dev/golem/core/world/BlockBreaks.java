/*
 * Registering a handler adds it to the hook, and the first registration also installs one listener
 * on the NeoForge event bus. That listener passes each break event that was not canceled to
 * broken. broken then narrows the player and level to their server types before calling every
 * handler.
 */
package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/** Notifies handlers when a server player breaks a block. */
public final class BlockBreaks {
    private BlockBreaks() {}

    @FunctionalInterface
    public interface Handler {
        void onBreak(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state);
    }

    public static final Hook<Handler> HANDLERS = Hook.notifying();

    private static boolean hooked;

    public static synchronized void onBreak(final Handler handler) {
        HANDLERS.register(handler);
        // The check runs inside the synchronized method, so two registering threads cannot both
        // add a listener.
        if (hooked) return;
        hooked = true;
        NeoForge.EVENT_BUS.addListener(
                (final BreakBlockEvent e) -> {
                    if (e.isCanceled()) return;
                    broken(e.getPlayer(), e.getLevel(), e.getPos(), e.getState());
                });
    }

    /** Notify handlers, but only for a server player on a server level. */
    public static void broken(final Object player, final Object level, final BlockPos pos, final BlockState state) {
        // A client player or a client level fails these checks, so handlers only ever see
        // server-side breaks.
        if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel sl)) return;
        for (final Handler h : HANDLERS) h.onBreak(sp, sl, pos, state);
    }
}
