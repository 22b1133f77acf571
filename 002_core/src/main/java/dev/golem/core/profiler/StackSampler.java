/*
 * Samples thread stacks from a dedicated thread and folds them into per-thread call trees,
 * main-thread timelines and CPU totals. run ticks every 4 ms: when the 20 ms pool deadline has
 * passed it dumps every thread, otherwise it reads only the main thread ids resolved at start.
 * Each sample passes through add, which feeds a ThreadProfile keyed by name, with pool names
 * folded by poolName, and, for main threads, a Timeline. Non-main threads that are not runnable or
 * used under 1 ms of CPU go to countIdle instead. The maps are plain HashMaps written by the
 * sampling thread, and elapsedMs stays zero until run returns after stop.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.jspecify.annotations.Nullable;

/**
 * Samples thread stacks through {@link ThreadMXBean} from its own thread.
 *
 * <p>Main threads (render and server) are sampled every 4 ms; every other thread is sampled
 * every 20 ms. Each sample carries its weight in microseconds. Non-main threads that are not
 * runnable, or that used no CPU time since their last sample, are only counted as idle and
 * stay out of the call trees.
 */
final class StackSampler implements Runnable {
    /** Main-thread (render + server) sampling period, in milliseconds. */
    static final int MAIN_INTERVAL_MS = 4;
    /** Background-thread sampling period, in milliseconds. */
    static final int POOL_INTERVAL_MS = 20;
    /**
     * Frames kept per stack; ThreadMXBean keeps the innermost frames, so deeper stacks lose their
     * outermost callers.
     */
    private static final int MAX_DEPTH = 384;
    /**
     * Matched exactly against thread names in mainThreadIds and against profile names in isMain.
     */
    private static final String[] MAIN_THREADS = {"Render thread", "Server thread"};

    private final ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    /**
     * Keyed by the raw name for main threads and the poolName-folded name for all others, so pool
     * members share one profile.
     */
    private final Map<String, ThreadProfile> profiles = new HashMap<>();
    /**
     * CPU nanoseconds per thread id when run began; cpuJson subtracts these to get CPU used during
     * the run.
     */
    private final Map<Long, long[]> cpuStart = new HashMap<>();
    /**
     * First name seen per thread id, used by cpuJson to label rows.
     */
    private final Map<Long, String> names = new HashMap<>();
    /**
     * Filled only for main threads.
     */
    private final Map<String, Timeline> timelines = new HashMap<>();
    /**
     * CPU time at each thread's previous check, the baseline for the usedCpu delta.
     */
    private final Map<Long, Long> lastCpu = new HashMap<>();
    /**
     * Volatile because stop is called from another thread while run reads the flag each tick.
     */
    private volatile boolean running = true;
    private long mainSamples;
    private long poolSamples;
    /**
     * Total time spent inside sampling calls, reported as overheadMs.
     */
    private long dumpNanos;
    private long elapsedNanos;

    void stop() {
        running = false;
    }

