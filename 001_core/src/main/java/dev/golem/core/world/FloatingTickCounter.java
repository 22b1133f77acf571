package dev.golem.core.world;

/**
 * Something that counts how long it has been floating.
 */
public interface FloatingTickCounter {
	/** Resets the floating tick count. */
	void resetFloatingTickCount();
}
