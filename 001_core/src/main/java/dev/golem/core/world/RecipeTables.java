package dev.golem.core.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import dev.golem.core.Ids;
import dev.golem.core.data.DataFiles;
import dev.golem.core.hook.Hook;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.slf4j.LoggerFactory;

/**
 * Recipe types backed by data-table codecs. Each table's rows are read from
 * the recipes of its type in the live recipe manager, and pushed to clients
 * on datapack sync.
 */
public final class RecipeTables {
    /**
     * Keyed by table id ("namespace:name"). A concurrent map because tables are declared, iterated
     * from lifecycle callbacks and looked up from the client payload handler.
     */
    private static final Map<String, Table<?>> TABLES = new ConcurrentHashMap<>();
    /**
     * One register per namespace, shared by every table in that namespace; each table adds its own
     * entry under its name.
     */
    private static final Map<String, DeferredRegister<RecipeType<?>>> TYPES = new ConcurrentHashMap<>();
    private static final Map<String, DeferredRegister<RecipeSerializer<?>>> SERIALIZERS = new ConcurrentHashMap<>();
    /**
     * Set on server start and on datapack sync, and cleared on stopping. Table.entries() refreshes
     * only while this is non-null.
     */
    private static volatile MinecraftServer server;
    public static final String REQUIRES = "golem:requires";
    public static final String REMOVALS = "recipe_removals";

    private RecipeTables() {}

    /**
     * Declares a recipe table; declaring the same id twice throws.
     */
    public static <T> Table<T> table(String namespace, String name, Supplier<MapCodec<T>> codec) {
        Table<T> table = new Table<>(namespace, name, codec);
        if (TABLES.putIfAbsent(table.id(), table) != null) {
            throw new IllegalStateException("Recipe table " + table.id() + " declared twice");
        }
        return table;
    }

    /** Every declared recipe table, sorted by id. */
    public static List<Table<?>> all() {
        List<Table<?>> all = new ArrayList<>(TABLES.values());
        // The map's iteration order is unspecified, so callers get the tables sorted by id.
        all.sort(Comparator.comparing(Table::id));
        return all;
    }

    /** Wires registration, server lookup and sync. */
    public static void init() {
        GolemNetwork.declarePlayToClient(SyncPayload.CODEC);
        Lifecycle.onServerStarted(started -> {
            server = started;
            for (Table<?> table : TABLES.values()) {
                table.refresh(started);
            }
        });
        Lifecycle.onServerStopping(stopping -> {
            server = null;
            // Dropping the last filtered manager lets a later server's manager be filtered, and
            // stops the stopped server's manager from being held.
            filtered = null;
        });
        Lifecycle.onDatapackReloaded(RecipeTables::removeListedRecipes);
        DataGenerator.install();
        // Refresh each table from the synced server and push its rows to the
        // players being synced.
        Lifecycle.onDatapackSync((syncing, players) -> {
            // Sync can come from a different server object than the one that started, so entries()
            // follows the synced one.
            server = syncing;
            for (Table<?> table : TABLES.values()) {
                table.refresh(syncing);
                // Built once per table and sent as-is to every player being synced.
                SyncPayload payload = table.payload(syncing.registryAccess());
                for (ServerPlayer player : players) {
                    GolemNetwork.sendToPlayer(player, SyncPayload.CODEC, payload);
                }
            }
        });
    }

    /** Client half of the wiring: receive pushed rows. */
    public static void initClient() {
        GolemNetwork.registerPlayToClient(SyncPayload.CODEC, (payload, context) -> {
            Table<?> table = TABLES.get(payload.table());
            // Rows cannot be decoded without the level's registries, so a payload for an unknown
            // table or with no level is dropped.
            if (table != null && context.level() != null) {
                table.receive(payload.rows(), context.level().registryAccess());
            }
        });
    }

