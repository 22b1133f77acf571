// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.feature.FeatureRenderDispatcher, only what Golem Core uses.
package net.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {
}
