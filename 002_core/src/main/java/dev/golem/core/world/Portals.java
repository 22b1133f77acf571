package dev.golem.core.world;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.portal.PortalShape;

/**
 * Building nether portals through the vanilla portal shape.
 */
public final class Portals {
    private Portals() {
    }

    /**
     * Fills the empty frame at {@code pos}, spanning {@code axis}, with portal blocks.
     *
     * @return whether a frame was lit
     */
    public static boolean tryCreate(ServerLevel level, BlockPos pos, Direction.Axis axis) {
        // Only a complete frame with an empty interior yields a shape.
        Optional<PortalShape> portal = PortalShape.findEmptyPortalShape(level, pos, axis);
        portal.ifPresent(shape -> shape.createPortalBlocks(level));
        // True exactly when portal blocks were placed.
        return portal.isPresent();
    }
}
