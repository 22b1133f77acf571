package dev.golem.core.sable.mixin;

import dev.golem.core.render.CompatParticle;
import dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;

/** Makes {@link CompatParticle} a Sable {@link ParticleSubLevelKickable}: it is always kicked
 *  from sub-level tracking, and cares about and collides with sub-levels only when it has
 *  physics. */
@Mixin(value = CompatParticle.class, remap = false)
public abstract class MixinCompatParticle extends Particle implements ParticleSubLevelKickable {
    /**
     * Exists only to match Particle's constructor so the class compiles.
     */
    private MixinCompatParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Override
    public boolean sable$shouldCareAboutIntersectingSubLevels() {
        // Particles without physics skip sub-level intersection handling.
        return this.hasPhysics;
    }

    @Override
    public boolean sable$shouldKickFromTracking() {
        // Unconditional: every instance is kicked from tracking, with or without physics.
        return true;
    }

    @Override
    public boolean sable$shouldCollideWithTrackingSubLevel() {
        // Uses the same hasPhysics flag as the intersection check, so the two always agree.
        return this.hasPhysics;
    }
}
