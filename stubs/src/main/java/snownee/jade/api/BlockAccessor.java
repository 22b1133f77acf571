// Stand-in for Jade: snownee.jade.api.BlockAccessor, only what Golem Core uses.
package snownee.jade.api;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A looked-at block: its state, its block entity (looked up when asked for) and its position. */
public class BlockAccessor extends Accessor<BlockHitResult> {
    private final BlockState blockState;
    private final Supplier<BlockEntity> blockEntity;

    /**
     * Jade's BlockAccessor is an interface built through its client registration, but here it is a
     * class with a public constructor.
     */
    public BlockAccessor(Level level, BlockHitResult hit, CompoundTag serverData, BlockState blockState, Supplier<BlockEntity> blockEntity) {
        super(level, hit, serverData);
        this.blockState = blockState;
        this.blockEntity = blockEntity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity.get();
    }

    public BlockPos getPosition() {
        return getHitResult().getBlockPos();
    }

    @Override
    public Object getTarget() {
        return getBlockEntity();
    }

    /**
     * Jade's builder also sets the player and whether details show. This stub has neither, so from
     * copies only these five fields.
     */
    public static class Builder {
        private Level level;
        private BlockHitResult hit;
        private CompoundTag serverData = new CompoundTag();
        private BlockState blockState;
        private Supplier<BlockEntity> blockEntity = () -> null;

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder serverData(CompoundTag serverData) {
            this.serverData = serverData;
            return this;
        }

        public Builder blockState(BlockState blockState) {
            this.blockState = blockState;
            return this;
        }

        public Builder blockEntity(Supplier<BlockEntity> blockEntity) {
            this.blockEntity = blockEntity;
            return this;
        }

        public Builder hit(BlockHitResult hit) {
            this.hit = hit;
            return this;
        }

        /** Starts from everything {@code accessor} holds. */
        public Builder from(BlockAccessor accessor) {
            level = accessor.getLevel();
            hit = accessor.getHitResult();
            serverData = accessor.getServerData();
            blockState = accessor.blockState;
            blockEntity = accessor.blockEntity;
            return this;
        }

        public BlockAccessor build() {
            return new BlockAccessor(level, hit, serverData, blockState, blockEntity);
        }
    }
}
