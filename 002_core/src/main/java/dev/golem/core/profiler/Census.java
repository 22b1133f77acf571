package dev.golem.core.profiler;

import com.google.gson.JsonArray;

import java.util.Comparator;
import java.util.Map;

/** Counts by name as report rows. */
final class Census {
    private Census() {}

    /** One {@code [name, count]} row per entry, largest count first, ties by name. */
    static JsonArray sorted(Map<String, Integer> counts) {
        JsonArray rows = new JsonArray();
        counts.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder())
                        .thenComparing(Map.Entry.comparingByKey()))
                .forEach(entry -> {
                    JsonArray row = new JsonArray();
                    row.add(entry.getKey());
                    row.add(entry.getValue());
                    rows.add(row);
                });
        return rows;
    }
}
