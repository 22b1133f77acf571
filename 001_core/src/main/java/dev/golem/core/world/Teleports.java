package dev.golem.core.world;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Primitives for moving entities.
 */
public final class Teleports {

    private Teleports() {}

    /**
     * Teleports {@code entity} to a position in {@code level}, keeping its rotation.
     * Returns whether the teleport happened.
     */
    public static boolean toLevel(Entity entity, ServerLevel level, double x, double y, double z) {
        // An empty relative set makes x, y and z absolute. The entity's current yaw and pitch are
        // passed back unchanged.
        return entity.teleportTo(level, x, y, z, Set.of(), entity.getYRot(), entity.getXRot(), true);
    }

    /** Mounts {@code passenger} onto {@code vehicle}. */
    public static boolean remount(Entity passenger, Entity vehicle) {
        return passenger.startRiding(vehicle, true, true);
    }

    /** The overworld's spawn position. */
    public static BlockPos worldSpawn(MinecraftServer server) {
        // Always the overworld's respawn position, whichever level the caller is in.
        return server.overworld().getRespawnData().globalPos().pos();
    }
}
