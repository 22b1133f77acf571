/*
 * Calls Lifecycle.beforeLevelTicks with the running server at the start of each tickChildren call.
 * Golem code therefore runs once per server tick, before vanilla advances any level.
 */
package dev.golem.core.mixin;

import dev.golem.core.platform.Lifecycle;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * One hook on the server thread before any level ticks.
 */
@Mixin(MinecraftServer.class)
public abstract class MixinBeforeLevelTicks {
    /**
     * HEAD placement makes the hook run before anything else in tickChildren, including the
     * per-level loop.
     */
    @Inject(method = "tickChildren", at = @At("HEAD"))
    private void golem$beforeLevelTicks(BooleanSupplier shouldKeepTicking, CallbackInfo callback) {
        // The cast goes through Object because, at compile time, the mixin class is not a
        // MinecraftServer subtype.
        Lifecycle.beforeLevelTicks((MinecraftServer) (Object) this);
    }
}
