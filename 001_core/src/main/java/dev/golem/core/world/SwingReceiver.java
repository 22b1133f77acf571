package dev.golem.core.world;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * An item that is told about arm swings of the entity holding it.
 */
public interface SwingReceiver {

    /** Called for a swing with {@code stack}; return {@code true} to consume the swing. */
    boolean compatOnEntitySwing(ItemStack stack, LivingEntity attacker, InteractionHand hand);

    /** Passes a swing to the stack's item if it is a receiver; whether it consumed the swing. */
    static boolean dispatch(ItemStack stack, LivingEntity attacker, InteractionHand hand) {
        // An empty stack is never passed on. A non-receiver item gives false.
        return !stack.isEmpty()
                && stack.getItem() instanceof SwingReceiver receiver
                && receiver.compatOnEntitySwing(stack, attacker, hand);
    }

    /** The hand holding {@code stack}: the off hand only when the main hand does not hold it too. */
    static InteractionHand handOf(ItemStack stack, LivingEntity attacker) {
        // Stacks are compared by identity, not by contents. A stack held in neither hand counts as
        // the main hand.
        return attacker.getOffhandItem() == stack && attacker.getMainHandItem() != stack
                ? InteractionHand.OFF_HAND
                : InteractionHand.MAIN_HAND;
    }
}
