package dev.golem.core.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.hook.Hook;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/**
 * Data maps: values keyed to registry entries, either by id or by {@code #tag}.
 *
 * <p>Each map folds the stacked {@code value_maps/<registry>/<id>.json} files ({@link DataFiles}), plus any
 * {@code value_maps/patches/<namespace>/<registry>/<id>.json} patch files from other namespaces. In each file
 * {@code replace} resets what came before, {@code values} put or overwrite entries and {@code remove} drops
 * them. Values the codec cannot decode are skipped with a warning.
 *
 * <p>When a map is declared, a bundled {@code /data/<namespace>/value_maps/<registry>/<id>.json} on the
 * owner's classpath is loaded right away, if present.
 */
public final class DataMaps {

	/** The data folder data maps fold: {@code value_maps/<registry>/<id>.json}. */
	public static final String FOLDER = "value_maps";

	/** The folder patches of a map live in: {@code value_maps/patches/<map-namespace>/<registry>/<id>.json}. */
	public static final String PATCHES = "patches";

	/**
	 * Keyed by fileId, so a second declaration with the same namespace, registry and path is
	 * refused.
	 */
	private static final Map<String, DataMap<?, ?>> MAPS = new ConcurrentHashMap<>();

	static {
		// Registers the fold callback once, when this class is first loaded.
		DataFiles.stackedFolder(FOLDER, DataMaps::apply);
	}

	private DataMaps() {}

