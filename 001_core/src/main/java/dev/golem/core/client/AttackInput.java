package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

/** Swallow attack clicks while a mod's guard holds.
 *
 * Both the queued attack key presses at the start of each client tick and Fabric's
 * pre-attack callback are consumed; the player still swings. Guards compose by
 * disjunction: any one true guard swallows the click. [consumedClicks] counts what
 * was swallowed. */
public final class AttackInput {
    private AttackInput() {}

    public static final Hook<BooleanSupplier> GUARDS = Hook.notifying();

    /**
     * Set once so the tick and pre-attack listeners are added only once, however many guards
     * register.
     */
    private static boolean installed;
    private static long consumed;

    /** Swallow attack clicks while [guard] is true. */
    public static void consumeWhile(BooleanSupplier guard) {
        GUARDS.register(guard);
        install();
    }

    /** How many clicks have been swallowed. */
    public static long consumedClicks() { return consumed; }

    private static boolean guarded() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player or level nothing is swallowed and the guards are not consulted.
        if (mc.player == null || mc.level == null) return false;
        // Stops at the first true guard; later guards are not called.
        for (BooleanSupplier g : GUARDS) if (g.getAsBoolean()) return true;
        return false;
    }

    // Drain the attack presses queued for this tick while guarded, swinging instead.
    private static void beforeTick() {
        if (!guarded()) return;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Drains every queued press so vanilla's tick processing sees none. Each press counts once
        // and swings once.
        while (mc.options.keyAttack.consumeClick()) {
            consumed++;
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    private static void install() {
        if (installed) return;
        installed = true;
        ClientTicks.onStartTick(AttackInput::beforeTick);
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> {
            if (!guarded()) return false;
            // Each of the clickCount presses is counted and swung; returning true cancels the
            // attack.
            for (int i = 0; i < clickCount; i++) {
                consumed++;
                player.swing(InteractionHand.MAIN_HAND);
            }
            return true;
        });
    }
}
