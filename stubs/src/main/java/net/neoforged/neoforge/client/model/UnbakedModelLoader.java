// Stand-in for NeoForge: net.neoforged.neoforge.client.model.UnbakedModelLoader, only what Golem Core uses.
package net.neoforged.neoforge.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.client.resources.model.UnbakedModel;

/** Reads a model whose JSON names this loader under {@code "loader"}. */
@FunctionalInterface
public interface UnbakedModelLoader<T extends UnbakedModel> {
    T read(JsonObject json, JsonDeserializationContext context) throws JsonParseException;
}
