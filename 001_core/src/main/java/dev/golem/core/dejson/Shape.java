package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.Map;

/** A set of models waiting for the base id they will be registered under. */
@FunctionalInterface
public interface Shape {

    /**
     * Every model the shape is made of, keyed by the id it is written under, derived from
     * {@code base}. Insertion order is the order that comes out.
     */
    Map<String, JsonObject> models(String base);
}
