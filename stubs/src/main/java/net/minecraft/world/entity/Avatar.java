// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Avatar, only what Golem Core uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A player-shaped living entity. */
public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
