package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/** Player block breaking on one neutral model — the break event and the drop sequence are hidden here. */
public final class Harvests {
    private Harvests() {}

    /** Destroys {@code pos} the way the player mining it would: creative breaks instantly without the drop roll, survival
     *  runs the action/break/drop sequence, and the tool takes its mine-block wear. Returns whether the block was
     *  removed. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos, ItemStack tool, InteractionHand hand, boolean canHarvest) {
        ServerLevel level = player.level();
        BlockState original = level.getBlockState(pos);
        // The break event goes first and is posted already cancelled when the player is
        // restricted. Air is never broken and counts as not removed.
        if (original.isAir() || !fireBreakEvent(level, player, pos, original)) return false;
        Block block = original.getBlock();
        // This is re-checked after the event, so a handler that un-cancels it still cannot break a
        // game-master block.
        if (block instanceof GameMasterBlock && !player.canUseGameMasterBlocks()) return false;
        GameType gameType = player.gameMode.getGameModeForPlayer();
        if (player.blockActionRestricted(level, pos, gameType)) return false;
        // Read before removal, because the block entity is gone once the block is destroyed and
        // the drops need it.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState state = original;
        // Creative skips tool wear and drops, and reports success whatever the removal returned.
        if (player.gameMode.isCreative()) {
            remove(level, pos, state, false, player, ItemStack.EMPTY);
            return true;
        }
        // Copied before mineBlock, which may wear the tool down to empty. The drops and the
        // broken-tool notice use this pre-wear stack.
        ItemStack beforeMine = tool.copy();
        tool.mineBlock(level, state, pos, player);
        boolean removed = remove(level, pos, state, canHarvest, player, beforeMine);
        if (canHarvest && removed) {
            // Counts items in a 2.5-block cube around the block (one block grown 0.75 each way).
            // Only an unchanged count lets the loot drop here.
            int dropsBefore = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0.75)).size();
            block.playerDestroy(level, player, pos, state, blockEntity, beforeMine);
            // Drop the resources directly only when playerDestroy spawned no items itself.
            if (level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0.75)).size() == dropsBefore) {
                for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, beforeMine)) {
                    Block.popResource(level, pos, drop);
                }
            }
        }
        // The tool is empty now but was not before, so this mining broke it.
        if (tool.isEmpty() && !beforeMine.isEmpty()) notifyToolBroken(player, beforeMine, hand);
        return removed;
    }

    private static boolean remove(ServerLevel level, BlockPos pos, BlockState state, boolean canHarvest, Player player, ItemStack tool) {
        return level.destroyBlock(pos, false, player);
    }

    /** Whether a {@link BreakBlockEvent} for {@code pos} survives handlers — posted already cancelled when the player
     *  may not act there, so handlers can still change the outcome. */
    public static boolean fireBreakEvent(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        GameType gameType = player.gameMode.getGameModeForPlayer();
        boolean restricted = !level.mayInteract(player, pos) || player.blockActionRestricted(level, pos, gameType)
            || state.getBlock() instanceof GameMasterBlock && !player.canUseGameMasterBlocks();
        BreakBlockEvent event = new BreakBlockEvent(level, pos, state, player);
        event.setCanceled(restricted);
        NeoForge.EVENT_BUS.post(event);
        return !event.isCanceled();
    }

    private static void notifyToolBroken(ServerPlayer player, ItemStack tool, InteractionHand hand) {
        EventHooks.onPlayerDestroyItem(player, tool, hand);
    }
}
