package dev.golem.core.client;

import net.minecraft.client.Minecraft;

/**
 * The frame clock.
 */
public final class Frames {

    private Frames() {}

    /** 0 to 1 between logic ticks. */
    public static float partialTick() {
        // Read fresh on every call; nothing is cached between frames.
        return Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false);
    }
}
