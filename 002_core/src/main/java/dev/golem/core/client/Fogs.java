package dev.golem.core.client;

import dev.golem.core.hook.Hook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Fog for client mods: a list of {@link Modifier}s that recolour the fog and pull its end distance
 * in while their condition holds.
 *
 * <p>The recolour is applied through NeoForge's {@code ViewportEvent.ComputeFogColor}, and the cut
 * through {@code ViewportEvent.RenderFog}, by bending the fog data via {@link #applyDistances}.
 *
 * <p>The first registered modifier installs the two event listeners; all modifiers share them.
 * Every active modifier's colour is applied in turn, each on the previous result; the cut takes the
 * nearest (smallest) fog distance among the active modifiers.
 */
public final class Fogs {
	public interface Modifier {
		/**
		 * Whether this modifier's fog applies to {@code camera} right now. Called several times per
		 * frame; keep it cheap.
		 */
		boolean active(Entity camera);

		/**
		 * The fog colour to draw for {@code camera}, given the colour so far (red, green and blue in
		 * 0..1). Return it unchanged to leave the colour alone.
		 */
		default Vec3 color(Entity camera, Vec3 inputRgb) {
			return inputRgb;
		}

		/**
		 * The fog-end distance to cut to for {@code camera}, in blocks; {@code renderDistanceBlocks}
		 * is the world's configured render distance. Return {@link Float#NaN} (the default) to leave
		 * the distance alone.
		 */
		default float far(Entity camera, float renderDistanceBlocks) {
			return Float.NaN;
		}
	}

	/** The registered fog modifiers. */
	public static final Hook<Modifier> MODIFIERS = Hook.notifying();

	/**
	 * Read and set only inside the synchronized addModifier, so the two fog listeners are added
	 * exactly once however many modifiers register.
	 */
	private static boolean hooked;

	private Fogs() {
	}

	/**
	 * Registers a modifier. The fog event listeners install on the first call.
	 */
	public static synchronized void addModifier(Modifier modifier) {
		// Registered before the early return, so every later modifier still reaches the shared
		// listeners through MODIFIERS.
		MODIFIERS.register(modifier);
		if (hooked) {
			return;
		}
		hooked = true;

		// LOW so the recolour runs after normal-priority listeners
		NeoForge.EVENT_BUS.addListener(EventPriority.LOW, (ViewportEvent.ComputeFogColor event) -> {
			Entity camera = Minecraft.getInstance().getCameraEntity();
			// With no active modifier, the event's colour is left exactly as earlier listeners set
			// it, without a round trip through Vec3.
			if (!active(camera)) {
				return;
			}
			// The colour chains through the active modifiers in MODIFIERS' iteration order, each
			// seeing the previous result.
			Vec3 out = color(camera, new Vec3(event.getRed(), event.getGreen(), event.getBlue()));
			event.setRed((float) out.x);
			event.setGreen((float) out.y);
			event.setBlue((float) out.z);
		});
		NeoForge.EVENT_BUS.addListener(EventPriority.LOW, (ViewportEvent.RenderFog event) -> {
			Entity camera = Minecraft.getInstance().getCameraEntity();
			// only act while a modifier asks for a distance
			float far = far(camera, renderDistanceBlocks());
			// NaN means no active modifier gave a distance, so the fog data stays as vanilla built
			// it.
			if (Float.isNaN(far)) {
				return;
			}
			applyDistances(event.getFogData(), camera);
		});
	}

	/** The world's configured render distance, in blocks. */
	public static float renderDistanceBlocks() {
		// The option counts chunks of 16 blocks, e.g. 12 chunks gives 192 blocks.
		return Minecraft.getInstance().options.getEffectiveRenderDistance() * 16.0f;
	}

	/**
	 * Bends a freshly-built fog toward {@link #far(Entity, float)}: the environmental fog starts at
	 * zero and ends at the cut, and the sky and cloud fog end no later than the cut. A
	 * {@link Float#NaN} answer leaves the data untouched.
	 */
	public static void applyDistances(FogData data, Entity camera) {
		float far = far(camera, renderDistanceBlocks());
		if (Float.isNaN(far)) {
			return;
		}
		// Starting at zero spreads the fog over the whole range from the camera to the cut.
		data.environmentalStart = 0.0f;
		data.environmentalEnd = far;
		// sky and clouds behind the cut must not show past it
		data.skyEnd = Math.min(data.skyEnd, far);
		// min only ever pulls sky and cloud fog in; a cut beyond their current end leaves them
		// unchanged.
		data.cloudEnd = Math.min(data.cloudEnd, far);
	}

	/** Whether any registered modifier's fog applies to {@code camera} right now. */
	public static boolean active(Entity camera) {
		// A null camera, for example before a world is loaded, counts as no active fog.
		if (MODIFIERS.isEmpty() || camera == null) {
			return false;
		}
		for (Modifier modifier : MODIFIERS) {
			if (modifier.active(camera)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The fog colour after every active modifier's recolour, or {@code inputRgb} untouched.
	 */
	public static Vec3 color(Entity camera, Vec3 inputRgb) {
		Vec3 rgb = inputRgb;
		for (Modifier modifier : MODIFIERS) {
			if (modifier.active(camera)) {
				rgb = modifier.color(camera, rgb);
			}
		}
		return rgb;
	}

	/**
	 * The fog-end distance after every active modifier: the smallest non-NaN answer (the heaviest
	 * cut), or {@link Float#NaN} when no active modifier gives one.
	 */
	public static float far(Entity camera, float renderDistanceBlocks) {
		float out = Float.NaN;
		if (MODIFIERS.isEmpty() || camera == null) {
			return out;
		}
		for (Modifier modifier : MODIFIERS) {
			if (!modifier.active(camera)) {
				continue;
			}
			float far = modifier.far(camera, renderDistanceBlocks);
			// NaN answers are skipped, the first real answer seeds the result, and smaller ones
			// replace it. For example, NaN, 64 and 32 give 32.
			if (!Float.isNaN(far) && (Float.isNaN(out) || far < out)) {
				out = far;
			}
		}
		return out;
	}
}
