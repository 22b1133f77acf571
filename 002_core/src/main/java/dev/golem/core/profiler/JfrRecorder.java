/*
 * Records a flight recording from start() until finish() or discard(). finish() stops, dumps and
 * closes the recording, then reads the dumped file back once through the inner Parsed class, which
 * turns the events into the report's jfr JSON section. Parsed fills time-series rows for CPU, heap
 * and GC, per-key aggregate maps for threads, allocation sites, types, locks and top frames, and
 * two inverted call trees built by addInverted. Every time column is in seconds since this
 * recorder was constructed.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdk.jfr.Configuration;
import jdk.jfr.Recording;
import jdk.jfr.consumer.RecordedClass;
import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedFrame;
import jdk.jfr.consumer.RecordedStackTrace;
import jdk.jfr.consumer.RecordedThread;
import jdk.jfr.consumer.RecordingFile;

/**
 * Captures one flight recording for the whole session: CPU load, heap, garbage collection,
 * execution samples, allocation samples and monitor waits. The .jfr file is kept next to the report.
 */
final class JfrRecorder {
    private final Recording recording;
    /**
     * Set when the instance is built, right after start() has begun the recording. Parsed.seconds
     * measures every row against it, so the first rows sit near zero.
     */
    private final Instant start = Instant.now();

    private JfrRecorder(Recording recording) {
        this.recording = recording;
    }

    static JfrRecorder start() throws IOException, ParseException {
        // Begins from the JDK's bundled "profile" settings. If they cannot be loaded,
        // getConfiguration throws IOException or ParseException, and start() passes that to its
        // caller.
        Recording recording = new Recording(Configuration.getConfiguration("profile"));
        recording.setName("Golem profiler");
        // These calls override the settings: stacks every 10 ms, CPU load once per second,
        // allocation samples capped at 500 per second, and monitor waits only when they last at
        // least 1 ms.
        recording.enable("jdk.ExecutionSample").withPeriod(Duration.ofMillis(10));
        recording.enable("jdk.NativeMethodSample").withPeriod(Duration.ofMillis(10));
        recording.enable("jdk.CPULoad").withPeriod(Duration.ofSeconds(1));
        recording.enable("jdk.ThreadCPULoad").withPeriod(Duration.ofSeconds(1));
        recording.enable("jdk.GCHeapSummary");
        recording.enable("jdk.GarbageCollection");
        recording.enable("jdk.ObjectAllocationSample").with("throttle", "500/s");
        recording.enable("jdk.JavaMonitorEnter").withThreshold(Duration.ofMillis(1));
        recording.start();
        return new JfrRecorder(recording);
    }

    /** Stops the recording, saves it next to the report and folds it into the report's jfr section. */
    JsonObject finish(Path file) throws IOException {
        // The recording must be stopped before dump writes the file. It is closed after the dump,
        // and the events are then read from the file on disk.
        recording.stop();
        recording.dump(file);
        recording.close();

        Parsed parsed = new Parsed();
        // Parsed.accept is called once for each event, in the order the file yields them.
        try (RecordingFile events = new RecordingFile(file)) {
            while (events.hasMoreEvents()) parsed.accept(events.readEvent());
        }
        return parsed.toJson();
    }

    /** Stops the recording and drops it unsaved. */
    void discard() {
        // Closing without a dump drops the data. Profiler calls this when a probe fails to start
        // after the recorder has begun.
        recording.close();
    }

