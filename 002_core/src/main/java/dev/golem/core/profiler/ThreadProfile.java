/*
 * Accumulates weighted stack samples for one thread or pool into a call tree rooted at "all",
 * running outermost to innermost frame, plus self/total tables per method, class and code group
 * and a time tally per state. add updates everything for one sample; toJson emits it, keeping the
 * top entries of each table and pruning tree nodes below 1/4000 of the profile's weight. The
 * states map is also written directly by StackSampler.countIdle without touching samples or
 * weight.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Aggregated profile of one thread or thread-pool: a collapsed call tree plus flat tallies. */
final class ThreadProfile {
    final String name;
    /**
     * Sum of sample weights; idle time counted through states is not included.
     */
    long weight; // microseconds
    /**
     * Zero means the profile only ever received idle tallies.
     */
    long samples;
    final Map<String, Long> states = new HashMap<>();
    final Node root = new Node("all");
    /**
     * Each value is {self µs, total µs}: self where the entry was innermost, total once per sample
     * it appeared in.
     */
    private final Map<String, long[]> methods = new HashMap<>();
    private final Map<String, long[]> classes = new HashMap<>();
    private final Map<String, long[]> groups = new HashMap<>();
    /**
     * Scratch sets reused by each add so recursion counts an entry's total only once per sample.
     */
    private final Set<String> seen = new HashSet<>();
    private final Set<String> seenClasses = new HashSet<>();
    private final Set<String> seenGroups = new HashSet<>();

    ThreadProfile(String name) {
        this.name = name;
    }

    /** Folds one stack sample (innermost frame at index 0) into the tree and the flat tables. */
    void add(StackTraceElement[] frames, String state, long weightMicros) {
        samples++;
        weight += weightMicros;
        states.merge(state, weightMicros, Long::sum);
        Node node = root;
        node.total += weightMicros;
        // Cleared first so deduplication covers just this sample.
        seen.clear();
        seenClasses.clear();
        seenGroups.clear();
        // A stack with no Java frames becomes one synthetic leaf, for example "[runnable, no Java
        // frames]", and leaves the flat tables untouched.
        if (frames.length == 0) {
            node = node.child("[" + state.toLowerCase() + ", no Java frames]");
            node.total += weightMicros;
            node.self += weightMicros;
            return;
        }
        // Walking from the last index, the outermost frame, down to 0 makes the tree path run from
        // thread entry to the innermost call.
        for (int i = frames.length - 1; i >= 0; i--) {
            StackTraceElement frame = frames[i];
            String key = frame.getClassName() + "." + frame.getMethodName();
            node = node.child(key);
            node.total += weightMicros;
            // For a recursive stack a → b → a, a's total grows once for the sample, not twice.
            if (seen.add(key)) {
                methods.computeIfAbsent(key, k -> new long[2])[1] += weightMicros;
            }
            if (seenClasses.add(frame.getClassName())) {
                classes.computeIfAbsent(frame.getClassName(), k -> new long[2])[1] += weightMicros;
            }
            String group = CodeGroups.of(frame.getClassName(), frame.getMethodName());
            if (seenGroups.add(group)) {
                groups.computeIfAbsent(group, k -> new long[2])[1] += weightMicros;
            }
        }
        // The final node is the innermost frame, the only one that gets self time.
        node.self += weightMicros;
        StackTraceElement top = frames[0];
        // These lookups cannot miss: the loop above already created entries for frames[0].
        methods.get(top.getClassName() + "." + top.getMethodName())[0] += weightMicros;
        classes.get(top.getClassName())[0] += weightMicros;
        groups.get(CodeGroups.of(top.getClassName(), top.getMethodName()))[0] += weightMicros;
    }

    JsonObject toJson(int maxMethods) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("samples", samples);
        json.addProperty("timeMs", weight / 1000.0);
        JsonObject stateJson = new JsonObject();
        states.forEach((state, micros) -> stateJson.addProperty(state, micros / 1000.0));
        json.add("states", stateJson);
        json.add("methods", table(methods, maxMethods));
        json.add("classes", table(classes, maxMethods));
        json.add("groups", table(groups, Integer.MAX_VALUE));
        // Pruning threshold is weight / 4000, at least 1 µs: a profile weighing 10 s drops nodes
        // under 2.5 ms.
        json.add("tree", root.toJson(Math.max(1, weight / 4000)));
        return json;
    }

    /**
     * Keeps the union of the top limit rows by self and the top limit by total, so a limit of 150
     * gives at most 300 rows, output in total-descending order.
     */
    private static JsonArray table(Map<String, long[]> entries, int limit) {
        List<Map.Entry<String, long[]>> sorted = new ArrayList<>(entries.entrySet());
        Set<String> kept = new HashSet<>();
        sorted.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        for (int i = 0; i < sorted.size() && i < limit; i++) {
            kept.add(sorted.get(i).getKey());
        }
        sorted.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        for (int i = 0; i < sorted.size() && i < limit; i++) {
            kept.add(sorted.get(i).getKey());
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, long[]> entry : sorted) {
            if (!kept.contains(entry.getKey())) {
                continue;
            }
            JsonArray row = new JsonArray();
            row.add(entry.getKey());
            row.add(entry.getValue()[0] / 1000.0); // self ms
            row.add(entry.getValue()[1] / 1000.0); // total ms
            array.add(row);
        }
        return array;
    }

    /**
     * One call-tree node per distinct frame under its parent; total includes all descendants, self
     * only samples ending here.
     */
    static final class Node {
        final String frame;
        long total;
        long self;
        private Map<String, Node> children;

        Node(String frame) {
            this.frame = frame;
        }

        Node child(String key) {
            // Created on first child so leaves carry no map.
            if (children == null) {
                children = new HashMap<>();
            }
            return children.computeIfAbsent(key, Node::new);
        }

        Node find(String key) {
            return children == null ? null : children.get(key);
        }

        /**
         * Emits [frame, totalMs, selfMs, children] with children sorted heaviest first; the
         * children array is omitted when empty, and pruned subtrees stay counted in the parent's
         * total.
         */
        JsonArray toJson(long minimum) {
            JsonArray json = new JsonArray();
            json.add(frame);
            json.add(total / 1000.0);
            json.add(self / 1000.0);
            if (children != null) {
                JsonArray kids = new JsonArray();
                List<Node> sorted = new ArrayList<>(children.values());
                sorted.sort((a, b) -> Long.compare(b.total, a.total));
                for (Node child : sorted) {
                    if (child.total < minimum) {
                        continue;
                    }
                    kids.add(child.toJson(minimum));
                }
                if (!kids.isEmpty()) {
                    json.add(kids);
                }
            }
            return json;
        }
    }
}
