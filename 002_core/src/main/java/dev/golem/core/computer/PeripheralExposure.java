package dev.golem.core.computer;

import dan200.computercraft.api.peripheral.IPeripheral;

import dev.golem.core.platform.Platform;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** Exposing blocks to attached ComputerCraft computers, only when ComputerCraft is loaded. */
public final class PeripheralExposure {
  /** The ComputerCraft: Tweaked mod id. */
  public static final String MOD_ID = "computercraft";

  private PeripheralExposure() {}

  /** Whether ComputerCraft is present to bridge to. */
  public static boolean available() {
    return Platform.isModLoaded(MOD_ID);
  }

  /** Exposes every registered block that {@code carriers} accepts. */
  public static void exposeBlocks(PeripheralPorts ports, Predicate<Block> carriers) {
    // Checked first so the ComputerCraft-bound code is not reached when the mod is absent.
    if (!available()) return;
    NeoPeripherals.exposeBlocks(ports, carriers);
  }

  /** The peripheral at (pos, side), or null when none is exposed there. */
  public static @Nullable IPeripheral find(ServerLevel level, BlockPos pos, @Nullable Direction side) {
    // Without ComputerCraft this reads as no peripheral, like an empty position.
    if (!available()) return null;
    return NeoPeripherals.find(level, pos, side);
  }
}
