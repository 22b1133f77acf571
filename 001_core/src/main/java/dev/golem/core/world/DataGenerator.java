/*
 * Runs only when a system property names an output folder. Once the server starts, it instantiates
 * the DataSources classes listed in another property, writes every row they produce as
 * pretty-printed datapack JSON, then halts the server. Each row is encoded, decoded and encoded
 * again, and must give identical JSON before its file is written. Failures are collected per
 * namespace/folder key; any failure writes errors.txt and aborts, otherwise manifest.txt records
 * row counts. While this runs, loaded lets sources read recipe rows back from the server's loaded
 * datapacks.
 */
package dev.golem.core.world;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.platform.Lifecycle;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;

/**
 * Runs pack-building sources and writes their datapack JSON to disk.
 */
public final class DataGenerator {

	/** Root of the datapack output; generation is active only if set. */
	public static final String OUTPUT = "golem.data.output";

	/** Comma-separated fully-qualified {@link DataSources} classes. */
	public static final String SOURCES = "golem.data.sources";

	/** Successful row counts by {@code namespace/folder}. */
	public static final String MANIFEST = "manifest.txt";

	/** Failed sources and their messages. */
	public static final String ERRORS = "errors.txt";

	/**
	 * Pretty printing with HTML escaping off keeps characters such as '<' and '=' literal in the
	 * JSON.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	private DataGenerator() {
	}

	static void install() {
		String out = System.getProperty(OUTPUT);
		// A missing or blank property means generation is off, and nothing is registered.
		if (out == null || out.isBlank()) return;

		Lifecycle.onServerStarted(server -> run(server, Path.of(out)));
	}

	/** The server running for this generation; lookups read its datapacks' rows. */
	private static volatile MinecraftServer running;

