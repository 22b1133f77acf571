/*
 * Measures client rendering while this is the active probe. It records the interval between frame
 * starts, CPU and GPU time between level-render stage events, a one-off snapshot of settings, and
 * entity and block-entity counts. Static event listeners, installed once, forward to whichever
 * instance start made active. Each frame writes its marks into one of six reusable slots. GPU
 * timestamp results are read back on later frames once ready, and collect drains the rest on the
 * render thread before building the JSON report.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.ShaderPacks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL33;

/**
 * Client frame timing, per-stage CPU and GPU timings of level rendering, and
 * client-side counts.
 */
final class ClientProbe implements Profiler.Probe {
	/**
	 * Number of frames whose GPU timestamps can await readback at once. When the ring wraps back
	 * to a slot, onBegin clears pending and any unread results there are dropped.
	 */
	private static final int FRAME_SLOTS = 6;
	private static final int MAX_MARKS = 24;

	// --------- active-instance dispatch, so hooks install once per process ---------
	private static @Nullable ClientProbe active;
	/**
	 * Guards hook so the listeners are registered once per process, however many probes start.
	 */
	private static boolean hooked;
	/**
	 * Last countdown value shown. -1 means none, so the next value always differs and is
	 * displayed.
	 */
	private static int shown = -1;

	/**
	 * Every listener routes through the static active field, so a stopped probe stops receiving
	 * frames without anything being unregistered.
	 */
	static void hook() {
		if (hooked)
			return;
		hooked = true;
		ClientTicks.onEndTick(ClientProbe::showCountdown);
		NeoForge.EVENT_BUS.addListener((RenderFrameEvent.Pre frame) -> begin());
		NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterOpaqueBlocks stage) -> mark("setup, sky and opaque terrain"));
		NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterOpaqueFeatures stage) -> mark("opaque entities, block entities, items"));
		NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterTranslucentFeatures stage)
				-> mark("translucent entities, block entities, items"));
		NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterTranslucentBlocks stage) -> mark("translucent terrain"));
		NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterLevel stage) -> end("particles, weather and rest of level"));
	}

	/*
	 * Legacy stage keys mapped to readable labels.
	 */
	private static final Map<String, String> LEGACY_STAGES = Map.ofEntries(
			Map.entry("after_sky", "setup and sky"),
			Map.entry("after_solid_blocks", "solid terrain"),
			Map.entry("after_cutout_mipped_blocks", "cutout mipped terrain"),
			Map.entry("after_cutout_blocks", "cutout terrain"),
			Map.entry("after_entities", "entities"),
			Map.entry("after_block_entities", "block entities"),
			Map.entry("after_translucent_blocks", "translucent terrain"),
			Map.entry("after_tripwire_blocks", "tripwire"),
			Map.entry("after_particles", "particles"),
			Map.entry("after_weather", "weather"),
			Map.entry("after_level", "rest of level"));

	/**
	 * Runs every client tick but sets the overlay only when Profiler.secondsLeft returns a
	 * different value than last time.
	 */
	private static void showCountdown() {
		if (active == null) {
			shown = -1;
			return;
		}
		int left = Profiler.secondsLeft();
		if (left == shown)
			return;
		shown = left;
		Minecraft.getInstance().gui.hud
				.setOverlayMessage(ProfilerCommands.countdown(left), false);
	}

	private static void begin() {
		var probe = active;
		if (probe != null)
			probe.onBegin();
	}

	private static void mark(String label) {
		var probe = active;
		if (probe != null)
			probe.onMark(label);
	}

	private static void end(String label) {
		var probe = active;
		if (probe != null)
			probe.onEnd(label);
	}

	// --------- per-frame query slots ---------
	private static final class Slot {
		/**
		 * Indexed by mark number: labels[i], cpu[i] (System.nanoTime) and queries[i] (GL query id)
		 * all describe the same mark.
		 */
		final String[] labels = new String[MAX_MARKS];
		final long[] cpu = new long[MAX_MARKS];
		final int[] queries = new int[MAX_MARKS];
		int marks;
		/**
		 * Frame start in Profiler seconds, used as the x value of every series point for this
		 * frame.
		 */
		float time;
		/**
		 * True after onEnd when GPU timestamps were issued for the frame and have not yet been
		 * read.
		 */
		boolean pending;
	}

	// --------- probe state ---------
	private final TimeSeries frames = new TimeSeries();
	private final TimeSeries cpu = new TimeSeries();
	private final TimeSeries gpu = new TimeSeries();
	/**
	 * label -> {cpuCount, cpuSumMs, cpuMaxMs, gpuCount, gpuSumMs, gpuMaxMs}
	 */
	private final Map<String, double[]> passes = new LinkedHashMap<>();
	/** label -> per-stage CPU and GPU time series. */
	private final Map<String, TimeSeries> passCpu = new HashMap<>();
	private final Map<String, TimeSeries> passGpu = new HashMap<>();
	private final JsonObject setup = new JsonObject();
	private final Slot[] slots = new Slot[FRAME_SLOTS];
	private @Nullable Slot frame;
	/**
	 * Ring index of the slot the next frame uses. It advances only in onEnd, so a frame that
	 * begins but never ends has its slot reused.
	 */
	private int next;
	/**
	 * Zero until the first frame, so the first frame records no interval.
	 */
	private long lastStart;
	/**
	 * Once set, no GL query work is attempted again by this probe.
	 */
	private boolean gpuFailed;
	private boolean queriesMade;

	ClientProbe() {
		for (int i = 0; i < FRAME_SLOTS; i++)
			slots[i] = new Slot();
	}

	@Override
	public String key() {
		return "client";
	}

	@Override
	public void start() {
		hook();
		readSetup();
		// From here on, all hooked events feed this instance, and any previously active probe is
		// replaced.
		active = this;
	}

	@Override
	public void stop() {
		// Clears dispatch only if this probe is still the active one, so stopping an older probe
		// does not detach a newer one.
		if (active == this)
			active = null;
	}

	@Override
	public CompletableFuture<JsonElement> collect() {
		// On the render thread: drain and delete the queries created by this probe.
		return Minecraft.getInstance().submit(() -> {
			// With all set, GL_QUERY_RESULT waits for each pending result, so every ended frame
			// with queries is counted.
			readQueries(true);
			deleteQueries();
			JsonObject json = new JsonObject();
			// fabricScope always returns false, so this is always "whole frame".
			json.addProperty("frameScope", fabricScope() ? "level render" : "whole frame");
			json.add("setup", setup);
			json.add("frames", frames.toJson());
			json.add("cpu", cpu.toJson());
			json.add("gpu", gpu.toJson());
			if (gpuFailed)
				json.addProperty("gpuError", "timestamp queries unavailable");
			json.add("passes", passJson());
			json.add("passSeries", passSeriesJson());
			json.add("census", census());
			return json;
		});
	}

	@Override
	public Profiler.Spikes spikes() {
		double median = frames.percentile(0.5);
		// Example: a median of 8 ms gives max(16, 18) = 18 ms, and a median of 25 ms gives max(50,
		// 35) = 50 ms. The +10 ms floor only wins when the median is under 10 ms.
		double threshold = Math.max(median * 2.0, median + 10.0);
		return new Profiler.Spikes("Render thread", "frames over " + Math.round(threshold) + " ms", threshold,
				frames.windowsOver(threshold));
	}

	// --------- frame path ---------
	private void onBegin() {
		// Measured from start to start, so the interval covers the whole previous frame, including
		// work outside level rendering.
		long now = System.nanoTime();
		if (lastStart != 0)
			frames.add(Profiler.seconds(now), (now - lastStart) / 1e6);
		lastStart = now;
		if (!gpuFailed) {
			try {
				// Queries are generated on the first frame. Ready results from earlier slots are
				// then read before this frame resets a slot.
				makeQueries();
				readQueries(false);
			} catch (RuntimeException | LinkageError unsupported) {
				gpuFailed = true; // no context/timestamp support: CPU timings only, no retry
			}
		}
		Slot slot = slots[next];
		// Clearing pending discards any still-unread results from this slot's previous frame.
		slot.pending = false;
		slot.marks = 0;
		slot.time = (float) Profiler.seconds(now);
		frame = slot;
		// Mark 0 is the baseline, and each stage duration is taken between consecutive marks.
		onMark("start");
	}

	private void onMark(String label) {
		Slot slot = frame;
		// A frame already holding MAX_MARKS marks keeps them and ignores further marks, including
		// the end mark.
		if (slot == null || slot.marks == MAX_MARKS)
			return;
		slot.labels[slot.marks] = label;
		slot.cpu[slot.marks] = System.nanoTime();
		// The GPU timestamp is issued right after the CPU time, so index i in both arrays refers
		// to the same point in the frame.
		if (!gpuFailed && queriesMade)
			GL33.glQueryCounter(slot.queries[slot.marks], GL33.GL_TIMESTAMP);
		slot.marks++;
	}

	private void onEnd(String label) {
		Slot slot = frame;
		if (slot == null)
			return;
		onMark(label);
		// Clearing frame makes any stray mark before the next begin a no-op.
		frame = null;
		// CPU span from "start" to the last mark. Example: marks at 0, 4 and 10 ms give a total of
		// 10 ms.
		long total = slot.cpu[slot.marks - 1] - slot.cpu[0];
		cpu.add(slot.time, total / 1e6);
		// Each label is charged the time since the previous mark. In that example, the second
		// mark's label gets 4 ms and the end label gets 6 ms.
		for (int i = 1; i < slot.marks; i++) {
			double[] pass = passes.computeIfAbsent(slot.labels[i], k -> new double[6]);
			double ms = (slot.cpu[i] - slot.cpu[i - 1]) / 1e6;
			pass[0]++;
			pass[1] += ms;
			pass[2] = Math.max(pass[2], ms);
			passCpu.computeIfAbsent(slot.labels[i], k -> new TimeSeries()).add(slot.time, ms);
		}
		// Only frames with issued timestamp queries are left waiting for GPU readback.
		slot.pending = !gpuFailed && queriesMade;
		next = (next + 1) % FRAME_SLOTS;
	}

	// --------- query slots ---------
	private void makeQueries() {
		if (queriesMade)
			return;
		for (Slot slot : slots)
			GL15.glGenQueries(slot.queries);
		queriesMade = true;
	}

	/**
	 * Without all, only the last query's availability is checked before every timestamp in the
	 * slot is read.
	 */
	private void readQueries(boolean all) {
		if (!queriesMade)
			return;
		for (Slot slot : slots) {
			// With fewer than two marks there is no interval to measure.
			if (!slot.pending || slot.marks < 2)
				continue;
			int last = slot.queries[slot.marks - 1];
			if (!all && GL15.glGetQueryObjecti(last,
					GL15.GL_QUERY_RESULT_AVAILABLE) == 0)
				continue;
			// Timestamps are 64-bit nanosecond values.
			long previous = GL33.glGetQueryObjecti64(slot.queries[0],
					GL15.GL_QUERY_RESULT);
			long first = previous;
			for (int i = 1; i < slot.marks; i++) {
				long time = GL33.glGetQueryObjecti64(slot.queries[i],
						GL15.GL_QUERY_RESULT);
				double[] pass = passes.computeIfAbsent(slot.labels[i], k -> new double[6]);
				// A stage's GPU time is the gap between consecutive timestamps, matching the CPU
				// split in onEnd.
				double ms = (time - previous) / 1e6;
				pass[3]++;
				pass[4] += ms;
				pass[5] = Math.max(pass[5], ms);
				passGpu.computeIfAbsent(slot.labels[i], k -> new TimeSeries()).add(slot.time, ms);
				previous = time;
			}
			// previous now holds the last timestamp, so this is the GPU span of the whole frame.
			gpu.add(slot.time, (previous - first) / 1e6);
			slot.pending = false;
		}
	}

	private void deleteQueries() {
		if (!queriesMade)
			return;
		for (Slot slot : slots)
			GL15.glDeleteQueries(slot.queries);
		// Reset so that a later frame would generate fresh queries.
		queriesMade = false;
	}

	/**
	 * Each row holds label, CPU sample count, CPU mean, CPU max, GPU mean and GPU max, in
	 * milliseconds. The GPU count is used only for the mean, and a mean with no samples is 0.
	 */
	private JsonArray passJson() {
		JsonArray rows = new JsonArray();
		passes.forEach((label, pass) -> {
			JsonArray row = new JsonArray();
			row.add(label);
			row.add(pass[0]);
			row.add(pass[0] == 0 ? 0.0 : pass[1] / pass[0]);
			row.add(pass[2]);
			row.add(pass[3] == 0 ? 0.0 : pass[4] / pass[3]);
			row.add(pass[5]);
			rows.add(row);
		});
		return rows;
	}

	/**
	 * Rows follow the order in which labels were first seen, since passes is insertion-ordered. A
	 * label with no GPU samples gets an empty series.
	 */
	private JsonArray passSeriesJson() {
		JsonArray rows = new JsonArray();
		for (String label : passes.keySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("pass", label);
			row.add("cpu", passCpu.getOrDefault(label, new TimeSeries()).toJson());
			row.add("gpu", passGpu.getOrDefault(label, new TimeSeries()).toJson());
			rows.add(row);
		}
		return rows;
	}

	private static boolean fabricScope() {
		// On NeoForge a frame is timed from the frame's start, not from the level render's.
		return false;
	}

	// --------- setup & census ---------
	private void readSetup() {
		var mc = Minecraft.getInstance();
		// If any GL string read throws, gpu is set to "unknown", and vendor or version may be left
		// unset.
		try {
			setup.addProperty("gpu", GL11.glGetString(GL11.GL_RENDERER));
			setup.addProperty("gpuVendor", GL11.glGetString(GL11.GL_VENDOR));
			setup.addProperty("glVersion", GL11.glGetString(GL11.GL_VERSION));
		} catch (RuntimeException | LinkageError noContext) {
			setup.addProperty("gpu", "unknown");
		}
		setup.addProperty("resolution", mc.getWindow().getWidth() + "x" + mc.getWindow().getHeight());
		setup.addProperty("renderDistance", mc.options.renderDistance().get());
		setup.addProperty("simulationDistance", mc.options.simulationDistance().get());
		setup.addProperty("maxFps", mc.options.framerateLimit().get());
		setup.addProperty("vsync", mc.options.enableVsync().get());
		setup.addProperty("guiScale", mc.options.guiScale().get());
		setup.addProperty("shaderPack", ShaderPacks.inUse());
		setup.addProperty("singleplayer", mc.getSingleplayerServer() != null);
	}

	private JsonObject census() {
		JsonObject json = new JsonObject();
		var mc = Minecraft.getInstance();
		var level = mc.level;
		// With no level loaded, the census is an empty object.
		if (level == null)
			return json;
		Map<String, Integer> entities = new HashMap<>();
		int entityCount = 0;
		for (Entity e : level.entitiesForRendering()) {
			entityCount++;
			// String.valueOf turns a missing registry key into "null" rather than failing.
			entities.merge(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(e
					.getType())), 1, Integer::sum);
		}
		json.addProperty("entityCount", entityCount);
		json.add("entities", Census.sorted(entities));

		Map<String, Integer> all = new HashMap<>();
		Map<String, Integer> near = new HashMap<>(); // within 64 blocks of the player
		// Without a player, the scan centres on the origin.
		BlockPos camera = mc.player != null
				? mc.player.blockPosition()
				: BlockPos.ZERO;
		int radius = mc.options.getEffectiveRenderDistance();
		int chunks = 0;
		// >> 4 turns block coordinates into chunk coordinates, rounding toward negative infinity
		// (x = -1 is chunk -1). The loops cover a (2r+1) by (2r+1) square, which is 25 chunks for
		// a radius of 2.
		for (int cx = (camera.getX() >> 4) - radius; cx <= (camera.getX() >> 4) + radius; cx++) {
			for (int cz = (camera.getZ() >> 4) - radius; cz <= (camera.getZ() >> 4) + radius; cz++) {
				// Chunks for which getChunkNow returns null are skipped, so loadedChunks counts
				// only chunks present in that square.
				var chunk = level.getChunkSource().getChunkNow(cx, cz);
				if (chunk == null)
					continue;
				chunks++;
				for (var be : chunk.getBlockEntities().values()) {
					String type = String.valueOf(
							BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()));
					all.merge(type, 1, Integer::sum);
					// Compares squared distances, so 64 * 64 = 4096 marks the 64-block limit.
					if (be.getBlockPos().distSqr(camera) <= 64.0 * 64.0)
						near.merge(type, 1, Integer::sum);
				}
			}
		}
		json.addProperty("loadedChunks", chunks);
		json.add("blockEntities", Census.sorted(all));
		json.add("blockEntitiesWithin64", Census.sorted(near));
		return json;
	}
}
