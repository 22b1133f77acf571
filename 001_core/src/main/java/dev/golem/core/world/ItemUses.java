package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Item-use events — called the moment a living entity finishes using an item (eating,
 * drinking, pulling back a bow). Dispatch stays local and only does work on the server when
 * something registered for it.
 */
public final class ItemUses {

    private ItemUses() {}

    /** Call sites fire finish-use events themselves. */
    public static final Hook<BiConsumer<LivingEntity, ItemStack>> FINISH = Hook.notifying();

    private static boolean hooked;

    /** Registers a handler for entity-finish-item-use events. */
    public static synchronized void onFinish(BiConsumer<LivingEntity, ItemStack> handler) {
        // A handler is added on every call, so registering the same handler twice is up to the
        // Hook.
        FINISH.register(handler);
        if (hooked) {
            return;
        }
        hooked = true;
    }

    /**
     * Notifies watchers that {@code entity} finished using {@code before} (the stack as it was
     * held at the moment of finishing, which consumption modifies). No-op on the client, for an
     * empty stack, or when nothing is listening.
     */
    public static void finished(LivingEntity entity, ItemStack before) {
        // The handler check comes first, so nothing touches the level when no one is listening.
        if (FINISH.isEmpty() || entity.level().isClientSide() || before.isEmpty()) {
            return;
        }
        for (BiConsumer<LivingEntity, ItemStack> handler : FINISH) {
            // Every handler gets the same stack instance, so a change made by one handler is seen
            // by the next.
            handler.accept(entity, before);
        }
    }
}
