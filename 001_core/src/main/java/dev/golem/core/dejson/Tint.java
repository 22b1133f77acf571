package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/** A tint source for an item model entry's {@code tints} list. */
@FunctionalInterface
public interface Tint {

    /**
     * modelEntry calls this once for each model entry that lists the tint; a selection calls it
     * for every case and again for the fallback.
     */
    JsonObject toJson();
}
