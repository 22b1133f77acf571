package dev.golem.core.dejson;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Declare a block or an item as code, register it, and the tool renders its
 * models, blockstate and item definition. Declarations are held here by id
 * for the writer and the checks to read back.
 */
public final class Dejson {
	/** Every emitted model, by full id. */
	private static final Map<String, JsonObject> MODELS = new ConcurrentHashMap<>();
	/** The emitted blockstates, by block id. */
	private static final Map<String, JsonObject> STATES = new ConcurrentHashMap<>();
	/** The declared blocks, by id. */
	private static final Map<String, Declaration> DECLARATIONS = new ConcurrentHashMap<>();
	/** The declared items, by definition id. */
	private static final Map<String, ItemDeclaration> ITEM_DECLARATIONS = new ConcurrentHashMap<>();
	/** The emitted item definitions, by item id. */
	private static final Map<String, JsonObject> ITEM_DEFINITIONS = new ConcurrentHashMap<>();
	/**
	 * Each generated {@code <source><separator><permutation>} sprite path and
	 * the source sprite it copies.
	 */
	private static final Map<String, String> GENERATED_SPRITES = new ConcurrentHashMap<>();
	/**
	 * The models of {@link #model standalone declarations}, by id.
	 */
	private static final Map<String, JsonObject> STANDALONE_MODELS = new ConcurrentHashMap<>();

	private Dejson() {
	}

	/**
	 * Starts a block declaration for {@code namespace:path}.
	 */
	public static Declaration block(String namespace, String path) {
		return new Declaration(namespace, path);
	}

	/**
	 * Starts an item declaration for {@code namespace:path}.
	 */
	public static ItemDeclaration item(String namespace, String path) {
		return new ItemDeclaration(namespace, path);
	}

	/**
	 * Declares a standalone model. Two declarations of one id, or a shape
	 * emitting anything but its own model, are a {@link DejsonException}.
	 */
	public static void model(String modelId, Shape shape) {
		Models.requireId(modelId, "model");
		if (shape == null) {
			throw new DejsonException(modelId + " was given a null shape");
		}
		// The shape is asked for models under modelId and must return exactly one, keyed by
		// modelId.
		Map<String, JsonObject> built = shape.models(modelId);
		if (built.size() != 1 || !built.containsKey(modelId)) {
			throw new DejsonException(modelId + " has a shape that emits more than its own model: "
					+ built.keySet());
		}
		JsonObject model = built.get(modelId);
		// MODELS is shared with block and item declarations, so a standalone id that a block
		// already emitted is refused. STANDALONE_MODELS is written only after MODELS accepts the
		// id.
		if (MODELS.putIfAbsent(modelId, model) != null) {
			throw new DejsonException("model " + modelId + " is declared twice");
		}
		STANDALONE_MODELS.put(modelId, model);
	}

	/**
	 * The standalone models, by id.
	 */
	public static Map<String, JsonObject> standaloneModels() {
		return Collections.unmodifiableMap(STANDALONE_MODELS);
	}

	/**
	 * A declared model, or {@code null}.
	 */
	public static JsonObject model(String modelId) {
		return MODELS.get(modelId);
	}

	/**
	 * A declared blockstate, or {@code null}.
	 */
	public static JsonObject blockState(String blockId) {
		return STATES.get(blockId);
	}

	/**
	 * A declared item definition, or {@code null}.
	 */
	public static JsonObject itemDefinition(String itemId) {
		return ITEM_DEFINITIONS.get(itemId);
	}

	/**
	 * The declaration for {@code blockId}, or {@code null}.
	 */
	public static Declaration declaration(String blockId) {
		return DECLARATIONS.get(blockId);
	}

	/**
	 * Every declared block.
	 */
	public static Collection<Declaration> declarations() {
		return Collections.unmodifiableCollection(DECLARATIONS.values());
	}

	/**
	 * Every declared item.
	 */
	public static Collection<ItemDeclaration> itemDeclarations() {
		return Collections.unmodifiableCollection(ITEM_DECLARATIONS.values());
	}

	/**
	 * The ids of every emitted model.
	 */
	public static Set<String> modelIds() {
		return Collections.unmodifiableSet(MODELS.keySet());
	}

