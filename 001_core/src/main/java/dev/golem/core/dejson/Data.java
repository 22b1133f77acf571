package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Datapack and asset json files declared in gson, keyed by their tree path.
 * A file whose content is only known later is {@link #declareLater declared
 * later} and resolves at the first read of the tree, when the {@link Tags}'
 * declared members are also merged in.
 */
public final class Data {
	private static final Map<String, JsonObject> FILES = new ConcurrentHashMap<>();
	/**
	 * A LinkedHashMap keeps deferred files in declaration order, so their suppliers run in that
	 * order. files() locks on this map while it drains it.
	 */
	private static final Map<String, Supplier<JsonObject>> LATER = Collections.synchronizedMap(new LinkedHashMap<>());
	private static volatile Path authored;

	private Data() {
	}

	/**
	 * Declares {@code content} at a {@code data/....json} path.
	 *
	 * @return {@code content}, so a caller keeps one line
	 * @throws DejsonException on a path outside {@code data/}, a not-json path,
	 * a null content, or a double declaration
	 */
	public static JsonObject declare(String path, JsonObject content) {
		if (path == null || !path.startsWith("data/") || !path.endsWith(".json")) {
			throw new DejsonException("a data declaration needs a data/....json path, got " + path);
		}
		if (content == null) {
			throw new DejsonException(path + " was declared with no content");
		}
		if (FILES.putIfAbsent(path, content) != null) {
			throw new DejsonException(path + " is declared twice");
		}
		return content;
	}

	/**
	 * Declares an {@code assets/....json} file the same way.
	 *
	 * @return {@code content}
	 */
	public static JsonObject declareAsset(String path, JsonObject content) {
		if (path == null || !path.startsWith("assets/") || !path.endsWith(".json")) {
			throw new DejsonException("an asset declaration needs an assets/....json path, got " + path);
		}
		if (content == null) {
			throw new DejsonException(path + " was declared with no content");
		}
		if (FILES.putIfAbsent(path, content) != null) {
			throw new DejsonException(path + " is declared twice");
		}
		return content;
	}

	/**
	 * Declares a {@code data/...} file whose content is computed at the first
	 * read of the tree. The path is checked (a data/ json path, not already
	 * declared) the moment the call returns; the computed content must not be
	 * null.
	 */
	public static void declareLater(String path, Supplier<JsonObject> content) {
		if (path == null || !path.startsWith("data/") || !path.endsWith(".json")) {
			throw new DejsonException("a data declaration needs a data/....json path, got " + path);
		}
		if (content == null) {
			throw new DejsonException(path + " was declared with no content");
		}
		// This also checks FILES, so a deferred path cannot shadow an eager one. An eager
		// declare() made after this call is caught only when files() resolves the deferred file.
		if (FILES.containsKey(path) || LATER.putIfAbsent(path, content) != null) {
			throw new DejsonException(path + " is declared twice");
		}
	}

	/**
	 * The root of the authored tree, or {@code null} when none was set.
	 */
	public static Path authoredRoot() {
		return authored;
	}

	/**
	 * Sets the root of the authored tree.
	 */
	public static void authoredRoot(Path root) {
		Data.authored = root;
	}

	/**
	 * The declared files keyed by path, with deferred declarations resolved
	 * and the tags' {@link Tags#mergeMembers declared members} merged in.
	 * An unmodifiable view of live state.
	 */
	public static Map<String, JsonObject> files() {
		synchronized (LATER) {
			if (!LATER.isEmpty()) {
				// The pending entries are copied and LATER is cleared before any supplier runs. A
				// supplier that itself calls files() then finds nothing pending instead of
				// rerunning these. Anything a supplier defers waits for the next read.
				Map<String, Supplier<JsonObject>> pending = new LinkedHashMap<>(LATER);
				LATER.clear();
				Iterator<Map.Entry<String, Supplier<JsonObject>>> it = pending.entrySet().iterator();
				try {
					while (it.hasNext()) {
						Map.Entry<String, Supplier<JsonObject>> entry = it.next();
						String path = entry.getKey();
						JsonObject computed = entry.getValue().get();
						if (computed == null) {
							throw new DejsonException(path + " computed no content");
						}
						// A supplier throws here if its path was declared eagerly after declareLater.
						if (FILES.putIfAbsent(path, computed) != null) {
							throw new DejsonException(path + " is declared twice");
						}
						it.remove();
					}
				} finally {
					// Entries not resolved stay pending, ahead of anything deferred meanwhile.
					if (!pending.isEmpty()) {
						LATER.forEach(pending::putIfAbsent);
						LATER.clear();
						LATER.putAll(pending);
					}
				}
			}
			// Members are merged on every read, not only when something was just resolved.
			Tags.mergeMembers(FILES);
		}
		// This is a view of the live map, so later declarations and take() show through it.
		return Collections.unmodifiableMap(FILES);
	}

	/**
	 * Removes a file from the tree and hands it over.
	 *
	 * @throws DejsonException if the path was never declared
	 */
	static JsonObject take(String path) {
		// Removing means a second take() of the same path throws.
		JsonObject content = FILES.remove(path);
		if (content == null) {
			throw new DejsonException(path + " was never declared");
		}
		return content;
	}

	/**
	 * The one declared file, or {@code null}.
	 */
	public static JsonObject file(String path) {
		// This goes through files(), so it can run pending suppliers and merge tags.
		return files().get(path);
	}

	/**
	 * The number of declared files, counting deferred declarations not yet
	 * resolved.
	 */
	public static int size() {
		// This counts without resolving, so no supplier runs. A pending path is counted once.
		return FILES.size() + LATER.size();
	}

	/**
	 * Drops every declared file and the tags' declared members.
	 */
	public static void reset() {
		FILES.clear();
		LATER.clear();
		Tags.resetMembers();
	}
}
