package dev.golem.core.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;
import com.mojang.blaze3d.platform.NativeImage;

import dev.golem.core.Ids;

import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GameProfile skins as textures, for client code that knows only a UUID instead of a loaded
 * entity.
 *
 * <p>{@link #preload} looks the profile up off the game thread and has vanilla's skin manager load
 * the skin; {@link #get} then copies vanilla's loaded pixels into a texture of its own, per player.
 */
public final class ProfileSkins {

	private ProfileSkins() {
	}

	private static final Logger LOG = LoggerFactory.getLogger("Golem Core");

	/** A standard 64x64 player skin. */
	private static final int SIZE = 64;

	/** {@code PENDING} while the fetch runs, {@code FAILED} after a miss, a {@link Registered} of
	 * vanilla's load once the game thread has it, then the finished {@link Skin}. */
	private static final Map<UUID, Object> STATE = new ConcurrentHashMap<>();
	private static final Queue<UUID> QUEUED = new ConcurrentLinkedQueue<>();
	private static final Object PENDING = new Object();
	private static final Object FAILED = new Object();
	private static boolean ticking;

	/** A UUID's skin: the pixels, and the id of the texture they are registered under. */
	public record Skin(int[] argb, Identifier texture) {
	}

	/**
	 * Vanilla's loaded skin texture, waiting for its pixels to be copied.
	 */
	private record Registered(Identifier vanilla) {
	}

	/** Starts fetching {@code id}'s skin once; later calls, even after a failure, do nothing. */
	public static void preload(UUID id) {
		// Any existing state, including FAILED, makes this a no-op, so a failed skin is never
		// fetched again.
		if (STATE.putIfAbsent(id, PENDING) != null) {
			return;
		}
		QUEUED.add(id);
		// The end-of-tick drain is hooked only once; later ids just join the queue.
		if (!ticking) {
			ticking = true;
			// the queue is drained at the end of each client tick
			ClientTicks.onEndTick(ProfileSkins::startQueued);
		}
	}

	/** Starts one daemon fetch thread per queued profile. */
	private static void startQueued() {
		UUID id;
		while ((id = QUEUED.poll()) != null) {
			UUID player = id;
			// Each profile gets its own thread, keeping the network lookup off the game thread.
			Thread thread = new Thread(() -> fetch(player), "ProfileSkinFetch-" + player);
			thread.setDaemon(true);
			thread.start();
		}
	}

	private static void fetch(UUID id) {
		Minecraft minecraft = Minecraft.getInstance();
		GameProfile profile;
		try {
			profile = profile(minecraft, id);
		} catch (RuntimeException error) {
			// a throwing lookup would otherwise leave the id pending forever
			fail(id, error.toString());
			return;
		}
		if (profile == null) {
			fail(id, "the profile lookup failed");
			return;
		}
		if (!hasSkin(minecraft, profile)) {
			fail(id, "the profile has no skin");
			return;
		}
		// The skin manager is asked on the game thread, through the client's executor.
		minecraft.execute(() -> requestSkin(minecraft, id, profile));
	}

	/** Looks the profile up through the session service, without requiring signed properties, or
	 * null if the lookup finds nothing. */
	private static @Nullable GameProfile profile(Minecraft minecraft, UUID id) {
		ProfileResult result = minecraft.services().sessionService().fetchProfile(id, false);
		return result == null ? null : result.profile();
	}

	/** Whether the profile carries packed skin textures. */
	private static boolean hasSkin(Minecraft minecraft, GameProfile profile) {
		return minecraft.services().sessionService().getPackedTextures(profile) != null;
	}

	/** Asks vanilla's skin manager for the skin and records its texture, or a failure, on the game
	 * thread. */
	private static void requestSkin(Minecraft minecraft, UUID id, GameProfile profile) {
		// With minecraft as the executor, the state update runs back on the game thread.
		minecraft.getSkinManager().get(profile).thenAcceptAsync(skin -> {
			if (skin.isEmpty()) {
				fail(id, "the skin did not load");
			} else {
				STATE.put(id, new Registered(skin.get().body().texturePath()));
			}
		}, minecraft);
	}

	private static void fail(UUID id, String reason) {
		STATE.put(id, FAILED);
		LOG.warn("Could not load the skin of {}: {}", id, reason);
	}

	/** The skin for {@code id}, or null while it is pending, unknown or failed. The first call after
	 * vanilla has loaded it copies the pixels into a texture registered under an id derived from the
	 * UUID. */
	public static @Nullable Skin get(UUID id) {
		Object state = STATE.get(id);
		if (state instanceof Registered registered) {
			// The copy happens on the first get after vanilla's load. If it fails the state
			// becomes FAILED, so later gets return null without retrying.
			int[] pixels = pixels(registered.vanilla());
			if (pixels == null) {
				fail(id, "vanilla's texture has no pixels");
				return null;
			}
			// The id carries the UUID's text, so each player gets a texture of their own.
			Identifier texture = Ids.of("golemcore", "profile_skins/" + id);
			DynamicTextures.register(texture, SIZE, SIZE, pixels);
			Skin skin = new Skin(pixels, texture);
			STATE.put(id, skin);
			LOG.debug("Loaded the skin of {}", id);
			return skin;
		}
		return state instanceof Skin skin ? skin : null;
	}

	/**
	 * The pixels of vanilla's loaded skin texture, row by row, or null unless it is a 64x64
	 * {@link DynamicTexture}.
	 */
	private static int @Nullable [] pixels(Identifier vanilla) {
		// 64 × 64 = 4096 ints, one per pixel.
		int[] argb = new int[SIZE * SIZE];
		// Any other texture type yields null, which get records as a failure.
		if (Minecraft.getInstance().getTextureManager().getTexture(vanilla) instanceof DynamicTexture texture) {
			NativeImage image = texture.getPixels();
			if (image == null || image.getWidth() != SIZE || image.getHeight() != SIZE) {
				return null;
			}
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Row-major order: x=3, y=2 lands at 2 × 64 + 3 = 131.
					argb[y * SIZE + x] = image.getPixel(x, y);
				}
			}
			return argb;
		}
		return null;
	}
}
