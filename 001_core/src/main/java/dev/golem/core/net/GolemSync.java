package dev.golem.core.net;

import dev.golem.core.GolemCore;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.Chunks;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Keeps published payloads in sync with the players who watch the chunk they belong to.
 *
 * <p>
 * Who watches a chunk is looked up at most once per chunk per tick; the cache is cleared at the start of every tick.
 *
 * <p>
 * On every server tick, for each chunk and for each position published into it, reconcile the players who already received the payload
 * against the players watching the chunk now:
 *
 * <ul>
 * <li>a player who began watching the chunk gets the payload;</li>
 * <li>a player who stopped watching the chunk is forgotten, so they get the payload again when they come back.</li>
 * </ul>
 *
 * <p>
 * The comparison is by set, not by count: when one player enters a chunk and another leaves it in the same tick, the player who arrived is
 * still noticed.
 *
 * <p>
 * The actual delivery is left to {@link GolemTransport}, which writes the encoded bytes straight to the recipients' channels when
 * {@link GolemWire} is available and falls back to sending per player otherwise.
 */
public final class GolemSync {

	/**
	 * Keeps the codec and payload together, so one publish replaces both and send() can cast them
	 * back to the same P.
	 */
	private record Published(GolemCodec<?> codec, GolemPayload payload) {
	}

	/** One published state and the players it has already been sent to. */
	private static final class Entry {

		/**
		 * Set by every publish; republishing at a position replaces this, not adds to it.
		 */
		private Published published;
		/**
		 * Players are matched by UUID, not by the ServerPlayer object.
		 */
		private final ObjectOpenHashSet<UUID> sent = new ObjectOpenHashSet<>(2);

	}

	/**
	 * Published states, by level and then by chunk, then by position - so reconciliation looks up the players of a chunk once, no matter how many
	 * positions of that chunk are published.
	 */
	private static final Map<ServerLevel, Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>>> TABLE = new IdentityHashMap<>();

	/**
	 * Who is watching each chunk, by level and then by chunk key. A chunk can hold any number of published positions, and every one of them needs
	 * the same list - so it is asked of the server the first time it is wanted, not once per position. Cleared once per tick, and for a level
	 * whenever its stated watchers change or it unloads.
	 */
	private static final Map<ServerLevel, Long2ObjectOpenHashMap<List<ServerPlayer>>> TRACKING = new IdentityHashMap<>();

	/**
	 * Keeps install from registering the tick and unload hooks twice.
	 */
	private static boolean installed;

	private GolemSync() {
	}

	/**
	 * Sets who receives the positions published into the chunk containing {@code pos}, in place of the players tracking that chunk. The stated
	 * set replaces the tracked one entirely, so it can leave players out as well as add them.
	 */
	public static void stateWatchers(ServerLevel level, BlockPos pos, List<ServerPlayer> players) {
		// List.copyOf fixes the set at this call, so later changes to the caller's list have no
		// effect; it rejects null players.
		STATED.computeIfAbsent(level, ignored -> new Long2ObjectOpenHashMap<>()).put(chunkKey(pos), List.copyOf(players));
		TRACKING.remove(level); // the cached answers for this level no longer hold
	}

	/** Drops a stated set. Does nothing when none was stated. */
	public static void clearStatedWatchers(ServerLevel level, BlockPos pos) {
		Long2ObjectOpenHashMap<List<ServerPlayer>> chunks = STATED.get(level);
		if (chunks == null) return;
		chunks.remove(chunkKey(pos));
		// Empty per-level maps are removed, so a non-null STATED.get means at least one chunk has
		// a stated set.
		if (chunks.isEmpty()) STATED.remove(level);
		// The cached list for this chunk may be the stated set just dropped, so the level's lists
		// are looked up again.
		TRACKING.remove(level);
	}

	public static boolean hasStatedWatchers(ServerLevel level, BlockPos pos) {
		Long2ObjectOpenHashMap<List<ServerPlayer>> chunks = STATED.get(level);
		return chunks != null && chunks.containsKey(chunkKey(pos));
	}

	/** Watcher sets stated by callers, by level and then by chunk key. They take precedence over chunk tracking. */
	private static final Map<ServerLevel, Long2ObjectOpenHashMap<List<ServerPlayer>>> STATED = new IdentityHashMap<>();

	/** Hooks the sync into server ticks, chunk unloads and level unloads. Only the first call has an effect. */
	public static void install() {
		if (installed) return;
		installed = true;
		GolemCore.LOG.info("Payload transport: requested {}, channel accessors {}", GolemTransport.requested(),
				GolemWire.mixinsApplied() ? "present" : "ABSENT (will use the safe transport)");
		// The cache is cleared before the pump so each tick sees fresh watchers. The flush runs
		// after the pump so this tick's batched copies go out this tick.
		Lifecycle.onServerTick(s -> {
			TRACKING.clear();
			pump();
			// Write out what the pump batched
			GolemTransport.endTick();
		});
		Lifecycle.onChunkUnload(GolemSync::evictChunk);
		// All three maps hold the level as a key; removing it here keeps an unloaded level out of
		// them.
		Lifecycle.onLevelUnload((s, level) -> {
			TABLE.remove(level);
			TRACKING.remove(level);
			STATED.remove(level);
		});
	}

