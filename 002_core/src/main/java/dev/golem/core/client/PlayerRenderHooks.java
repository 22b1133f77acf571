package dev.golem.core.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.HumanoidPose;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Hooks into player model animation and rendering.
 *
 * <p>{@link #MODEL} receives the animated {@link HumanoidPose} of a player model. {@link #POSE}
 * transforms the pose stack a player is rendered with.
 */
public final class PlayerRenderHooks {
	private PlayerRenderHooks() {
	}

	/** Humanoid model-pose listeners, run on a freshly animated player model. */
	public static final dev.golem.core.hook.Hook<Consumer<HumanoidPose>> MODEL = dev.golem.core.hook.Hook.notifying();

	/**
	 * Applies model-pose listeners to a freshly animated player model.
	 *
	 * @param player the player the animated model belongs to; null means there is nothing to pose
	 */
	public static void applyModel(Player player, HumanoidModel<?> model) {
		if (player == null) {
			return;
		}
		// The pose is built only when a listener exists. All listeners share this one instance, so
		// each sees earlier listeners' changes.
		if (!MODEL.isEmpty()) {
			HumanoidPose parts = new HumanoidPose(model, player.isCrouching(), player.isBaby(), player.isInvisible(), player);
			for (Consumer<HumanoidPose> listener : MODEL) {
				listener.accept(parts);
			}
		}
	}

	/** A render-pose transform, the player it is drawing, and the frame's partial tick. */
	@FunctionalInterface
	public interface Hook {
		void apply(Player player, PoseStack poseStack, float partialTick);
	}

	/** Pose-stack transforms for a player being rendered. */
	public static final dev.golem.core.hook.Hook<Hook> POSE = dev.golem.core.hook.Hook.notifying();

	/** Runs the pose hooks for {@code player}, assuming the caller has already applied any gate. */
	private static void run(Player player, PoseStack pose, float partialTick) {
		if (!POSE.isEmpty()) {
			for (Hook listener : POSE) {
				listener.apply(player, pose, partialTick);
			}
		}
	}

	/**
	 * The render offset of a player: their interpolated position relative to the main camera.
	 */
	public static Vec3 renderOffset(Player player, float partialTick) {
		Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().position();
		// For example, a player at x=10 with the camera at x=4 gives an offset of 6.
		return player.getPosition(partialTick).subtract(camera);
	}

	/**
	 * Runs the pose listeners for {@code player} against {@code pose}; does nothing for a null
	 * player.
	 */
	public static void apply(Player player, PoseStack pose, float partialTick) {
		// A null player is ignored here, as in applyState and applyLocal.
		if (player != null) {
			run(player, pose, partialTick);
		}
	}

	/** {@link #apply} for the local player, if there is one. */
	public static void applyLocal(PoseStack pose, float partialTick) {
		Player player = Minecraft.getInstance().player;
		if (player != null) {
			run(player, pose, partialTick);
		}
	}

	/**
	 * The player each render state was built from. Weakly keyed, so an entry goes with its state.
	 */
	private static final Map<Object, Player> STATE_PLAYERS = new WeakHashMap<>();

	/** Records {@code state} as built from {@code player}. */
	public static void bindState(Object state, Player player) {
		if (state != null && player != null) {
			// Binding the same state again replaces its player. Null keys and players are never
			// stored, so a lookup for null returns null.
			STATE_PLAYERS.put(state, player);
		}
	}

	/**
	 * Applies the pose listeners for the player behind {@code state}; a state never bound to a
	 * player is left untouched.
	 */
	public static void applyState(Object state, PoseStack pose, float partialTick) {
		// WeakHashMap is unsynchronized, so binding and lookup must share one thread.
		Player player = STATE_PLAYERS.get(state);
		if (player != null) {
			run(player, pose, partialTick);
		}
	}

	/**
	 * The player behind {@code state}, or null for a state never bound to a player.
	 */
	public static Player playerForState(Object state) {
		return STATE_PLAYERS.get(state);
	}

}
