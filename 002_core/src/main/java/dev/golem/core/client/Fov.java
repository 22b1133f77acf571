package dev.golem.core.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Field-of-view modifier hook.
 *
 * <p>One registered modifier may change the rendering camera's FOV. The first registration
 * installs the NeoForge event hook; later registrations are ignored.
 */
public final class Fov {

	/** Maps a field of view (degrees) to a new one, against the held item and the partial tick. */
	@FunctionalInterface
	public interface Modifier {
		float apply(ItemStack held, float fov, float partialTick);
	}

	private Fov() {
	}

	// Leaves the field of view unchanged until a modifier is registered.
	private static Modifier modifier = (held, fov, partialTick) -> fov;
	/**
	 * Once true, later register calls neither replace the modifier nor add a second listener.
	 */
	private static boolean registered;

	/**
	 * Registers the single modifier the camera runs through and installs the NeoForge hook. Only
	 * the first call has any effect.
	 */
	public static synchronized void register(Modifier modifier) {
		// A second mod's modifier is dropped silently here and never runs.
		if (registered) {
			return;
		}
		registered = true;
		Fov.modifier = modifier;
		// The event's partial tick is a double, narrowed to the float the modifier takes.
		NeoForge.EVENT_BUS.addListener(
				(ViewportEvent.ComputeFov event) -> event.setFOV(apply(event.getFOV(), (float) event.getPartialTick())));
	}

	// The world camera's last recorded field of view.
	private static volatile float lastWorldFov = Float.NaN;
	private static boolean recording;

	/** The main camera's current field of view, in degrees. */
	public static float current() {
		return Minecraft.getInstance().gameRenderer.getMainCamera().getFov();
	}

	/** Records the world camera's field of view. */
	public static void record(double fov) {
		lastWorldFov = (float) fov;
	}

	/**
	 * The local player's FOV multiplier after the registered modifier: the modifier sees the FOV
	 * option scaled by {@code multiplier}, and its answer is turned back into a multiplier of the
	 * option.
	 */
	public static float applyMultiplier(float multiplier) {
		float base = Minecraft.getInstance().options.fov().get();
		return apply(base * multiplier, Frames.partialTick()) / base;
	}

	/** Runs {@code fov} through the modifier for the player's main-hand item and the partial tick. */
	public static float apply(float fov, float partialTick) {
		Minecraft minecraft = Minecraft.getInstance();
		// Without a player, for example in menus, the modifier gets ItemStack.EMPTY rather than
		// null.
		ItemStack held = minecraft.player == null ? ItemStack.EMPTY : minecraft.player.getMainHandItem();
		return modifier.apply(held, fov, partialTick);
	}
}
