// Stand-in for Minecraft 26.1: net.minecraft.world.entity.item.FallingBlockEntity, only what Golem Core uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FallingBlockEntity extends Entity {
    public boolean forceTickAfterTeleportToDuplicate;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Starts as air in this stub; Minecraft starts it as sand.
     */
    private net.minecraft.world.level.block.state.BlockState blockState =
            net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    private boolean cancelDrop;
}