    /** Aggregates the recording's events in one pass. */
    private final class Parsed {
        /**
         * Each row is [seconds, JVM user plus system load, machine total load].
         */
        private final JsonArray cpu = new JsonArray();
        private final JsonArray heap = new JsonArray();
        private final JsonArray gcs = new JsonArray();
        /**
         * Per thread name, [sum of load values, number of events]; toJson divides the first by the
         * second to get the mean.
         */
        private final Map<String, double[]> threadCpu = new HashMap<>();
        /**
         * Allocation site ("type at frame") mapped to the summed sample weight. allocatedTypes
         * holds the same sums keyed by type alone.
         */
        private final Map<String, long[]> allocations = new HashMap<>();
        private final Map<String, long[]> allocatedTypes = new HashMap<>();
        /**
         * Per "class at site (thread)" key: [wait count, total ms, longest ms].
         */
        private final Map<String, double[]> locks = new HashMap<>();
        /**
         * Key is "thread\0class.method" of the top frame; the value counts samples.
         */
        private final Map<String, long[]> execution = new HashMap<>();
        /**
         * Both roots get every weight added through addInverted. toJson passes total/4000, and at
         * least 1, to Node.toJson.
         */
        private final ThreadProfile.Node cpuTree = new ThreadProfile.Node("all threads");
        private final ThreadProfile.Node allocationTree = new ThreadProfile.Node("all allocations");
        /** The earliest allocation sample seen per thread; it is held back and only counted once an
         * even earlier sample for the same thread replaces it. */
        private final Map<Long, RecordedEvent> earliestAllocation = new HashMap<>();
        /**
         * Counts only samples that have a non-empty stack.
         */
        private long executionSamples;
        private long allocatedTotal;

        void accept(RecordedEvent event) {
            // Events whose thread is one of the profiler's own are dropped before any branch.
            if (isProfiler(event)) return;
            switch (event.getEventType().getName()) {
            case "jdk.CPULoad" -> {
                JsonArray row = new JsonArray();
                row.add(seconds(event.getStartTime()));
                row.add(event.getFloat("jvmUser") + event.getFloat("jvmSystem"));
                row.add(event.getFloat("machineTotal"));
                cpu.add(row);
            }
            case "jdk.ThreadCPULoad" -> {
                RecordedThread thread = event.getThread();
                // A return inside a switch arm leaves accept, so the event is simply skipped.
                if (thread == null) return;
                // Names go through threadName, so threads that map to the same name share one
                // entry. Loads of 0.2 and 0.4 give [0.6, 2], which toJson reports as 0.3.
                double[] load = threadCpu.computeIfAbsent(threadName(thread), k -> new double[2]);
                load[0] += event.getFloat("user") + event.getFloat("system");
                load[1]++;
            }
            case "jdk.GCHeapSummary" -> {
                JsonArray row = new JsonArray();
                row.add(seconds(event.getStartTime()));
                // Divides by 1048576 bytes per MiB: 52428800 becomes 50.0.
                row.add(event.getLong("heapUsed") / 1048576.0);
                row.add(event.getString("when"));
                heap.add(row);
            }
            case "jdk.GarbageCollection" -> {
                JsonArray row = new JsonArray();
                row.add(seconds(event.getStartTime()));
                row.add(event.getString("name"));
                row.add(event.getString("cause"));
                // The last three columns are the sum of pauses, the longest pause and the whole
                // collection duration, all in ms. A missing duration becomes 0.
                row.add(millis(event.getDuration("sumOfPauses")));
                row.add(millis(event.getDuration("longestPause")));
                row.add(millis(event.getDuration()));
                gcs.add(row);
            }
            case "jdk.ObjectAllocationSample" -> {
                RecordedThread allocating = event.getThread();
                if (allocating == null) return;
                // The earliest sample per thread is kept in earliestAllocation rather than
                // counted, as the field's comment describes.
                RecordedEvent earliest = earliestAllocation.get(allocating.getId());
                if (earliest == null || event.getStartTime().isBefore(earliest.getStartTime())) {
                    earliestAllocation.put(allocating.getId(), event);
                    if (earliest != null) addAllocation(earliest);
                } else {
                    addAllocation(event);
                }
            }
            case "jdk.JavaMonitorEnter" -> {
                RecordedClass monitor = event.getClass("monitorClass");
                // A stack with no frame outside the JDK is keyed by its first Java frame, and a
                // missing stack or class by "?". The same monitor class waited on at different
                // sites or on different threads gives separate rows.
                String key = (monitor == null ? "?" : monitor.getName()) + " at " + site(event.getStackTrace())
                    + " (" + threadName(event.getThread()) + ")";
                // The double array holds [count, total ms, max ms]. The count is kept as a double
                // too.
                double[] lock = locks.computeIfAbsent(key, k -> new double[3]);
                double ms = millis(event.getDuration());
                lock[0]++;
                lock[1] += ms;
                lock[2] = Math.max(lock[2], ms);
            }
            case "jdk.ExecutionSample", "jdk.NativeMethodSample" -> {
                RecordedStackTrace trace = event.getStackTrace();
                // Samples without a stack are skipped and are not added to executionSamples.
                if (trace == null || trace.getFrames().isEmpty()) return;
                executionSamples++;
                RecordedFrame top = trace.getFrames().get(0);
                // Sample events name the sampled thread in this field rather than in the event
                // thread.
                String thread = threadName(event.getThread("sampledThread"));
                // toJson splits the key at the first "\0" to get back the thread and the method.
                String key = thread + "\0" + top.getMethod().getType().getName()
                    + "." + top.getMethod().getName();
                execution.computeIfAbsent(key, k -> new long[1])[0]++;
                // Each execution sample adds a fixed weight of 10_000 to every node on its path in
                // the CPU tree.
                addInverted(cpuTree, thread, trace, 10_000);
            }
            default -> {}
            }
        }

