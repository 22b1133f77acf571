// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderLevelStageEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's stage events, these carry no renderer or pose data.
 */
public abstract class RenderLevelStageEvent extends Event {
    public static class AfterOpaqueBlocks extends RenderLevelStageEvent {
    }

    public static class AfterOpaqueFeatures extends RenderLevelStageEvent {
    }

    public static class AfterTranslucentFeatures extends RenderLevelStageEvent {
    }

    public static class AfterTranslucentBlocks extends RenderLevelStageEvent {
    }

    public static class AfterWeather extends RenderLevelStageEvent {
    }

    public static class AfterLevel extends RenderLevelStageEvent {
    }
}
