/*
 * Keeps the first-person held-item renderer from replaying its swap animation when a stateful
 * item's stack changes but the item counts itself the same, and can pull the main hand up toward
 * full height. At the head of each tick, a shown stack is replaced by the real held stack when its
 * item says they match, so vanilla's tick sees no change. The tail hook raises the hand only if
 * the head saw the same item type.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.HeldItemState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Conditional swap animation for items overriding {@link HeldItemState#compatHoldsRaised}. */
@Mixin(ItemInHandRenderer.class)
public abstract class MixinHeldItemState {

    @Shadow
    private ItemStack mainHandItem;

    @Shadow
    private ItemStack offHandItem;

    @Shadow
    private float mainHandHeight;

    @Shadow
    private float oMainHandHeight;

    @Unique
    private boolean golem$sameItemAtHead;

    @Inject(method = "tick", at = @At("HEAD"))
    private void golem$keepStatefulItemRaised(CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        mainHandItem = golem$shown(mainHandItem, player.getMainHandItem());
        offHandItem = golem$shown(offHandItem, player.getOffhandItem());
        // Taken after the replacement, so a stack the item accepted as the same counts here; a
        // different item type turns off the tail hook for this tick.
        golem$sameItemAtHead = mainHandItem.getItem() == player.getMainHandItem().getItem();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void golem$holdLegacyRaise(CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !golem$sameItemAtHead || player.isHandsBusy()) {
            return;
        }
        ItemStack held = player.getMainHandItem();
        if (mainHandItem == held && held.getItem() instanceof HeldItemState state
                && state.compatHoldsRaised(held)) {
            // Steps the height toward 1 by at most 0.4 per tick: from 0.3 it goes to 0.7, then to
            // 1.0.
            mainHandHeight = oMainHandHeight + Mth.clamp(1 - oMainHandHeight, -0.4F, 0.4F);
        }
    }

    @Unique
    private static ItemStack golem$shown(ItemStack shown, ItemStack held) {
        return shown != held && shown.getItem() instanceof HeldItemState item
                && item.compatIsSameHeldItem(shown, held) ? held : shown;
    }
}
