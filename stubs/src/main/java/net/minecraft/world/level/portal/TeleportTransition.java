// Stand-in for Minecraft 26.1: net.minecraft.world.level.portal.TeleportTransition, only what Golem Core uses.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where an entity goes: level, position, motion and facing, and what runs after. */
public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
                                 PostTransition postTransition) {
    @FunctionalInterface
    public interface PostTransition {
        void onTransition(Entity entity);
    }
}
