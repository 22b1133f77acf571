/*
 * A flowing world fluid that reads all of its behaviour from one shared WorldFluids.Handle: the
 * spec sets drop-off, tick delay, block quanta and pickup sound, and the handle supplies the
 * paired fluids, block and bucket. Source and Flowing differ only in whether a state is a source
 * and where its amount comes from. Ticks go to the fluid's FluidBlock instead of vanilla flow, and
 * createLegacyBlock turns a fluid amount into that block's quanta.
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

/**
 * A {@link FlowingFluid} bound to a {@link WorldFluids.Handle}. The Source and Flowing pair are two
 * nested classes over the one handle, and every knob is read from the shared {@link WorldFluids.Spec}.
 * Flow ticks are delegated to the {@link FluidBlock}.
 */
public abstract class WorldFluid extends FlowingFluid {

    /**
     * Shared by the source and flowing instances of one declared fluid; WorldFluids.declare fills
     * it in before the registry suppliers build either instance.
     */
    final WorldFluids.Handle handle;

    WorldFluid(WorldFluids.Handle handle) {
        this.handle = handle;
    }

    /**
     * The handle every fluid knob, tag, block and bucket threads from.
     */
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

    @Override
    public boolean isSame(Fluid other) {
        // Source and flowing of the same handle count as one fluid, so they merge with each other;
        // fluids from any other handle never do.
        return other == handle.source() || other == handle.flowing();
    }

    @Override
    public Item getBucket() {
        // A fluid declared without a bucket reports AIR.
        Item bucket = handle.bucketItem();
        return bucket == null ? Items.AIR : bucket;
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        // New sources never form from neighbouring sources.
        return false;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Drops the replaced block's loot, passing its block entity only when the state has one.
        Block.dropResources(state, level, pos, state.hasBlockEntity() ? level.getBlockEntity(pos) : null);
    }

    @Override
    protected int getSlopeFindDistance(LevelReader level) {
        return 4;
    }

    /**
     * Integer division: quanta 8 gives 1, quanta 4 gives 2, quanta 3 gives 2, and quanta 16 gives
     * 0, which the max raises to 1.
     */
    @Override
    protected int getDropOff(LevelReader level) {
        // Drop-off is quanta-relative: a coarse fluid decays faster per level.
        return Math.max(1, 8 / handle.spec.quanta());
    }

    @Override
    public int getTickDelay(LevelReader level) {
        // An unset delay comes from viscosity / 200, at least 1; viscosity 1000 gives 5.
        return handle.spec.tickDelay();
    }

    @Override
    protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid other, Direction direction) {
        // Another fluid never displaces this one.
        return false;
    }

    @Override
    protected float getExplosionResistance() {
        return 100.0F;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        FluidBlock block = handle.block();
        int quanta = handle.spec.quanta();
        // With quanta 4, flowing amount 6 gives round(3.0) = 3 and amount 1 gives round(0.5) = 1.
        // Flowing is capped at quanta - 1, so even amount 8 gives 3 and only a source reaches 4.
        int remaining = state.isSource() ? quanta : Math.max(1, Math.min(quanta - 1, Math.round(state.getAmount() * quanta / 8f)));
        return block.withQuanta(remaining);
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.of(handle.spec.physics() == WorldFluids.Physics.LAVA
                ? SoundEvents.BUCKET_FILL_LAVA
                : SoundEvents.BUCKET_FILL);
    }

    @Override
    public void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
        // Non-FluidBlock states get no flow tick at all.
        if (blockState.getBlock() instanceof FluidBlock block) {
            block.flowTick(level, pos, blockState, level.getRandom());
        }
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
            // A source is always full, at 8.
            return 8;
        }
    }

    static final class Flowing extends WorldFluid {
        Flowing(WorldFluids.Handle handle) {
            super(handle);
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only flowing states carry LEVEL, and getAmount below reads it.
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
