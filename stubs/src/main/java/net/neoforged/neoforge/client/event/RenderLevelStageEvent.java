// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderLevelStageEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent {
    public static class AfterTranslucentBlocks {
    }
    public static class AfterWeather {
    }
}
