package dev.golem.core.render;

import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

// The living entity currently being drawn, kept as a per-thread stack of frames
// that callers push and pop around rendering.
public final class ItemRenderContext {
	/**
	 * Per thread, so render threads never see each other's owner.
	 */
	private static final ThreadLocal<Frame> CURRENT = new ThreadLocal<>();

	private ItemRenderContext() {}

	public static @Nullable LivingEntity owner() {
		Frame frame = CURRENT.get();
		return frame == null ? null : frame.owner;
	}

	/**
	 * A null owner still pushes a frame, which needs a matching pop.
	 */
	public static void push(@Nullable LivingEntity owner) {
		CURRENT.set(new Frame(owner, CURRENT.get()));
	}

	/**
	 * Popping with no frame does nothing. Popping the last frame clears the thread's entry
	 * entirely.
	 */
	public static void pop() {
		Frame frame = CURRENT.get();
		if (frame == null || frame.parent == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(frame.parent);
		}
	}

	private record Frame(@Nullable LivingEntity owner, @Nullable Frame parent) {
	}
}
