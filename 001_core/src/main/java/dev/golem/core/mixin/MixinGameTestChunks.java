/*
 * Delays a game test: while TestChunks.holdStart returns true for it, the test's tick is cancelled
 * at its start, so the test makes no progress until the hold ends.
 */
package dev.golem.core.mixin;

import dev.golem.core.gametest.TestChunks;

import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRunner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameTestInfo.class)
public abstract class MixinGameTestChunks {

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void golem$holdUntilPlotTicks(GameTestRunner runner, CallbackInfo callback) {
		// Asked on every tick; once it returns false, the vanilla tick runs normally.
		if (TestChunks.holdStart((GameTestInfo) (Object) this)) {
			callback.cancel();
		}
	}
}
