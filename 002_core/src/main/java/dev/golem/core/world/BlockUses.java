package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Accepted block uses on the server.
 */
public final class BlockUses {
    private BlockUses() {}

    @FunctionalInterface
    public interface Handler { void used(Level level, BlockPos pos, BlockState state, Player player); }

    /** A block use that was actually accepted, fired on the server side only. */
    public static final Hook<Handler> AFTER = Hook.notifying();

    /** Notifies every handler of an accepted use; ignored on the client side. */
    public static void accepted(Level level, BlockPos pos, BlockState state, Player player) {
        // Client-side calls return before any handler runs, so handlers only ever see uses on the
        // server.
        if (level.isClientSide()) return;
        for (Handler handler : AFTER) handler.used(level, pos, state, player);
    }
}
