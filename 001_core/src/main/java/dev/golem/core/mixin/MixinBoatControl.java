/*
 * Opens the four private input flags of AbstractBoat through BoatInputs getters. At the start of
 * controlBoat it hands control to any boat that implements BoatControl and cancels the vanilla
 * body. Boats that don't implement it keep vanilla control.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.BoatControl;
import dev.golem.core.world.BoatInputs;

import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a boat that implements {@link BoatControl} replace vanilla's
 * {@code controlBoat} with its own, and exposes the boat's input flags.
 */
@Mixin(AbstractBoat.class)
public abstract class MixinBoatControl implements BoatInputs {

    /** The boat's current input flags. */
    @Shadow
    private boolean inputLeft;
    @Shadow
    private boolean inputRight;
    @Shadow
    private boolean inputUp;
    @Shadow
    private boolean inputDown;

    @Override
    public boolean golem$inputLeft() {
        return this.inputLeft;
    }

    @Override
    public boolean golem$inputRight() {
        return this.inputRight;
    }

    @Override
    public boolean golem$inputUp() {
        return this.inputUp;
    }

    @Override
    public boolean golem$inputDown() {
        return this.inputDown;
    }

    @Inject(method = "controlBoat", at = @At("HEAD"), cancellable = true)
    private void golem$controlBoat(CallbackInfo info) {
        // The cast through Object is needed because the compiler treats this as the mixin class,
        // which does not implement BoatControl; at runtime this is the boat itself.
        if ((Object) this instanceof BoatControl control) {
            control.golem$controlBoat();
            // Cancelling at HEAD skips the whole vanilla method, so vanilla steering never runs on
            // top of the boat's own.
            info.cancel();
        }
    }
}
