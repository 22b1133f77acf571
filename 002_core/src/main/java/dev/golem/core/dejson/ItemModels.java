package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Item model definitions: {@code assets/<ns>/items/<name>.json}. A model either IS something (a plain model, a
 * select of models by property value, a condition dispatch) or delegates to a renderer via the special type.
 * The guards catch malformed shapes at build time: a select with no cases, a condition without both branches,
 * an empty item-model id.
 */
public final class ItemModels {
	private ItemModels() {
	}

	/**
	 * The id is checked now, at build time; the JSON is built again on every toJson call, and
	 * "tints" is written only when at least one tint is given.
	 */
	public static ItemModel model(String modelId, Tint... tints) {
		Models.requireId(modelId, "item model");
		return () -> {
			JsonObject json = new JsonObject();
			json.addProperty("type", "minecraft:model");
			json.addProperty("model", modelId);
			if (tints.length > 0) {
				JsonArray array = new JsonArray();
				for (Tint tint : tints) {
					array.add(tint.toJson());
				}
				json.add("tints", array);
			}
			return json;
		};
	}

	/** Delegates to a special item renderer on top of a base model. */
	public static ItemModel special(String base, ItemModel renderer) {
		// Both arguments are checked eagerly so a bad special model fails where it is declared,
		// not when it is written.
		Models.requireId(base, "special base model");
		if (renderer == null) {
			throw new DejsonException("special(" + base + ") was given no renderer");
		}
		return () -> {
			JsonObject json = new JsonObject();
			json.addProperty("type", "minecraft:special");
			json.addProperty("base", base);
			json.add("model", renderer.toJson());
			return json;
		};
	}

	/** A switch on a stack property. */
	public static Select select(String property) {
		Models.requireId(property, "select property");
		return new Select(property);
	}

	/** Two models on a custom-model-data flag. */
	public static ItemModel customModelDataFlag(int index, ItemModel onTrue, ItemModel onFalse) {
		// Zero is a valid index; only negatives are refused.
		if (index < 0) {
			throw new DejsonException("custom model data index cannot be negative: " + index);
		}
		if (onTrue == null || onFalse == null) {
			throw new DejsonException("a condition needs both branches");
		}
		return () -> {
			JsonObject json = new JsonObject();
			json.addProperty("type", "minecraft:condition");
			json.addProperty("property", "minecraft:custom_model_data");
			json.addProperty("index", index);
			json.add("on_true", onTrue.toJson());
			json.add("on_false", onFalse.toJson());
			return json;
		};
	}

	/**
	 * An escape hatch for a model {@code type} value the curated builders do not cover. {@code type} cannot be
	 * set through the {@code with} calls — it is the entry point.
	 */
	public static Custom custom(String type) {
		Models.requireId(type, "item model type");
		return new Custom(type);
	}

	/** A select model: cases keyed by property value, plus an optional fallback. */
	public static final class Select implements ItemModel {
		private final String property;
		private final JsonArray cases = new JsonArray();
		private ItemModel fallback;

		private Select(String property) {
			this.property = property;
		}

		public Select when(String value, ItemModel model) {
			// A single value becomes a string key; whenAny writes an array key instead.
			return when(new JsonPrimitive(value), model);
		}

		/** Any-of: one case with an array of values. */
		public Select whenAny(ItemModel model, String... values) {
			// An any-of case needs at least one value; an empty list would be a case that never
			// matches.
			if (values.length == 0) {
				throw new DejsonException("select " + property + " case lists no values");
			}
			JsonArray array = new JsonArray();
			for (String value : values) {
				array.add(value);
			}
			return when(array, model);
		}

		private Select when(JsonElement key, ItemModel model) {
			if (model == null) {
				throw new DejsonException("select " + property + " case " + key + " has no model");
			}
			JsonObject entry = new JsonObject();
			entry.add("when", key);
			// The case model is serialized when the case is added, so a nested select with no
			// cases throws here, and later changes to that model are not seen.
			entry.add("model", model.toJson());
			cases.add(entry);
			return this;
		}

		public Select fallback(ItemModel model) {
			// A later call replaces the fallback, and null removes it.
			this.fallback = model;
			return this;
		}

		@Override
		public JsonObject toJson() {
			// Cases arrive after construction, so emptiness can only be checked at serialization.
			if (cases.isEmpty()) {
				throw new DejsonException("select " + property + " has no cases");
			}
			JsonObject json = new JsonObject();
			json.addProperty("type", "minecraft:select");
			json.addProperty("property", property);
			// Copied so a caller editing the returned JSON cannot change this builder's cases.
			json.add("cases", cases.deepCopy());
			if (fallback != null) {
				json.add("fallback", fallback.toJson());
			}
			return json;
		}
	}

	/** A model whose {@code type} {@link ItemModels} does not model — raw JSON underneath the typed surface. */
	public static final class Custom implements ItemModel {
		private final JsonObject json = new JsonObject();

		private Custom(String type) {
			// "type" is set only here; put refuses that key, so it can never be overwritten.
			json.addProperty("type", type);
		}

		public Custom with(String key, String value) {
			// A null value is written as an explicit JSON null and still counts as set for the
			// set-twice check.
			return put(key, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
		}

		public Custom with(String key, Number value) {
			return put(key, new JsonPrimitive(value));
		}

		public Custom with(String key, boolean value) {
			return put(key, new JsonPrimitive(value));
		}

		public Custom with(String key, ItemModel model) {
			// The nested model is serialized now, not at toJson time.
			return put(key, model.toJson());
		}

		public Custom with(String key, JsonElement raw) {
			// Copied so later edits to the caller's element do not leak into this model.
			return put(key, raw.deepCopy());
		}

		public Custom numbers(String key, Number... values) {
			return put(key, numberArray(values));
		}

		public Custom strings(String key, String... values) {
			JsonArray array = new JsonArray();
			for (String value : values) {
				array.add(value);
			}
			return put(key, array);
		}

		private Custom put(String key, JsonElement value) {
			// Null, empty and "type" keys are refused.
			if (key == null || key.isEmpty() || "type".equals(key)) {
				throw new DejsonException("custom item model field " + key + " is not settable");
			}
			// Each field may be set once; a repeat throws instead of silently overwriting.
			if (json.has(key)) {
				throw new DejsonException("custom item model field '" + key + "' set twice");
			}
			json.add(key, value);
			return this;
		}

		@Override
		public JsonObject toJson() {
			// A copy, so later with calls do not change JSON already handed out, and edits to the
			// returned JSON do not reach the builder.
			return json.deepCopy();
		}
	}

	/**
	 * A JSON array of numbers — the one spelling the model builders share.
	 */
	static JsonArray numberArray(Number... values) {
		JsonArray array = new JsonArray();
		for (Number value : values) {
			array.add(value);
		}
		return array;
	}
}
