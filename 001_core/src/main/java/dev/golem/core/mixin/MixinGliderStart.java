package dev.golem.core.mixin;

import dev.golem.core.world.Gliders;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Lets the registered {@link Gliders} sources start and drive a player's glide where vanilla finds
 * no glider.
 */
@Mixin(Player.class)
public abstract class MixinGliderStart extends LivingEntity {
    private MixinGliderStart(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Vanilla's glider check, then the glide sources. Starting a glide (tryToStartFallFlying) and
     * keeping it both ask this.
     */
    @Override
    protected boolean canGlide() {
        return super.canGlide() || Gliders.canGlide(this);
    }

    /**
     * A glide no vanilla glider carries is ticked by its source instead of an elytra: flightTick
     * wears it and emits the glide event on the server. Without a source the vanilla tick runs and
     * ends the flight.
     */
    @Override
    protected void updateFallFlying() {
        if (!super.canGlide() && Gliders.flightTick(this, getFallFlyingTicks())) {
            return;
        }
        super.updateFallFlying();
    }
}
