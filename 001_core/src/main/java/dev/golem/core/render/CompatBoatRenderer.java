/*
 * Draws a boat whose hull model is baked from a caller-supplied layer definition, textured with
 * the given texture. The vanilla boat renderer gets the hull through model() and draws it. It then
 * calls submitTypeAdditions, which adds vanilla's boat water patch with the water-mask render type
 * whenever the boat is not under water.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AbstractBoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

/**
 * Boat renderer built from a supplied hull layer and texture, drawing vanilla's water patch while the boat
 * is not under water.
 */
public class CompatBoatRenderer extends AbstractBoatRenderer {
	private final EntityModel<BoatRenderState> hull;
	private final Model.Simple waterPatch;

	public CompatBoatRenderer(EntityRendererProvider.Context ctx, Identifier texture, LayerDefinition hullLayer) {
		super(ctx, texture);
		// The empty anonymous body is what lets the abstract EntityModel be instantiated around
		// the baked root.
		this.hull = new EntityModel<>(hullLayer.bakeRoot()) {
		};
		// The render-type function ignores its texture argument, so the patch always uses the
		// water mask.
		this.waterPatch = new Model.Simple(ctx.bakeLayer(ModelLayers.BOAT_WATER_PATCH), ignored -> RenderTypes.waterMask());
	}

	/**
	 * Returns the root part of the same baked model the renderer draws, so changes to its parts
	 * show up when the boat is drawn.
	 */
	public ModelPart hull() {
		return hull.root();
	}

	@Override
	protected EntityModel<BoatRenderState> model() {
		return hull;
	}

	@Override
	protected void submitTypeAdditions(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {
		if (!state.isUnderWater) {
			collector.submitModel(waterPatch, Unit.INSTANCE, pose, texture, light,
					OverlayTexture.NO_OVERLAY, state.outlineColor, null);
		}
	}
}
