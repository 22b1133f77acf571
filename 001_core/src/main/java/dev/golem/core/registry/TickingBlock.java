package dev.golem.core.registry;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An entity block whose ticker comes from {@link BlockEntities#ticker} for the level's side. */
public interface TickingBlock extends EntityBlock {

    @Override
    default <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The side is passed as isClientSide, so true means a client level. Whether either side
        // ticks is decided by BlockEntities.ticker.
        return BlockEntities.ticker(type, level.isClientSide());
    }
}
