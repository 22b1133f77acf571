// Stand-in for Minecraft 26.1: net.minecraft.world.entity.item.PrimedTnt, only what Golem Core uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    private net.minecraft.world.entity.EntityReference<LivingEntity> owner;

    public LivingEntity getOwner() {
        return owner == null ? null : owner.getEntity();
    }

    public void setOwner(LivingEntity owner) {
        this.owner = net.minecraft.world.entity.EntityReference.of(owner);
    }

    /** Blows up; the stand-in level has no blocks to break. */
    private void explode() {
    }
}
