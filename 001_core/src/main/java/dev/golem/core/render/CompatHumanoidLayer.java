package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.client.PlayerRenderHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Render layer for humanoids that hands the worn equipment, the humanoid pose and the camera to a simpler
 * {@code submit} through a {@link SubmitSink}.
 */
public abstract class CompatHumanoidLayer extends RenderLayer {
	protected CompatHumanoidLayer(RenderLayerParent parent) {
		super(parent);
	}

	/**
	 * Submit this layer for the worn equipment onto the parent humanoid. {@code pose} is the parent's
	 * frame; {@code model} carries the parent humanoid model and its pose flags.
	 */
	public abstract void submit(Worn worn, PoseStack pose, SubmitSink sink, int lightCoords, HumanoidPose model, CameraInfo camera);

	/**
	 * Whether this layer also submits when nothing is worn at all.
	 */
	protected boolean drawsUnequipped() {
		return false;
	}

	/**
	 * The parent model as a humanoid model, or null when it is not one.
	 */
	protected final HumanoidModel<?> humanoidModel() {
		Object model = getParentModel();
		// Any parent model that is not a HumanoidModel yields null, and submit then draws nothing.
		return model instanceof HumanoidModel<?> humanoid ? humanoid : null;
	}

	@Override
	public void submit(PoseStack pose, SubmitNodeCollector collector, int lightCoords, EntityRenderState state, float yRot, float xRot) {
		// This layer only draws from humanoid states. Any other state is skipped without error.
		if (!(state instanceof HumanoidRenderState humanoid)) {
			return;
		}
		HumanoidModel<?> model = humanoidModel();
		if (model == null) {
			return;
		}
		// Worn is built fresh on every submit from the four equipment slots of the extracted
		// state.
		Worn worn = new Worn(humanoid.headEquipment, humanoid.chestEquipment, humanoid.legsEquipment,
				humanoid.feetEquipment);
		// An entity with nothing worn is skipped unless a subclass overrides drawsUnequipped to
		// return true.
		if (!worn.isEmpty() || drawsUnequipped()) {
			// This sink is built without a camera. The camera passed along comes from the game's
			// main camera at submit time, not from the render state.
			submit(worn, pose, new VanillaSubmitSink(collector), lightCoords,
					new HumanoidPose(model, humanoid.isCrouching, humanoid.isBaby, isInvisible(humanoid), PlayerRenderHooks.playerForState(humanoid)),
					new CameraInfo(Minecraft.getInstance().gameRenderer.getMainCamera().position(), Minecraft.getInstance().gameRenderer.getMainCamera().yRot(), Minecraft.getInstance().gameRenderer.getMainCamera().rotation()));
		}
	}

	private static boolean isInvisible(LivingEntityRenderState state) {
		return state.isInvisibleToPlayer;
	}

}
