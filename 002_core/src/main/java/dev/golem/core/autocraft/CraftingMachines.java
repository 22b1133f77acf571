package dev.golem.core.autocraft;

import dev.golem.core.ae2.Lookups;
import dev.golem.core.platform.Platform;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Wiring for the machine capability, delegating to the AE2 lookups when that mod is loaded.
 */
public final class CraftingMachines {

  public static final String AE2 = "ae2";

  private CraftingMachines() {}

  /** Whether machine reading is possible at all: true only when AE2 is loaded. */
  public static boolean available() {
    return Platform.isModLoaded(AE2);
  }

  /**
   * Exposes the blocks matched by {@code carriers} through {@code ports}, if AE2 is loaded.
   */
  public static void exposeBlocks(CraftingMachinePorts ports, Predicate<Block> carriers) {
    // Without AE2 the ports and predicate are ignored and nothing is exposed.
    if (available()) {
      Lookups.exposeMachines(ports, carriers);
    }
  }

  /**
   * Whether automation reaches blocks without a block entity.
   */
  public static boolean reachesBlocksWithoutBlockEntity() {
    // Always true, so callers need not require a block entity at the position.
    return true;
  }

  /**
   * Whether a position is reached by a machine port. False when AE2 is not loaded.
   */
  public static boolean exposed(ServerLevel level, BlockPos pos, @Nullable Direction side) {
    // Lookups is only called when AE2 is loaded; without it the answer is false and no port is
    // consulted.
    return available() && Lookups.machineExposed(level, pos, side);
  }
}
