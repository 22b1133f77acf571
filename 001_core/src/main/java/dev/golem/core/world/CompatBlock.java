package dev.golem.core.world;

import dev.golem.core.hook.Verdict;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Convenience override base for {@link Block}. Subclass it and override the {@code on*} hooks
 * that fit your block instead of the vanilla callbacks. See {@link BlockTooltip} for the
 * tooltip side.
 *
 * <p>Every default does nothing or passes, so anything you leave un-overridden behaves like a
 * vanilla {@link Block}.
 */
public class CompatBlock extends Block {
    /**
     * Base Golem block.
     *
     * @param properties block properties (hardness, sound, collision, etc.)
     */
    public CompatBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Player right-clicks this block with an item in hand. A non-{@code Pass} result is
     * returned as is; {@code Pass} falls through to the empty-hand use. Default passes.
     */
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * Player right-clicks this block with an empty hand (or one that didn't match
     * a more specific override). Default: {@code Pass}.
     */
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos,
                                                  Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Entity is inside the block's hitbox each tick (cobweb, sweet berry, etc.). */
    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}
    /** Player left-clicks this block. */
    protected void onAttack(BlockState state, Level level, BlockPos pos, Player player) {}

    /**
     * Vanilla's attack runs first, so onAttack always follows it and has no way to cancel it.
     */
    @Override
    public void attack(BlockState state, Level level, BlockPos pos, Player player) {
        super.attack(state, level, pos, player);
        onAttack(state, level, pos, player);
    }

    /**
     * A neighbouring block's state has changed. Return the new state for this block
     * (typically the same instance for no-op). Default returns the existing state.
     */
    protected BlockState onUpdateShape(BlockState state, LevelReader level,
                                        BlockTickScheduler ticks, BlockPos pos,
                                        Direction dir, BlockPos neighbour, BlockState neighbourState) {
        return state;
    }

    /**
     * {@code true} if skylight passes straight through this block and it dampens no light,
     * as long as the state holds no fluid. Default {@code false}: vanilla light behaviour.
     */
    protected boolean isLightTransparent(BlockState state) { return false; }

    /** A neighbouring block's state has changed (lighter than {@link #onUpdateShape}). */
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos,
                                      Block neighbourBlock, boolean movedByPiston) {}
    /** Comparator-reading value for this block. Default 0. */
    protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }
    /** Block was removed. {@code movedByPiston} is passed through from the engine. */
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {}

    /** Player is about to break this block. */
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {}

    /**
     * Called when a server explosion hits this block. Return {@code true} to skip vanilla's
     * explosion handling (and its drops). Default {@code false}: vanilla handles it.
     */
    protected boolean onExplosion(BlockState state, ServerLevel level, BlockPos pos,
                                   Explosion explosion,
                                   java.util.function.BiConsumer<ItemStack, BlockPos> drop) {
        return false;
    }

    /** Public bridge to the {@code protected} {@link #onExplosionHit} hook. */
    public final void forwardExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                          Explosion explosion,
                                          java.util.function.BiConsumer<ItemStack, BlockPos> drop) {
        // This goes through onExplosionHit, so onExplosion still decides whether vanilla's
        // handling runs. Anything dropped goes to the given sink.
        onExplosionHit(state, level, pos, explosion, drop);
    }

    /**
     * Stack returned when the player middle-clicks (creative pick-block) on this block.
     * Default: a stack of the block's own item.
     */
    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) {
        // A count of 1 of this block's own item.
        return new ItemStack(this);
    }

    /** Public bridge to the protected {@link #onPickBlock} hook. */
    public final ItemStack pickBlockStack(BlockGetter level, BlockPos pos, BlockState state) {
        return onPickBlock(level, pos, state);
    }

    /** Routes vanilla's pick-block to {@link #onPickBlock}. */
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state,
                                          boolean includeData) {
        // includeData is not passed on. Any extra data on the picked stack has to be added in
        // onPickBlock.
        return onPickBlock(level, pos, state);
    }

    /** Whether the player's mining of a block yields no drops. */
    protected static boolean playerPreventsBlockDrops(Player player) {
        return player.preventsBlockDrops();
    }

    /**
     * Don't override. Engine extension: calls {@link #onPlayerWillDestroy} before vanilla's
     * own callback runs and returns vanilla's state. Subclasses opt in via the
     * {@code on*} variant.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The hook runs first, while the block is still in place. It cannot change the state
        // returned, which is always vanilla's.
        this.onPlayerWillDestroy(level, pos, state, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Don't override. Engine extension: queries {@link #onExplosion}; vanilla's handling runs
     * only when it returns {@code false}.
     */
    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                   java.util.function.BiConsumer<ItemStack, BlockPos> drop) {
        // A true result skips super entirely, so vanilla's explosion drops and handling do not
        // happen and the hook must do its own.
        if (!this.onExplosion(state, level, pos, explosion, drop)) {
            super.onExplosionHit(state, level, pos, explosion, drop);
        }
    }

    /**
     * Don't override. Engine extension point: queries the Compat* {@code on*} variant first;
     * a {@code Pass} result becomes {@code TRY_WITH_EMPTY_HAND}, anything else is returned.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hit) {
        // The stack moves from the first argument here to the sixth in the hook.
        InteractionResult res = onUseItem(state, level, pos, player, hand, stack, hit);
        // This matches every Pass result, not only the PASS constant.
        if (res instanceof InteractionResult.Pass) {
            // Only TRY_WITH_EMPTY_HAND lets the engine go on to useWithoutItem and so to
            // onUseWithoutItem.
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        return res;
    }

    /**
     * Don't override. Engine extension: returns {@link #onUseWithoutItem}'s result.
     */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        return onUseWithoutItem(state, level, pos, player, hit);
    }

    /**
     * Don't override. Engine extension: runs {@link Compat#preRemoveSideEffects}, then
     * {@link #onBlockRemoved}, then vanilla's {@code affectNeighborsAfterRemoval}.
     * Subclasses opt in via the {@code on*} variant.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos,
                                               boolean movedByPiston) {
        // The order is fixed: shared side effects, then the hook, then vanilla's neighbour
        // updates. The hook runs before any neighbour is notified.
        Compat.preRemoveSideEffects(level, pos, state);
        onBlockRemoved(state, level, pos, movedByPiston);
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /**
     * Runs {@link #onExplosion} with a drop sink that discards everything; {@code true} means
     * the block handled the explosion itself.
     */
    public final boolean golem$explosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                            Explosion explosion) {
        // Vanilla handling never runs on this path, whatever the result. Drops the hook produces
        // are thrown away; use forwardExplosionHit when they must land.
        return onExplosion(state, level, pos, explosion, (droppedStack, dropPos) -> {});
    }

    /**
     * Don't override. Engine extension: queries {@link #onEntityInside} after vanilla's
     * own callback runs.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean precise) {
        // Vanilla first, then the hook. The applier and precise are not passed to onEntityInside.
        super.entityInside(state, level, pos, entity, applier, precise);
        onEntityInside(state, level, pos, entity);
    }

    /**
     * Don't override. Engine extension: bridges vanilla's {@code updateShape} to
     * {@link #onUpdateShape}, dropping the random source.
     */
    protected BlockState updateShape(BlockState state, LevelReader level,
                                     ScheduledTickAccess scheduler, BlockPos pos,
                                     Direction dir, BlockPos neighbour, BlockState neighbourState,
                                     RandomSource random) {
        // scheduler::scheduleTick adapts the engine's tick access to BlockTickScheduler. The
        // random source is dropped.
        return onUpdateShape(state, level, scheduler::scheduleTick, pos, dir, neighbour,
                             neighbourState);
    }

    /**
     * Don't override. Engine extension: bridges vanilla's
     * {@code neighborChanged(BlockState, Level, BlockPos, Block, Orientation,
     * boolean)} signature (Orientation dropped) to {@link #onNeighborChanged(BlockState,
     * Level, BlockPos, Block, boolean)}'s simpler shape.
     */
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighbourBlock, Orientation orientation,
                                   boolean movedByPiston) {
        // Orientation is dropped, so onNeighborChanged cannot tell which way the update came from.
        onNeighborChanged(state, level, pos, neighbourBlock, movedByPiston);
    }

    /**
     * Don't override. Engine extension: bridges vanilla's
     * {@code getAnalogOutputSignal(BlockState, Level, BlockPos, Direction)} signature
     * by dropping the {@code Direction} — {@link
     * #onAnalogOutputSignal(BlockState, Level, BlockPos)} is direction-agnostic.
     */
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction dir) {
        // The Direction is dropped, so a comparator reads the same value from every side.
        return onAnalogOutputSignal(state, level, pos);
    }

    /**
     * Fall-damage hook subclasses override instead of the engine-extension
     * {@link #fallOn}. Default delegates to vanilla's damage path so anything
     * left un-overridden behaves exactly like a vanilla {@link Block}.
     */
    protected void onFallOn(Level level, BlockState state, BlockPos pos,
                            Entity entity, double fallDistance) {
        // Keeps vanilla fall damage. An override that never calls defaultFallOn removes it
        // completely.
        defaultFallOn(level, state, pos, entity, fallDistance);
    }

    /**
     * The un-overridden {@link Block#fallOn(Level, BlockState, BlockPos, Entity, double)}
     * implementation, exposed so subclasses overriding {@link #onFallOn} can delegate
     * back to the vanilla default.
     */
    protected final void defaultFallOn(Level level, BlockState state, BlockPos pos,
                                       Entity entity, double fallDistance) {
        // This calls Block's fallOn directly, bypassing this class's override, so it never loops
        // back into onFallOn.
        super.fallOn(level, state, pos, entity, fallDistance);
    }

    /**
     * Don't override. Engine extension: queries {@link #onFallOn} for custom
     * fall-damage logic; subclasses opt in via {@link #onFallOn}.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos,
                       Entity entity, double fallDistance) {
        // Vanilla's fall handling runs only through onFallOn's default.
        this.onFallOn(level, state, pos, entity, fallDistance);
    }

    /**
     * Plant-survival hook subclasses override instead of {@link #sustainsPlant}.
     * Default returns {@link Verdict#PASS}.
     */
    protected Verdict onSustainPlant(BlockGetter level, BlockPos soilPos, BlockState soil, BlockState plant) {
        return Verdict.PASS;
    }

    /** Public bridge to the protected {@link #onSustainPlant} hook. */
    public final Verdict sustainsPlant(BlockGetter level, BlockPos soilPos, BlockState soil, BlockState plant) {
        return onSustainPlant(level, soilPos, soil, plant);
    }

    /**
     * Don't override. Engine extension: skylight passes when {@link #isLightTransparent}
     * holds for a fluid-free state, otherwise vanilla decides.
     */
    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // A state holding a fluid keeps vanilla behaviour. Because of the OR, isLightTransparent
        // can only add skylight passage, never block it. This condition must match
        // getLightDampening's.
        return (isLightTransparent(state) && state.getFluidState().isEmpty())
            || super.propagatesSkylightDown(state);
    }

    /**
     * Don't override. Engine extension: no dampening when {@link #isLightTransparent}
     * holds for a fluid-free state, otherwise vanilla's value.
     */
    @Override
    protected int getLightDampening(BlockState state) {
        // The same condition as propagatesSkylightDown. If they differ, skylight and dampening
        // disagree for the same state.
        return (isLightTransparent(state) && state.getFluidState().isEmpty())
            ? 0 : super.getLightDampening(state);
    }
}
