/*
 * Forwards every entity that passes through Entity.setRemoved to EntityRemovals.removed, whatever
 * the removal reason.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.EntityRemovals;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class MixinEntityRemoval {
    /**
     * TAIL placement means the entity already carries its removal state when EntityRemovals sees
     * it; the reason itself is not passed on.
     */
    @Inject(method = "setRemoved", at = @At("TAIL"))
    private void golem$entityRemoved(Entity.RemovalReason reason, CallbackInfo ci) {
        EntityRemovals.removed((Entity) (Object) this);
    }
}
