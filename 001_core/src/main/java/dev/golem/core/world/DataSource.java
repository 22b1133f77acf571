package dev.golem.core.world;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.core.HolderLookup;

/**
 * A json data folder filled from code: {@code data/<namespace>/<folder>/}, one row per file id. Rows are
 * registered lazily, the first time {@link #rows()} is asked for, and each can be written to and read back
 * from json.
 */
public abstract class DataSource<R> {
	/**
	 * One pattern serves both folder names and file ids; the slash is allowed so folders and ids
	 * can nest, as in "tags/worldgen/biome".
	 */
	private static final Pattern ID = Pattern.compile("[a-z0-9_.\\-/]+");

	private final String folder;

	/** Keeps the rows in the order they were registered. */
	private final Map<String, R> rows = new LinkedHashMap<>();

	/**
	 * Set only after registerDefaults returns, so the rows are filled at most once by rows().
	 */
	private boolean registered;

	/**
	 * @param folder where in {@code data/<namespace>/} the rows go, {@code "recipe"},
	 *               {@code "loot_table"}, {@code "tags/worldgen/biome"}.
	 */
	protected DataSource(String folder) {
		if (!ID.matcher(folder).matches()) {
			throw new IllegalArgumentException("not a data folder: " + folder);
		}
		this.folder = folder;
	}

	public final String folder() {
		return folder;
	}

	/** Registers the rows this source holds; called once, on the first {@link #rows()}. */
	protected abstract void registerDefaults();

	/** Turns a row into json. */
	public abstract JsonElement encode(R row, HolderLookup.Provider registries);

	/** Turns json into a row. */
	public abstract R decode(JsonElement json, HolderLookup.Provider registries);

	/** The index the next registered row will take, which is the number of rows so far. */
	protected final int nextOrder() {
		// Counts every row added so far. After three registers it returns 3, which is the index
		// the fourth row takes.
		return rows.size();
	}

	/**
	 * Registers a row under a file name.
	 *
	 * @param id  the file name within the folder, {@code [a-z0-9_.\-/]+}.
	 */
	protected void register(String id, R row) {
		// Subclasses may override register, but the id and duplicate checks in add are final and
		// always run.
		add(id, row);
	}

	/** Keeps a row under its file name, rejecting malformed and duplicate ids. */
	protected final void add(String id, R row) {
		if (!ID.matcher(id).matches()) {
			throw new IllegalArgumentException(folder + ": not a file id: " + id);
		}
		// putIfAbsent keeps the first row under an id; the second is refused with an exception,
		// not swapped in.
		if (rows.putIfAbsent(id, row) != null) {
			throw new IllegalStateException(folder + ": two rows with the id " + id);
		}
	}

	/**
	 * Synchronized so two threads asking at once cannot both run registerDefaults. The result is a
	 * read-only view of the live map, not a copy.
	 */
	public final synchronized Map<String, R> rows() {
		if (!registered) {
			registerDefaults();
			registered = true;
		}
		return Collections.unmodifiableMap(rows);
	}

	/** What this source is; by default its folder. */
	public String describe() {
		return folder;
	}
}
