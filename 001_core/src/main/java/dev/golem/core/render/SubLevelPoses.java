package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3d;

/**
 * Moves a pose to a point that may lie inside a sub-level, relative to the camera, so client-side
 * renderers share one transform.
 */
public final class SubLevelPoses {
    private SubLevelPoses() {
    }

    /** Translates, orients and scales {@code pose} to the render position of {@code anchor}. */
    public static void around(PoseStack pose, Level level, BlockPos anchor, Vec3 camera, float partialTick) {
        around(pose, level, anchor.getX(), anchor.getY(), anchor.getZ(), camera, partialTick);
    }

    /** As {@link #around(PoseStack, Level, BlockPos, Vec3, float)} for any world point. */
    public static void around(
            PoseStack pose, Level level, double ax, double ay, double az, Vec3 camera, float partialTick
    ) {
        // The lookup uses the centre of the unit cell at the given point.
        SubLevels.RenderPose sub = SubLevels.renderPose(level, ax + 0.5, ay + 0.5, az + 0.5, partialTick);
        // Outside any sub-level only the camera offset applies.
        if (sub == null) {
            pose.translate(ax - camera.x, ay - camera.y, az - camera.z);
            return;
        }
        // The point is taken relative to the rotation point, scaled, rotated, then placed at the
        // sub-level position. With identity orientation and unit scale it lands at a -
        // rotationPoint + position.
        Vector3d local = new Vector3d(
                (ax - sub.rotationPoint().x) * sub.scale().x,
                (ay - sub.rotationPoint().y) * sub.scale().y,
                (az - sub.rotationPoint().z) * sub.scale().z);
        sub.orientation().transform(local);
        pose.translate(
                local.x + sub.position().x - camera.x,
                local.y + sub.position().y - camera.y,
                local.z + sub.position().z - camera.z);
        // Later drawing at this pose inherits the sub-level's orientation and scale.
        pose.mulPose(new Quaternionf(sub.orientation()));
        pose.scale((float) sub.scale().x, (float) sub.scale().y, (float) sub.scale().z);
    }
}
