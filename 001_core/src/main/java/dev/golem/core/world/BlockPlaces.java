package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Block-placement notification: placements reported through {@link #placed} in a server
 * level are passed on to the registered {@link Handler}s. The placer may be null.
 */
public final class BlockPlaces {

    private BlockPlaces() {}

    /** A block was placed in a server level. */
    public static final Hook<Handler> HANDLERS = Hook.notifying();

    /** A registered block-placement handler. */
    @FunctionalInterface
    public interface Handler {
        /**
         * The placer is null when the placement has no entity behind it.
         */
        void onPlace(@Nullable Entity placer, ServerLevel level, BlockPos pos, BlockState state);
    }

    /** Register a block-placement handler. */
    public static synchronized void onPlace(Handler handler) {
        HANDLERS.register(handler);
        if (hooked) {
            return;
        }
        // No listener is registered here, so handlers run only when placed is called.
        hooked = true;
    }

    private static boolean hooked;

    /** Notifies the handlers of a placement, when there are any and the level is a server level. */
    public static void placed(@Nullable Entity placer, Object level, BlockPos pos, BlockState state) {
        // The isEmpty check skips the level type test when no handler is registered.
        if (!HANDLERS.isEmpty() && level instanceof ServerLevel serverLevel) {
            for (Handler handler : HANDLERS) {
                handler.onPlace(placer, serverLevel, pos, state);
            }
        }
    }
}
