// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.feature.ModelFeatureRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The block-breaking overlay drawn over a model; the mod only ever passes none. */
    public static final class CrumblingOverlay {
        private CrumblingOverlay() {
        }
    }
}