	/**
	 * Records the sprite paths a producer generated from {@code source}.
	 */
	public static void generatedSprites(String source, String separator, Collection<String> permutations) {
		for (String permutation : permutations) {
			// Ids are joined by plain concatenation. For example, "a:block/x", "_" and "north"
			// give "a:block/x_north". Recording the same path again replaces its source.
			GENERATED_SPRITES.put(source + separator + permutation, source);
		}
	}

	/**
	 * Records one generated sprite and the source sprite it is made from.
	 */
	public static void generatedSprite(String target, String source) {
		GENERATED_SPRITES.put(target, source);
	}

	public static Map<String, String> generatedSprites() {
		return Collections.unmodifiableMap(GENERATED_SPRITES);
	}

	/**
	 * Every sprite id the declared block, item and standalone models
	 * reference.
	 */
	public static Set<String> sprites() {
		// Duplicates across declarations collapse. The order between declarations follows the
		// concurrent maps' iteration and is not fixed.
		Set<String> sprites = new LinkedHashSet<>();
		for (Declaration declaration : DECLARATIONS.values()) {
			sprites.addAll(declaration.sprites());
		}
		for (ItemDeclaration declaration : ITEM_DECLARATIONS.values()) {
			sprites.addAll(declaration.sprites());
		}
		sprites.addAll(spritesOf(STANDALONE_MODELS));
		return sprites;
	}

	/**
	 * Forgets every declaration and emitted file, including the states and
	 * data files.
	 */
	public static void reset() {
		MODELS.clear();
		STATES.clear();
		DECLARATIONS.clear();
		ITEM_DECLARATIONS.clear();
		ITEM_DEFINITIONS.clear();
		GENERATED_SPRITES.clear();
		STANDALONE_MODELS.clear();
		// Resetting also clears the States registry, every Data file, deferred ones included, and
		// the declared texture derivatives.
		States.reset();
		Data.reset();
		Textures.reset();
	}

	/**
	 * One block under construction: a shape, then a dispatch over its models,
	 * registered once.
	 */
	public static final class Declaration {
		private final String blockId;
		/**
		 * The block's own model id, {@code namespace:block/path}.
		 */
		private final String baseModel;
		/**
		 * The block's item model id, {@code namespace:item/path}.
		 */
		private final String itemId;
		private Shape shape;
		private Dispatch dispatch;
		/**
		 * The model the blockstate renders when the block emits no models of
		 * its own: a shared model ({@link #rendered}) or an authored one
		 * ({@link #statesOnly}).
		 */
		private String renderBase;
		private boolean authoredModel;
		private Shape itemShape;
		/**
		 * The model the item definition draws: the item model
		 * ({@link #blockItem}) or the block model ({@link #blockItemDirect}).
		 */
		private String definitionModel;
		private Map<String, JsonObject> models = Collections.emptyMap();

		private Declaration(String namespace, String path) {
			if (namespace == null || namespace.isEmpty() || path == null || path.isEmpty()) {
				throw new DejsonException("block declaration needs a namespace and a path");
			}
			// For example, namespace "a" and path "stone" give block "a:stone", model
			// "a:block/stone" and item model "a:item/stone".
			this.blockId = namespace + ":" + path;
			this.baseModel = namespace + ":block/" + path;
			this.itemId = namespace + ":item/" + path;
			// The id check runs on the joined block id, after the emptiness check.
			Models.requireId(blockId, "block");
		}

		/**
		 * Sets the shape that emits the block's models.
		 */
		public Declaration models(Shape shape) {
			if (shape == null) {
				throw new DejsonException(blockId + " was given a null shape");
			}
			this.shape = shape;
			return this;
		}

		/**
		 * Writes no model files of the block's own: the blockstate renders
		 * {@code sharedModel} instead.
		 */
		public Declaration rendered(String sharedModel) {
			Models.requireId(sharedModel, "shared model");
			// rendered() and statesOnly() both set renderBase and install an empty shape. A later
			// models() call with an emitting shape makes register() throw.
			this.renderBase = sharedModel;
			return models(Models.none());
		}

		/**
		 * Sets the dispatch that names the shape's models and says when each
		 * applies.
		 */
		public Declaration states(Dispatch dispatch) {
			if (dispatch == null) {
				throw new DejsonException(blockId + " was given a null dispatch");
			}
			this.dispatch = dispatch;
			return this;
		}

