// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.entity.AbstractBoatRenderer, only what Golem Core uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

/** Draws a boat: its model with the texture, then the type's additions. */
public abstract class AbstractBoatRenderer extends EntityRenderer<Entity, BoatRenderState> {
    protected final Identifier texture;

    protected AbstractBoatRenderer(EntityRendererProvider.Context context, Identifier texture) {
        super(context);
        this.texture = texture;
    }

    @Override
    public BoatRenderState createRenderState() {
        return new BoatRenderState();
    }

    protected abstract EntityModel<BoatRenderState> model();

    protected void submitTypeAdditions(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {
    }

    /**
     * Unlike Minecraft, which also submits the boat model with its texture here, this stub only
     * poses the model and calls the type additions.
     */
    @Override
    public void submit(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        model().setupAnim(state);
        submitTypeAdditions(state, poseStack, collector, state.lightCoords);
        poseStack.popPose();
    }
}
