package dev.golem.core.render;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.mixin.SpriteSourceTypesAccess;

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

/**
 * Declares interpolated-remap sprite sources per atlas and registers their sprite source type.
 */
public final class Sprites {

    /**
     * Never instantiated; all declarations live in static state.
     */
    private Sprites() {}

    /** Target atlas of a remap; {@link #id()} is the atlas id. */
    public enum Atlas {
        BLOCKS, ITEMS;

        public String id() {
            // Every value other than ITEMS maps to the blocks atlas.
            return this == ITEMS ? "minecraft:items" : "minecraft:blocks";
        }
    }

    /** Id of the remap sprite source type. */
    private static String typeId() {
        return "golemcore:interpolated_remap";
    }

    /** Declared remap sources, keyed by atlas id. */
    private static final Map<String, List<SpriteSource>> DECLARED = new ConcurrentHashMap<>();
    private static volatile boolean installed;

    /**
     * Start an interpolated-remap declaration for {@code atlas}. Chain everything, then {@link Remap#declare()}.
     */
    public static Remap remap(final Atlas atlas) {
        return new Remap(atlas);
    }

    /**
     * Registers the remap sprite source type, once.
     */
    public static synchronized void install() {
        // Synchronized together with the flag, so the codec is put only once even when several
        // declarations race.
        if (installed) {
            return;
        }
        installed = true;
        registerRemapType();
    }

    /**
     * Adds the {@link InterpolatedRemapSource} codec to the sprite source type id mapper under {@link #typeId()}.
     */
    private static void registerRemapType() {
        SpriteSourceTypesAccess.golem$idMapper().put(Ids.parse(typeId()), InterpolatedRemapSource.CODEC);
    }

    /** The declared remap sources for one atlas, or an empty list. */
    public static List<SpriteSource> declaredFor(final String atlasId) {
        final List<SpriteSource> sources = DECLARED.get(atlasId);
        // Returns the stored list itself, so later declarations for the atlas show up in it.
        return sources == null ? List.of() : sources;
    }

    /** Looks up a sprite by id in the given atlas. */
    public static TextureAtlasSprite sprite(final Atlas atlas, final Identifier name) {
        return Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(Ids.parse(atlas.id())).getSprite(name);
    }

    /**
     * A declaration in progress. Permutations are named; {@link #declare()} refuses a remap without source
     * textures or permutations.
     */
    public static final class Remap {
        private final Atlas atlas;
        private final List<String> textures = new ArrayList<>();
        private final Map<String, InterpolatedRemapSource.Band> permutations = new LinkedHashMap<>();
        private final Map<String, Integer> tints = new LinkedHashMap<>();
        private InterpolatedRemapSource.Band band = InterpolatedRemapSource.DEFAULT_BAND;
        private String separator = "_";

        private Remap(final Atlas atlas) {
            this.atlas = atlas;
        }

        /** One source texture. */
        public Remap texture(final String texture) {
            textures.add(texture);
            return this;
        }

        public Remap textures(final Collection<String> textures) {
            this.textures.addAll(textures);
            return this;
        }

        /**
         * The base band the permutations remap from.
         */
        public Remap band(final int light, final int dark) {
            band = new InterpolatedRemapSource.Band(light, dark);
            return this;
        }

        public Remap separator(final String separator) {
            this.separator = separator;
            return this;
        }

        /** A permutation with an explicit target band. */
        public Remap permutation(final String name, final int light, final int dark) {
            permutations.put(name, new InterpolatedRemapSource.Band(light, dark));
            return this;
        }

        /**
         * A permutation derived from the base {@link #band}: both ends multiplied per channel by the RGB of
         * {@code mask}.
         */
        public Remap tint(final String name, final int mask) {
            // Only the RGB bytes are kept, so the top byte of the mask never matters.
            tints.put(name, mask & 0xffffff);
            return this;
        }

        /** True when {@link #declare()} would refuse. */
        public boolean isEmpty() {
            // && binds tighter than ||: the remap is empty without textures, or without both
            // permutations and tints.
            return textures.isEmpty() || permutations.isEmpty() && tints.isEmpty();
        }

        /** Turns the tints into permutations and registers the remap for its atlas. */
        public void declare() {
            if (textures.isEmpty()) throw new IllegalArgumentException("A remap needs at least one source texture");
            // Tints use the band set at declaration time, whatever their order in the chain, and a
            // tint overwrites an explicit permutation of the same name.
            tints.forEach((name, mask) -> permutations.put(name, new InterpolatedRemapSource.Band(scale(band.light(), mask), scale(band.dark(), mask))));
            if (permutations.isEmpty()) throw new IllegalArgumentException("A remap needs at least one permutation");
            // Build each ramp now, so one that cannot be built fails at declaration.
            permutations.forEach((name, target) -> new ColorRamp(band.light(), band.dark(), target.light(), target.dark()));
            // Registers the source type before any source of that type is added.
            install();
            // Each call adds another source, so declaring the same remap twice registers it twice.
            DECLARED.computeIfAbsent(atlas.id(), k -> new CopyOnWriteArrayList<>()).add(new InterpolatedRemapSource(textures, separator, band, permutations));
            // Three textures with two permutations log 6.
            GolemCore.LOG.debug("Declared {} remapped sprite(s) for {}", textures.size() * permutations.size(), atlas.id());
        }

        /**
         * Multiplies each RGB channel of {@code base} by the matching channel of {@code mask}, divided by 255.
         */
        private static int scale(final int base, final int mask) {
            int result = 0;
            // Covers the blue, green and red bytes; the top byte of base is dropped, so the result
            // has 0 there.
            for (int shift = 0; shift <= 16; shift += 8) {
                // Shifts bind tighter than &, and * and / bind tighter than <<; a channel of 0x80
                // with a mask channel of 0x80 gives 0x80 * 0x80 / 255 = 64.
                result |= (base >> shift & 0xff) * (mask >> shift & 0xff) / 0xff << shift;
            }
            return result;
        }
    }

}