    @Override
    public void run() {
        // The sampler's own id is skipped in full dumps so it does not profile itself.
        long self = Thread.currentThread().getId();
        // Resolved once, so a thread started later under a main name is treated as a pool thread
        // by sampleAll.
        long[] main = mainThreadIds();
        recordCpuStart();
        long begin = System.nanoTime();
        long next = begin;
        long nextPool = begin;
        // With begin at 0, ticks fall at 0, 4, 8 ms and so on, and full dumps at 0, 20, 40 ms, so
        // every fifth tick is a full dump.
        while (running) {
            long dumpStart = System.nanoTime();
            if (dumpStart >= nextPool) {
                sampleAll(self, main);
                nextPool += POOL_INTERVAL_MS * 1_000_000L;
                // If dumps fell more than a period behind, the next is pushed a full period past
                // now rather than firing back to back: nextPool 20 ms, dump at 50 ms gives 40,
                // which is reset to 70.
                if (nextPool < dumpStart) {
                    nextPool = dumpStart + POOL_INTERVAL_MS * 1_000_000L;
                }
            } else if (main.length > 0) {
                // On the ticks between full dumps only main threads are read, so main threads get
                // one sample per tick either way.
                sample(threads.getThreadInfo(main, MAX_DEPTH), MAIN_INTERVAL_MS, true);
                mainSamples++;
            }
            dumpNanos += System.nanoTime() - dumpStart;
            next += MAIN_INTERVAL_MS * 1_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                LockSupport.parkNanos(wait);
                continue;
            }
            // Behind schedule: restart the schedule from now instead of catching up.
            next = System.nanoTime();
        }
        // The only place elapsedNanos is set.
        elapsedNanos = System.nanoTime() - begin;
    }

    private void sampleAll(long self, long[] main) {
        // No monitor or synchronizer details are requested, only states and stacks.
        ThreadInfo[] all = threads.dumpAllThreads(false, false, MAX_DEPTH);
        for (ThreadInfo info : all) {
            if (info == null || info.getThreadId() == self) {
                continue;
            }
            boolean isMain = contains(main, info.getThreadId());
            // Main threads keep the 4 ms weight here too, since the in-between ticks already
            // sample them.
            add(info, isMain ? MAIN_INTERVAL_MS : POOL_INTERVAL_MS, isMain);
        }
        poolSamples++;
        // A full dump also counts as a main tick, so mainSamples counts every tick that sampled
        // main threads.
        mainSamples++;
    }

    private void sample(ThreadInfo[] infos, int intervalMs, boolean main) {
        for (ThreadInfo info : infos) {
            if (info != null) {
                add(info, intervalMs, main);
            }
        }
    }

    private void add(ThreadInfo info, int intervalMs, boolean main) {
        Thread.State state = info.getThreadState();
        StackTraceElement[] stack = info.getStackTrace();
        // For non-main threads usedCpu runs on every sample whatever the state, so its baseline
        // always advances one pool period; for main threads the short-circuit skips it.
        boolean busy = main || usedCpu(info.getThreadId());
        // Main threads are recorded in any state, so blocked or waiting main time shows in their
        // tree under that state name.
        if (main || (state == Thread.State.RUNNABLE && busy)) {
            String name = main ? info.getThreadName() : poolName(info.getThreadName());
            names.putIfAbsent(info.getThreadId(), info.getThreadName());
            // Milliseconds become microseconds: a 4 ms interval adds 4000.
            profiles.computeIfAbsent(name, ThreadProfile::new).add(stack, state.name(), intervalMs * 1_000L);
            if (main) {
                // The timeline stamp is taken when the sample is recorded, after the dump call
                // returned.
                timelines.computeIfAbsent(name, key -> new Timeline())
                        .add(Profiler.seconds(System.nanoTime()), stack, state.name());
            }
        } else {
            countIdle(info);
        }
    }

    private void countIdle(ThreadInfo info) {
        names.putIfAbsent(info.getThreadId(), info.getThreadName());
        // A thread reported RUNNABLE but with under 1 ms of CPU since its last check is tallied as
        // IDLE_NATIVE rather than RUNNABLE.
        String state = info.getThreadState() == Thread.State.RUNNABLE ? "IDLE_NATIVE" : info.getThreadState().name();
        ThreadProfile profile = profiles.computeIfAbsent(poolName(info.getThreadName()), ThreadProfile::new);
        // Idle time touches only states, never samples or weight, so a profile that only ever
        // idled has samples 0 and lands in idleJson, not in threads.
        profile.states.merge(state, (long) POOL_INTERVAL_MS * 1_000, Long::sum);
    }

    private boolean usedCpu(long id) {
        if (!threads.isThreadCpuTimeSupported()) {
            return true;
        }
        long now = threads.getThreadCpuTime(id);
        Long before = lastCpu.put(id, now);
        // Busy means at least 1 ms of CPU since the last check, about 5% of a 20 ms period; a
        // thread with no baseline or a negative reading counts as busy.
        return before == null || now < 0 || now - before >= 1_000_000;
    }

    private long[] mainThreadIds() {
        List<Long> ids = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (String name : MAIN_THREADS) {
                if (name.equals(thread.getName())) {
                    ids.add(thread.getId());
                }
            }
        }
        return ids.stream().mapToLong(Long::longValue).toArray();
    }

    /**
     * Seeds both the run-wide baseline and the per-sample baseline from one reading per thread.
     */
    private void recordCpuStart() {
        if (!threads.isThreadCpuTimeSupported()) {
            return;
        }
        for (long id : threads.getAllThreadIds()) {
            long cpu = threads.getThreadCpuTime(id);
            cpuStart.put(id, new long[]{cpu});
            lastCpu.put(id, cpu);
        }
    }

    /** Collapses per-worker instance numbers so pool members aggregate together. */
    static String poolName(String name) {
        // Each run of digits becomes one #, so pool-3-thread-7 becomes pool-#-thread-#.
        String folded = name.replaceAll("\\d+", "#");
        return folded.equals(name) ? name : folded;
    }

    private static boolean contains(long[] ids, long id) {
        for (long candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /** A tree over only those timeline samples of the thread that fall inside the given [start, end] windows. */
    @Nullable JsonObject spikeTree(String thread, List<double[]> windows) {
        Timeline timeline = timelines.get(thread);
        if (timeline == null || windows.isEmpty()) {
            return null;
        }
        // A fresh profile is built per call, so the stored timeline is left as it is.
        ThreadProfile profile = new ThreadProfile(thread);
        int w = 0;
        for (int i = 0; i < timeline.size(); i++) {
            double t = timeline.seconds(i);
            // One merged pass that relies on timeline samples in time order and windows sorted by
            // end; windows ending before t are dropped for good.
            while (w < windows.size() && windows.get(w)[1] < t) {
                w++;
            }
            // Once every window has ended before t, later samples cannot match, so the scan stops.
            if (w == windows.size()) {
                break;
            }
            // Both bounds are inclusive: with windows [1.0, 1.1] and [2.0, 2.05], a sample at 1.05
            // counts, one at 1.5 moves to the second window but is before 2.0, and one at 3.0 ends
            // the loop.
            if (t >= windows.get(w)[0]) {
                profile.add(timeline.stack(i), timeline.state(i), MAIN_INTERVAL_MS * 1_000L);
            }
        }
        // Null also when no sample fell inside any window.
        return profile.samples == 0 ? null : profile.toJson(200);
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("mainIntervalMs", MAIN_INTERVAL_MS);
        json.addProperty("poolIntervalMs", POOL_INTERVAL_MS);
        json.addProperty("mainSamples", mainSamples);
        json.addProperty("poolSamples", poolSamples);
        json.addProperty("elapsedMs", elapsedNanos / 1e6);
        json.addProperty("overheadMs", dumpNanos / 1e6);
        List<ThreadProfile> sorted = new ArrayList<>(profiles.values());
        // Main-thread profiles first, then the rest by weight, heaviest first.
        sorted.sort((a, b) -> isMain(a) != isMain(b) ? (isMain(a) ? -1 : 1) : Long.compare(b.weight, a.weight));
        JsonArray array = new JsonArray();
        for (ThreadProfile profile : sorted) {
            if (profile.samples == 0) {
                continue;
            }
            // Main profiles keep up to 400 methods and classes per ranking, others 150.
            array.add(profile.toJson(isMain(profile) ? 400 : 150));
        }
        json.add("threads", array);
        JsonArray timelineArray = new JsonArray();
        // One entry per main thread that got a sample, in HashMap order.
        timelines.forEach((thread, timeline) -> timelineArray.add(timeline.toJson(thread, MAIN_INTERVAL_MS)));
        json.add("timelines", timelineArray);
        json.add("idle", idleJson());
        json.add("cpu", cpuJson());
        return json;
    }

    private static boolean isMain(ThreadProfile profile) {
        for (String name : MAIN_THREADS) {
            if (name.equals(profile.name)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray idleJson() {
        JsonArray idle = new JsonArray();
        for (ThreadProfile profile : profiles.values()) {
            // Only idle-only profiles are listed here; profiles with real samples carry their idle
            // states inside threads.
            if (profile.samples > 0) {
                continue;
            }
            JsonArray row = new JsonArray();
            row.add(profile.name);
            JsonObject states = new JsonObject();
            profile.states.forEach((state, micros) -> states.addProperty(state, micros / 1000.0));
            row.add(states);
            idle.add(row);
        }
        return idle;
    }

    private JsonArray cpuJson() {
        JsonArray rows = new JsonArray();
        if (!threads.isThreadCpuTimeSupported()) {
            return rows;
        }
        for (Map.Entry<Long, long[]> entry : cpuStart.entrySet()) {
            long now = threads.getThreadCpuTime(entry.getKey());
            long start = entry.getValue()[0];
            // Threads whose CPU time reads negative, or that used under 1 ms during the run, are
            // left out.
            if (now < 0 || start < 0 || now - start < 1_000_000) {
                continue;
            }
            JsonArray row = new JsonArray();
            // Threads never sampled have no stored name, so the live thread is asked, falling back
            // to "thread <id>" when it has ended.
            String name = names.get(entry.getKey());
            if (name == null) {
                ThreadInfo info = threads.getThreadInfo(entry.getKey());
                name = info == null ? "thread " + entry.getKey() : info.getThreadName();
            }
            row.add(name);
            // Nanoseconds to milliseconds.
            row.add((now - start) / 1e6);
            rows.add(row);
        }
        return rows;
    }
}
