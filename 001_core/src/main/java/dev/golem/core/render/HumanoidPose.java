/*
 * Bundles a humanoid model with the sneaking, baby and invisible flags and an optional player, and
 * exposes the model's head, hat, body, arm and leg parts.
 */
package dev.golem.core.render;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.player.Player;

// The model's exposed parts plus the pose flags, with an optional player.
public final class HumanoidPose {
	private final HumanoidModel<?> model;
	public final boolean sneaking;
	public final boolean baby;
	public final boolean invisible;
	/**
	 * Null when built with the four-argument constructor, so callers of player must handle null.
	 */
	private final Player player;

	public HumanoidPose(HumanoidModel<?> model, boolean sneaking, boolean baby, boolean invisible) {
		this(model, sneaking, baby, invisible, null);
	}

	public HumanoidPose(HumanoidModel<?> model, boolean sneaking, boolean baby, boolean invisible, Player player) {
		this.model = model;
		this.sneaking = sneaking;
		this.baby = baby;
		this.invisible = invisible;
		this.player = player;
	}

	public HumanoidModel<?> model() {
		return model;
	}

	/**
	 * Each part is read from the model on every call rather than captured at construction, so it
	 * follows later changes to the model's fields.
	 */
	public ModelPart head() {
		return model.head;
	}

	public ModelPart hat() {
		return model.hat;
	}

	public ModelPart body() {
		return model.body;
	}

	public ModelPart leftArm() {
		return model.leftArm;
	}

	public ModelPart rightArm() {
		return model.rightArm;
	}

	public ModelPart leftLeg() {
		return model.leftLeg;
	}

	public ModelPart rightLeg() {
		return model.rightLeg;
	}

	public Player player() {
		return player;
	}
}
