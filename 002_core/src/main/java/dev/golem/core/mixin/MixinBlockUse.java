/*
 * Watches both ways a block state handles a right-click, with and without a held item. When the
 * result says the action was consumed, it passes the level, clicked position, state and player to
 * BlockUses.accepted. Both handlers run at RETURN, so the block's own logic has finished and its
 * result is known. Both skip the call while BlockUses.AFTER is empty.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.BlockUses;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports a use only once the block has actually consumed it. */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class MixinBlockUse {
    /**
     * This is the empty-hand path. The position comes from the hit result because the state alone
     * does not say where it sits.
     */
    @Inject(method = "useWithoutItem", at = @At("RETURN"))
    private void golem$acceptedBlockUse(
            Level level,
            Player player,
            BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> callback) {
        // A non-consuming result such as PASS is never reported, so a click the block ignored does
        // not count as a use.
        if (callback.getReturnValue().consumesAction() && !BlockUses.AFTER.isEmpty()) {
            BlockUses.accepted(level, hit.getBlockPos(), (BlockState) (Object) this, player);
        }
    }

    /**
     * The held-item path follows the same rule, so each path reports only the uses it actually
     * consumed.
     */
    @Inject(method = "useItemOn", at = @At("RETURN"))
    private void golem$acceptedItemUse(
            ItemStack stack,
            Level level,
            Player player,
            InteractionHand hand,
            BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> callback) {
        if (callback.getReturnValue().consumesAction() && !BlockUses.AFTER.isEmpty()) {
            BlockUses.accepted(level, hit.getBlockPos(), (BlockState) (Object) this, player);
        }
    }
}
