/*
 * Applies compat rail behavior to minecarts in two ways: getMaxSpeed is adjusted when the cart is
 * on a CompatRailBlock, and the rail's onMinecartPass runs after each tick's movement. The tick
 * head records the server-side rail under the cart into two fields. The hook after
 * MinecartBehavior.tick consumes and clears them, so the callback names the rail the cart stood on
 * before it moved.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.golem.core.world.CompatRailBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rail-block callbacks on the abstract minecart: per-rail max speed, and the cart passing over a
 * rail, fired after the minecart behavior has ticked.
 */
@Mixin(AbstractMinecart.class)
public abstract class MixinMinecartRails {

    /**
     * Set only at tick head on a server level and cleared when read; null means no compat rail was
     * found.
     */
    @Unique
    private BlockPos golem$railPos;

    @Unique
    private BlockState golem$railState;

    @ModifyReturnValue(
            method = "getMaxSpeed(Lnet/minecraft/server/level/ServerLevel;)D",
            at = @At("RETURN"))
    private double golem$railMaxSpeed(double speed, @Local(argsOnly = true) ServerLevel level) {
        AbstractMinecart self = (AbstractMinecart) (Object) this;
        // Legacy movement: the rail's speed, capped at 1.2, replaces the vanilla result outright.
        if (!AbstractMinecart.useExperimentalMovement(level)) {
            return golem$applyRailSpeed(speed);
        }
        BlockPos pos = self.getCurrentBlockPosOrRailBelow();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CompatRailBlock rail)) {
            return speed;
        }
        // Experimental movement: the vanilla figure is scaled by the rail's speed over vanilla's
        // base of 0.4, or 0.2 in water. A rail speed of 0.6 out of water multiplies the result by
        // 1.5.
        double vanilla = self.isInWater() ? 0.2 : 0.4;
        double railSpeed = Math.min(
                rail.getRailMaxSpeed(state, level, pos, self), 1.2F);
        return speed * railSpeed / vanilla;
    }

    /** Captures the compat rail under the cart before this tick's movement runs. */
    @Inject(method = "tick()V", at = @At("HEAD"))
    private void golem$captureRail(CallbackInfo ci) {
        AbstractMinecart self = (AbstractMinecart) (Object) this;
        golem$railPos = null;
        golem$railState = null;
        // Client-side ticks leave both fields null, so the pass hook does nothing there.
        if (!(self.level() instanceof ServerLevel)) {
            return;
        }
        BlockPos pos = self.getCurrentBlockPosOrRailBelow();
        BlockState state = self.level().getBlockState(pos);
        if (state.getBlock() instanceof CompatRailBlock) {
            golem$railPos = pos;
            golem$railState = state;
        }
    }

    @Inject(
            method = "tick()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/vehicle/minecart/MinecartBehavior;tick()V",
                    shift = At.Shift.AFTER))
    private void golem$railPass(CallbackInfo ci) {
        AbstractMinecart self = (AbstractMinecart) (Object) this;
        BlockPos pos = golem$railPos;
        BlockState state = golem$railState;
        golem$railPos = null;
        golem$railState = null;
        // The instanceof test also rejects a null state.
        if (pos == null || !(state.getBlock() instanceof CompatRailBlock rail)) {
            return;
        }
        rail.onMinecartPass(state, self.level(), pos, self);
    }

    @Unique
    private double golem$applyRailSpeed(double speed) {
        AbstractMinecart self = (AbstractMinecart) (Object) this;
        // Finds the rail through CompatRailBlock.railPosition, unlike the experimental path, which
        // uses getCurrentBlockPosOrRailBelow.
        BlockPos pos = CompatRailBlock.railPosition(self);
        BlockState state = self.level().getBlockState(pos);
        if (state.getBlock() instanceof CompatRailBlock rail) {
            return Math.min(rail.getRailMaxSpeed(state, self.level(), pos, self), 1.2F);
        }
        return speed;
    }
}
