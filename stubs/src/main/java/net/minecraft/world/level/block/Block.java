// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.Block, only what Golem Core uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.Level;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    /** Neighbours, clients and observers are all told. */
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_CLIENTS = 2;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        this.defaultState = stateDefinition.any();
    }

    /** Spills the block's drops at {@code pos}; the stand-in world has no loot, so nothing drops. */
    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) {
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + (properties.id() == null ? "unregistered" : properties.id().identifier()) + "}";
    }

    /** Drops as mined by {@code entity} with {@code tool}; nothing drops here either. */
    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity, Entity entity,
                                     ItemStack tool) {
    }

    /** The items the block's loot gives when mined by {@code entity} with {@code tool}; none here. */
    public static java.util.List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                                     Entity entity, ItemStack tool) {
        return java.util.List.of();
    }

    /** Spawns {@code stack} as an item entity at the centre of {@code pos}. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5,
                pos.getZ() + 0.5, stack));
    }

    /** After a player broke the block: its drops, none here. */
    public void playerDestroy(ServerLevel level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity,
                              ItemStack tool) {
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    /** The block's item: the registered block item placing it, or air. */
    @Override
    public net.minecraft.world.item.Item asItem() {
        for (net.minecraft.world.item.Item item : net.minecraft.core.registries.BuiltInRegistries.ITEM) {
            if (item instanceof net.minecraft.world.item.BlockItem blockItem && blockItem.getBlock() == this) {
                return item;
            }
        }
        return net.minecraft.world.item.Items.AIR;
    }

    public net.minecraft.core.Holder<Block> builtInRegistryHolder() {
        return net.minecraft.core.registries.BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
    }

    /** NeoForge's flammability query: by default the fire block's table. */
    public int getFlammability(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) {
        return ((FireBlock) Blocks.FIRE).getBurnOdds(state);
    }

    /** NeoForge's fire spread speed query: by default the fire block's table. */
    public int getFireSpreadSpeed(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) {
        return ((FireBlock) Blocks.FIRE).getIgniteOdds(state);
    }

    public boolean isFlammable(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.core.Direction face) {
        return getFlammability(state, level, pos, face) > 0;
    }
}
