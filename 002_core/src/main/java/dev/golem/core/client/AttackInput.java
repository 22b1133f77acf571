package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Suppresses the left-click attack while opted-in guards report true: buffered attack clicks are drained at the
 * start of each tick (swinging the arm for each), and the attack key-mapping event is cancelled without a swing.
 */
public final class AttackInput {

    private AttackInput() {}

    public static final Hook<BooleanSupplier> GUARDS = Hook.notifying();
    private static boolean installed;

    /** Number of attack clicks drained since install. */
    private static long consumed;

    /**
     * Opts in a guard; while any reports true, the attack is suppressed. The listeners install lazily on the
     * first call.
     */
    public static void consumeWhile(BooleanSupplier guard) {
        GUARDS.register(guard);
        install();
    }

    /** Attack clicks drained since install. */
    public static long consumedClicks() {
        return consumed;
    }

    private static boolean guarded() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or level nothing is suppressed. beforeTick relies on this to use the
        // player without a null check.
        if (minecraft.player == null || minecraft.level == null) {
            return false;
        }
        for (BooleanSupplier guard : GUARDS) {
            if (guard.getAsBoolean()) return true;
        }
        return false;
    }

    private static void beforeTick() {
        if (!guarded()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // consumeClick yields one buffered press per call, so the loop empties the whole buffer
        // before input handling can see any click.
        while (minecraft.options.keyAttack.consumeClick()) {
            // Each drained click still swings the arm.
            consumed++;
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    private static void install() {
        // Later guards reuse these listeners, because GUARDS is read afresh on every check.
        if (installed) return;
        installed = true;
        // Drain buffered clicks before input is processed.
        ClientTicks.onStartTick(AttackInput::beforeTick);
        // Cancel the attack key-mapping event without swinging the hand.
        NeoForge.EVENT_BUS.<InputEvent.InteractionKeyMappingTriggered>addListener(event -> {
            if (event.isAttack() && guarded()) {
                // Cancelling alone would still swing the hand, so the swing is switched off as
                // well.
                event.setCanceled(true);
                event.setSwingHand(false);
            }
        });
    }
}
