package dev.golem.core.fluid;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

/**
 * Entity movement inside a {@link WorldFluids} liquid, by its {@link WorldFluids.Physics}: water-like
 * liquids drag and let entities swim, lava-like ones drag harder, and inert ones leave the movement to
 * the default.
 */
final class FluidMotion {
    /** Acceleration an entity's input gives it per tick inside a liquid. */
    private static final float SPEED = 0.02F;

    private FluidMotion() {
    }

    /**
     * Moves {@code entity} one tick with its input {@code movement}; {@code fluidHeight} is how deep it
     * stands in the liquid. Returns false when the default movement should run instead.
     */
    static boolean move(WorldFluids.Physics physics, LivingEntity entity, Vec3 movement, double gravity, double fluidHeight) {
        switch (physics) {
            case WATER -> swim(entity, movement, gravity);
            case LAVA -> wade(entity, movement, gravity, fluidHeight);
            // Inert liquids have no effect on entities.
            case NONE -> {
                return false;
            }
        }
        return true;
    }

    private static void swim(LivingEntity entity, Vec3 movement, double gravity) {
        double startY = entity.getY();
        // Sprint-swimmers keep more of their speed.
        float drag = entity.isSprinting() ? 0.9F : 0.8F;
        entity.moveRelative(SPEED, movement);
        entity.move(MoverType.SELF, entity.getDeltaMovement());
        Vec3 motion = entity.getDeltaMovement();
        // Against a climbable wall the entity climbs.
        if (entity.horizontalCollision && entity.onClimbable()) {
            motion = new Vec3(motion.x, 0.2, motion.z);
        }
        motion = sink(motion.multiply(drag, 0.8F, drag), gravity, entity.isSprinting());
        entity.setDeltaMovement(motion);
        climbOut(entity, motion, startY);
    }

    private static void wade(LivingEntity entity, Vec3 movement, double gravity, double fluidHeight) {
        double startY = entity.getY();
        entity.moveRelative(SPEED, movement);
        entity.move(MoverType.SELF, entity.getDeltaMovement());
        Vec3 motion = entity.getDeltaMovement();
        // Shallow: a lighter drag that lets the entity sink; deep: half the speed every way.
        motion = fluidHeight <= entity.getFluidJumpThreshold()
                ? sink(motion.multiply(0.5, 0.8, 0.5), gravity, entity.isSprinting())
                : motion.scale(0.5);
        if (gravity != 0.0) {
            motion = motion.add(0.0, -gravity / 4.0, 0.0);
        }
        entity.setDeltaMovement(motion);
        climbOut(entity, motion, startY);
    }

    /** Gravity pulls at a sixteenth of its strength in a liquid; a sprinting entity does not sink. */
    private static Vec3 sink(Vec3 motion, double gravity, boolean sprinting) {
        if (gravity == 0.0 || sprinting) {
            return motion;
        }
        return new Vec3(motion.x, motion.y - gravity / 16.0, motion.z);
    }

    /** Against a ledge it can step onto, the entity is lifted out of the liquid. */
    private static void climbOut(LivingEntity entity, Vec3 motion, double startY) {
        if (entity.horizontalCollision && entity.isFree(motion.x, motion.y + 0.6 - entity.getY() + startY, motion.z)) {
            entity.setDeltaMovement(new Vec3(motion.x, 0.3, motion.z));
        }
    }
}
