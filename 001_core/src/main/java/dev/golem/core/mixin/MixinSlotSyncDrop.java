package dev.golem.core.mixin;

import dev.golem.core.player.SlotSync;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Has {@link SlotSync} forget the selected slot after the player drops from it. */
@Mixin(ServerPlayer.class)
public abstract class MixinSlotSyncDrop {

    /**
     * Fires at every return after the drop has run, for single-item and whole-stack drops alike.
     */
    @Inject(method = "drop(Z)V", at = @At("RETURN"))
    private void golem$resendDroppedSlot(boolean all, CallbackInfo ci) {
        SlotSync.forgetSelected((ServerPlayer) (Object) this);
    }
}
