/*
 * Reports each stack taken from a furnace result slot, together with the slot's player, to
 * Smelts.taken before vanilla's checkTakeAchievements body runs.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Smelts;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FurnaceResultSlot.class)
public abstract class MixinFurnaceResultSlotTake {
    @Shadow
    @Final
    private Player player;

    /**
     * HEAD placement lets Smelts see the stack and player before any of the target method's own
     * code executes.
     */
    @Inject(method = "checkTakeAchievements", at = @At("HEAD"))
    private void golem$smelted(ItemStack stack, CallbackInfo ci) {
        Smelts.taken(player, stack);
    }
}
