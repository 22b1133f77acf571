package dev.golem.core.client;

/**
 * The partial tick, for work that has to track the camera every frame rather than every tick.
 */
public final class FrameTime {

    private FrameTime() {}

    /** How far the frame is between logic ticks, 0 to 1. */
    public static float partialTick() {
        // Delegates to Frames, so both always report the same value.
        return Frames.partialTick();
    }
}
