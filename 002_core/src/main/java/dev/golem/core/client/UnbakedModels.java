package dev.golem.core.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.gem.Geometry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ModelEvent;

/** Data-driven model loaders, registered on NeoForge's mod bus and sealed once model loading starts. */
public final class UnbakedModels {
	private UnbakedModels() {
	}

	/**
	 * Tracks ids already registered, so duplicates are caught before reaching NeoForge.
	 */
	private static final Map<Identifier, BiFunction<JsonObject, JsonDeserializationContext, UnbakedModel>> LOADERS =
			new LinkedHashMap<>();

	private static boolean initialized;
	private static boolean sealed;

	/**
	 * Must run exactly once. Registration closes when NeoForge fires {@code ModelEvent.RegisterLoaders}.
	 */
	public static synchronized void initialize() {
		if (initialized) {
			throw new IllegalStateException("Unbaked model registration was initialized twice");
		}
		initialized = true;
		NeoForgeEntrypoint.modBus().addListener((ModelEvent.RegisterLoaders event) -> seal());
	}

	private static synchronized void seal() {
		sealed = true;
	}

	public static void registerGroups(Identifier id, Function<Identifier, Geometry.Groups> loader) {
		register(id, (json, context) -> GroupedModels.read(id, loader, json, context));
	}

	/**
	 * Allowed only after initialize and before model loading seals registration. A duplicate id
	 * throws before the loader is registered.
	 */
	public static synchronized void register(
			Identifier id, BiFunction<JsonObject, JsonDeserializationContext, UnbakedModel> deserializer) {
		if (!initialized || sealed) {
			throw new IllegalStateException("Register unbaked model loaders during client initialization: " + id);
		}
		if (LOADERS.putIfAbsent(id, deserializer) != null) {
			throw new IllegalArgumentException("Unbaked model loader is already registered: " + id);
		}
		NeoForgeEntrypoint.modBus().addListener((ModelEvent.RegisterLoaders event) -> event.register(id, deserializer::apply));
	}
}
