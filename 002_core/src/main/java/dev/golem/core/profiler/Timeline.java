/*
 * Stores each main-thread sample as a time, a leaf node id and a state id, with stacks held as a
 * trie of (parent, frame) nodes over interned frame strings so a shared call prefix is stored
 * once. add walks the stack outermost first, creating nodes through child; stack rebuilds a
 * sample's frames by following parents back to node 0. toJson exports the raw arrays, from which a
 * reader rebuilds stacks the same way.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Per-sample call stacks of one thread, trie-compressed; shared prefixes stored once. */
final class Timeline {
    /**
     * frameIds interns "class.method" strings; frames maps each id back to its string.
     */
    private final Map<String, Integer> frameIds = new HashMap<>();
    private final List<String> frames = new ArrayList<>();
    /**
     * Key packs the parent id in the high 32 bits and the frame id in the low: parent 3 and frame
     * 7 give 3 << 32 | 7.
     */
    private final Map<Long, Integer> children = new HashMap<>();
    private final List<String> states = new ArrayList<>();
    /**
     * parents[i] and nodeFrames[i] describe node i; node 0 is the root and has no frame.
     */
    private int[] parents = new int[4096];
    private int[] nodeFrames = new int[4096];
    private int nodes = 1; // node 0 is the root
    /**
     * Times in tenths of a millisecond: 12.34567 s is stored as 123457.
     */
    private int[] times = new int[8192]; // tenths of a millisecond
    private int[] sampleNodes = new int[8192];
    private byte[] sampleStates = new byte[8192];
    private int samples;

    void add(double seconds, StackTraceElement[] stack, String state) {
        int node = 0;
        // Outermost frame first, matching ThreadProfile's tree order; an empty stack leaves the
        // sample on node 0.
        for (int i = stack.length - 1; i >= 0; i--) {
            String key = stack[i].getClassName() + "." + stack[i].getMethodName();
            int frame = frameIds.computeIfAbsent(key, k -> {
                frames.add(k);
                return frames.size() - 1;
            });
            node = child(node, frame);
        }
        if (samples == times.length) {
            int grown = samples * 2;
            times = Arrays.copyOf(times, grown);
            sampleNodes = Arrays.copyOf(sampleNodes, grown);
            sampleStates = Arrays.copyOf(sampleStates, grown);
        }
        // Linear search over the few distinct state names; the id is stored as a byte.
        int stateId = states.indexOf(state);
        if (stateId < 0) {
            states.add(state);
            stateId = states.size() - 1;
        }
        times[samples] = (int) Math.round(seconds * 10_000); // tenth of a millisecond
        sampleNodes[samples] = node;
        sampleStates[samples] = (byte) stateId;
        samples++;
    }

    private int child(int parent, int frame) {
        long key = (long) parent << 32 | frame;
        Integer existing = children.get(key);
        if (existing != null) {
            return existing;
        }
        if (nodes == parents.length) {
            parents = Arrays.copyOf(parents, nodes * 2);
            nodeFrames = Arrays.copyOf(nodeFrames, nodes * 2);
        }
        parents[nodes] = parent;
        nodeFrames[nodes] = frame;
        children.put(key, nodes);
        return nodes++;
    }

    int size() {
        return samples;
    }

    double seconds(int sample) {
        return times[sample] / 10_000.0;
    }

    String state(int sample) {
        return states.get(sampleStates[sample]);
    }

    /** The sample's stack rebuilt into frames, innermost first. */
    StackTraceElement[] stack(int sample) {
        int depth = 0;
        // Two walks from leaf to root, one to size the array and one to fill it, which yields
        // frames innermost first as ThreadProfile.add expects.
        for (int node = sampleNodes[sample]; node != 0; node = parents[node]) {
            depth++;
        }
        StackTraceElement[] stack = new StackTraceElement[depth];
        int i = 0;
        for (int node = sampleNodes[sample]; node != 0; node = parents[node]) {
            String frame = frames.get(nodeFrames[node]);
            // Split at the last dot: "a.b.C.run" gives class "a.b.C" and method "run", with no
            // file and line -1.
            int dot = frame.lastIndexOf('.');
            stack[i++] = new StackTraceElement(frame.substring(0, dot), frame.substring(dot + 1), null, -1);
        }
        return stack;
    }

    JsonObject toJson(String thread, int intervalMs) {
        JsonObject json = new JsonObject();
        json.addProperty("thread", thread);
        json.addProperty("intervalMs", intervalMs);
        JsonArray frameArray = new JsonArray();
        frames.forEach(frameArray::add);
        json.add("frames", frameArray);
        // Node 0's parent entry stays at the array default 0.
        json.add("parents", ints(parents, nodes));
        json.add("nodeFrames", ints(nodeFrames, nodes));
        // t holds tenths of a millisecond, n leaf node ids, and s indexes into the states list.
        json.add("t", ints(times, samples));
        json.add("n", ints(sampleNodes, samples));
        JsonArray stateIds = new JsonArray();
        for (int i = 0; i < samples; i++) {
            stateIds.add(sampleStates[i]);
        }
        json.add("s", stateIds);
        JsonArray stateNames = new JsonArray();
        states.forEach(stateNames::add);
        json.add("states", stateNames);
        return json;
    }

    private static JsonArray ints(int[] values, int count) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < count; i++) {
            array.add(values[i]);
        }
        return array;
    }
}