		/**
		 * Declares the item's own model shape.
		 */
		public Declaration item(Shape itemShape) {
			// A null shape here leaves the block with no item (hasItem() is false).
			this.itemShape = itemShape;
			return this;
		}

		/**
		 * Declares a block item model whose definition draws the item model.
		 */
		public Declaration blockItem() {
			// blockItem() and blockItemDirect() emit the same item model. They differ only in
			// which model the item definition draws.
			definitionModel = itemId;
			return item(Models.blockItem(baseModel));
		}

		/**
		 * Like {@link #blockItem} but the definition draws the block's own
		 * model.
		 */
		public Declaration blockItemDirect() {
			definitionModel = baseModel;
			return item(Models.blockItem(baseModel));
		}

		/**
		 * The block's models are authored at its own model id; only the
		 * blockstate is emitted.
		 */
		public Declaration statesOnly() {
			return statesOnly(baseModel);
		}

		/**
		 * The block's models are authored at {@code modelId}; only the
		 * blockstate, rendering them, is emitted.
		 */
		public Declaration statesOnly(String modelId) {
			Models.requireId(modelId, "authored model");
			// This flag is what tells statesOnly() from rendered(), since both set renderBase.
			this.authoredModel = true;
			this.renderBase = modelId;
			return models(Models.none());
		}

		public String blockId() {
			return blockId;
		}

		public String baseModel() {
			return baseModel;
		}

		public String itemId() {
			return itemId;
		}

		public boolean hasItem() {
			return itemShape != null;
		}

		public Dispatch dispatch() {
			return dispatch;
		}

		/**
		 * The dispatch's properties, empty without a dispatch.
		 */
		public Set<String> properties() {
			return dispatch == null ? Collections.emptySet() : dispatch.properties();
		}

		/**
		 * The dispatch's placement keys, empty without a dispatch.
		 */
		public Set<String> variantKeys() {
			return dispatch == null ? Collections.emptySet() : dispatch.placements().keySet();
		}

		public Map<String, JsonObject> models() {
			return models;
		}

		/**
		 * What the blockstate's models hang off: the rendered or authored
		 * model when set, otherwise the block's own model.
		 */
		public String stateBase() {
			return renderBase == null ? baseModel : renderBase;
		}

		/**
		 * Whether the blockstate renders a shared model (see
		 * {@link #rendered}) rather than an authored one or the block's own.
		 */
		public boolean isRendered() {
			return renderBase != null && !authoredModel;
		}

		/**
		 * The blockstate the dispatch renders from {@link #stateBase}.
		 */
		public JsonObject blockStateJson() {
			// A dispatch is needed here; register() checks for one before calling this.
			return dispatch.toJson(stateBase());
		}

		/**
		 * The sprite ids the registered models reference.
		 */
		public Set<String> sprites() {
			return Dejson.spritesOf(models);
		}

