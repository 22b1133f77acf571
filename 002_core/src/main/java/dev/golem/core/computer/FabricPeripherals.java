package dev.golem.core.computer;

import dan200.computercraft.api.peripheral.IPeripheral;

import dev.golem.core.Ids;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The Fabric/ComputerCraft bridge to peripheral lookup.
 */
final class FabricPeripherals {

    private FabricPeripherals() {
    }

    private static BlockApiLookup<IPeripheral, Direction> lookup() {
        // BlockApiLookup.get returns the shared lookup for this id, so the id and the
        // IPeripheral/Direction types must match ComputerCraft's own, or find and the fallback
        // would not meet its providers.
        return BlockApiLookup.get(
                Ids.of("computercraft", "peripheral"), IPeripheral.class, Direction.class);
    }

    /** Looks up the peripheral at a block position and side. */
    static @Nullable IPeripheral find(ServerLevel level, BlockPos pos, @Nullable Direction side) {
        return lookup().find(level, pos, side);
    }

    /**
     * Exposes the peripheral behind any block the carrier test accepts, as a fallback
     * provider. Only server levels are served.
     */
    static void exposeBlocks(PeripheralPorts ports, Predicate<Block> carriers) {
        // Fallbacks are asked only after block-specific providers. Returning null for client
        // levels and rejected blocks lets other fallbacks answer or the lookup find nothing.
        lookup().registerFallback((Level level, BlockPos pos, BlockState state, BlockEntity be, Direction side) ->
                level instanceof ServerLevel server
                && carriers.test(state.getBlock())
                ? ports.at(server, pos, state, be, side) : null);
    }
}