	/**
	 * Declares a map over the registry named {@code registryPath}, loading its bundled file from
	 * {@code owner}'s resources if there is one.
	 */
	public static <T, V> DataMap<T, V> map(Class<?> owner, String namespace, String path, String registryPath,
			Supplier<? extends Registry<T>> registry, Codec<V> codec) {
		DataMap<T, V> map = new DataMap<>(namespace, path, registryPath, registry, codec);
		// putIfAbsent checks and inserts in one step, so concurrent duplicate declarations cannot
		// both succeed.
		if (MAPS.putIfAbsent(map.fileId(), map) != null) {
			throw new IllegalStateException("Data map " + map.fileId() + " declared twice");
		}
		// For example, namespace "galaxy", registry "block" and path "heat" give
		// "/data/galaxy/value_maps/block/heat.json".
		String resource = "/data/" + namespace + "/" + FOLDER + "/" + registryPath + "/" + path + ".json";
		URL url = DataFiles.bundled(owner, resource);
		if (url != null) {
			try (InputStream in = url.openStream()) {
				// Load starts again from empty maps, so a later fold replaces these values with
				// whatever its stack holds. Malformed JSON or a wrongly shaped file fails here,
				// but an undecodable value only logs a warning.
				map.load(List.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))));
			} catch (IOException | RuntimeException e) {
				// A broken bundled file fails the declaration itself.
				throw new IllegalStateException("The bundled data map " + resource + " is broken: " + e.getMessage(), e);
			}
		}
		return map;
	}

	private static void apply(Map<String, List<JsonElement>> stacks) {
		for (var map : MAPS.values()) {
			// the map's own file stack, then every namespace's patch files targeting it
			var stack = stacks.get(map.fileId());
			List<JsonElement> all = new ArrayList<>(stack == null ? List.of() : stack);
			// For map galaxy:heat over "block", a stack key such as
			// "other:patches/galaxy/block/heat" matches.
			String patch = ":" + PATCHES + "/" + map.namespace + "/" + map.registryPath + "/" + map.path;
			for (var entry : stacks.entrySet()) {
				// The first ':' must sit exactly where the suffix begins, so the part before it is
				// a bare namespace. "a:x:patches/galaxy/block/heat" is rejected.
				if (entry.getKey().endsWith(patch) && entry.getKey().indexOf(':') == entry.getKey().length() - patch.length()) {
					all.addAll(entry.getValue());
				}
			}
			// Runs even when nothing matched, which leaves the map empty.
			map.load(all);
		}
	}

	/** One namespaced, live data map: fold files in, look values up by id or tag, react to changes. */
	public static final class DataMap<T, V> {

		private final String namespace;
		private final String path;
		private final String registryPath;
		private final Supplier<? extends Registry<T>> registry;
		private final Codec<V> codec;

		/**
		 * Volatile and replaced whole by load, so readers never see a half-built map.
		 */
		private volatile Map<String, V> byId = Map.of();
		private volatile List<Map.Entry<String, V>> byTag = List.of();

		/** Fired after the values are (re)folded. */
		public final Hook<Runnable> changed = Hook.notifying();

		private DataMap(String namespace, String path, String registryPath,
				Supplier<? extends Registry<T>> registry, Codec<V> codec) {
			this.namespace = namespace;
			this.path = path;
			this.registryPath = registryPath;
			this.registry = registry;
			this.codec = codec;
		}

		/** The folded file of this map in a data folder: {@code "<namespace>:<registry>/<path>"}. */
		String fileId() {
			return namespace + ":" + registryPath + "/" + path;
		}

		/** This map's id, {@code "<namespace>:<path>"}. */
		public String id() {
			return namespace + ":" + path;
		}

		public String namespace() {
			return namespace;
		}

		public String path() {
			return path;
		}

		public String registryPath() {
			return registryPath;
		}

		public Codec<V> codec() {
			return codec;
		}

		/** The value for an entry - a direct {@code id} entry first, else the last matching {@code #tag}. */
		public V get(T entry) {
			// A direct id entry wins over any tag. Among tags, the later one in byTag order wins.
			if (entry == null) {
				return null;
			}
			Registry<T> reg = registry.get();
			Identifier key = reg.getKey(entry);
			if (key != null) {
				V own = byId.get(key.toString());
				if (own != null) {
					return own;
				}
			}
			List<Map.Entry<String, V>> tags = byTag;
			if (tags.isEmpty()) {
				return null;
			}
			Holder<T> holder = reg.wrapAsHolder(entry);
			for (int i = tags.size() - 1; i >= 0; i--) {
				// The tag key is rebuilt from its string id on each lookup.
				TagKey<T> tag = TagKey.create(reg.key(), Ids.parse(tags.get(i).getKey()));
				if (holder.is(tag)) {
					return tags.get(i).getValue();
				}
			}
			return null;
		}

		/** The directly keyed values, by registry id. */
		public Map<String, V> byId() {
			return byId;
		}

		/** The tag-keyed values, tag id to value, in fold order. */
		public List<Map.Entry<String, V>> byTag() {
			return byTag;
		}

		// entries are decoded into fresh maps and swapped in whole, so a published map is never mutated
		private synchronized void load(List<JsonElement> stack) {
			Map<String, V> ids = new LinkedHashMap<>();
			// LinkedHashMap keeps a key's first insertion position when it is put again, so a tag
			// re-put by a later file keeps its earlier place in byTag's order.
			Map<String, V> tags = new LinkedHashMap<>();
			for (JsonElement element : stack) {
				if (!element.isJsonObject()) {
					continue;
				}
				JsonObject file = element.getAsJsonObject();
				// Replace clears before this file's own values and removes are applied, so those
				// still take effect.
				if (file.has("replace") && file.get("replace").getAsBoolean()) {
					ids.clear();
					tags.clear();
				}
				if (file.has("values")) {
					for (var entry : file.getAsJsonObject("values").entrySet()) {
						DataResult<V> decoded = codec.parse(JsonOps.INSTANCE, entry.getValue());
						if (decoded.result().isEmpty()) {
							GolemCore.LOG.warn("Data map {}: skipping {}: {}", id(), entry.getKey(),
									decoded.error().map(e -> e.message()).orElse("?"));
							continue;
						}
						// The leading '#' is stripped, so "#galaxy:hot" is stored under
						// "galaxy:hot".
						if (entry.getKey().startsWith("#")) {
							tags.put(entry.getKey().substring(1), decoded.result().get());
						} else {
							ids.put(entry.getKey(), decoded.result().get());
						}
					}
				}
				// Removes run after this file's values, so a key both put and removed in one file
				// ends up absent.
				if (file.has("remove")) {
					for (JsonElement removed : file.getAsJsonArray("remove")) {
						String key = removed.getAsString();
						if (key.startsWith("#")) {
							tags.remove(key.substring(1));
						} else {
							ids.remove(key);
						}
					}
				}
			}
			byId = Collections.unmodifiableMap(ids);
			byTag = List.copyOf(new ArrayList<>(tags.entrySet()).stream()
					.map(e -> Map.<String, V>entry(e.getKey(), e.getValue())).toList());
			// Listeners run after the new maps are published, while the load lock is still held.
			for (Runnable listener : changed) {
				listener.run();
			}
		}
	}

}
