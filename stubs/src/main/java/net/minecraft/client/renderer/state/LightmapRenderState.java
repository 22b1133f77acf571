// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.LightmapRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state;

public class LightmapRenderState {
    public boolean needsUpdate;
    public float skyFactor;
    public float blockFactor;
    public float brightness;
    public float darknessEffectScale;
    public float nightVisionEffectIntensity;
    public float bossOverlayWorldDarkening;
}
