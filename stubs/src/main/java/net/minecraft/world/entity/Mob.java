// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Mob, only what Golem Core uses.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
