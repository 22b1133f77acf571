/*
 * A mixin on ClipContext that declares no fields, methods or injections.
 */
package dev.golem.core.mixin;

import net.minecraft.world.level.ClipContext;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ClipContext.class)
public abstract class MixinClipContext {
}
