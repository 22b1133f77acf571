/*
 * A sprite source that, when run, turns each permutation into a colour ramp from the source band
 * to its target band. It then queues one recoloured copy of every listed texture per ramp. The
 * codec reads the textures, the permutations, and an optional separator and band; colours may be
 * an int or a hex string and are written back as #RRGGBB. Each texture is decoded once through a
 * shared lazy image whose claim count equals the number of ramps. Each Remapped loader releases
 * one claim, whether it produces a sprite or is discarded.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.sources.LazyLoadedImage;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

// A sprite *source* (data pack JSON, same as any vanilla atlas source): it loads
// each base sprite, remaps it to every configured permutation, and adds the
// results to the atlas. Each permutation gets the sprite id
// base + separator + permutation name.
//
// Pack JSON shape:
// {
//   "type": "golemcore:interpolated_remap",
//   "textures": ["golemcore:item/fog_book"],
//   "separator": "_",
//   "band": { "light": "#FFFFFF", "dark": "#505050" },   // optional: source band
//   "permutations": {
//     "0": { "light": "#000000", "dark": "#100f08" },
//     "1": { "light": "#4b4835", "dark": "#52503f" },
//     "2": { "light": "#000000", "dark": "#00ff00" }    // entries the ramp
//   }                                                    // rejects are skipped
// }
public final class InterpolatedRemapSource implements SpriteSource {
	public static final String TYPE_NAMESPACE = "golemcore";
	public static final String TYPE_PATH = "interpolated_remap";

	public record Band(int light, int dark) {
        public Band {
			// Masks both colours to 24 bits, so alpha bits are dropped: 0xFF336699 becomes
			// 0x336699.
			light &= 0xFFFFFF;
			dark &= 0xFFFFFF;
		}
	}

    // Source band used when "band" is omitted.
    public static final Band DEFAULT_BAND = new Band(0xFFFFFF, 0x505050);
	/**
	 * Decodes either a raw int or a string through parseColour; encoding always emits a string
	 * such as #336699, so an int input is written back as hex.
	 */
	private static final Codec<Integer> COLOUR = Codec.either(Codec.INT, Codec.STRING)
			.comapFlatMap(either -> either.map(DataResult::success, InterpolatedRemapSource::parseColour),
					colour -> Either.<Integer, String>right(String.format(Locale.ROOT, "#%06X", colour & 0xFFFFFF)));
	private static final Codec<Band> BAND_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			COLOUR.fieldOf("light").forGetter(Band::light),
			COLOUR.fieldOf("dark").forGetter(Band::dark)
	).apply(instance, Band::new));
    /**
     * separator defaults to _ and band to DEFAULT_BAND; textures and permutations are required.
     */
    public static final MapCodec<InterpolatedRemapSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.STRING.listOf().fieldOf("textures").forGetter(source -> source.textures),
			Codec.STRING.optionalFieldOf("separator", "_").forGetter(source -> source.separator),
            BAND_CODEC.optionalFieldOf("band", DEFAULT_BAND).forGetter(source -> source.band),
			Codec.unboundedMap(Codec.STRING, BAND_CODEC).fieldOf("permutations")
					.forGetter(source -> source.permutations)
	).apply(instance, InterpolatedRemapSource::new));

	private final List<String> textures;
	private final String separator;
	private final Band band;
	private final Map<String, Band> permutations;

	InterpolatedRemapSource(List<String> textures, String separator, Band band,
			Map<String, Band> permutations) {
		this.textures = List.copyOf(textures);
		this.separator = separator;
		this.band = band;
		// Keeps the decoded insertion order, which fixes the order in which ramps are built and
		// sprites are added.
		this.permutations = Collections.unmodifiableMap(new LinkedHashMap<>(permutations));
	}

	private static DataResult<Integer> parseColour(String value) {
		// Strips one # or 0x/0X prefix, so #1a2b3c and 0x1A2B3C both give 0x1A2B3C. Eight digits
		// also parse, with the top byte masked off; more digits or non-hex characters give an
		// error result.
		String hex = value.startsWith("#") ? value.substring(1)
				: value.startsWith("0x") || value.startsWith("0X") ? value.substring(2) : value;
		try {
			return DataResult.success(Integer.parseUnsignedInt(hex, 16) & 0xFFFFFF);
		} catch (NumberFormatException error) {
			return DataResult.error(() -> "Not a colour: " + value);
		}
	}

	@Override
	public void run(ResourceManager resources, Output output) {
		Map<String, ColorRamp> ramps = new LinkedHashMap<>();
		// A permutation whose ramp constructor throws IllegalArgumentException is logged and left
		// out, while the others still apply.
		permutations.forEach((name, target) -> {
			try {
				ramps.put(name, new ColorRamp(band.light(), band.dark(), target.light(), target.dark()));
			} catch (IllegalArgumentException error) {
				GolemCore.LOG.warn("Skipping remap permutation {}: {}", name, error.getMessage());
			}
		});
		// With no usable ramps, no sprites are added and no texture is opened.
		if (ramps.isEmpty()) return;
		for (String texture : textures) {
			Identifier id = Ids.parse(texture);
			Identifier file = TEXTURE_ID_CONVERTER.idToFile(id);
			Optional<Resource> resource = resources.getResource(file);
			// A missing texture is skipped with a warning, so one bad entry doesn't stop the rest.
			if (resource.isEmpty()) {
				GolemCore.LOG.warn("Missing source texture {} for interpolated remap", file);
				continue;
			}
			// One base decode shared by every permutation's recolour pass; each
			// derived sprite releases its own claim.
			LazyLoadedImage image = new LazyLoadedImage(file, resource.get(), ramps.size());
			ramps.forEach((name, ramp) -> {
				// Example: golemcore:item/fog_book with separator _ and permutation 1 becomes
				// golemcore:item/fog_book_1.
				Identifier sprite = id.withSuffix(separator + name);
				output.add(sprite, new Remapped(image, ramp, sprite.toString()));
			});
		}
	}

	@Override
	public MapCodec<? extends SpriteSource> codec() {
		return CODEC;
	}

	private record Remapped(LazyLoadedImage image, ColorRamp ramp, String id) implements SpriteSource.DiscardableLoader {
		@Override
		public SpriteContents get(SpriteResourceLoader loader) {
			return contents();
		}

		private SpriteContents contents() {
			try {
				// ramp::applyArgb recolours each pixel into a mapped copy, so the shared base
				// image feeds every permutation.
				NativeImage mapped = image.get().mappedCopy(ramp::applyArgb);
				return new SpriteContents(Ids.parse(id),
						new FrameSize(mapped.getWidth(), mapped.getHeight()), mapped);
			} catch (Exception error) {
				GolemCore.LOG.error("Unable to remap {}", id, error);
				return MissingTextureAtlasSprite.create();
			} finally {
				image.release();
			}
		}

		@Override
		public void discard() {
			// Releases the claim when the atlas drops this loader without calling get, so every
			// claim taken for the shared image is still given back.
			image.release();
		}
	}
}
