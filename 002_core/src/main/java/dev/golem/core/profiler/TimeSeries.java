/*
 * Records (seconds, milliseconds) pairs as floats in parallel arrays that double when full, and
 * summarises them as mean, nearest-rank percentiles, max and sum. windowsOver turns slow samples
 * into [start, end] windows, the form spikeTree takes. Every method synchronizes on the instance,
 * so one thread can append while another reads.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Timestamped durations in milliseconds with percentile summaries. */
final class TimeSeries {
    private float[] times = new float[1024];
    private float[] values = new float[1024];
    private int size;

    synchronized void add(double seconds, double millis) {
        // Both arrays double together: 1024 slots become 2048.
        if (size == times.length) {
            times = Arrays.copyOf(times, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        times[size] = (float) seconds;
        values[size] = (float) millis;
        size++;
    }

    synchronized int size() {
        return size;
    }

    synchronized double percentile(double fraction) {
        if (size == 0) {
            return 0;
        }
        // Copies and sorts on each call, leaving insertion order intact for t/v output.
        float[] sorted = Arrays.copyOf(values, size);
        Arrays.sort(sorted);
        return percentile(sorted, fraction);
    }

    /** Start/end times, in seconds, of samples that took at least {@code thresholdMs} milliseconds. */
    synchronized List<double[]> windowsOver(double thresholdMs) {
        List<double[]> windows = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (values[i] >= thresholdMs) {
                // A window ends at the recorded time and starts the duration earlier: 40 ms
                // recorded at 12.5 s gives [12.46, 12.5]; windows come in insertion order.
                windows.add(new double[]{times[i] - values[i] / 1_000.0, times[i]});
            }
        }
        return windows;
    }

    synchronized JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("count", size);
        // An empty series reports only its count.
        if (size == 0) {
            return json;
        }
        float[] sorted = Arrays.copyOf(values, size);
        Arrays.sort(sorted);
        double sum = 0;
        for (int i = 0; i < size; i++) {
            sum += values[i];
        }
        json.addProperty("mean", sum / size);
        json.addProperty("p50", percentile(sorted, 0.5));
        json.addProperty("p90", percentile(sorted, 0.9));
        json.addProperty("p95", percentile(sorted, 0.95));
        json.addProperty("p99", percentile(sorted, 0.99));
        json.addProperty("p999", percentile(sorted, 0.999));
        json.addProperty("max", sorted[size - 1]);
        json.addProperty("sum", sum);
        json.add("t", array(times));
        json.add("v", array(values));
        return json;
    }

    static double percentile(float[] sorted, double fraction) {
        // Nearest rank: with 10 values p50 gives ceil(5) - 1 = 4, the 5th smallest, and p999 gives
        // ceil(9.99) - 1 = 9, the largest; the clamp maps fraction 0 to index 0.
        int index = (int) Math.ceil(fraction * sorted.length) - 1;
        return sorted[Math.max(0, Math.min(sorted.length - 1, index))];
    }

    private JsonArray array(float[] source) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < size; i++) {
            // Rounded to three decimals: microseconds for durations, milliseconds for times.
            array.add(Math.round(source[i] * 1000) / 1000.0);
        }
        return array;
    }
}
