/*
 * Hooks the end of Fabric's game test dynamic-entry registration so GameTests can add its own
 * entries to the same list of registry load tasks that registerDynamicEntries receives.
 */
package dev.golem.core.mixin;

import dev.golem.core.gametest.GameTests;

import java.util.List;

import net.fabricmc.fabric.impl.gametest.FabricGameTestModInitializer;
import net.minecraft.resources.RegistryLoadTask;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FabricGameTestModInitializer.class)
public final class MixinFabricGameTestModInitializer {

	@Inject(method = "registerDynamicEntries", at = @At("TAIL"))
	private static void golem$registerDynamicEntries(List<RegistryLoadTask<?>> loadTasks, CallbackInfo callback) {
		// Runs at TAIL, so GameTests sees the list after Fabric's own entries are in it.
		GameTests.registerFabricDynamicEntries(loadTasks);
	}
}
