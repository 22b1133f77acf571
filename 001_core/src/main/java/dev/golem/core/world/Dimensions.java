package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Dimensions, chunk generators, and biome sources. Chunk generator and biome source codecs are declared into
 * a {@link DeferredRegister} per namespace, and the handle kept is the one to fetch the registered codec with.
 * A dimension is not a type but a level key.
 */
public final class Dimensions {
	/** A chunk generator kind, and the handle of its registered codec. */
	public record GeneratorType(String namespace, String name, RegistryObject<?> handle) {}

	/** A biome source kind, and the handle of its registered codec. */
	public record BiomeSourceType(String namespace, String name, RegistryObject<?> handle) {}

	/** One register per namespace, created the first time it declares any. */
	private static final Map<String, DeferredRegister<?>> GENERATORS = new HashMap<>();
	/**
	 * Same per-namespace scheme as GENERATORS, but for the biome source registry.
	 */
	private static final Map<String, DeferredRegister<?>> BIOME_SOURCES = new HashMap<>();

	/** Every level declared through {@link #dimension}, as {@code namespace:path}. */
	private static final Set<String> STABLE = ConcurrentHashMap.newKeySet();

	private Dimensions() {}

	/** Declares a chunk generator kind, built by its codec under the given namespace. */
	public static GeneratorType chunkGenerator(String namespace, String name,
	                                           Supplier<? extends MapCodec<? extends ChunkGenerator>> codec) {
		// Raw type, so register takes the codec supplier whatever the register's own type argument
		// is.
		DeferredRegister register;

		// HashMap is not thread safe, so lookup and creation are locked together. The register
		// call below runs outside the lock.
		synchronized (GENERATORS) {
			register = GENERATORS.computeIfAbsent(namespace,
					namespace_ -> DeferredRegister.create(() -> Registries.CHUNK_GENERATOR, namespace_));
		}

		RegistryObject<?> handle = register.register(name, codec);
		return new GeneratorType(namespace, name, handle);
	}

	/** Declares a biome source kind, built by its codec under the given namespace. */
	public static BiomeSourceType biomeSource(String namespace, String name,
	                                          Supplier<? extends MapCodec<? extends BiomeSource>> codec) {
		DeferredRegister register;

		synchronized (BIOME_SOURCES) {
			register = BIOME_SOURCES.computeIfAbsent(namespace,
					namespace_ -> DeferredRegister.create(() -> Registries.BIOME_SOURCE, namespace_));
		}

		RegistryObject<?> handle = register.register(name, codec);
		return new BiomeSourceType(namespace, name, handle);
	}

	/** Names a dimension level and records it as declared. */
	public static ResourceKey<Level> dimension(String namespace, String path) {
		// Stored as text. isDeclared compares it with Ids.keyId(key).toString(), so both must
		// produce the same form.
		STABLE.add(namespace + ":" + path);
		return level(namespace, path);
	}

	/** Whether a level key is one declared through {@link #dimension}. */
	public static boolean isDeclared(ResourceKey<?> key) {
		// Keys made by level are never added, so they answer false here.
		return STABLE.contains(Ids.keyId(key).toString());
	}

	// ---------- compatibility ----------

	/** One full codec per map codec, made once and kept. */
	private static final Map<MapCodec<?>, Codec<?>> LEGACY_CODECS = new IdentityHashMap<>();

	/**
	 * A {@link MapCodec} as a full {@link Codec}, made once per map codec and reused.
	 */
	public static synchronized <T> Codec<T> legacyCodec(MapCodec<T> stored) {
		// Identity keys mean two equal but distinct map codecs each get their own full codec. The
		// method is synchronized because IdentityHashMap is not thread safe.
		return (Codec<T>) LEGACY_CODECS.computeIfAbsent(stored, MapCodec::codec);
	}

	/**
	 * Names a dimension level without declaring it.
	 */
	public static ResourceKey<Level> level(String namespace, String path) {
		return ResourceKey.create(Registries.DIMENSION, Ids.of(namespace, path));
	}
}
