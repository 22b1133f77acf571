/*
 * Breaks a block as a server player would by hand. Permission checks and Fabric's break veto run
 * first, then the tool takes the mine hit. The block is removed without its own drops, and loot
 * comes from the block's playerDestroy. When playerDestroy spawns no item entities nearby, drops
 * are recomputed from the loot rules and popped at the position. fireBreakEvent is public so
 * callers can run the same checks on their own.
 */
package dev.golem.core.world;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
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

/** Shared block breaking on behalf of a player. */
public final class Harvests {

    private Harvests() {
    }

    /**
     * Breaks {@code pos} as a player's hit would: break-event veto, then the given
     * tool takes the mine hit, and a harvestable block drops its loot onto the ground.
     * Server-side; creative breaks straight away. Returns whether the block broke.
     */
    public static boolean destroyBlock(
            ServerPlayer player,
            BlockPos pos,
            ItemStack tool,
            InteractionHand hand,
            boolean canHarvest
    ) {
        ServerLevel level = player.level();
        BlockState original = level.getBlockState(pos);
        if (original.isAir() || !fireBreakEvent(level, player, pos, original)) {
            return false;
        }
        Block block = original.getBlock();
        if (block instanceof GameMasterBlock && !player.canUseGameMasterBlocks()) {
            return false;
        }
        GameType gameType = player.gameMode.getGameModeForPlayer();
        if (player.blockActionRestricted(level, pos, gameType)) {
            return false;
        }
        // This is read before removal, because the block entity is gone once the block is
        // destroyed, while playerDestroy and getDrops still need it.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState state = original;
        // Creative removal skips the tool hit and all drops, and reports success whatever the
        // removal returned.
        if (player.gameMode.isCreative()) {
            remove(level, pos, state, false, player, ItemStack.EMPTY);
            return true;
        }
        // The copy keeps the tool as it was before mineBlock damages or uses it up, so drops and
        // the broken-tool check both see the pre-hit stack.
        ItemStack beforeMine = tool.copy();
        tool.mineBlock(level, state, pos, player);
        boolean removed = remove(level, pos, state, canHarvest, player, beforeMine);
        if (canHarvest && removed) {
            // Drops are detected by counting item entities in the block's box grown by 0.75 on
            // each side, which makes it 2.5 blocks across. With 2 nearby before and 3 after,
            // playerDestroy dropped something; with 2 after, the loot fallback runs.
            int dropsBefore = level.getEntitiesOfClass(
                    ItemEntity.class, new AABB(pos).inflate(0.75)).size();
            block.playerDestroy(level, player, pos, state, blockEntity, beforeMine);
            if (level.getEntitiesOfClass(
                    ItemEntity.class, new AABB(pos).inflate(0.75)).size() == dropsBefore) {
                // No drops appeared — drop by the loot rules instead.
                for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, beforeMine)) {
                    Block.popResource(level, pos, drop);
                }
            }
        }
        // An empty tool whose pre-hit copy was not empty means the mine hit broke it.
        if (tool.isEmpty() && !beforeMine.isEmpty()) {
            notifyToolBroken(player, beforeMine, hand);
        }
        return removed;
    }

    private static boolean remove(
            ServerLevel level, BlockPos pos, BlockState state,
            boolean canHarvest, Player player, ItemStack tool) {
        // Passing false stops the level's own drops, which leaves drops to the harvest path in
        // destroyBlock.
        return level.destroyBlock(pos, false, player);
    }

    /** Permission checks plus Fabric's break-event veto. */
    public static boolean fireBreakEvent(
            ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state
    ) {
        GameType gameType = player.gameMode.getGameModeForPlayer();
        // Any one of these checks denies the break before Fabric listeners are asked, so a
        // listener only sees breaks the player is allowed to make.
        boolean restricted = !level.mayInteract(player, pos)
                || player.blockActionRestricted(level, pos, gameType)
                || (state.getBlock() instanceof GameMasterBlock && !player.canUseGameMasterBlocks());
        if (restricted) {
            return false;
        }
        return PlayerBlockBreakEvents.BEFORE.invoker()
                .beforeBlockBreak(level, player, pos, state, level.getBlockEntity(pos));
    }

    private static void notifyToolBroken(ServerPlayer player, ItemStack tool, InteractionHand hand) {
    }
}
