package dev.golem.core.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.phys.Vec3;

/**
 * A wrapper around an entity's {@link InterpolationHandler}, for entities that smooth their own motion.
 */
public final class EntityInterpolation {
	/** The step count used when none is given. */
	public static final int DEFAULT_STEPS = 3;

	private final InterpolationHandler handler;

	/** Interpolates over {@link #DEFAULT_STEPS} steps. */
	public EntityInterpolation(Entity entity) {
		// Uses DEFAULT_STEPS, 3 steps.
		this(entity, DEFAULT_STEPS);
	}

	public EntityInterpolation(Entity entity, int interpolationSteps) {
		// The handler is made once, bound to this entity, and kept for the wrapper's lifetime.
		this.handler = new InterpolationHandler(entity, interpolationSteps);
	}

	/** The wrapped handler. */
	public InterpolationHandler handler() {
		return handler;
	}

	public Vec3 position() {
		return handler.position();
	}

	public float yRot() {
		return handler.yRot();
	}

	public float xRot() {
		return handler.xRot();
	}

	/** Starts easing toward a target position and rotation. */
	public void interpolateTo(Vec3 position, float yRot, float xRot) {
		handler.interpolateTo(position, yRot, xRot);
	}

	/** Whether an interpolation is still running. */
	public boolean hasActiveInterpolation() {
		return handler.hasActiveInterpolation();
	}

	/** How many steps an interpolation takes. */
	public void setInterpolationLength(int ticks) {
		// Sets the step count later interpolations take.
		handler.setInterpolationLength(ticks);
	}

	/** Takes one step toward the target. */
	public void interpolate() {
		// Each call moves one step. After the set number of calls the target is reached and no
		// interpolation is active.
		handler.interpolate();
	}

	/** Stops the running interpolation. */
	public void cancel() {
		handler.cancel();
	}
}
