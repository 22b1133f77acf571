/*
 * Turns a world fluid into a block whose LEVEL property records how many units it carries, and
 * spreads that fluid on ticks. The constructor caches the spec's quanta, density and tick delay.
 * Placement and neighbour changes schedule a tick, and both scheduled and random ticks go through
 * flowTick, which runs either the classic model or the finite model and then afterFlow. Both
 * models ask canDisplace, canFlowInto or displaceIfPossible whether a neighbour may be
 * overwritten, with density deciding between two fluid blocks. getFluidState maps each LEVEL to a
 * fluid state, and infinite source blocks can be scooped into a bucket.
 */
package dev.golem.core.fluid;

import dev.golem.core.world.CompatBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Block form of a world fluid, bound to the {@code level} block-state property
 * (0 = source). Spreads either with the classic infinite model or the finite model,
 * depending on the fluid's spec.
 */
public class FluidBlock extends CompatBlock implements BucketPickup {
	/**
	 * LEVEL stores quanta minus the units carried, so 0 is a full source and every value from
	 * quanta - 1 upward reads as one unit.
	 */
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

	private final WorldFluids.Handle fluid;
	private final int quanta;
	/**
	 * Positive density gives -1, so vertical() points below and the fluid sinks; zero or negative
	 * density gives 1, so it rises.
	 */
	private final int densityDir;
	/**
	 * Compared against other FluidBlocks: this fluid replaces another only when its density is
	 * strictly greater.
	 */
	private final int density;
	private final int tickRate;
	/**
	 * Lazily filled cache indexed by LEVEL (0 to 15); an entry depends only on the level, so it
	 * never needs clearing.
	 */
	private final FluidState[] states = new FluidState[16];

	public FluidBlock(Properties properties, WorldFluids.Handle fluid) {
		super(properties);
		this.fluid = fluid;
		this.quanta = fluid.spec().quanta();
		this.density = fluid.spec().density();
		this.densityDir = density > 0 ? -1 : 1;
		this.tickRate = fluid.spec().tickDelay();
		// The default state is a full source block.
		registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
	}

	/**
	 * The fluid block's properties: no collision, no drops, random ticks, and a light level
	 * when the fluid is luminous.
	 */
	public static Properties properties(Properties properties, WorldFluids.Handle fluid) {
		properties = properties
			.noCollision()
			.strength(100f)
			.noOcclusion()
			.noLootTable()
			.liquid()
			.pushReaction(PushReaction.DESTROY)
			.sound(SoundType.EMPTY)
			.randomTicks();
		WorldFluids.Spec spec = fluid.spec();
		if (spec.luminosity() > 0) {
			// The lambda reads LEVEL for each state, so light changes as the block fills or
			// drains.
			properties = properties.lightLevel(state -> light(spec, state.getValue(LEVEL)));
		}
		return properties;
	}

	/** Light emitted at {@code level}, scaled by the spec's luminosity. */
	static int light(WorldFluids.Spec spec, int level) {
		int q = spec.quanta();
		// Example with quanta 8 and level 2: remaining is 6, so a finite fluid gets meta 5 (light
		// 5/8 of luminosity) and a classic one gets meta 2 (light 2/8).
		int remaining = q - Math.min(level, q - 1);
		int meta = spec.isFinite() ? remaining - 1 : q - remaining;
		return (int) ((float) meta / q * spec.luminosity());
	}

	public WorldFluids.Handle fluid() {
		return fluid;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(LEVEL);
	}

	/** Units of fluid one of this block's states carries (source = {@code quanta}). */
	public int quantaOf(BlockState state) {
		// Example with quanta 8: level 3 gives 5 units, and level 12 is clamped to 1 unit.
		return quanta - Math.min(state.getValue(LEVEL), quanta - 1);
	}

	/** State carrying {@code amount} units (clamped to between one unit and {@code quanta}). */
	public BlockState withQuanta(int amount) {
		// Never yields air: a request for 0 units gives a one-unit state, so callers that remove
		// fluid set air themselves. With quanta 8, a request for 10 gives level 0.
		int r = Math.max(1, Math.min(quanta, amount));
		return defaultBlockState().setValue(LEVEL, quanta - r);
	}

