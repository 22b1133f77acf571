package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Smelted items taken out of a furnace.
 */
public final class Smelts {
    private Smelts() {}

    public static final Hook<BiConsumer<Player, ItemStack>> TAKE = Hook.notifying();
    private static boolean hooked;

    /** Registers a handler for taken smelting results. */
    public static synchronized void onTake(BiConsumer<Player, ItemStack> handler) {
        TAKE.register(handler);

        if (hooked) return;
        hooked = true;
    }

    /** Notifies the handlers of a taken result, server side and for non-empty stacks only. */
    public static void taken(Player player, ItemStack result) {
        // The empty check comes first, so with no handlers not even the level is looked up.
        if (TAKE.isEmpty() || player.level().isClientSide() || result.isEmpty()) return;

        for (BiConsumer<Player, ItemStack> handler : TAKE) {
            // Every handler receives the same stack instance.
            handler.accept(player, result);
        }
    }
}
