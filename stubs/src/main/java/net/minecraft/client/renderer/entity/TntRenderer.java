// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.TntRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/** Vanilla's renderer; the stand-in draws nothing. */
public class TntRenderer extends EntityRenderer<Entity, EntityRenderState> {
    public TntRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