	@Override
	public FluidState getFluidState(BlockState state) {
		int level = state.getValue(LEVEL);
		FluidState cached = states[level];
		if (cached == null) {
			int remaining = quantaOf(state);
			// A full block maps to the source fluid. Anything less is scaled to the flowing amount
			// 1 to 7; for example quanta 8 with 5 units gives round(40/8) = 5.
			cached = remaining >= quanta
				? fluid.source().defaultFluidState()
				: fluid.flowing().getFlowing(Math.max(1, Math.min(7, Math.round(remaining * 8f / quanta))), false);
			states[level] = cached;
		}
		return cached;
	}

	// ---- rendering, collision -------------------------------------------------------

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	// ---- ticking --------------------------------------------------------------------

	@Override
	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		super.onPlace(state, level, pos, oldState, movedByPiston);
		// Only a block newly turned into this fluid is scheduled here; level changes made by the
		// flow code reschedule through scheduleFlow or scheduleTick.
		if (!level.isClientSide() && !oldState.is(this)) {
			level.scheduleTick(pos, this, tickRate);
		}
	}

	@Override
	protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
		if (!level.isClientSide()) {
			level.scheduleTick(pos, this, tickRate);
		}
	}

	@Override
	public final void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Final, so subclasses add behaviour through afterFlow instead of replacing the tick.
		flowTick(level, pos, state, random);
	}

	@Override
	public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		flowTick(level, pos, state, random);
	}

	/** One spreading step, from either the scheduled tick or the random tick. */
	public final void flowTick(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
		// Returns without flowing when the given state is not this block.
		if (!state.is(this)) {
			return;
		}
		if (fluid.spec().isFinite()) {
			flowFinite(level, pos, state);
		} else {
			flowClassic(level, pos, state);
		}
		afterFlow(level, pos, random);
	}

	/** Hook run after each flow step. */
	protected void afterFlow(ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected final void scheduleFlow(Level level, BlockPos pos) {
		level.scheduleTick(pos, this, tickRate);
	}

	// ---- displacement ---------------------------------------------------------------

	/**
	 * Whether {@code state} can be overwritten by this fluid regardless of its density, or
	 * {@code null} to fall back to the density rule. {@link Boolean#TRUE} displaces it,
	 * {@link Boolean#FALSE} blocks the flow.
	 * <p>
	 * Own blocks, doors, signs and sugar cane block the flow.
	 */
	protected @Nullable Boolean displacement(BlockState state) {
		// Returning FALSE for this fluid stops canDisplace and displaceIfPossible from overwriting
		// their own blocks; canFlowInto accepts own blocks before reaching this check.
		if (state.is(this)) {
			return Boolean.FALSE;
		}
		if (state.getBlock() instanceof DoorBlock || state.is(BlockTags.SIGNS) || state.is(Blocks.SUGAR_CANE)) {
			return Boolean.FALSE;
		}
		return null;
	}

	protected static boolean blocksFluid(BlockState state) {
		// Solid blocks stop the flow, and so do the listed portal blocks.
		return state.blocksMotion()
			|| state.is(Blocks.NETHER_PORTAL)
			|| state.is(Blocks.END_PORTAL)
			|| state.is(Blocks.END_GATEWAY);
	}

	/** Density of the fluid block at {@code pos}, or {@link Integer#MAX_VALUE} when it holds none. */
	protected static int densityAt(BlockGetter level, BlockPos pos) {
		// Integer.MAX_VALUE marks every block that is not a FluidBlock, vanilla water and lava
		// included, so callers treat it as "no density to compare".
		return level.getBlockState(pos).getBlock() instanceof FluidBlock other ? other.density : Integer.MAX_VALUE;
	}

	/** Whether {@code state} is a liquid. */
	public static boolean isLiquid(BlockState state) {
		return state.liquid();
	}

	/** Whether this fluid may replace the block at {@code pos}. */
	protected boolean canDisplace(BlockGetter level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Checks run in a fixed order: air, the displacement override, solid blocks, then density.
		// A non-solid block that is not a FluidBlock is always replaceable.
		if (state.isAir()) {
			return true;
		}
		Boolean fixed = displacement(state);
		if (fixed != null) {
			return fixed;
		}
		if (blocksFluid(state)) {
			return false;
		}
		int other = densityAt(level, pos);
		return other == Integer.MAX_VALUE || density > other;
	}

	/**
	 * Whether this fluid may replace the block at {@code pos}; drops the resources of a
	 * replaceable block that is not one of these fluids.
	 */
	protected boolean displaceIfPossible(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return true;
		}
		Boolean fixed = displacement(state);
		if (fixed != null) {
			if (fixed) {
				// Resources are dropped only when an override returns TRUE; the base displacement
				// never does.
				Block.dropResources(state, level, pos, state.hasBlockEntity() ? level.getBlockEntity(pos) : null);
			}
			return fixed;
		}
		if (blocksFluid(state)) {
			return false;
		}
		int other = densityAt(level, pos);
		if (other == Integer.MAX_VALUE) {
			// Drops the replaced block's resources but does not write the new block; the caller
			// does that.
			Block.dropResources(state, level, pos, state.hasBlockEntity() ? level.getBlockEntity(pos) : null);
			return true;
		}
		return density > other;
	}

	// ---- quanta ---------------------------------------------------------------------

	public boolean isSourceBlock(BlockGetter level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return state.is(this) && state.getValue(LEVEL) == 0;
	}

	/**
	 * Quanta at {@code pos}: {@code 0} for air (distinct from "not this fluid"),
	 * {@code -1} for a different block.
	 */
	public int getQuantaValue(BlockGetter level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return 0;
		}
		if (!state.is(this)) {
			return -1;
		}
		return quantaOf(state);
	}

	private int getLargerQuanta(BlockGetter level, BlockPos pos, int compare) {
		int quantaRemaining = getQuantaValue(level, pos);
		// Air (0) and foreign blocks (-1) leave compare unchanged, so only this fluid's neighbours
		// count.
		if (quantaRemaining <= 0) {
			return compare;
		}
		return Math.max(quantaRemaining, compare);
	}

	private BlockPos vertical(BlockPos pos) {
		// The direction the fluid moves in: down for a sinking fluid, up for a rising one.
		return densityDir < 0 ? pos.below() : pos.above();
	}

	private BlockPos counterVertical(BlockPos pos) {
		return densityDir < 0 ? pos.above() : pos.below();
	}

	/** Like {@link #canDisplace}, but also accepts own blocks and refuses water and lava. */
	protected boolean canFlowInto(BlockGetter level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return true;
		}
		// Unlike canDisplace, own blocks count as reachable, so the path search in
		// getOptimalFlowDirections can cross existing fluid.
		if (state.is(this)) {
			return true;
		}
		Boolean fixed = displacement(state);
		if (fixed != null) {
			return fixed;
		}
		FluidState fluidState = state.getFluidState();
		// Water and lava refuse the path even though canDisplace would accept them, since they are
		// not FluidBlocks.
		if (blocksFluid(state)
			|| fluidState.is(FluidTags.WATER)
			|| fluidState.is(FluidTags.LAVA)) {
			return false;
		}
		int other = densityAt(level, pos);
		return other == Integer.MAX_VALUE || density > other;
	}

	public boolean isFlowingVertically(BlockGetter level, BlockPos pos) {
		// True when the block in the flow direction is this fluid, or when pos is this fluid and
		// can move into that block; && binds tighter than ||.
		return level.getBlockState(vertical(pos)).is(this)
			|| level.getBlockState(pos).is(this) && canFlowInto(level, vertical(pos));
	}

	// ---- flow: classic "infinite" model ---------------------------------------------

	private void flowClassic(ServerLevel level, BlockPos pos, BlockState state) {
		int quantaRemaining = quantaOf(state);
		// Source blocks skip this; other blocks recompute their amount from what feeds them.
		if (quantaRemaining < quanta) {
			BlockPos above = counterVertical(pos);
			int expQuanta;
			// Fluid of this kind anywhere in the five blocks on the feeding side (straight back or
			// diagonally) keeps this block one unit below a source.
			if (level.getBlockState(above).is(this)
				|| level.getBlockState(above.west()).is(this)
				|| level.getBlockState(above.east()).is(this)
				|| level.getBlockState(above.north()).is(this)
				|| level.getBlockState(above.south()).is(this)) {
				expQuanta = quanta - 1;
			} else {
				// Otherwise the amount is one less than the fullest horizontal neighbour. For
				// example neighbours of 7 and 5 give 6; with no neighbour of this fluid, -100
				// gives -101 and the block becomes air.
				int maxQuanta = -100;
				maxQuanta = getLargerQuanta(level, pos.west(), maxQuanta);
				maxQuanta = getLargerQuanta(level, pos.east(), maxQuanta);
				maxQuanta = getLargerQuanta(level, pos.north(), maxQuanta);
				maxQuanta = getLargerQuanta(level, pos.south(), maxQuanta);
				expQuanta = maxQuanta - 1;
			}
			if (expQuanta != quantaRemaining) {
				quantaRemaining = expQuanta;
				if (expQuanta <= 0) {
					level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				} else {
					level.setBlock(pos, withQuanta(expQuanta), Block.UPDATE_ALL);
					// The block is rescheduled and its neighbours notified, so a change travels
					// down the chain one block per tick.
					scheduleFlow(level, pos);
					level.updateNeighborsAt(pos, this);
				}
			}
		}
		// Moving in the flow direction wins: meta 1 places quanta - 1 units there, and the method
		// returns without spreading sideways.
		if (canDisplace(level, vertical(pos))) {
			flowIntoBlock(level, vertical(pos), 1);
			return;
		}
		// flowMeta is the LEVEL given to side neighbours. With quanta 8, a source (8 units) gives
		// 1, so neighbours get 7 units; a 1-unit block gives 8 and spreads no further.
		int flowMeta = quanta - quantaRemaining + 1;
		if (flowMeta >= quanta) {
			return;
		}
		// Only sources, or blocks that are not already falling, spread sideways.
		if (isSourceBlock(level, pos) || !isFlowingVertically(level, pos)) {
			// A block fed from the opposite vertical side spreads as if it were one step from a
			// source.
			if (level.getBlockState(counterVertical(pos)).is(this)) {
				flowMeta = 1;
			}
			// The flags follow SIDES order: west, east, north, south.
			boolean[] flowTo = getOptimalFlowDirections(level, pos);
			if (flowTo[0]) {
				flowIntoBlock(level, pos.west(), flowMeta);
			}
			if (flowTo[1]) {
				flowIntoBlock(level, pos.east(), flowMeta);
			}
			if (flowTo[2]) {
				flowIntoBlock(level, pos.north(), flowMeta);
			}
			if (flowTo[3]) {
				flowIntoBlock(level, pos.south(), flowMeta);
			}
		}
	}

	private static final Direction[] SIDES = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH};

	/** Marks the sides with the lowest cost to reach a place where the fluid can fall. */
	protected boolean[] getOptimalFlowDirections(BlockGetter level, BlockPos pos) {
		int[] flowCost = new int[4];
		for (int side = 0; side < 4; ++side) {
			// 1000 means no reachable drop. Blocked sides and sides holding a source keep it, and
			// if all four do, all four are marked and flowIntoBlock decides through
			// displaceIfPossible.
			flowCost[side] = 1000;
			BlockPos next = pos.relative(SIDES[side]);
			if (canFlowInto(level, next) && !isSourceBlock(level, next)) {
				if (canFlowInto(level, vertical(next))) {
					// A neighbour the fluid can move on from vertically costs 0, so it beats any
					// side that needs further searching.
					flowCost[side] = 0;
				} else {
					flowCost[side] = calculateFlowCost(level, next, 1, side);
				}
			}
		}
		int min = flowCost[0];
		for (int side = 1; side < 4; ++side) {
			min = Math.min(min, flowCost[side]);
		}
		boolean[] optimal = new boolean[4];
		for (int side = 0; side < 4; ++side) {
			optimal[side] = flowCost[side] == min;
		}
		return optimal;
	}

	private int calculateFlowCost(BlockGetter level, BlockPos pos, int recurseDepth, int side) {
		int cost = 1000;
		for (int adjSide = 0; adjSide < 4; ++adjSide) {
			// XOR with 1 pairs west/east (0 and 1) and north/south (2 and 3), skipping the step
			// back toward the block the search came from.
			if ((adjSide ^ 1) == side) {
				continue;
			}
			BlockPos next = pos.relative(SIDES[adjSide]);
			if (!canFlowInto(level, next) || isSourceBlock(level, next)) {
				continue;
			}
			if (canFlowInto(level, vertical(next))) {
				// A drop at this depth is returned at once; deeper searches can only return larger
				// costs.
				return recurseDepth;
			}
			// The search stops below depth 4, so drops further away cost 1000.
			if (recurseDepth < 4) {
				cost = Math.min(cost, calculateFlowCost(level, next, recurseDepth + 1, adjSide));
			}
		}
		return cost;
	}

	protected void flowIntoBlock(Level level, BlockPos pos, int meta) {
		// A negative meta places nothing.
		if (meta < 0) {
			return;
		}
		if (displaceIfPossible(level, pos)) {
			// LEVEL meta becomes quanta - meta units, which withQuanta turns back into the same
			// level.
			level.setBlock(pos, withQuanta(quanta - meta), Block.UPDATE_ALL);
		}
	}

	// ---- flow: finite model ---------------------------------------------------------

	private int finiteQuanta(BlockGetter level, BlockPos pos) {
		return getQuantaValue(level, pos);
	}

	private int quantaBelow(BlockGetter level, BlockPos pos, int belowThis) {
		int remaining = finiteQuanta(level, pos);
		// Returns -1 for foreign blocks and for own blocks holding belowThis units or more; air
		// returns 0.
		return remaining >= belowThis ? -1 : remaining;
	}

	private void setFinite(Level level, BlockPos pos, int remaining, int flags) {
		if (remaining <= 0) {
			// Removal always uses UPDATE_ALL, whatever flags the caller passed.
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		} else {
			level.setBlock(pos, withQuanta(remaining), flags);
		}
	}

	private void flowFinite(ServerLevel level, BlockPos pos, BlockState state) {
		boolean changed = false;
		int quantaRemaining = quantaOf(state);
		int prevRemaining = quantaRemaining;

		// A result below 1 means everything moved away vertically or left the world, and pos has
		// already been cleared.
		if ((quantaRemaining = tryToFlowVerticallyInto(level, pos, quantaRemaining)) < 1) {
			return;
		} else if (quantaRemaining != prevRemaining) {
			changed = true;
			// One unit left after a partial fall is written and not spread further.
			if (quantaRemaining == 1) {
				setFinite(level, pos, quantaRemaining, Block.UPDATE_CLIENTS);
				return;
			}
		} else if (quantaRemaining == 1) {
			// An unchanged one-unit block never spreads sideways.
			return;
		}

		// Only neighbours holding fewer than remaining - 1 units take part; with 5 units,
		// neighbours holding 0 to 3 share.
		int lowerthan = quantaRemaining - 1;
		BlockPos[] around = {pos.north(), pos.south(), pos.west(), pos.east()};
		for (BlockPos side : around) {
			// Displaceable neighbours are cleared to air first (dropping their resources, or
			// removing a lighter fluid block) so they then count as 0 units; own blocks are kept.
			if (displaceIfPossible(level, side)) {
				level.setBlock(side, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		int[] amounts = new int[4];
		int total = quantaRemaining;
		int count = 1;
		for (int i = 0; i < 4; ++i) {
			amounts[i] = quantaBelow(level, around[i], lowerthan);
			if (amounts[i] >= 0) {
				count++;
				total += amounts[i];
			}
		}

		if (count == 1) {
			if (changed) {
				setFinite(level, pos, quantaRemaining, Block.UPDATE_CLIENTS);
			}
			return;
		}

		// Example: 5 units and neighbours of 0, 0 and 1 give total 6 and count 4, so each is 1 and
		// rem is 2. The first neighbour gets 2, the next two get 1, and the leftover rem of 1
		// gives the centre 2, which preserves the total of 6.
		int each = total / count;
		int rem = total % count;
		for (int i = 0; i < 4; ++i) {
			if (amounts[i] >= 0) {
				int next = each;
				if (rem == count || rem > 1) {
					rem--;
					next++;
				}
				if (next != amounts[i]) {
					setFinite(level, around[i], next, Block.UPDATE_ALL);
					// Changed neighbours are ticked so the spread continues from them.
					level.scheduleTick(around[i], this, tickRate);
				}
				count--;
			}
		}
		if (rem > 0) {
			each++;
		}
		// The centre is written with UPDATE_CLIENTS only, so neighbours are not notified of its
		// change.
		setFinite(level, pos, each, Block.UPDATE_CLIENTS);
	}

	/** Returns leftover quanta of {@code amtToInput} not able to flow below. */
	private int tryToFlowVerticallyInto(ServerLevel level, BlockPos pos, int amtToInput) {
		BlockPos other = vertical(pos);
		// Fluid that would move past the build limit vanishes.
		if (level.isOutsideBuildHeight(other)) {
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
			return 0;
		}
		// Air or a partly filled block of this fluid absorbs the input. With quanta 8, a target of
		// 6 plus 5 incoming becomes a full block, and 3 units stay behind.
		int amt = quantaBelow(level, other, quanta);
		if (amt >= 0) {
			amt += amtToInput;
			if (amt > quanta) {
				level.setBlock(other, withQuanta(quanta), Block.UPDATE_ALL);
				level.scheduleTick(other, this, tickRate);
				return amt - quanta;
			} else if (amt > 0) {
				level.setBlock(other, withQuanta(amt), Block.UPDATE_ALL);
				level.scheduleTick(other, this, tickRate);
				level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				return 0;
			} else {
				return amtToInput;
			}
		}
		int densityOther = densityAt(level, other);
		// A block that is not a FluidBlock takes the whole amount if it can be displaced;
		// otherwise nothing moves.
		if (densityOther == Integer.MAX_VALUE) {
			if (displaceIfPossible(level, other)) {
				level.setBlock(other, withQuanta(amtToInput), Block.UPDATE_ALL);
				level.scheduleTick(other, this, tickRate);
				level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
				return 0;
			}
			return amtToInput;
		}
		// A fluid block lighter than a sinking fluid, or heavier than a rising one, trades places
		// with it, and both blocks are ticked.
		if (densityDir < 0 ? densityOther < density : densityOther > density) {
			BlockState swapped = level.getBlockState(other);
			level.setBlock(other, withQuanta(amtToInput), Block.UPDATE_ALL);
			level.setBlock(pos, swapped, Block.UPDATE_ALL);
			level.scheduleTick(other, this, tickRate);
			level.scheduleTick(pos, swapped.getBlock(), swapped.getBlock() instanceof FluidBlock f ? f.tickRate : 1);
			return 0;
		}
		return amtToInput;
	}

	// ---- buckets ----------------------------------------------------------------------

	private ItemStack pickup(LevelAccessor level, BlockPos pos, BlockState state) {
		// Only source blocks of infinite fluids can be picked up.
		Item bucket = fluid.bucketItem();
		// Refuses with an empty stack when there is no bucket item, the block is not a source, or
		// the fluid is finite.
		if (bucket != null && state.getValue(LEVEL) == 0 && !fluid.spec().isFinite()) {
			// 11 combines the neighbour (1), client (2) and immediate (8) update flags.
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
			return new ItemStack(bucket);
		}
		return ItemStack.EMPTY;
	}

	@Override
	public ItemStack pickupBlock(@Nullable LivingEntity user, LevelAccessor level, BlockPos pos, BlockState state) {
		return pickup(level, pos, state);
	}

	@Override
	public Optional<SoundEvent> getPickupSound() {
		// Uses the source fluid's pickup sound.
		return fluid.source().getPickupSound();
	}
}