    /** The ids the server last pushed us for a table. */
    public static List<String> receivedIds(String table) {
        Table<?> found = TABLES.get(table);
        return found == null ? List.of() : found.received;
    }

    // --- Removals -----------------------------------------------------------

    /** Recipe ids every {@code recipe_removals} file lists. */
    private static Set<String> removals(MinecraftServer server) {
        Set<String> ids = new HashSet<>();
        // Files that are not objects or have no "recipes" key add nothing. Ids listed in several
        // files collapse in the set.
        for (JsonElement file : DataFiles.read(REMOVALS, server.getResourceManager()).values()) {
            if (file.isJsonObject() && file.getAsJsonObject().has("recipes")) {
                for (JsonElement id : file.getAsJsonObject().getAsJsonArray("recipes")) {
                    ids.add(id.getAsString());
                }
            }
        }
        return ids;
    }

    /**
     * Drops the recipes the {@code recipe_removals} files list, and those whose
     * {@code golem:requires} does not hold, then rebuilds the manager's recipe
     * map. Each recipe manager is filtered once.
     */
    private static synchronized void removeListedRecipes(MinecraftServer server) {
        RecipeManager manager = server.getRecipeManager();
        // Compared by identity. Repeated reload callbacks for the same manager leave it alone.
        if (manager == filtered) {
            return;
        }
        // Marked before any early return, so a manager with nothing to drop is not scanned again.
        filtered = manager;
        Set<String> removed = removals(server);
        // Counted before the unmet ids are merged in, so the log can split the two sources. An id
        // in both is counted twice there, but dropped only once.
        int listed = removed.size();
        // Recipes whose `golem:requires` is not met are removed alongside the
        // listed ones.
        Set<String> unmet = unmet(server);
        removed.addAll(unmet);
        if (removed.isEmpty()) {
            return;
        }
        int dropped = 0;
        List<RecipeHolder<?>> kept = new ArrayList<>();
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            // Holder ids are compared in their "namespace:path" string form, the same form the
            // removal lists and the requires check use.
            String id = Ids.keyId(holder.id()).toString();
            if (removed.contains(id)) {
                dropped++;
                continue;
            }
            kept.add(holder);
        }
        if (dropped == 0) {
            return;
        }
        // Only reached when at least one recipe was dropped. The map is rebuilt from the kept
        // holders, then loading is finalized again with the world's enabled features.
        manager.recipes = RecipeMap.create(kept);
        manager.finalizeRecipeLoading(server.getWorldData().enabledFeatures());
        LoggerFactory.getLogger("Golem Core").info("Removed {} recipe(s) listed in {} files or with unmet {} ({} id(s) listed, {} unmet)", dropped, REMOVALS, REQUIRES, listed, unmet.size());
    }

    // --- Flags --------------------------------------------------------------

    /** Named conditions, by the name a recipe's {@code golem:requires} gives. */
    private static final Map<String, BooleanSupplier> FLAGS = new ConcurrentHashMap<>();

    /**
     * Names a condition a recipe may require. The name must be non-empty and
     * not start with {@code !}; declaring it twice throws.
     */
    public static void flag(String name, BooleanSupplier value) {
        // A leading "!" is reserved for negation in holds(), and an empty name cannot be told
        // apart from a bare "!".
        if (name.isEmpty() || name.startsWith("!")) {
            throw new IllegalArgumentException("Bad recipe flag name " + name);
        }
        if (FLAGS.putIfAbsent(name, value) != null) {
            throw new IllegalStateException("Recipe flag " + name + " declared twice");
        }
        LootRequires.register();
    }

    /**
     * Whether each literal holds. A bare name asks for the flag to be on, a
     * {@code !} in front for it to be off; all must hold together. A flag
     * nothing declared never holds and is logged.
     */
    public static boolean holds(Iterable<String> literals, String where) {
        // An empty list holds. The first failing literal ends the check.
        for (String literal : literals) {
            boolean negated = literal.startsWith("!");
            // "!!x" looks up "!x", a name flag() refuses, so it is never declared and fails.
            String name = negated ? literal.substring(1) : literal;
            BooleanSupplier value = FLAGS.get(name);
            if (value == null) {
                LoggerFactory.getLogger("Golem Core").warn("Recipe {} requires the undeclared flag {}; leaving it out", where, literal);
                return false;
            }
            // For a flag that is on, "x" gives true == false, so it holds. "!x" gives true ==
            // true, so it fails.
            if (value.getAsBoolean() == negated) {
                return false;
            }
        }
        return true;
    }

    /** Ids whose {@code golem:requires} does not hold now. */
    private static Set<String> unmet(MinecraftServer server) {
        Set<String> ids = new HashSet<>();
        // Each file's key is used as the recipe id, for both the log message and the unmet set.
        Map<String, JsonElement> files = DataFiles.read(DataFiles.recipeFolder(), server.getResourceManager());
        for (Map.Entry<String, JsonElement> file : files.entrySet()) {
            if (!file.getValue().isJsonObject()) {
                continue;
            }
            JsonElement requires = file.getValue().getAsJsonObject().get(REQUIRES);
            if (requires == null) {
                continue;
            }
            List<String> literals = new ArrayList<>();
            if (requires.isJsonArray()) {
                for (JsonElement literal : requires.getAsJsonArray()) {
                    // Each array element must be a string. A single non-array value is taken as
                    // one literal.
                    literals.add(literal.getAsString());
                }
            } else {
                literals.add(requires.getAsString());
            }
            if (!holds(literals, file.getKey())) {
                ids.add(file.getKey());
            }
        }
        return ids;
    }

    /** The recipe manager last filtered by {@link #removeListedRecipes}. */
    private static volatile Object filtered;

    // --- Codec plumbing -----------------------------------------------------

    private static <V> V unwrap(DataResult<V> result, String table) {
        // On failure the codec's error message is included, or "no value" when there is neither a
        // result nor an error.
        return result.result().orElseThrow(() -> new IllegalArgumentException("Recipe table " + table + ": " + result.error().map(error -> error.message()).orElse("no value")));
    }

    private static <T> RecipeSerializer<?> serializerFor(Table<T> table) {
        // Decoding wraps each row in a TableRecipe bound to this table. Encoding gives back the
        // bare row.
        MapCodec<TableRecipe<T>> codec = table.codec().xmap(value -> new TableRecipe<>(table, value), recipe -> recipe.value);
        // On the network a recipe travels as the row's JSON text. Both directions use the same
        // 262144-character limit.
        StreamCodec<RegistryFriendlyByteBuf, TableRecipe<T>> stream = StreamCodec.of(
                (buffer, recipe) -> buffer.writeUtf(table.toJson(recipe.value, buffer.registryAccess()).toString(), 262144),
                buffer -> new TableRecipe<>(table, table.fromJson(JsonParser.parseString(buffer.readUtf(262144)), buffer.registryAccess())));
        return new RecipeSerializer<>(codec, stream);
    }

    /**
     * A recipe table: rows plus the type a recipe of the table reports.
     *
     * @param <T> the row type
     */
    public static final class Table<T> {
        private final String namespace;
        private final String name;
        private final Supplier<MapCodec<T>> codec;
        private final RegistryObject<RecipeType<?>> type;
        private final RegistryObject<RecipeSerializer<?>> serializer;
        /**
         * Always an immutable list, replaced whole, so readers need no lock.
         */
        private volatile List<Entry<T>> entries = List.of();
        /**
         * The manager the rows were last read from. Null forces the next refresh to read again.
         */
        private volatile Object source;
        /** Ids the server last pushed us. */
        private volatile List<String> received = List.of();
        private volatile RecipeFields fields;

        /** Fires whenever the rows are replaced. */
        public final Hook<Runnable> changed = Hook.notifying();

        private Table(String namespace, String name, Supplier<MapCodec<T>> codec) {
            this.namespace = namespace;
            this.name = name;
            this.codec = codec;
            // The type's toString is the table id, the same string id() returns.
            type = TYPES.computeIfAbsent(namespace, ns -> DeferredRegister.create(() -> Registries.RECIPE_TYPE, ns))
                    .register(name, () -> new RecipeType<TableRecipe<?>>() {
                        @Override
                        public String toString() {
                            return namespace + ":" + name;
                        }
                    });
            serializer = SERIALIZERS.computeIfAbsent(namespace, ns -> DeferredRegister.create(() -> Registries.RECIPE_SERIALIZER, ns))
                    .register(name, () -> serializerFor(this));
        }

        public String id() {
            return namespace + ":" + name;
        }

        public MapCodec<T> codec() {
            return codec.get();
        }

        /**
         * States the table's fields by hand. Optional: codec keys no
         * declaration names are added as optional JSON fields.
         */
        public Table<T> fields(RecipeFields stated) {
            this.fields = Objects.requireNonNull(stated);
            return this;
        }

        /** The table's fields, with each codec key that no declaration names. */
        public RecipeFields fields() {
            // Stated fields win. For codec keys "item" and "count" with only "item" stated,
            // "count" is added as an optional JSON field. Non-string keys are skipped.
            RecipeFields result = fields == null ? RecipeFields.of() : fields;
            Iterator<String> keys = codec().keys(JsonOps.INSTANCE).map(key -> JsonOps.INSTANCE.getStringValue(key).result().orElse(null)).iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key != null && result.get(key) == null) {
                    result = result.add(RecipeFields.field(key, RecipeFields.Kind.JSON).optional());
                }
            }
            return result;
        }

        /** The current rows, pulling fresh ones from the live manager first. */
        public List<Entry<T>> entries() {
            // Read once, since the server field can be cleared between the check and the call.
            // With no server, the last received or replaced rows are returned.
            MinecraftServer current = server;
            if (current != null) {
                refresh(current);
            }
            return entries;
        }

        /** Replaces the rows directly, sorted by id. */
        public void replace(List<Entry<T>> rows) {
            List<Entry<T>> sorted = new ArrayList<>(rows);
            sorted.sort(Comparator.comparing(Entry::id));
            this.entries = List.copyOf(sorted);
            // Clearing the source means the next refresh against a server overwrites these
            // hand-set rows with the manager's.
            this.source = null;
            for (Runnable listener : changed) {
                listener.run();
            }
        }

        /** Encodes one row as JSON, throwing when the codec refuses it. */
        public JsonElement toJson(T value, HolderLookup.Provider registries) {
            return unwrap(codec().codec().encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), value), id());
        }

        /** Decodes one row from JSON, throwing when the codec refuses it. */
        public T fromJson(JsonElement json, HolderLookup.Provider registries) {
            return unwrap(codec().codec().parse(RegistryOps.create(JsonOps.INSTANCE, registries), json), id());
        }

        private synchronized void refresh(MinecraftServer server) {
            RecipeManager manager = server.getRecipeManager();
            if (manager == source) {
                return;
            }
            List<Entry<T>> rows = new ArrayList<>();
            collect(manager, rows);
            // Ids listed in recipe_removals files are left out.
            Set<String> removed = removals(server);
            // Ids not listed for removal stay, even if the manager still holds them.
            if (!removed.isEmpty()) {
                rows.removeIf(row -> removed.contains(row.id()));
            }
            rows.sort(Comparator.comparing(Entry::id));
            this.entries = List.copyOf(rows);
            this.source = manager;
            for (Runnable listener : changed) {
                listener.run();
            }
        }

        @SuppressWarnings("unchecked")
        private void collect(RecipeManager manager, List<Entry<T>> rows) {
            for (RecipeHolder<?> holder : manager.getRecipes()) {
                // A recipe counts only when its table is this very object, so its value came from
                // this table's codec and the cast to T matches.
                if (holder.value() instanceof TableRecipe<?> recipe && recipe.table == this) {
                    rows.add(new Entry<>(Ids.keyId(holder.id()).toString(), (T) recipe.value));
                }
            }
        }

        private SyncPayload payload(HolderLookup.Provider registries) {
            List<String> rows = new ArrayList<>();
            // Uses the stored rows without refreshing; the sync caller refreshes first. The list
            // alternates id and JSON, so two rows give four strings.
            for (Entry<T> entry : entries) {
                rows.add(entry.id());
                rows.add(toJson(entry.value(), registries).toString());
            }
            return new SyncPayload(id(), rows);
        }

        private void receive(List<String> rows, HolderLookup.Provider registries) {
            // The ids are recorded before decoding, so they are kept even when
            // decoding a row fails.
            List<String> ids = new ArrayList<>(rows.size() / 2);
            // An odd trailing string has no JSON partner and is ignored.
            for (int i = 0; i + 1 < rows.size(); i += 2) {
                ids.add(rows.get(i));
            }
            this.received = List.copyOf(ids);
            List<Entry<T>> decoded = new ArrayList<>(rows.size() / 2);
            for (int i = 0; i + 1 < rows.size(); i += 2) {
                // A row that fails to decode throws here. The previous rows stay, while received
                // already holds the new ids.
                decoded.add(new Entry<>(rows.get(i), fromJson(JsonParser.parseString(rows.get(i + 1)), registries)));
            }
            replace(decoded);
        }

        RecipeSerializer<?> serializerType() {
            return serializer.get();
        }

        RecipeType<?> recipeType() {
            return type.get();
        }
    }

    /** One row value plus its recipe id. */
    public record Entry<T>(String id, T value) {}

    /**
     * The recipe a table's rows are parsed into. It places nothing, matches
     * nothing and assembles nothing, and shows no notification.
     */
    @SuppressWarnings("unchecked")
    public static final class TableRecipe<T> implements Recipe<RecipeInput> {
        final Table<T> table;
        final T value;

        TableRecipe(Table<T> table, T value) {
            this.table = table;
            this.value = value;
        }

        public boolean isSpecial() {
            return true;
        }

        public RecipeSerializer getSerializer() {
            return table.serializerType();
        }

        @Override
        public RecipeType getType() {
            return table.recipeType();
        }

        @Override
        public boolean matches(RecipeInput input, Level level) {
            // Never matches any input, so recipe lookups never pick a table recipe.
            return false;
        }

        @Override
        public ItemStack assemble(RecipeInput input) {
            return ItemStack.EMPTY;
        }

        public boolean showNotification() {
            return false;
        }

        public String group() {
            return "";
        }

        public PlacementInfo placementInfo() {
            return PlacementInfo.NOT_PLACEABLE;
        }

        public RecipeBookCategory recipeBookCategory() {
            return RecipeBookCategories.CRAFTING_MISC;
        }
    }

    /** Server to client: every row of one table, id then JSON. */
    record SyncPayload(String table, List<String> rows) implements GolemPayload {
        @Override
        public Identifier id() {
            return CODEC.id();
        }

        static final GolemCodec<SyncPayload> CODEC = GolemCodec.of(
                SyncPayload.class, Ids.of("golemcore", "recipe_table"),
                (payload, buffer) -> {
                    buffer.writeUtf(payload.table());
                    buffer.writeVarInt(payload.rows().size());
                    for (String row : payload.rows()) {
                        // Each row string is capped at 262144 characters, matching the read side.
                        // The table id uses the default limit.
                        buffer.writeUtf(row, 262144);
                    }
                },
                buffer -> {
                    String table = buffer.readUtf();
                    int size = buffer.readVarInt();
                    List<String> rows = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        rows.add(buffer.readUtf(262144));
                    }
                    return new SyncPayload(table, rows);
                });
    }
}
