package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

/** Sleep attempts on one neutral model: handlers hear every attempt with its bed position, whether or not the sleep is
 *  allowed. Rides NeoForge's {@link CanPlayerSleepEvent}. */
public final class Sleeps {
    private Sleeps() {}

    /** Contributed sleep-attempt handlers (server-side). */
    public static final Hook<BiConsumer<Player, BlockPos>> ATTEMPTS = Hook.notifying();
    private static boolean hooked;

    public static synchronized void onSleepAttempt(BiConsumer<Player, BlockPos> handler) {
        ATTEMPTS.register(handler);
        if (hooked) return;
        hooked = true;
        // The listener only reads the event and never changes whether sleep is allowed, so
        // handlers also hear refused attempts. The listener is added on the first registration
        // only.
        NeoForge.EVENT_BUS.addListener((CanPlayerSleepEvent event) -> attempted(event.getEntity(), event.getPos()));
    }

    /** The attempt routing the listener funnels into — server-side only; an attempt without a position is skipped. */
    public static void attempted(Player player, BlockPos pos) {
        if (pos == null || player.level().isClientSide()) return;
        for (BiConsumer<Player, BlockPos> handler : ATTEMPTS) handler.accept(player, pos);
    }
}
