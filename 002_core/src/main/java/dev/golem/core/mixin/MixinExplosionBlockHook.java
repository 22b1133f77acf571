/*
 * Wraps one call inside class_1927's method_8350 so a block implementing CompatBlock can handle
 * the explosion itself. On a class_3218 level whose block at pos is a CompatBlock,
 * golem$explosionHit decides: true skips the original call, and anything else runs it with its
 * arguments unchanged.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.golem.core.world.CompatBlock;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Routes explosion block removal through {@link CompatBlock#golem$explosionHit}. */
@Mixin(class_1927.class)
public abstract class MixinExplosionBlockHook {

    @WrapOperation(
            method = "method_8350",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1937;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z")
    )
    private boolean golem$explodeBlock(class_1937 level, class_2338 pos, class_2680 air, int flags,
                                       Operation<Boolean> original) {
        // Read before the wrapped call runs, so the hook sees the state the block had when the
        // explosion reached it.
        class_2680 state = level.method_8320(pos);

        if (level instanceof class_3218 server && state.method_26204() instanceof CompatBlock compat
                && compat.golem$explosionHit(state, server, pos, (class_1927) (Object) this)) {
            // The caller sees success even though the original call never ran.
            return true;
        }
        return original.call(level, pos, air, flags);
    }
}
