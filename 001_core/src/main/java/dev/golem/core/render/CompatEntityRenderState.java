package dev.golem.core.render;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * Extracted snapshot an entity draws from; adds nothing to vanilla's {@code EntityRenderState}.
 */
public class CompatEntityRenderState extends EntityRenderState {
}
