package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jspecify.annotations.Nullable;

/** Notifies handlers when a block is placed on a server level. */
public final class BlockPlaces {
    private BlockPlaces() {}

    @FunctionalInterface
    public interface Handler {
        /** @param placer the entity that placed the block, or {@code null} if none */
        void onPlace(@Nullable Entity placer, ServerLevel level, BlockPos pos, BlockState placed);
    }

    public static final Hook<Handler> HANDLERS = Hook.notifying();

    private static boolean hooked;

    /**
     * The listener is added on the first registration only, and synchronization keeps concurrent
     * first registrations to one listener.
     */
    public static synchronized void onPlace(final Handler handler) {
        HANDLERS.register(handler);
        if (hooked) return;
        hooked = true;
        NeoForge.EVENT_BUS.addListener(
                (final BlockEvent.EntityPlaceEvent e) -> {
                    // A place already canceled by another listener does not notify handlers.
                    if (e.isCanceled()) return;
                    placed(e.getEntity(), e.getLevel(), e.getPos(), e.getPlacedBlock());
                });
    }

    /** @param placer the entity that placed the block, or {@code null} if none */
    public static void placed(final @Nullable Entity placer, final Object level, final BlockPos pos, final BlockState state) {
        // This returns before the level check when no handler is registered. Non-server levels are
        // ignored, and a null placer passes through unchanged.
        if (HANDLERS.isEmpty() || !(level instanceof ServerLevel sl)) return;
        for (final Handler h : HANDLERS) h.onPlace(placer, sl, pos, state);
    }
}
