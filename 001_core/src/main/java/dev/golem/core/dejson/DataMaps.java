package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pack's data maps declared as typed Java, registered as files through
 * {@link Data}.
 */
public final class DataMaps {
	private DataMaps() {
	}

	/**
	 * The furnace-fuels map: a fuel item's burn time in ticks, registered
	 * through {@link FurnaceFuels#register} onto
	 * {@code data/neoforge/data_maps/item/furnace_fuels.json}. Each item is
	 * bound once.
	 *
	 * @return the accumulator; chain the bindings then {@code register()}
	 */
	public static FurnaceFuels furnaceFuels() {
		// Each call returns a fresh accumulator with no bindings.
		return new FurnaceFuels();
	}

	/**
	 * A furnace-fuels declaration under construction.
	 */
	public static final class FurnaceFuels {
		/**
		 * Item id → burn ticks, in binding order.
		 */
		private final Map<String, Integer> values = new LinkedHashMap<>();

		private FurnaceFuels() {
		}

		/**
		 * Binds {@code item} to {@code ticks}.
		 *
		 * @return this, for a chained body
		 * @throws DejsonException on a malformed id, a non-positive burn time,
		 * or the item bound twice
		 */
		public FurnaceFuels burnTime(String item, int ticks) {
			Models.requireId(item, "fuel item");
			// Zero is refused along with negative values.
			if (ticks <= 0) {
				throw new DejsonException(item + " burns for " + ticks + " ticks; a fuel burns for some");
			}
			// A second binding is refused even when it repeats the same ticks.
			if (values.putIfAbsent(item, ticks) != null) {
				throw new DejsonException(item + " is given a burn time twice");
			}
			return this;
		}

		/**
		 * Registers the furnace_fuels file, its entries in binding order.
		 *
		 * @return the file gson
		 * @throws DejsonException if the path is already declared
		 */
		public JsonObject register() {
			JsonObject entries = new JsonObject();
			// The values keep binding order. For example, burnTime("a:x", 200).burnTime("a:y",
			// 100) writes a:x before a:y.
			values.forEach((item, ticks) -> {
				JsonObject entry = new JsonObject();
				entry.addProperty("burn_time", ticks);
				entries.add(item, entry);
			});
			JsonObject json = new JsonObject();
			json.add("values", entries);
			// The path is fixed, so a second register(), from this accumulator or another, throws
			// from Data.declare.
			return Data.declare(FURNACE_FUELS_PATH, json);
		}
	}

	/**
	 * Where the furnace-fuels map's file lives.
	 */
	static final String FURNACE_FUELS_PATH = "data/neoforge/data_maps/item/furnace_fuels.json";
}
