// Stand-in for Minecraft 26.1: net.minecraft.world.level.portal.PortalShape, only what Golem Core uses.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

/** A nether portal frame; the stand-in has no obsidian frames, so none is ever found. */
public class PortalShape {
    public static Optional<PortalShape> findEmptyPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        return Optional.empty();
    }

    public void createPortalBlocks(LevelAccessor level) {
    }
}