        /** The recording profiles itself; its own sampling and reading must not count as program behavior. */
        private boolean isProfiler(RecordedEvent event) {
            // Both of the profiler's threads are named with the prefix "Golem profiler", so the
            // sampler thread and the capture thread are both excluded.
            RecordedThread thread = event.hasField("sampledThread")
                ? event.getThread("sampledThread") : event.getThread();
            return thread != null && thread.getJavaName() != null
                && thread.getJavaName().startsWith("Golem profiler");
        }

        /**
         * Adds one sample's weight, its byte estimate, to the grand total, to its type, to its
         * "type at site" key, and to the allocation tree under the type's name.
         */
        private void addAllocation(RecordedEvent event) {
            long weight = event.getLong("weight");
            allocatedTotal += weight;
            RecordedClass type = event.getClass("objectClass");
            String typeName = type == null ? "?" : type.getName();
            allocatedTypes.computeIfAbsent(typeName, k -> new long[1])[0] += weight;
            String site = typeName + " at " + site(event.getStackTrace());
            allocations.computeIfAbsent(site, k -> new long[1])[0] += weight;
            addInverted(allocationTree, typeName, event.getStackTrace(), weight);
        }

        /**
         * Maps and trees are flattened here. Each table is sorted in descending order and capped:
         * 150 sites and 80 types in MiB, the 60 threads with the highest mean load, the 80 locks
         * with the most total wait time, and the 200 most frequent top frames.
         */
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("cpu", cpu);
            json.add("heap", heap);
            json.add("gc", gcs);
            json.addProperty("allocatedMb", allocatedTotal / 1048576.0);
            json.add("allocationSites", top(allocations, 150, 1048576));
            json.add("allocationTypes", top(allocatedTypes, 80, 1048576));
            JsonArray threadRows = new JsonArray();
            threadCpu.entrySet().stream()
                .sorted((a, b) -> Double.compare(b.getValue()[0] / b.getValue()[1], a.getValue()[0] / a.getValue()[1]))
                .limit(60)
                .forEach(entry -> {
                    JsonArray row = new JsonArray();
                    row.add(entry.getKey());
                    row.add(entry.getValue()[0] / entry.getValue()[1]);
                    threadRows.add(row);
                });
            json.add("threadCpu", threadRows);
            JsonArray lockRows = new JsonArray();
            locks.entrySet().stream()
                .sorted((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]))
                .limit(80)
                .forEach(entry -> {
                    JsonArray row = new JsonArray();
                    row.add(entry.getKey());
                    row.add(entry.getValue()[0]);
                    row.add(entry.getValue()[1]);
                    row.add(entry.getValue()[2]);
                    lockRows.add(row);
                });
            json.add("locks", lockRows);
            JsonArray samples = new JsonArray();
            List<Map.Entry<String, long[]>> sorted = new ArrayList<>(execution.entrySet());
            sorted.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
            for (int i = 0; i < sorted.size() && i < 200; i++) {
                // With a limit of 2, only the first "\0" splits; anything after it stays in the
                // method part.
                String[] parts = sorted.get(i).getKey().split("\0", 2);
                JsonArray row = new JsonArray();
                row.add(parts[0]);
                row.add(parts[1]);
                row.add(sorted.get(i).getValue()[0]);
                samples.add(row);
            }
            json.addProperty("executionSamples", executionSamples);
            json.add("executionTop", samples);
            // A total of 2,000,000 gives 500. Any total below 8000 gives 1.
            json.add("cpuTree", cpuTree.toJson(Math.max(1, cpuTree.total / 4000)));
            json.add("allocationTree", allocationTree.toJson(Math.max(1, allocationTree.total / 4000)));
            return json;
        }

        private double seconds(Instant time) {
            // toMillis truncates to whole milliseconds before the division by 1000.
            return Duration.between(start, time).toMillis() / 1000.0;
        }
    }

    /** Adds one stack under root: first the thread or allocated type, then the frames from the innermost outwards. */
    private static void addInverted(ThreadProfile.Node root, String first, RecordedStackTrace trace, long weight) {
        // Weights go on root, on the first-level node and on every frame node along the path. Self
        // weight goes only on the last node reached. For thread T and frames [a, b, c], with a as
        // the top frame, the path is root→T→a→b→c and c gets the self weight. With no trace, T
        // gets it.
        ThreadProfile.Node node = root.child(first);
        root.total += weight;
        node.total += weight;
        if (trace != null) for (RecordedFrame frame : trace.getFrames()) {
            node = node.child(frame.getMethod().getType().getName() + "." + frame.getMethod().getName());
            node.total += weight;
        }
        node.self += weight;
    }

    /** The first Java frame outside the JDK, or the first Java frame when there is none. */
    private static String site(RecordedStackTrace trace) {
        // Native frames are skipped. For frames [java.util.ArrayList.grow, com.x.Foo.bar] the
        // result is "com.x.Foo.bar:<line>". If no frame is outside java., jdk. or sun., the first
        // Java frame is returned, and "?" when there is none.
        if (trace == null) return "?";
        String fallback = "?";
        for (RecordedFrame frame : trace.getFrames()) {
            if (!frame.isJavaFrame()) continue;
            String type = frame.getMethod().getType().getName();
            String method = type + "." + frame.getMethod().getName() + ":" + frame.getLineNumber();
            if (fallback.equals("?")) fallback = method;
            if (!type.startsWith("java.") && !type.startsWith("jdk.") && !type.startsWith("sun.")) return method;
        }
        return fallback;
    }

    private static String threadName(RecordedThread thread) {
        if (thread == null) return "?";
        // The Java name is preferred, then the OS name, before StackSampler.poolName maps it.
        String name = thread.getJavaName() != null ? thread.getJavaName() : thread.getOSName();
        return name == null ? "?" : StackSampler.poolName(name);
    }

    private static double millis(Duration duration) {
        // A null duration counts as 0. Dividing nanoseconds by 1e6 keeps fractions of a
        // millisecond.
        return duration == null ? 0 : duration.toNanos() / 1.0e6;
    }

    /**
     * Sorts by the single long value in descending order, keeps the first limit entries and
     * divides each value by scale. Both callers pass 1048576, so the values come out in MiB.
     */
    private static JsonArray top(Map<String, long[]> values, int limit, double scale) {
        JsonArray rows = new JsonArray();
        values.entrySet().stream()
            .sorted((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]))
            .limit(limit)
            .forEach(entry -> {
                JsonArray row = new JsonArray();
                row.add(entry.getKey());
                row.add(entry.getValue()[0] / scale);
                rows.add(row);
            });
        return rows;
    }
}
