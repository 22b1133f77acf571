/*
 * Runs at most one timed capture at a time. start() creates a Capture under the class lock;
 * begin() starts the flight recorder, the probes and the stack sampler on the caller's thread,
 * then a daemon thread waits on the done latch until stop() or the deadline. That thread records
 * heap and GC figures once a second, stops the sampler and the probes, and gathers system,
 * sampler, memory, recorder, probe and spike data into one JSON object. It writes the object as
 * HTML, or as JSON if HTML fails, then clears current through finished(this).
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.golem.core.GolemCore;
import dev.golem.core.platform.ConfigFiles;
import dev.golem.core.platform.Platform;

import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jspecify.annotations.Nullable;

/**
 * Timed profiler that writes one HTML report (or JSON when that fails): sampled call stacks,
 * memory over time, a flight recording, the probes' data and their task spikes.
 */
public final class Profiler {
    public static final int DEFAULT_SECONDS = 30;
    /**
     * start() clamps any requested length to the range 1 to this value.
     */
    public static final int MAX_SECONDS = 600;

    /**
     * The stamp goes into the report file names.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    /**
     * A system that adds its own data to the report, and optionally its slow tasks on one thread,
     * for which the report gets a callgraph of the spikes.
     */
    public interface Probe {
        /** Names this probe's section in the report. */
        String key();

        /**
         * Probes are started in list order. If one throws, only the ones already started are
         * stopped.
         */
        void start();

        /**
         * May run twice in one capture: once before the report is written, and again if writing
         * then fails.
         */
        void stop();

        /**
         * Capture.write waits up to 10 s for each result. A timeout or a failed future stores
         * {"error": ...} under the probe's key instead.
         */
        CompletableFuture<JsonElement> collect();

        /** The last capture's spikes, or null when the system exposes none. */
        default @Nullable Spikes spikes() {
            // Returning null means the report lists no spike entry for this probe.
            return null;
        }
    }

    /** Task spikes of one capture. Times are seconds since the capture started. */
    public record Spikes(String thread, String label, double thresholdMs, List<double[]> windows) {}

    /**
     * Called from the capture thread, not from the caller of start(). writing() comes before
     * finished(), and failed() can also follow writing().
     */
    public interface Listener {
        /** Capture ended; the report is being written. */
        void writing();

        void finished(Path report);

        void failed(String message);
    }

    /**
     * Read and written only under the class lock. It is cleared when begin() throws, or by
     * finished() when the capture thread ends.
     */
    private static @Nullable Capture current;
    /**
     * Read without the lock by seconds(), and reset by each begin(). Before any capture it holds
     * the class-load time.
     */
    private static volatile long origin = System.nanoTime();

    private Profiler() {}

    /** Seconds since the capture started, for marking events in the report. */
    static double seconds(long nanos) {
        // For nanos taken 2.5 s after the capture began, this returns 2.5.
        return (nanos - origin) / 1e9;
    }

    public static synchronized boolean isRunning() {
        return current != null;
    }

    public static synchronized int secondsLeft() {
        if (current == null) return 0;
        // Rounds up, so 0.2 s left shows as 1. Clamped at 0 once the deadline has passed while the
        // report is still being written.
        return (int) Math.max(0, Math.ceil((current.deadline - System.nanoTime()) / 1e9));
    }

    public static synchronized boolean start(int seconds, String side, List<Probe> probes, Listener listener) {
        if (current != null) return false;
        // A request of 0 becomes 1 and 900 becomes 600.
        Capture capture = new Capture(Math.max(1, Math.min(MAX_SECONDS, seconds)), side, probes, listener);
        current = capture;
        try {
            capture.begin();
        } catch (RuntimeException | Error failure) {
            // Clearing current on failure lets a later start() run.
            current = null;
            throw failure;
        }
        return true;
    }

    /** Ends the capture early; returns false when there is nothing to stop. */
    public static synchronized boolean stop() {
        if (current == null) return false;
        // Only releases the latch. isRunning() stays true until the capture thread has written the
        // report and called finished().
        current.done.countDown();
        return true;
    }