		/**
		 * Renders and registers the declaration.
		 *
		 * @return this
		 * @throws DejsonException if models or states are missing, the item
		 * shape emits more than its own model, the shape and the dispatch
		 * disagree, or a model or the block is declared twice
		 */
		public Declaration register() {
			if (shape == null) {
				throw new DejsonException(blockId + " declares no models; call models(...)");
			}
			if (dispatch == null) {
				throw new DejsonException(blockId + " declares no blockstate; call states(...)");
			}
			// The shape's models are copied into an ordered map so the item model can be appended
			// after them.
			Map<String, JsonObject> built = new LinkedHashMap<>(shape.models(baseModel));
			boolean shapeEmits = !built.isEmpty();
			if (itemShape != null) {
				Map<String, JsonObject> item = itemShape.models(itemId);
				// The item shape must emit exactly the model at itemId, nothing more or else.
				if (item.size() != 1 || !item.containsKey(itemId)) {
					throw new DejsonException(blockId + " has an item shape that emits more than its own model: "
							+ item.keySet());
				}
				built.putAll(item);
			}
			// The dispatch's model references are checked against the emitted models only when the
			// block emits its own. A rendered or authored block must emit none.
			if (renderBase == null) {
				Set<String> referenced = dispatch.referencedModels(baseModel);
				Set<String> missing = new LinkedHashSet<>(referenced);
				missing.removeAll(built.keySet());
				if (!missing.isEmpty()) {
					throw new DejsonException(blockId + " points at " + missing + " but its shape only emits "
							+ built.keySet() + "; the shape and the blockstate disagree");
				}
			} else if (shapeEmits) {
				throw new DejsonException(blockId + " is declared " + (authoredModel ? "statesOnly(" : "rendered(")
						+ renderBase + ") but its shape still emits " + built.keySet());
			}
			// Every refusal happens before MODELS, STATES or ITEM_DEFINITIONS is written. A
			// refused register() leaves them as they were.
			for (String id : built.keySet()) {
				if (MODELS.containsKey(id)) {
					throw new DejsonException("model " + id + " is declared twice; " + blockId
							+ " collides with an earlier declaration");
				}
			}
			// The block id is claimed after the model checks. If this throws, MODELS is still
			// untouched.
			if (DECLARATIONS.putIfAbsent(blockId, this) != null) {
				throw new DejsonException(blockId + " is declared twice");
			}
			// models is set only on success, so sprites() stays empty before register().
			models = Collections.unmodifiableMap(built);
			MODELS.putAll(built);
			STATES.put(blockId, blockStateJson());
			if (itemShape != null) {
				// definitionModel is null when item(...) was called directly, and the definition
				// then draws itemId.
				ITEM_DEFINITIONS.put(itemId,
						Models.itemDefinition(definitionModel == null ? itemId : definitionModel));
			}
			return this;
		}
	}

	/**
	 * An item under construction, registered once like a {@link Declaration}.
	 */
	public static final class ItemDeclaration {
		/**
		 * The definition's id, {@code namespace:path}.
		 */
		private final String definitionId;
		/**
		 * The item's model id, {@code namespace:item/path}.
		 */
		private final String itemId;
		private Shape shape;
		private String definitionModel;
		private String selectProperty;
		/**
		 * The definition stated in full ({@link #definition}).
		 */
		private ItemModel definition;
		/**
		 * Whether the definition carries {@code oversized_in_gui}.
		 */
		private boolean oversizedInGui;
		private Map<String, JsonObject> models = Collections.emptyMap();

		private ItemDeclaration(String namespace, String path) {
			if (namespace == null || namespace.isEmpty() || path == null || path.isEmpty()) {
				throw new DejsonException("item declaration needs a namespace and a path");
			}
			this.definitionId = namespace + ":" + path;
			this.itemId = namespace + ":item/" + path;
			Models.requireId(definitionId, "item");
		}

		/**
		 * Sets the shape that emits the item's models.
		 */
		public ItemDeclaration models(Shape shape) {
			if (shape == null) {
				throw new DejsonException(definitionId + " was given a null shape");
			}
			this.shape = shape;
			return this;
		}

		/**
		 * Draws the definition from an existing model instead of emitting one.
		 */
		public ItemDeclaration shares(String modelId) {
			Models.requireId(modelId, "shared model");
			this.definitionModel = modelId;
			// shares() installs an empty shape. A later models() call with an emitting shape makes
			// register() throw.
			return models(Models.none());
		}

		/**
		 * Makes the definition a selection on {@code property} over the
		 * shape's models, the item's own model first.
		 */
		public ItemDeclaration selects(String property) {
			Models.requireId(property, "select property");
			this.selectProperty = property;
			return this;
		}

		/**
		 * Sets the tints the derived definition applies; an empty list is
		 * refused.
		 */
		public ItemDeclaration tints(Tint... tints) {
			if (tints.length == 0) {
				throw new DejsonException(definitionId + " was given an empty tint list");
			}
			this.tints = List.of(tints);
			return this;
		}

		/**
		 * The default is an empty list, so a derived definition carries no tints unless tints()
		 * was called.
		 */
		private List<Tint> tints = List.of();

		/**
		 * States the definition in full instead of deriving it from a shape.
		 */
		public ItemDeclaration definition(ItemModel definition) {
			if (definition == null) {
				throw new DejsonException(definitionId + " was given a null definition");
			}
			this.definition = definition;
			return this;
		}

		/**
		 * Marks the definition {@code oversized_in_gui}.
		 */
		public ItemDeclaration oversizedInGui() {
			this.oversizedInGui = true;
			return this;
		}

		public String definitionId() {
			return definitionId;
		}

