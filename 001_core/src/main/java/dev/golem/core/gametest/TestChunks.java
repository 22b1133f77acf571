package dev.golem.core.gametest;

import dev.golem.core.GolemCore;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestListener;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.TestInstanceBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Holds chunk tickets over each game test's plot, so a test starts only once the chunks it occupies
 * are entity-ticking, and keeps them held until the test passes or fails.
 */
public final class TestChunks {
	private TestChunks() {}

	/** Minimum padding, in blocks, around a test's structure when reserving its chunks. */
	static final int MARGIN = 16;

	/** Chunks loaded on each side beyond a reserved range. */
	private static final int RING = 2;

	/**
	 * Live counts of plot chunks held per level, so a chunk shared by overlapping plots is ticketed
	 * once and freed only when the last range holding it lets go.
	 */
	private static final Map<ServerLevel, Long2IntOpenHashMap> COUNTS = new WeakHashMap<>();

	/** Radius of each chunk ticket. */
	private static final int TICKET_RADIUS = 2;

	/** Longest a test is held before it starts anyway. */
	private static final int MAX_HOLD_TICKS = 600;

	/**
	 * Reserves an extra chunk range; if a test is held at {@code origin}, the range is also released
	 * when that test ends. Returns the action that releases it.
	 */
	static Runnable hold(ServerLevel level, BlockPos origin, int minX, int maxX, int minZ, int maxZ) {
		// The caller always gets the release action. If no test is held at origin, only that
		// action frees the range.
		Range range = new Range(level, minX, maxX, minZ, maxZ);
		range.take();
		Hold owner = BY_ORIGIN.get(origin);
		if (owner != null) owner.extras.add(range);
		return range::release;
	}

	private static long key(int cx, int cz) {
		// Packs cx into the low 32 bits and cz into the high 32 bits. The mask stops a negative cx
		// from sign-extending over cz: cx = -1, cz = 0 gives 0x00000000FFFFFFFF.
		return cx & 0xFFFFFFFFL | (cz & 0xFFFFFFFFL) << 32;
	}

	/** True when every chunk in the range is entity-ticking with its entities loaded. */
	static boolean ticking(ServerLevel level, int minX, int maxX, int minZ, int maxZ) {
		for (int cx = minX; cx <= maxX; cx++) {
			for (int cz = minZ; cz <= maxZ; cz++) {
				// Shifting by 4 turns a chunk coordinate into the block coordinate of its corner.
				// Both checks must pass, because a chunk can be entity-ticking before its entities
				// are loaded.
				if (!level.isPositionEntityTicking(new BlockPos(cx << 4, 0, cz << 4))) return false;
				if (!level.areEntitiesActuallyLoadedAndTicking(new ChunkPos(cx, cz))) return false;
			}
		}
		return true;
	}

	/** A rectangle of chunks that takes and releases tickets through the shared counts. */
	private static class Range {
		final ServerLevel level;
		final int minX;
		final int maxX;
		final int minZ;
		final int maxZ;
		private boolean taken;

		Range(ServerLevel level, int minX, int maxX, int minZ, int maxZ) {
			this.level = level;
			this.minX = minX;
			this.maxX = maxX;
			this.minZ = minZ;
			this.maxZ = maxZ;
		}

		/** Tickets every chunk in the range not already held, then loads the ring around it. */
		void take() {
			// Taking twice would count this range twice in the shared counts, so a second call
			// does nothing.
			if (taken) return;
			taken = true;
			var counts = COUNTS.computeIfAbsent(this.level, ignored -> new Long2IntOpenHashMap());
			for (int cx = this.minX; cx <= this.maxX; cx++) {
				for (int cz = this.minZ; cz <= this.maxZ; cz++) {
					// addTo returns the previous count, so a chunk is ticketed only on its first
					// holder (0 to 1).
					if (counts.addTo(key(cx, cz), 1) == 0) acquire(this.level, cx, cz);
				}
			}
			// Load the ring around the range.
			for (int cx = this.minX - RING; cx <= this.maxX + RING; cx++) {
				for (int cz = this.minZ - RING; cz <= this.maxZ + RING; cz++) {
					this.level.getChunk(cx, cz);
				}
			}
		}

		/** Drops this range's share of each chunk, freeing the ticket once no range still holds it. */
		void release() {
			// Without this guard, a second release would drop other ranges' shares too.
			if (!taken) return;
			taken = false;
			var counts = COUNTS.get(this.level);
			if (counts == null) return;
			for (int cx = this.minX; cx <= this.maxX; cx++) {
				for (int cz = this.minZ; cz <= this.maxZ; cz++) {
					long key = key(cx, cz);
					// A previous count of 1 means this was the last holder. The key is removed so
					// that an empty map means nothing is held.
					if (counts.addTo(key, -1) <= 1) {
						counts.remove(key);
						free(this.level, cx, cz);
					}
				}
			}
		}

		/** Number of chunks in the range. */
		int chunkCount() {
			// A range over chunks -1..2 on both axes holds 4 * 4 = 16 chunks.
			return (this.maxX - this.minX + 1) * (this.maxZ - this.minZ + 1);
		}
	}

	/** One test's reservation, released when the test passes or fails. */
	private static final class Hold extends Range implements GameTestListener {
		/** Extra reservations to drop when this test ends. */
		final List<Range> extras = new ArrayList<>();
		BlockPos origin;
		boolean ready;
		int ticks;

		Hold(ServerLevel level, int minX, int maxX, int minZ, int maxZ) {
			super(level, minX, maxX, minZ, maxZ);
		}

