// Stand-in for Minecraft 26.1: net.minecraft.world.level.ExplosionDamageCalculator, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

/** How much a blast hurts an entity. */
public class ExplosionDamageCalculator {
    public float getEntityDamageAmount(Explosion explosion, Entity entity, float exposure) {
        float reach = explosion.radius() * 2.0F;
        double nearness = (1.0 - Math.sqrt(entity.distanceToSqr(explosion.center())) / reach) * exposure;
        return (float) ((nearness * nearness + nearness) / 2.0 * 7.0 * reach + 1.0);
    }
}
