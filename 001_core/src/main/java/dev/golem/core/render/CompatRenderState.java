package dev.golem.core.render;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

/**
 * Extracted snapshot a block entity draws from; adds nothing to vanilla's {@code BlockEntityRenderState}.
 */
public class CompatRenderState extends BlockEntityRenderState {
}