		/** Releases everything this test holds and logs a summary once no chunks remain held. */
		private void end(GameTestInfo info) {
			// A later test at the same origin may have replaced this entry, and it must keep its
			// slot.
			HOLDS.remove(info);
			if (BY_ORIGIN.get(this.origin) == this) BY_ORIGIN.remove(this.origin);
			// Extras release first, then this test's own range.
			for (Range extra : this.extras) extra.release();
			this.extras.clear();
			release();
			var counts = TestChunks.COUNTS.get(this.level);
			// The summary waits until no range in this level holds a chunk, then resets the
			// counters for the next batch.
			if ((counts == null || counts.isEmpty()) && TestChunks.gated > 0) {
				GolemCore.LOG.info(
						"GameTest plot chunks: {} test(s) held until entity-ticking, {} waited (at most {} tick(s)), {} chunk ticket(s) taken and all released",
						TestChunks.gated, TestChunks.waited, TestChunks.maxWait, TestChunks.chunks);
				TestChunks.chunks = 0;
				TestChunks.maxWait = 0;
				TestChunks.waited = 0;
				TestChunks.gated = 0;
			}
		}

		@Override
		public void testStructureLoaded(GameTestInfo info) {}

		@Override
		public void testPassed(GameTestInfo info, GameTestRunner r) { end(info); }
		@Override
		public void testFailed(GameTestInfo info, GameTestRunner r) { end(info); }
		@Override
		public void testAddedForRerun(GameTestInfo oldTest,
				GameTestInfo newTest, GameTestRunner r) {}
	}

	private static final Map<GameTestInfo, Hold> HOLDS = new WeakHashMap<>();
	private static final Map<BlockPos, Hold> BY_ORIGIN = new HashMap<>();

	/** Run statistics for the summary log. */
	private static int gated;
	private static int waited;
	private static int maxWait;
	private static int chunks;
	private static boolean announced;

	private static void acquire(ServerLevel level, int cx, int cz) {
		level.getChunkSource().addTicketWithRadius(TestChunks.ticketType.get(), new ChunkPos(cx, cz), TICKET_RADIUS);
		chunks++;
	}

	private static void free(ServerLevel level, int cx, int cz) {
		level.getChunkSource().removeTicketWithRadius(TestChunks.ticketType.get(), new ChunkPos(cx, cz), TICKET_RADIUS);
	}

	private static RegistryObject<TicketType> ticketType;

	/**
	 * Synchronized so the ticket type is registered only once, even if several threads call this.
	 */
	static synchronized void declare() {
		if (TestChunks.ticketType != null) return;
		var ticketTypes = DeferredRegister.create(Registries.TICKET_TYPE, "golemcore");
		TestChunks.ticketType = ticketTypes.register("game_test", () -> new TicketType(0L, 14));
	}

	/**
	 * Holds the test this run starts while the chunks of its plot are not all entity-ticking. Returns
	 * true to hold, false to start.
	 *
	 * <p>The wait bounds itself so a plot whose chunks never tick cannot stall the whole run.
	 */
	public static boolean holdStart(GameTestInfo info) {
		// Tests that are already running, done or failed are never held.
		if (info.hasStarted() || info.isDone() || info.hasFailed()) return false;
		// Until declare() has run there is no ticket type, so nothing is held.
		if (TestChunks.ticketType == null) return false;

		Hold hold = HOLDS.get(info);
		if (hold == null) {
			if (!GameTests.declares(info.id().toString())) return false;
			TestInstanceBlockEntity instance;
			try {
				instance = info.getTestInstanceBlockEntity();
			} catch (IllegalStateException err) {
				return false;
			}
			// Pads by whichever is larger, the test's padding or MARGIN. Blocks 0..31 with a
			// padding of 16 become -16..47, and >> 4 floors those to chunks -1..2.
			BoundingBox bounds = instance.getStructureBoundingBox().inflatedBy(Math.max(info.getTest().padding(), MARGIN));
			hold = new Hold(info.getLevel(), bounds.minX() >> 4, bounds.maxX() >> 4, bounds.minZ() >> 4, bounds.maxZ() >> 4);
			HOLDS.put(info, hold);
			hold.origin = instance.getStartCorner();
			// Keyed by start corner so hold() can attach extra ranges to this test.
			BY_ORIGIN.put(hold.origin, hold);
			// The listener is added before taking, so the range is released when the test ends.
			info.addListener(hold);
			hold.take();
		}
		// Once a test is ready it is never checked again and keeps its chunks until it ends.
		if (hold.ready) return false;

		if (ticking(hold.level, hold.minX, hold.maxX, hold.minZ, hold.maxZ)) {
			hold.ready = true;
			gated++;
			// Only tests held for at least one call count as having waited.
			if (hold.ticks > 0) waited++;
			maxWait = Math.max(maxWait, hold.ticks);
			// Announced is never reset, so only the first gated start in the process is logged.
			if (!announced) {
				announced = true;
				GolemCore.LOG.info(
						"GameTest plot chunks: {} started after {} chunk(s) {}..{}, {}..{} were entity-ticking ({} tick(s) held)",
						info.id(), hold.chunkCount(), hold.minX, hold.maxX, hold.minZ, hold.maxZ, hold.ticks);
			}
			return false;
		}

		// Each held call counts one tick. The first 600 calls hold, and the 601st starts the test.
		if (++hold.ticks > MAX_HOLD_TICKS) {
			// A timed-out test is not counted in gated, but its chunks stay held until it ends.
			hold.ready = true;
			GolemCore.LOG.warn(
					"GameTest plot chunks: {} started after {} ticks with chunks {}..{}, {}..{} not all entity-ticking",
					info.id(), MAX_HOLD_TICKS, hold.minX, hold.maxX, hold.minZ, hold.maxZ);
			return false;
		}
		return true;
	}
}
