/*
 * Gives PrimedTnt an implementation of TntOwner. explode first asks golem$explode, and a true
 * answer cancels vanilla's explosion for that call. golem$setOwner replaces the private owner
 * reference with one built by EntityReference.of from the given living entity.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.TntOwner;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets {@link TntOwner} take over the explosion and set the owner of primed TNT. */
@Mixin(PrimedTnt.class)
public abstract class MixinTntOwner implements TntOwner {

    @Shadow
    private @Nullable EntityReference<LivingEntity> owner;

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void golem$onExplode(CallbackInfo ci) {
        if (golem$explode()) {
            ci.cancel();
        }
    }

    @Override
    public void golem$setOwner(@Nullable LivingEntity value) {
        owner = EntityReference.of(value);
    }
}