		public String itemId() {
			return itemId;
		}

		public Map<String, JsonObject> models() {
			return models;
		}

		public Set<String> sprites() {
			return Dejson.spritesOf(models);
		}

		/**
		 * Renders and registers the declaration.
		 */
		public ItemDeclaration register() {
			if (shape == null && definition == null) {
				throw new DejsonException(definitionId + " declares no model; call models(...)");
			}
			// A null shape is allowed only with a full definition; the check above guarantees
			// that.
			Map<String, JsonObject> built = shape == null ? Map.<String, JsonObject>of() : shape.models(itemId);
			if (definition != null) {
				// A full definition takes no derived parts, and its shape may
				// emit at most the item's own model.
				if (selectProperty != null || definitionModel != null || !tints.isEmpty()) {
					throw new DejsonException(definitionId + " states its definition in full; "
							+ "shares(), selects() and tints() belong inside it");
				}
				// The shape of a full definition may emit nothing, or exactly the model at itemId.
				if (built.size() > 1 || built.size() == 1 && !built.containsKey(itemId)) {
					throw new DejsonException(definitionId + " has a shape that emits more than "
							+ "its own model: " + built.keySet());
				}
			} else if (selectProperty != null) {
				if (definitionModel != null) {
					throw new DejsonException(definitionId + " both shares(" + definitionModel
							+ ") and selects(" + selectProperty + ")");
				}
				// A selection needs at least two cases, the item's own model and one alternative.
				if (built.size() < 2) {
					throw new DejsonException(definitionId + " selects(" + selectProperty
							+ ") but its shape emits " + built.size() + " model(s): " + built.keySet());
				}
				// The selection's first case must be the item's own model.
				if (!itemId.equals(built.keySet().iterator().next())) {
					throw new DejsonException(definitionId + " selects(" + selectProperty
							+ ") but its first case is not " + itemId + ": " + built.keySet());
				}
			} else if (definitionModel == null) {
				if (built.size() != 1 || !built.containsKey(itemId)) {
					throw new DejsonException(definitionId + " has a shape that emits more than its own"
							+ " model: " + built.keySet());
				}
			} else if (!built.isEmpty()) {
				throw new DejsonException(definitionId + " shares(" + definitionModel
						+ ") but its shape still emits " + built.keySet());
			}
			// A full definition that emits no model of its own may stand beside
			// an existing model at the item id.
			if (MODELS.containsKey(itemId) && (definition == null || built.containsKey(itemId))) {
				throw new DejsonException("model " + itemId + " is declared twice; "
						+ definitionId + " collides with an earlier declaration");
			}
			if (ITEM_DECLARATIONS.putIfAbsent(definitionId, this) != null) {
				throw new DejsonException(definitionId + " is declared twice");
			}
			// The copy keeps the shape's order, and that order becomes the selection's case order.
			models = Collections.unmodifiableMap(new LinkedHashMap<>(built));
			MODELS.putAll(built);
			JsonObject file;
			if (definition != null) {
				file = new JsonObject();
				file.add("model", definition.toJson());
			} else {
				file = selectProperty == null
						? Models.itemDefinition(
								definitionModel == null ? itemId : definitionModel, tints)
						: Models.itemSelection(selectProperty, List.copyOf(built.keySet()), tints);
			}
			if (oversizedInGui) {
				file.addProperty("oversized_in_gui", true);
			}
			// Definitions are keyed by the item model id, namespace:item/path, not by
			// definitionId.
			ITEM_DEFINITIONS.put(itemId, file);
			return this;
		}
	}

	/**
	 * The sprite ids the models' textures reference, in order without
	 * duplicates, skipping {@code #} slot references.
	 */
	private static Set<String> spritesOf(Map<String, JsonObject> models) {
		Set<String> sprites = new LinkedHashSet<>();
		for (JsonObject model : models.values()) {
			// A model without a textures member contributes no sprites.
			JsonObject textures = model.getAsJsonObject("textures");
			if (textures == null) {
				continue;
			}
			for (String slot : textures.keySet()) {
				// Each texture value is read as a string.
				String value = textures.get(slot).getAsString();
				// A value such as "#side" points at another slot, not at a sprite.
				if (!value.startsWith("#")) {
					sprites.add(value);
				}
			}
		}
		return sprites;
	}
}