	/** Whether anyone would receive state published at this position, i.e. whether its chunk has any watchers. */
	public static boolean isWatched(ServerLevel level, BlockPos pos) {
		// Goes through the per-tick cache, so a stated set counts even when nobody tracks the
		// chunk, and an empty stated set counts as unwatched.
		return !tracking(level, chunkKey(pos)).isEmpty();
	}

	/**
	 * Publishes (or replaces) the state at one position: the players watching its chunk receive it right now.
	 *
	 * @param level   the level holding the chunk
	 * @param pos     the position the state describes
	 * @param codec   how to put it on the wire
	 * @param payload the state itself - kept and sent again to players who start watching later
	 */
	public static <P extends GolemPayload> void publish(ServerLevel level, BlockPos pos, GolemCodec<P> codec, P payload) {
		long chunk = chunkKey(pos);
		Long2ObjectOpenHashMap<Entry> byPos = TABLE.computeIfAbsent(level, ignored -> new Long2ObjectOpenHashMap<>()).computeIfAbsent(chunk,
				ignored -> new Long2ObjectOpenHashMap<>());
		// A republish at the same position reuses the entry, keyed by pos.asLong() within the
		// chunk.
		Entry entry = byPos.computeIfAbsent(pos.asLong(), ignored -> new Entry());
		entry.published = new Published(codec, payload);
		entry.sent.clear(); // a new state invalidates every copy already sent
		// sent was just cleared, so every current watcher gets the new state now, written
		// immediately rather than batched.
		heal(level, entry, tracking(level, chunk), false);
	}

	/** Stops publishing one position. */
	public static void retract(ServerLevel level, BlockPos pos) {
		Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>> byChunk = TABLE.get(level);
		if (byChunk == null) return;
		long chunk = chunkKey(pos);
		Long2ObjectOpenHashMap<Entry> byPos = byChunk.get(chunk);
		if (byPos == null) return;
		// Nothing is sent to watchers; the state just stops being reconciled.
		byPos.remove(pos.asLong());
		// Empty inner maps are pruned so pump and size never walk empty chunks or levels.
		if (byPos.isEmpty()) byChunk.remove(chunk);
		if (byChunk.isEmpty()) TABLE.remove(level);
	}

	/** Drops every published state, cached watcher list and stated watcher set. */
	public static void clear() {
		TABLE.clear();
		TRACKING.clear();
		STATED.clear();
	}

	/** Whether a state is published at the position - independent of whether anyone received it yet. */
	public static boolean isPublished(ServerLevel level, BlockPos pos) {
		return entryAt(level, pos) != null;
	}

	/** How many players the current state at the position has been marked as sent to. */
	public static int markedCount(ServerLevel level, BlockPos pos) {
		Entry entry = entryAt(level, pos);
		return entry == null ? 0 : entry.sent.size();
	}

	private static Entry entryAt(ServerLevel level, BlockPos pos) {
		Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>> byChunk = TABLE.get(level);
		if (byChunk == null) return null;
		Long2ObjectOpenHashMap<Entry> byPos = byChunk.get(chunkKey(pos));
		return byPos == null ? null : byPos.get(pos.asLong());
	}

	/** Runs what a server tick runs, right now, including writing out what was batched. */
	public static void pumpNow() {
		pumpHealOnly();
		GolemTransport.endTick();
	}

	/** Reconciles every published state against fresh watcher lists, without writing out what was batched. */
	public static void pumpHealOnly() {
		// Clears the cache first, like the tick hook, so watcher changes since the last tick are
		// seen.
		TRACKING.clear();
		pump();
	}

	/**
	 * Counts published positions across every level and chunk.
	 */
	public static int size() {
		int total = 0;
		for (Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>> byChunk : TABLE.values()) {
			for (Long2ObjectOpenHashMap<Entry> byPos : byChunk.values()) total += byPos.size();
		}
		return total;
	}

	/** Drops the states published into a chunk that unloads. */
	private static void evictChunk(ServerLevel level, LevelChunk chunk) {
		Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>> byChunk = TABLE.get(level);
		if (byChunk == null) return;
		// Chunks.key of the chunk position must equal chunkKey of any block in it, or this
		// eviction misses the entries.
		byChunk.remove(Chunks.key(chunk.getPos()));
		if (byChunk.isEmpty()) TABLE.remove(level);
	}

