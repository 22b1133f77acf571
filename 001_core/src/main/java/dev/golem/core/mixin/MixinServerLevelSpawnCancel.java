/*
 * Asks Spawns at the head of ServerLevel.addFreshEntity whether the entity's spawn was cancelled.
 * If so, the method returns false before vanilla adds anything; otherwise vanilla proceeds
 * unchanged.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Spawns;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Refuses entities in {@code ServerLevel.addFreshEntity} whose spawn {@link Spawns} has cancelled. */
@Mixin(ServerLevel.class)
public abstract class MixinServerLevelSpawnCancel {

    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void golem$dropCancelledSpawn(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (Spawns.cancelledSpawn(entity)) {
            cir.setReturnValue(false);
        }
    }
}
