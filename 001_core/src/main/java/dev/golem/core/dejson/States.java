package dev.golem.core.dejson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blockstates, built as {@code variants(...).variant(...).variant(...).register()} or
 * {@code multipart(...).part(...).register()}.
 */
public final class States {

    /**
     * This map is shared by every builder and by any thread that calls register(). It is emptied
     * only by reset().
     */
    private static final Map<String, JsonObject> FILES = new ConcurrentHashMap<>();

    private States() {
    }

    /** A {@code variants} blockstate for {@code namespace:path}. */
    public static VariantFile variants(String namespace, String path) {
        // The joined id is validated only when register() calls publish(), not here.
        return new VariantFile(namespace + ":" + path);
    }

    /** A {@code multipart} blockstate: conditional model selection, for fences and such like. */
    public static MultipartFile multipart(String namespace, String path) {
        return new MultipartFile(namespace + ":" + path);
    }

    public static Map<String, JsonObject> files() {
        return Collections.unmodifiableMap(FILES);
    }

    static void reset() {
        FILES.clear();
    }

    private static void publish(String block, JsonObject file) {
        Models.requireId(block, "block");
        // An id that already has a Dejson declaration is rejected before FILES is touched.
        // putIfAbsent lets only one of two concurrent registrations of the same block succeed.
        if (Dejson.declaration(block) != null || FILES.putIfAbsent(block, file) != null) {
            throw new DejsonException("blockstate " + block + " is declared twice");
        }
    }

    /** A {@code variants} blockstate. Only {@link #register} publishes the file. */
    public static final class VariantFile {

        private final String block;
        private final Map<String, List<Variant>> variants = new LinkedHashMap<>();

        private VariantFile(String block) {
            this.block = block;
        }

        /** One or more models at one key; several are written as a pool. */
        public VariantFile variant(String key, Variant... pool) {
            if (pool.length == 0) {
                throw new DejsonException(block + " variant '" + key + "' names no model");
            }
            // List.of copies the pool, so later changes to the caller's array do not reach this
            // builder.
            if (variants.putIfAbsent(key, List.of(pool)) != null) {
                throw new DejsonException(block + " variant '" + key + "' declared twice");
            }
            return this;
        }

        /** Publishes the blockstate under the block's id. */
        public void register() {
            if (variants.isEmpty()) {
                throw new DejsonException(block + " declares no variants");
            }
            var variants = new JsonObject();
            // Keys are written in the order variant() was called.
            this.variants.forEach((key, pool) -> variants.add(key, States.pool(pool)));
            var file = new JsonObject();
            file.add("variants", variants);
            // A second register() on the same builder throws, because publish() finds the id
            // already taken.
            States.publish(block, file);
        }
    }

    /** A {@code multipart} blockstate. Only {@link #register} publishes the file. */
    public static final class MultipartFile {

        private final String block;
        private final List<JsonObject> parts = new ArrayList<>();

        private MultipartFile(String block) {
            this.block = block;
        }

        /** A part with no {@code when}: the one applied regardless of state. */
        public MultipartFile part(Variant... apply) {
            return part(null, apply);
        }

        /** One case, applied when {@code when} holds, or always if it is null. */
        public MultipartFile part(When when, Variant... apply) {
            if (apply.length == 0) {
                throw new DejsonException(block + " has a multipart case that applies nothing");
            }
            var part = new JsonObject();
            // Leaving out "when" makes the part apply in every state.
            if (when != null) {
                part.add("when", when.toJson());
            }
            part.add("apply", States.pool(List.of(apply)));
            parts.add(part);
            return this;
        }

        /** Publishes the blockstate under the block's id. */
        public void register() {
            if (parts.isEmpty()) {
                throw new DejsonException(block + " declares no multipart cases");
            }
            var array = new JsonArray();
            // Parts are copied, so parts added to this builder after register() do not reach the
            // published file.
            parts.forEach(part -> array.add(part.deepCopy()));
            var file = new JsonObject();
            file.add("multipart", array);
            States.publish(block, file);
        }
    }

    /** One model collapses to an object, a pool to an array. */
    private static JsonElement pool(List<Variant> models) {
        // For example, a single variant is written as {"model": ...}, while two are written as
        // [{...}, {...}].
        if (models.size() == 1) {
            return models.get(0).toJson();
        }
        var array = new JsonArray();
        models.forEach(variant -> array.add(variant.toJson()));
        return array;
    }
}
