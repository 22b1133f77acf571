package dev.golem.core.render;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterSpriteSourcesEvent;

/**
 * Declares recoloured sprite families as {@code interpolated_remap} sprite sources of an atlas.
 *
 * <p>{@link #install} registers the source type once; {@link #declaredFor} hands out the sources
 * declared for an atlas id.
 */
public final class Sprites {

	/** The atlas a sprite is assembled into. */
	public enum Atlas {
		BLOCKS, ITEMS;

		/** The atlas id this names. */
		public String id() {
			return this == ITEMS ? "minecraft:items" : "minecraft:blocks";
		}
	}

	private Sprites() {}

	/** Starts a declaration for the given atlas. */
	public static Remap remap(Atlas atlas) {
		return new Remap(atlas);
	}

	/**
	 * A sprite family in progress; {@link #declare} records it as a source of the owning atlas.
	 */
	public static final class Remap {
		private final Atlas atlas;
		private final List<String> textures = new ArrayList<>();
		private final Map<String, InterpolatedRemapSource.Band> permutations = new LinkedHashMap<>();
		/**
		 * Tints whose bands are derived at declare time from the current {@link #band} anchors, so a later
		 * {@link #band(int,int)} still applies to them.
		 */
		private final Map<String, Integer> tints = new LinkedHashMap<>();
		private InterpolatedRemapSource.Band band = InterpolatedRemapSource.DEFAULT_BAND;
		private String separator = "_";

		private Remap(Atlas atlas) {
			this.atlas = atlas;
		}

		/**
		 * Adds one source texture id. Appends rather than overwrites, keeping insertion order.
		 */
		public Remap texture(String texture) {
			textures.add(texture);
			return this;
		}

		/**
		 * Adds every texture id in order.
		 */
		public Remap textures(Collection<String> textures) {
			this.textures.addAll(textures);
			return this;
		}

		/** Sets the source band the permutations interpolate from. */
		public Remap band(int fromBand, int toBand) {
			band = new InterpolatedRemapSource.Band(fromBand, toBand);
			return this;
		}

		/** Sets the separator between a texture and a permutation in a baked filename. */
		public Remap separator(String separator) {
			this.separator = separator;
			return this;
		}

		/**
		 * Adds a permutation targeting a destination band.
		 */
		public Remap permutation(String name, int fromBand, int toBand) {
			permutations.put(name, new InterpolatedRemapSource.Band(fromBand, toBand));
			return this;
		}

		/**
		 * Adds a tint-family permutation, mapping the band anchors through {@code tint} at declare time rather
		 * than taking literal bands.
		 */
		public Remap tint(String name, int tint) {
			// Alpha is dropped here; scale only reads the low 24 bits, so the result always has
			// zero alpha.
			tints.put(name, tint & 0x00ffffff);
			return this;
		}

		/** True when there are no textures, or neither permutations nor tints. */
		public boolean isEmpty() {
			// Tints count as permutations because declare turns each one into a band.
			return textures.isEmpty() || (permutations.isEmpty() && tints.isEmpty());
		}

		/**
		 * Records the declaration and installs the source type if needed.
		 */
		public void declare() {
			if (textures.isEmpty()) {
				throw new IllegalArgumentException("A remap needs at least one source texture");
			}
			// Tints are expanded with the band set at this moment, so band calls made after tint
			// still apply. A tint sharing a name with a permutation replaces it. The expansion
			// writes into permutations, so a repeated declare expands again and records another
			// source.
			tints.forEach((name, tint) -> permutations.put(name, new InterpolatedRemapSource.Band(
					scale(band.light(), tint), scale(band.dark(), tint))));
			if (permutations.isEmpty()) {
				throw new IllegalArgumentException("A remap needs at least one permutation");
			}

			// Built only to validate each band at declaration time.
			permutations.forEach((name, series) -> new ColorRamp(
					band.light(), band.dark(), series.light(), series.dark()));

			install();

			// Each declare appends a new source and never replaces one. The copy-on-write list
			// lets declaredFor callers iterate while another thread declares.
			DECLARED.computeIfAbsent(atlas.id(), id -> new CopyOnWriteArrayList<>())
					.add(new InterpolatedRemapSource(textures, separator, band, permutations));
			GolemCore.LOG.debug("Declared {} remapped sprite(s) for {}",
					textures.size() * permutations.size(), atlas.id());
		}

		// Modulates each 8-bit RGB channel of the band anchor by the tint.
		private static int scale(int argb, int tint) {
			int result = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				// Per channel, anchor 0x80 (128) with tint 0x80 (128) gives 128 * 128 / 255 = 64
				// after integer division. Tint 0xFF keeps the anchor channel unchanged. Alpha
				// stays zero.
				result |= ((argb >> shift & 0xFF) * (tint >> shift & 0xFF) / 255) << shift;
			}
			return result;
		}
	}

	private static final Map<String, List<SpriteSource>> DECLARED = new ConcurrentHashMap<>();
	private static volatile boolean installed;

	// The sources declared for an atlas id, or an empty list.
	public static List<SpriteSource> declaredFor(String atlas) {
		List<SpriteSource> declared = DECLARED.get(atlas);
		// The live list is returned, so later declarations for this atlas show up in it. The empty
		// result is immutable.
		return declared == null ? List.of() : declared;
	}

	/** Looks up a sprite from the resolved atlas after it has loaded. */
	public static TextureAtlasSprite sprite(Atlas atlas, Identifier id) {
		return Minecraft.getInstance().getAtlasManager()
				.getAtlasOrThrow(Ids.parse(atlas.id()))
				.getSprite(id);
	}

	/**
	 * Registers the {@code interpolated_remap} source type once, on the mod bus. Idempotent.
	 */
	public static synchronized void install() {
		// Synchronized with the flag set first, so the listener is added to the mod bus only once.
		if (installed) return;
		installed = true;
		registerRemapType();
	}

	private static String typeId() {
		return "golemcore:interpolated_remap";
	}

	private static void registerRemapType() {
		NeoForgeEntrypoint.modBus().addListener((RegisterSpriteSourcesEvent event) ->
				event.register(Ids.parse(typeId()), InterpolatedRemapSource.CODEC));
	}
}
