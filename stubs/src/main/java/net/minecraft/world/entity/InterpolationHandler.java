// Stand-in for Minecraft 26.1: net.minecraft.world.entity.InterpolationHandler, only what Golem Core uses.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

/** Moves an entity towards a target position and rotation over a number of steps. */
public class InterpolationHandler {
    private final Entity entity;
    private int interpolationSteps;
    private int steps;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public InterpolationHandler(Entity entity, int interpolationSteps) {
        this.entity = entity;
        this.interpolationSteps = interpolationSteps;
    }

    public InterpolationHandler(Entity entity) {
        this(entity, 3);
    }

    public Vec3 position() {
        return position;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }

    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        if (interpolationSteps == 0) {
            entity.setPos(position.x, position.y, position.z);
            cancel();
            return;
        }
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        this.steps = interpolationSteps;
    }

    public boolean hasActiveInterpolation() {
        return steps > 0;
    }

    public void setInterpolationLength(int steps) {
        this.interpolationSteps = steps;
    }

    /** One step of the way towards the target. */
    public void interpolate() {
        if (!hasActiveInterpolation()) {
            return;
        }
        // Only the position is interpolated. The stored rotations never reach the entity, unlike
        // the game, which turns it each step too.
        double alpha = 1.0 / steps;
        entity.setPos(entity.getX() + (position.x - entity.getX()) * alpha,
                entity.getY() + (position.y - entity.getY()) * alpha,
                entity.getZ() + (position.z - entity.getZ()) * alpha);
        steps--;
    }

    public void cancel() {
        steps = 0;
    }
}