    private static synchronized void finished(Capture capture) {
        // The identity check keeps an ending capture from clearing a newer one.
        if (current == capture) current = null;
    }

    public static Path directory() {
        // The golem directory sits beside the config directory, under the same parent.
        return ConfigFiles.configDir().toAbsolutePath().getParent().resolve("golem");
    }

    private static final class Capture implements Runnable {
        final int seconds;
        final String side;
        final List<Probe> probes;
        final Listener listener;
        /**
         * Counted down by Profiler.stop(); the capture thread waits on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final StackSampler sampler = new StackSampler();
        /**
         * The name begins with "Golem profiler", so the recorder leaves this thread's events out.
         */
        final Thread samplerThread = new Thread(sampler, "Golem profiler sampler");
        final JsonArray memory = new JsonArray();
        final String stamp = LocalDateTime.now().format(STAMP);
        /**
         * Absolute System.nanoTime() value at which run() stops waiting.
         */
        long deadline;
        long startNanos;
        @Nullable JfrRecorder jfr;
        @Nullable String jfrError;

        Capture(int seconds, String side, List<Probe> probes, Listener listener) {
            this.seconds = seconds;
            this.side = side;
            this.probes = probes;
            this.listener = listener;
        }

        /**
         * Starts the recorder, the probes and the sampler on the caller's thread, then waits for
         * the end of the capture on a thread of its own.
         */
        void begin() {
            startNanos = System.nanoTime();
            origin = startNanos;
            // The long literal keeps the product from overflowing int: 600 s is 600,000,000,000
            // ns.
            deadline = startNanos + seconds * 1_000_000_000L;
            try {
                jfr = JfrRecorder.start();
            } catch (Exception | LinkageError unavailable) {
                // Without a working flight recorder the capture still runs; the error goes into the report.
                jfrError = String.valueOf(unavailable);
            }
            // Counts the probes that started, so a failure stops only those.
            int started = 0;
            try {
                for (Probe probe : probes) {
                    probe.start();
                    started++;
                }
            } catch (RuntimeException | Error failure) {
                // Nothing else has started yet, so this rollback plus discarding the recorder
                // undoes begin(). start() then clears current and rethrows.
                for (Probe probe : probes.subList(0, started)) probe.stop();
                if (jfr != null) jfr.discard();
                throw failure;
            }
            samplerThread.setDaemon(true);
            samplerThread.setPriority(Thread.MAX_PRIORITY);
            samplerThread.start();
            // The capture thread is created with a 268,435,456-byte stack request. The finally
            // block stops the sampler and clears current even when run() ends by a throwable it
            // does not catch.
            Thread thread = new Thread(null, () -> {
                try {
                    run();
                } finally {
                    sampler.stop();
                    finished(this);
                }
            }, "Golem profiler", 268_435_456L);
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            try {
                // await returns true as soon as stop() releases the latch. Otherwise one memory
                // row is added each second before the deadline check, so the last row can fall
                // just past the deadline.
                while (!done.await(1, TimeUnit.SECONDS)) {
                    recordMemory();
                    if (System.nanoTime() >= deadline) break;
                }
                // Measured before anything stops, so an early stop reports the shorter length.
                double elapsed = (System.nanoTime() - startNanos) / 1e9;
                // The sampler is stopped before the probes, and waitForSampler then joins its
                // thread.
                sampler.stop();
                for (Probe probe : probes) probe.stop();
                listener.writing();
                java.nio.file.Path report = write(elapsed);
                GolemCore.LOG.info("Profile saved to {}", report);
                listener.finished(report);
            } catch (Exception | LinkageError | VirtualMachineError failure) {
                GolemCore.LOG.error("Profiler capture failed", failure);
                for (Probe probe : probes) probe.stop();
                listener.failed(String.valueOf(failure));
            }
        }

