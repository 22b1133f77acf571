package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/** Item-use outcomes on one neutral model — a use's end in the world ({@link #FINISH}). */
public final class ItemUses {
    private ItemUses() {}

    public static final Hook<BiConsumer<LivingEntity, ItemStack>> FINISH = Hook.notifying();
    private static boolean hooked;

    /** Registers finish-of-use contributions (server-side) — the one handler shape every consumer shares. */
    public static synchronized void onFinish(BiConsumer<LivingEntity, ItemStack> handler) {
        FINISH.register(handler);
        // Only the first registration adds the event listener; later ones just join the hook.
        if (hooked) return;
        hooked = true;
        NeoForge.EVENT_BUS.addListener((LivingEntityUseItemEvent.Finish event)
            -> finished(event.getEntity(), event.getItem()));
    }

    /** The finish routing the listener funnels into — server-side only, skipped for an empty stack. */
    public static void finished(LivingEntity entity, ItemStack before) {
        // With no handlers this returns before any other work. Client-side finishes and empty
        // stacks never reach handlers.
        if (FINISH.isEmpty() || entity.level().isClientSide() || before.isEmpty()) return;
        for (BiConsumer<LivingEntity, ItemStack> handler : FINISH) handler.accept(entity, before);
    }
}
