// Stand-in for Sable: dev.ryanhcode.sable.api.SubLevelAssemblyHelper, only what Golem Core uses.
package dev.ryanhcode.sable.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;

/** Turns world blocks into sub-levels and moves blocks between them. */
public class SubLevelAssemblyHelper {
    public static void assembleBlocks(Iterable<BlockPos> blocks, ServerLevel level) {
    }

    public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Iterable<BlockPos> blocks) {
    }

    /** Where moved blocks go: the target level and the position of each. */
    public interface AssemblyTransform {
        BlockPos apply(BlockPos pos);

        ServerLevel getLevel();

        Rotation getRotation();
    }
}
