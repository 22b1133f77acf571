// Stand-in for Minecraft 26.1: net.minecraft.world.damagesource.DamageSources, only what Golem Core uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** The level's damage sources. */
public class DamageSources {
    private static final Holder<DamageType> EXPLOSION = Holder.direct(new DamageType("explosion", 0.1F));
    private static final Holder<DamageType> GENERIC = Holder.direct(new DamageType("generic", 0.0F));

    public DamageSource explosion(Entity direct, Entity causing) {
        return new DamageSource(EXPLOSION, direct, causing);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC);
    }
}
