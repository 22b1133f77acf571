// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.level.WeatherRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state.level;

public class WeatherRenderState {
}
