// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual, only what Golem Core uses.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visual.LightUpdatedVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class AbstractBlockEntityVisual<T extends BlockEntity> extends AbstractVisual
        implements BlockEntityVisual<T>, LightUpdatedVisual {
    protected final T blockEntity;
    /**
     * Unlike Flywheel's class, which also keeps the block entity's state in a blockState field,
     * this stub keeps only the positions.
     */
    protected final BlockPos pos;
    /** The position relative to the render origin. */
    protected final BlockPos visualPos;

    protected AbstractBlockEntityVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
        super(ctx, blockEntity.getLevel(), partialTick);
        this.blockEntity = blockEntity;
        this.pos = blockEntity.getBlockPos();
        BlockPos origin = ctx.renderOrigin();
        this.visualPos = pos.offset(-origin.getX(), -origin.getY(), -origin.getZ());
    }
}
