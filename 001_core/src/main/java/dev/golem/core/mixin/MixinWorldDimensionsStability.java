/*
 * Hooks the head of WorldDimensions.checkStability so chosen dimensions report a stable lifecycle
 * instead of whatever the vanilla check would return.
 */
package dev.golem.core.mixin;

import com.mojang.serialization.Lifecycle;

import dev.golem.core.world.Dimensions;
import dev.golem.core.world.WorldTypes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports declared dimensions and stable overworlds as having a stable lifecycle.
 */
@Mixin(WorldDimensions.class)
public abstract class MixinWorldDimensionsStability {

    @Inject(method = "checkStability", at = @At("HEAD"), cancellable = true)
    private static void golem$declaredStable(ResourceKey<LevelStem> key, LevelStem stem,
            CallbackInfoReturnable<Lifecycle> cir) {
        // Either test alone is enough; when both fail, nothing is set and the original check runs
        // unchanged.
        if (Dimensions.isDeclared(key) || WorldTypes.isStableOverworld(key, stem)) {
            // Setting a return value on a cancellable injection skips the rest of the original
            // method.
            cir.setReturnValue(Lifecycle.stable());
        }
    }
}
