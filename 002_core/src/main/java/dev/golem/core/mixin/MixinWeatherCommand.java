/*
 * Intercepts the clear, rain and thunder branches of the weather command at their start. It asks
 * Weathers.command to handle each one with the chosen mode and duration. A non-null result becomes
 * the command's return value and cancels vanilla's handler; null lets vanilla set the weather as
 * usual. A CommandSyntaxException from Weathers propagates to the command dispatcher.
 */
package dev.golem.core.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.golem.core.world.Weathers;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.commands.WeatherCommand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets {@link Weathers} take over the /weather subcommands when it returns a result. */
@Mixin(WeatherCommand.class)
public abstract class MixinWeatherCommand {
    /**
     * Each hook must be marked cancellable, or setReturnValue could not end the vanilla method
     * early.
     */
    @Inject(method = "setClear", at = @At("HEAD"), cancellable = true)
    private static void golem$clear(CommandSourceStack source, int duration, CallbackInfoReturnable<Integer> ci) throws CommandSyntaxException {
        golem$apply(source, Weathers.Mode.CLEAR, duration, ci);
    }

    @Inject(method = "setRain", at = @At("HEAD"), cancellable = true)
    private static void golem$rain(CommandSourceStack source, int duration, CallbackInfoReturnable<Integer> ci) throws CommandSyntaxException {
        golem$apply(source, Weathers.Mode.RAIN, duration, ci);
    }

    @Inject(method = "setThunder", at = @At("HEAD"), cancellable = true)
    private static void golem$thunder(CommandSourceStack source, int duration, CallbackInfoReturnable<Integer> ci) throws CommandSyntaxException {
        golem$apply(source, Weathers.Mode.THUNDER, duration, ci);
    }

    /**
     * All three hooks share this method; only the mode differs between them.
     */
    @Unique
    private static void golem$apply(CommandSourceStack source, Weathers.Mode mode, int duration, CallbackInfoReturnable<Integer> ci)
            throws CommandSyntaxException {
        Integer result = Weathers.command(source, mode, duration);
        // A result of zero still counts and suppresses vanilla; only null falls through to the
        // original command.
        if (result != null) {
            ci.setReturnValue(result);
        }
    }
}
