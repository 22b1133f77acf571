/*
 * Connects PeripheralPorts to NeoForge's block capability system for ComputerCraft peripherals,
 * and looks peripherals up through that same capability. exposeBlocks registers a provider on the
 * mod bus for every matching block, and find queries the capability at a position and side.
 */
package dev.golem.core.computer;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

/** The NeoForge binding behind {@link PeripheralExposure}. */
final class NeoPeripherals {
  private NeoPeripherals() {}

  static void exposeBlocks(PeripheralPorts ports, Predicate<Block> carriers) {
    NeoForgeEntrypoint.modBus().addListener(
        RegisterCapabilitiesEvent.class, event -> {
          // Filtering happens when the capability event fires rather than at call time, so every
          // block registered by then is tested; when none match, nothing is registered.
          var blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
          if (blocks.length == 0) return;
          // The provider returns null for non-server levels, so only ServerLevel positions reach
          // ports, which then decides per position whether a peripheral exists.
          event.registerBlock(
              PeripheralCapability.get(),
              (Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, Direction side) ->
                  level instanceof ServerLevel server
                      ? ports.at(server, pos, state, blockEntity, side)
                      : null,
              blocks);
        });
  }

  static @Nullable IPeripheral find(
      ServerLevel level, BlockPos pos, @Nullable Direction side) {
    // The side may be null, and a null result means nothing exposes a peripheral at that position
    // and side.
    return level.getCapability(PeripheralCapability.get(), pos, side);
  }
}
