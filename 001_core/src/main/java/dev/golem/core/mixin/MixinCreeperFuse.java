/*
 * Gives other code access to a Creeper's private fuse state through CreeperFuse. The swell counter
 * and max swell are read and written directly. The powered flag is written through the entity's
 * synced data. The class extends LivingEntity so it can reach entityData, which is why it needs a
 * matching constructor.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.CreeperFuse;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes a creeper's swell counter, max swell time and powered flag.
 */
@Mixin(Creeper.class)
public abstract class MixinCreeperFuse extends LivingEntity implements CreeperFuse {

    @Shadow
    private int swell;
    @Shadow
    private int maxSwell;
    @Shadow
    @Final
    private static EntityDataAccessor<Boolean> DATA_IS_POWERED;

    /**
     * Required by Java because the class extends LivingEntity; mixin constructors are not called,
     * since the members are merged into Creeper.
     */
    protected MixinCreeperFuse(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public int golem$swell() {
        return this.swell;
    }

    @Override
    public void golem$setSwell(int swell) {
        // Stored as given with no clamping, so a value below zero or above maxSwell reaches
        // vanilla's fuse logic unchanged.
        this.swell = swell;
    }

    @Override
    public int golem$maxSwell() {
        return this.maxSwell;
    }

    @Override
    public void golem$setMaxSwell(int maxSwell) {
        this.maxSwell = maxSwell;
    }

    @Override
    public void golem$setPowered(boolean powered) {
        // Going through synced entity data rather than a plain field lets the change reach clients
        // tracking this creeper.
        this.entityData.set(DATA_IS_POWERED, powered);
    }
}