	/** Walks every chunk that something is published into and reconciles it against who is watching it now. */
	private static void pump() {
		if (TABLE.isEmpty()) return;
		for (Map.Entry<ServerLevel, Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<Entry>>> worldEntry : TABLE.entrySet()) {
			// A level without players has nobody to send to
			if (worldEntry.getKey().players().isEmpty()) {
				for (Long2ObjectOpenHashMap<Entry> byPos : worldEntry.getValue().values()) {
					for (Entry entry : byPos.values()) entry.sent.clear();
				}
				continue;
			}
			// A level skipped for having no players forgets its sent sets, so players who arrive
			// later receive the states again. One watcher lookup serves every position in the chunk.
			for (Long2ObjectMap.Entry<Long2ObjectOpenHashMap<Entry>> chunkEntry : worldEntry.getValue().long2ObjectEntrySet()) {
				List<ServerPlayer> watching = tracking(worldEntry.getKey(), chunkEntry.getLongKey());
				for (Entry entry : chunkEntry.getValue().values()) {
					if (watching.isEmpty()) {
						// Nobody watches the chunk: forget who was sent the state, so whoever watches
						// it next receives it again.
						entry.sent.clear();
					} else if (!inStep(entry, watching)) {
						// Departed players are dropped before heal, because heal only adds.
						// Example: sent {A,B}, watching {B,C}: reconcile leaves {B}, heal sends to
						// C, sent ends as {B,C}.
						reconcile(entry, watching);
						heal(worldEntry.getKey(), entry, watching, true);
					}
				}
			}
		}
	}

	/** Whether the players the state was sent to are exactly the players watching now. */

	private static boolean inStep(Entry entry, List<ServerPlayer> watching) {
		// Equal size plus every watcher found in sent means equal sets, given each watcher appears
		// once. Sent {A,B} against watching {B,C} has equal sizes but fails on C.
		if (entry.sent.size() != watching.size()) return false;
		for (ServerPlayer player : watching) {
			if (!entry.sent.contains(player.getUUID())) return false;
		}
		return true;
	}

	/** Forgets every player who is no longer watching the chunk. */
	private static void reconcile(Entry entry, List<ServerPlayer> watching) {
		if (entry.sent.isEmpty()) return;
		entry.sent.removeIf(uuid -> {
			for (ServerPlayer player : watching) {
				if (player.getUUID().equals(uuid)) return false;
			}
			return true;
		});
	}

	/**
	 * Sends the published state to every watcher who has not been marked as having it yet, and marks them: on publish that is the whole watcher
	 * list, on a tick it is those who started watching. {@code batched} queues the copies until the end of the tick instead of writing them now;
	 * the tick pump uses it, while the publish path writes immediately.
	 */
	private static void heal(ServerLevel level, Entry entry, List<ServerPlayer> watching, boolean batched) {
		Published published = entry.published;
		// An entry with no published state sends nothing.
		if (published == null) return;
		List<ServerPlayer> missing = null;
		for (ServerPlayer player : watching) {
			// add returns false for players already marked, so each player gets one state once.
			// Marking happens before the transport call.
			if (entry.sent.add(player.getUUID())) {
				// Allocated only when someone is missing.
				if (missing == null) missing = new ArrayList<>(2);
				missing.add(player);
			}
		}
		if (missing != null) send(level, published, missing, batched);
	}

	/** Hands one published state to the transport for a set of players. */
	@SuppressWarnings("unchecked")
	private static <P extends GolemPayload> void send(ServerLevel level, Published published, List<ServerPlayer> recipients, boolean batched) {
		// The casts hold because publish stores the codec and payload with the same P.
		GolemTransport.send(recipients, (GolemCodec<P>) published.codec(), (P) published.payload(), level, batched);
	}

	/**
	 * Empty lists are cached too, so an unwatched chunk is asked of the server once per tick.
	 */
	private static List<ServerPlayer> tracking(ServerLevel level, long chunk) {
		Long2ObjectOpenHashMap<List<ServerPlayer>> perLevel = TRACKING.computeIfAbsent(level, ignored -> new Long2ObjectOpenHashMap<>());
		List<ServerPlayer> watching = perLevel.get(chunk);
		if (watching != null) return watching;
		watching = trackedPlayers(level, chunk);
		perLevel.put(chunk, watching);
		return watching;
	}

	/** A stated set takes precedence over the players tracking the chunk. */
	private static List<ServerPlayer> trackedPlayers(ServerLevel level, long chunk) {
		Long2ObjectOpenHashMap<List<ServerPlayer>> stated = STATED.get(level);
		if (stated != null) {
			List<ServerPlayer> override = stated.get(chunk);
			// A stated set is returned as it is, even when empty. An empty one means nobody
			// receives, whoever tracks the chunk.
			if (override != null) return override;
		}
		// With no players in the level, nobody can be tracking the chunk
		if (level.players().isEmpty()) return List.of();
		// Copied, so the cached list is a snapshot from the moment of the lookup.
		List<ServerPlayer> tracking = level.getChunkSource().chunkMap.getPlayers(Chunks.unkey(chunk), false);
		return tracking.isEmpty() ? List.of() : new ArrayList<>(tracking);
	}

	private static long chunkKey(BlockPos pos) {
		// Only X and Z matter: every Y in one column maps to the same chunk.
		return Chunks.keyOfBlock(pos.getX(), pos.getZ());
	}

}
