/*
 * A vanilla flowing fluid whose companion objects (source, flowing variant, block, bucket,
 * NeoForge type) all come from one shared WorldFluids.Handle, so the handle must be fully built
 * before any method here runs. Flow levels are mapped onto the block's own quanta scale. Spreading
 * is driven by the block's flowTick instead of the inherited fluid tick. The Source and Flowing
 * subclasses differ only in state: Source has a fixed amount of 8, while Flowing adds the LEVEL
 * property and reads its amount from it.
 */
package dev.golem.core.fluid;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The flowing fluid behind {@link WorldFluids}: a vanilla {@link FlowingFluid} whose block, bucket,
 * and type come from its {@link WorldFluids.Handle}. Source and flowing variants are distinct
 * fluids sharing one handle.
 */
public abstract class WorldFluid extends FlowingFluid {
    final WorldFluids.Handle handle;

    WorldFluid(WorldFluids.Handle handle) {
        this.handle = handle;
    }

    public WorldFluids.Handle handle() {
        return handle;
    }

    @Override
    public Fluid getFlowing() {
        return handle.flowing();
    }

    @Override
    public Fluid getSource() {
        return handle.source();
    }

    /**
     * Only this liquid's own two variants match, so it never merges with another declared liquid
     * or with vanilla water.
     */
    @Override
    public boolean isSame(Fluid other) {
        return other == handle.source() || other == handle.flowing();
    }

    /**
     * A liquid declared without a bucket reports AIR rather than null.
     */
    @Override
    public Item getBucket() {
        Item bucket = handle.bucketItem();
        return bucket == null ? Items.AIR : bucket;
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        return false;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        Block.dropResources(state, level, pos, state.hasBlockEntity() ? level.getBlockEntity(pos) : null);
    }

    @Override
    protected int getSlopeFindDistance(LevelReader level) {
        return 4;
    }

    /**
     * Spreads the 8 vanilla levels over the spec's quanta. For quanta 8 the step is 1, and for
     * quanta 4 it is 2. For quanta 9..16 the integer division gives 0, which is raised to 1.
     */
    @Override
    protected int getDropOff(LevelReader level) {
        return Math.max(1, 8 / handle.spec.quanta());
    }

    /**
     * With no explicit delay, the spec derives the value from viscosity. For example, 1000 / 200
     * gives 5 ticks.
     */
    @Override
    public int getTickDelay(LevelReader level) {
        return handle.spec.tickDelay();
    }

    @Override
    protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction) {
        return false;
    }

    @Override
    protected float getExplosionResistance() {
        return 100.0F;
    }

    /**
     * Scales the vanilla amount (1..8) to the block's quanta. Only a source gets the full quanta,
     * and flowing states are capped at quanta - 1. For quanta 4 and amount 5, the product 20 / 8f
     * = 2.5 rounds to 3. Amount 8 rounds to 4 but is capped at 3, and amount 1 rounds to 1.
     */
    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        FluidBlock block = handle.block();
        int quanta = handle.spec.quanta();
        int remaining = state.isSource() ? quanta : Math.max(1, Math.min(quanta - 1, Math.round(state.getAmount() * quanta / 8f)));
        return block.withQuanta(remaining);
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.of(handle.spec.physics() == WorldFluids.Physics.LAVA
                ? SoundEvents.BUCKET_FILL_LAVA : SoundEvents.BUCKET_FILL);
    }

    /**
     * If the block at pos isn't a FluidBlock, this tick does nothing at all.
     */
    @Override
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        if (blockState.getBlock() instanceof FluidBlock block) {
            block.flowTick(level, pos, blockState, level.getRandom());
        }
    }

    /**
     * Resolved through the handle on each call, because the type is registered after the fluids
     * are.
     */
    @Override
    public FluidType getFluidType() {
        return handle.type.get();
    }

    static final class Source extends WorldFluid {
        Source(WorldFluids.Handle handle) {
            super(handle);
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            return 8;
        }
    }

    static final class Flowing extends WorldFluid {
        Flowing(WorldFluids.Handle handle) {
            super(handle);
        }

        /**
         * LEVEL is added only here, so Flowing states carry 1..8 while Source states have no level
         * property.
         */
        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}
