// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.feature.FeatureRenderDispatcher, only what Golem Core uses.
package net.minecraft.client.renderer.feature;

import net.minecraft.client.renderer.MultiBufferSource;

/** Draws what was submitted into its node storage, then empties it. */
public class FeatureRenderDispatcher {
    private final SubmitNodeStorage submitNodeStorage = new SubmitNodeStorage();
    private final MultiBufferSource.BufferSource bufferSource;

    public FeatureRenderDispatcher(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public SubmitNodeStorage getSubmitNodeStorage() {
        return submitNodeStorage;
    }

    /** Runs each custom geometry into its render type's buffer, lowest order first, and draws them. */
    public void renderAllFeatures() {
        for (SubmitNodeStorage.CustomGeometrySubmit submit : submitNodeStorage.customGeometry()) {
            submit.renderer().render(submit.pose(), bufferSource.getBuffer(submit.renderType()));
        }
        bufferSource.endBatch();
        submitNodeStorage.clear();
    }
}
