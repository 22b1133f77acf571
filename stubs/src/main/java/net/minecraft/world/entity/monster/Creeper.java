// Stand-in for Minecraft 26.1: net.minecraft.world.entity.monster.Creeper, only what Golem Core uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    private static final net.minecraft.network.syncher.EntityDataAccessor<Boolean> DATA_IS_POWERED =
            new net.minecraft.network.syncher.EntityDataAccessor<>(17);
    private int swell;
    private int maxSwell = 30;

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Only the powered flag is defined; Minecraft also defines swell direction and ignition.
        builder.define(DATA_IS_POWERED, false);
    }
}