	private static void run(MinecraftServer server, Path out) {
		running = server;
		try {
			List<DataSources> all = new ArrayList<>();
			for (String name : System.getProperty(SOURCES, "").split(",")) {
				if (!name.isBlank()) {
					// Each listed class needs an accessible no-argument constructor and must
					// implement DataSources. A bad name throws and is caught below, so no source
					// runs.
					all.add((DataSources) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
				}
			}
			int rows = write(out, all, server.registryAccess());
			GolemCore.LOG.info("[DATA] generated {} row(s) from {} into {}; stopping", rows, all.size(), out);
		} catch (Throwable t) {
			GolemCore.LOG.error("[DATA] generation failed", t);
		}
		// Halts whether generation succeeded or failed, so the server never continues past a
		// generation run.
		server.halt(false);
	}

	/**
	 * Decodes the row a loaded datapack holds under {@code recipeId}.
	 */
	static <R> R loaded(RecipeTables.Table<R> table, String recipeId) {
		MinecraftServer server = running;
		if (server == null) {
			throw new IllegalStateException("rows can be looked up only while the recipe generator runs");
		}
		// Splits at the first colon. For example, "ns:tools/axe" gives namespace "ns" and path
		// "tools/axe", which is looked up as recipe/tools/axe.json and then as
		// recipes/tools/axe.json.
		int colon = recipeId.indexOf(':');
		if (colon < 0) {
			throw new IllegalArgumentException("not a recipe id: " + recipeId);
		}
		String namespace = recipeId.substring(0, colon);
		String path = recipeId.substring(colon + 1);
		for (String folder : new String[]{"recipe", "recipes"}) {
			Optional<Resource> found = server.getResourceManager()
					.getResource(Ids.of(namespace, folder + "/" + path + ".json"));
			if (found.isEmpty()) continue;
			try (Reader reader = found.get().openAsReader()) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				String type = json.has("type") ? json.get("type").getAsString() : "";
				// A row whose "type" differs from the table id, or has no type, fails instead of
				// being decoded with the wrong codec. "type" is removed before decoding.
				if (!table.id().equals(type)) {
					throw new IllegalArgumentException(recipeId + " is a " + type + " row, not " + table.id());
				}
				json.remove("type");
				return table.fromJson(json, server.registryAccess());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		throw new IllegalArgumentException(
				"no " + table.id() + " row " + recipeId + " in the loaded datapacks");
	}

	static int write(Path out, List<DataSources> sources, HolderLookup.Provider registries) throws IOException {
		Path pack = out.resolve("pack");
		// Clears the previous run's outputs first, so a failure never leaves an old manifest
		// beside a new errors file.
		Files.deleteIfExists(out.resolve(MANIFEST));
		Files.deleteIfExists(out.resolve(ERRORS));
		deleteTree(pack);

		// TreeMaps keep both output files sorted by key.
		Map<String, Integer> manifest = new TreeMap<>();
		Map<String, String> errors = new TreeMap<>();
		int total = 0;
		for (DataSources owner : sources) {
			Path data = pack.resolve("data").resolve(owner.namespace());
			for (DataSource<?> source : owner.sources()) {
				String key = owner.namespace() + "/" + source.folder();
				try {
					int count = write(source, registries, data.resolve(source.folder()));
					manifest.merge(key, count, Integer::sum);
					total += count;
					// a recipe source's removals go to one file under recipe_removals
					if (source instanceof RecipeSource<?> recipes && !recipes.removals().isEmpty()) {
						// Requires the folder to begin with "recipe/". Folder "recipe/tools" gives
						// recipe_removals/tools.json, which counts as one row.
						String name = source.folder().substring("recipe/".length());
						writeFile(data.resolve("recipe_removals").resolve(name + ".json"), REMOVALS
								.encode(List.copyOf(recipes.removals()), registries), source.describe() + " removals");
						manifest.merge(owner.namespace() + "/recipe_removals", 1, Integer::sum);
						total++;
					}
				} catch (RuntimeException e) {
					GolemCore.LOG.error("[DATA] {} failed", key, e);
					errors.merge(key, String.valueOf(e.getMessage()), (a, b) -> a + "; " + b);
				}
			}
		}
		// Any failure means no manifest is written, though files from sources that succeeded stay
		// in the pack folder.
		if (!errors.isEmpty()) {
			Files.writeString(out.resolve(ERRORS), lines(errors, ": "), StandardCharsets.UTF_8);
			throw new IllegalStateException(errors.size() + " source(s) failed: "
					+ errors.keySet() + " (see " + ERRORS + ")");
		}
		Files.writeString(out.resolve(MANIFEST), lines(manifest, " "), StandardCharsets.UTF_8);
		return total;
	}

	/**
	 * Used here only to encode removal lists; its registerDefaults adds nothing.
	 */
	private static final RemovalSource REMOVALS = new RemovalSource() {
		@Override
		protected void registerDefaults() {
		}
	};

	private static <R> int write(DataSource<R> source, HolderLookup.Provider registries, Path folder) throws IOException {
		Map<String, R> rows = source.rows();
		Files.createDirectories(folder);
		for (Map.Entry<String, R> row : rows.entrySet()) {
			String where = source.describe() + " row " + row.getKey();
			JsonElement file;
			JsonElement again;
			try {
				file = source.encode(row.getValue(), registries);
				// Round trip: decoding the written JSON and encoding it again must give equal
				// JSON, which catches fields that a codec drops or rewrites.
				again = source.encode(source.decode(file, registries), registries);
			} catch (RuntimeException e) {
				throw new IllegalStateException(where + ": " + e.getMessage(), e);
			}
			if (!file.equals(again)) {
				// every row must read back to the same JSON it was written as
				throw new IllegalStateException(where + " does not survive its own codec:"
						+ "\n  wrote " + file + "\n  read  " + again);
			}
			// The row key becomes the file name, so keys containing "/" create subfolders. A tag row
			// names its own namespace and registry, so it goes under data/ as TagSource.file says.
			writeFile(source instanceof TagSource ? folder.getParent().getParent().resolve(TagSource.file(row.getKey()))
					: folder.resolve(row.getKey() + ".json"), file, where);
		}
		// Counts every row. If a row fails partway through, it throws, and the files already
		// written for earlier rows stay on disk.
		return rows.size();
	}

	private static void writeFile(Path file, JsonElement content, String where) throws IOException {
		// The pack tree was deleted at the start, so an existing file means two rows or sources in
		// this run map to the same path.
		if (Files.exists(file)) {
			throw new IllegalStateException(where + ": another source already wrote "
					+ file.getFileName());
		}
		Files.createDirectories(file.getParent());
		Files.writeString(file, GSON.toJson(content) + "\n", StandardCharsets.UTF_8);
	}

	/**
	 * Writes one line per entry as key, separator, value; for example, "ns/recipe 12" in the
	 * manifest.
	 */
	private static String lines(Map<String, ?> values, String separator) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, ?> value : values.entrySet()) {
			text.append(value.getKey()).append(separator).append(value.getValue()).append('\n');
		}
		return text.toString();
	}

	private static void deleteTree(Path root) throws IOException {
		if (!Files.exists(root)) return;
		try (Stream<Path> paths = Files.walk(root)) {
			// reverse order: children before parents
			for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
				Files.delete(path);
			}
		}
	}
}