        private void recordMemory() {
            MemoryMXBean bean = ManagementFactory.getMemoryMXBean();
            long gcCount = 0;
            long gcMillis = 0;
            for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
                // Math.max(0, …) drops the -1 that a collector returns when its count or time is
                // undefined.
                gcCount += Math.max(0, gc.getCollectionCount());
                gcMillis += Math.max(0, gc.getCollectionTime());
            }
            JsonArray row = new JsonArray();
            // Row layout: [seconds, heap used MiB, heap committed MiB, non-heap used MiB, total GC
            // count, total GC ms]. The GC figures are running totals over all collectors.
            row.add((System.nanoTime() - startNanos) / 1e9);
            row.add(bean.getHeapMemoryUsage().getUsed() / 1048576.0);
            row.add(bean.getHeapMemoryUsage().getCommitted() / 1048576.0);
            row.add(bean.getNonHeapMemoryUsage().getUsed() / 1048576.0);
            row.add(gcCount);
            row.add(gcMillis);
            memory.add(row);
        }

        private java.nio.file.Path write(double elapsed) throws IOException, InterruptedException {
            java.nio.file.Path dir = directory();
            Files.createDirectories(dir);
            // The .jfr, .html and .json files all share this "profile-<stamp>-<side>" base.
            String base = "profile-" + stamp + "-" + side;

            JsonObject report = new JsonObject();
            JsonObject meta = new JsonObject();
            meta.addProperty("created", stamp);
            meta.addProperty("side", side);
            meta.addProperty("requestedSeconds", seconds);
            meta.addProperty("seconds", elapsed);
            meta.addProperty("minecraft", GolemCore.MC_VERSION);
            meta.addProperty("loader", Platform.name());
            meta.addProperty("golemCore", Platform.modVersion("golemcore"));
            report.add("meta", meta);
            report.add("system", SystemInfo.collect());
            // Waits up to 5 s for the sampler thread before reading its data.
            report.add("sampler", waitForSampler());
            report.add("memory", memory);

            if (jfr != null) {
                try {
                    // If reading the recording fails, the report goes on without a jfr section and
                    // the error is stored in jfrError.
                    report.add("jfr", jfr.finish(dir.resolve(base + ".jfr")));
                    meta.addProperty("jfrFile", base + ".jfr");
                } catch (IOException | RuntimeException | VirtualMachineError failed) {
                    GolemCore.LOG.warn("Profiler could not read its flight recording", failed);
                    jfrError = String.valueOf(failed);
                }
            }
            // jfrError can come from JfrRecorder.start() or from finish().
            if (jfrError != null) meta.addProperty("jfrError", jfrError);

            JsonObject probeData = new JsonObject();
            for (Probe probe : probes) {
                try {
                    // An InterruptedException here leaves write and reaches run(), which reports
                    // failure.
                    probeData.add(probe.key(), probe.collect().get(10, TimeUnit.SECONDS));
                } catch (TimeoutException | ExecutionException failed) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", String.valueOf(failed));
                    probeData.add(probe.key(), error);
                }
            }
            report.add("probes", probeData);

            JsonArray spikes = new JsonArray();
            for (Probe probe : probes) {
                Spikes found = probe.spikes();
                if (found == null) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("thread", found.thread());
                entry.addProperty("label", found.label());
                entry.addProperty("thresholdMs", found.thresholdMs());
                entry.addProperty("count", found.windows().size());
                // The sampler builds a call tree for the probe's thread limited to the spike
                // windows. When it returns null, the entry has only the count and labels.
                JsonObject profile = sampler.spikeTree(found.thread(), found.windows());
                if (profile != null) entry.add("profile", profile);
                spikes.add(entry);
            }
            report.add("spikes", spikes);

            java.nio.file.Path html = dir.resolve(base + ".html");
            try {
                ReportWriter.write(report, html);
                return html;
            } catch (IOException | RuntimeException | VirtualMachineError failed) {
                GolemCore.LOG.error("Profiler could not write {}", html, failed);
                // A partly written HTML file is removed and the same data is written as JSON
                // instead. If that also fails, the IOException reaches run() and failed().
                Files.deleteIfExists(html);
                java.nio.file.Path json = dir.resolve(base + ".json");
                ReportWriter.writeJson(report, json);
                return json;
            }
        }

        private JsonObject waitForSampler() throws InterruptedException {
            // sampler.toJson runs even if the thread is still alive after the 5 s timeout.
            samplerThread.join(5000);
            return sampler.toJson();
        }
    }
}
