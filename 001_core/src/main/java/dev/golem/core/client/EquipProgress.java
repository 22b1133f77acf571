package dev.golem.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * The equip animation. Lets an item read the vanilla progress, pin it, and restart it.
 */
public final class EquipProgress {

    /**
     * Static-only access to the vanilla equip animation; never instantiated.
     */
    private EquipProgress() {}

    private static ItemInHandRenderer hands() {
        return Minecraft.getInstance().gameRenderer.itemInHandRenderer;
    }

    /** Equip progress, 0 (lowered) to 1 (raised). */
    public static float mainHand() {
        return hands().mainHandHeight;
    }

    public static float previousMainHand() {
        return hands().oMainHandHeight;
    }

    /**
     * Set the equip progress directly.
     */
    public static void pinMainHand(float current, float previous) {
        ItemInHandRenderer hands = hands();
        // Both fields are set together, so the next frame's blend between previous and current
        // starts from the pinned pair instead of a stale previous value.
        hands.mainHandHeight = current;
        hands.oMainHandHeight = previous;
    }

    /** True while the main hand is mid-swap to a different item. */
    public static boolean mainHandSwitching() {
        Minecraft minecraft = Minecraft.getInstance();
        // No player means nothing to compare against, so no swap is reported.
        if (minecraft.player == null) return false;
        ItemStack shown = hands().mainHandItem;
        // Only the item types are compared, so a swap between two stacks of the same item does not
        // count as switching.
        return shown.getItem() != minecraft.player.getMainHandItem().getItem();
    }

    /** Restart the hand's equip animation. */
    public static void reset(InteractionHand hand) {
        hands().itemUsed(hand);
    }
}
