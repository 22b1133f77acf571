package dev.golem.core.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import dev.golem.core.world.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;

/**
 * Generates the file of one {@link DataMaps.DataMap}: values keyed by registry id (or {@code #tag}), plus
 * removed keys and an optional replace flag.
 *
 * <p>Output: {@code value_maps/<registry>/<map>.json}, or, for a patch,
 * {@code value_maps/patches/<namespace>/<registry>/<map>.json}. Subclasses fill the file in {@link #values()}.
 */
public abstract class DataMapSource<V> extends DataSource<DataMapSource.File<V>> {

	/** The on-disk shape: a replace flag, put/overwrite values, and removed keys ({@code #tag} form). */
	public record File<V>(boolean replace, Map<String, V> values, List<String> remove) {
	}

	private final DataMaps.DataMap<?, V> map;
	private final Map<String, V> values = new LinkedHashMap<>();
	private final List<String> removed = new ArrayList<>();
	private boolean replace;

	protected DataMapSource(DataMaps.DataMap<?, V> map, boolean patch) {
		// The folder is the registry path, under the patches folder and the map's namespace for a
		// patch, e.g. "value_maps/block" or "value_maps/patches/galaxy/block"; the map's path
		// becomes the file name.
		super(DataMaps.FOLDER + "/" + (patch ? DataMaps.PATCHES + "/" + map.namespace() + "/" : "") + map.registryPath());
		this.map = map;
	}

	/** Override to supply the map's values and tag entries; {@link #put}, {@link #removeEntry}, {@link #replace}. */
	protected abstract void values();

	@Override
	protected final void registerDefaults() {
		values();
		// values() must run first so its put, removeEntry and replace calls are recorded. The
		// builder collections are then copied, so the registered File does not share them.
		register(map.path(), new File<>(replace, new LinkedHashMap<>(values), List.copyOf(removed)));
	}

	/** Puts a literal entry or {@code '#namespace:tag'}; a repeated key overwrites the earlier value. */
	protected final void put(String entry, V value) {
		values.put(entry, value);
	}

	/** Removes a literal entry or {@code '#namespace:tag'}. */
	protected final void removeEntry(String entry) {
		removed.add(entry);
	}

	/** Clears the lower-priority data before this map's values. */
	protected final void replace() {
		replace = true;
	}

	@Override
	public JsonElement encode(File<V> file, HolderLookup.Provider registries) {
		JsonObject json = new JsonObject();
		// Only what was set is written: replace only when true, and values and remove only when
		// non-empty, so a source that sets nothing encodes as {}.
		if (file.replace()) {
			json.addProperty("replace", true);
		}
		if (!file.values().isEmpty()) {
			JsonObject values = new JsonObject();
			// Each value goes through the map's own codec. A value it cannot encode throws, naming
			// the entry, instead of being left out.
			file.values().forEach((entry, value) -> values.add(entry, unwrap(map.codec().encodeStart(JsonOps.INSTANCE, value), entry)));
			json.add("values", values);
		}
		if (!file.remove().isEmpty()) {
			JsonArray remove = new JsonArray();
			file.remove().forEach(remove::add);
			json.add("remove", remove);
		}
		return json;
	}

	@Override
	public File<V> decode(JsonElement element, HolderLookup.Provider registries) {
		JsonObject json = element.getAsJsonObject();
		Map<String, V> values = new LinkedHashMap<>();
		if (json.has("values")) {
			json.getAsJsonObject("values").entrySet().forEach(entry ->
					values.put(entry.getKey(), unwrap(map.codec().parse(JsonOps.INSTANCE, entry.getValue()), entry.getKey())));
		}
		List<String> remove = new ArrayList<>();
		if (json.has("remove")) {
			for (var id : json.getAsJsonArray("remove")) {
				remove.add(id.getAsString());
			}
		}
		// A missing replace flag reads as false.
		return new File<>(json.has("replace") && json.get("replace").getAsBoolean(), values, remove);
	}

	/**
	 * Turns a failed codec result into an exception naming this source and the entry, with "?"
	 * when the result carries no message.
	 */
	private <T> T unwrap(DataResult<T> result, String entry) {
		return result.result().orElseThrow(() -> new IllegalStateException(describe() + " " + entry + ": "
				+ result.error().map(e -> e.message()).orElse("?")));
	}

	@Override
	public String describe() {
		return "data map " + map.id() + " (" + folder() + ")";
	}
}
