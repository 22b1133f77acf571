package dev.golem.core.dejson;

import com.google.gson.JsonObject;

/**
 * An item model: what an item looks like, written out as JSON.
 *
 * {@link ItemModels} builds the common kinds:
 *
 * <pre>
 *   minecraft:model      a flat model with an optional set of tints
 *   minecraft:special    a model drawn through a renderer
 *   minecraft:condition  one of two models, by a boolean about the stack
 *   minecraft:select     one of several models, by a property of the stack
 * </pre>
 */
@FunctionalInterface
public interface ItemModel {

    /**
     * Builders call this when they write a model, and nested models are written through their own
     * toJson.
     */
    JsonObject toJson();
}
