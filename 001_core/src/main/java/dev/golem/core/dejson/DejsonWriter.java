package dev.golem.core.dejson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the notation into the {@code assets/} tree, and can prove that a tree
 * authored by hand says the same thing.
 *
 * <p>A file already present in the authored tree is never written, so the
 * notation can be adopted one asset at a time.
 */
public final class DejsonWriter {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private DejsonWriter() {
    }

    /** What one emit did, for the build log. */
    public record Report(int written, int deferred) {}

    /** One model that two representations disagree on. */
    public record Mismatch(String path, String detail) {}

    /**
     * Writes every generated file that does not already exist under the authored
     * tree. A hand-written file always wins.
     *
     * @param out      resource root to write into
     * @param authored root to skip files already present under, or {@code null}
     */
    public static Report write(Path out, Path authored) throws IOException {
        int written = 0;
        int deferred = 0;
        for (Map.Entry<String, JsonObject> file : files().entrySet()) {
            Path relative = Path.of(file.getKey());
            // A path that already exists under the authored tree only counts as deferred. Nothing
            // is written to out for it, even if the hand-written file differs from the generated
            // one.
            if (authored != null && Files.exists(authored.resolve(relative))) {
                deferred++;
                continue;
            }
            Path target = out.resolve(relative);
            // Every path from files() has folders above the file name, so the parent is never null
            // here.
            Files.createDirectories(target.getParent());
            // Each file ends with a newline.
            Files.writeString(target, GSON.toJson(file.getValue()) + "\n", StandardCharsets.UTF_8);
            written++;
        }
        Report textures = Textures.write(out, authored);
        return new Report(written + textures.written(), deferred + textures.deferred());
    }

    /**
     * Compares every generated file against the same path under {@code authored}.
     * A mismatch means the two representations say different things.
     */
    public static List<Mismatch> verify(Path authored) {
        List<Mismatch> mismatches = new ArrayList<>();
        // Generated files that have no authored counterpart are skipped, so verify() never reports
        // a file as missing.
        files().forEach((path, generated) -> {
            Path file = authored.resolve(path);
            if (!Files.exists(file)) {
                return;
            }
            JsonObject shipped;
            try {
                // A file whose top level is not a JSON object throws here instead of being
                // reported as a mismatch.
                shipped = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException failure) {
                // The forEach lambda cannot throw a checked IOException, so a read failure ends
                // the whole verify() call unchecked.
                throw new UncheckedIOException("could not read " + file, failure);
            }
            // A parent without a namespace means minecraft, so "stone" and
            // "minecraft:stone" name the same parent.
            if (!namespaced(shipped).equals(namespaced(generated))) {
                mismatches.add(new Mismatch(path,
                        "declared " + GSON.toJson(generated) + " but the file says " + GSON.toJson(shipped)));
            }
        });
        mismatches.addAll(Textures.verify(authored));
        return mismatches;
    }

    /**
     * Sprites a model names but the texture tree does not contain. Namespaces
     * without a texture folder in this tree are not checked.
     */
    public static List<String> missingSprites(Path authored) {
        List<String> missing = new ArrayList<>();
        Map<String, String> generated = Dejson.generatedSprites();
        for (String declared : Dejson.sprites()) {
            // A generated sprite is checked under the name it is generated as.
            String sprite = generated.getOrDefault(declared, declared);
            // For "golem:block/lamp" the namespace is "golem" and the path is "block/lamp". With
            // no colon, colon is -1, so the namespace is "minecraft" and the path is the whole
            // string.
            int colon = sprite.indexOf(':');
            String namespace = colon < 0 ? "minecraft" : sprite.substring(0, colon);
            String path = sprite.substring(colon + 1);
            Path textures = authored.resolve("assets").resolve(namespace).resolve("textures");
            // "minecraft" is resolved from the vanilla jar, not from this tree.
            if ("minecraft".equals(namespace) || !Files.isDirectory(textures)) {
                continue;
            }
            // Several models can name the same sprite, so each missing sprite is listed once, in
            // first-seen order.
            if (!Files.exists(textures.resolve(path + ".png")) && !missing.contains(sprite)) {
                missing.add(sprite);
            }
        }
        return missing;
    }

    /** How many emitted files the authored tree already hand-writes. */
    public static int covered(Path authored) {
        int covered = 0;
        for (String path : files().keySet()) {
            if (Files.exists(authored.resolve(path))) {
                covered++;
            }
        }
        return covered;
    }

    /** Every emitted file, keyed by its path under a resource root. */
    public static Map<String, JsonObject> files() {
        // Insertion order gives the emit order. A later put with the same path replaces an earlier
        // one, so States and then Data.files() override anything declared before them.
        Map<String, JsonObject> files = new LinkedHashMap<>();
        for (Dejson.Declaration declaration : Dejson.declarations()) {
            files.put(path(declaration.blockId(), "blockstates"), Dejson.blockState(declaration.blockId()));
            declaration.models()
                    .forEach((id, model) -> files.put(path(id, "models"), model));
            if (declaration.hasItem()) {
                files.put(path(declaration.blockId(), "items"), Dejson.itemDefinition(declaration.itemId()));
            }
        }
        for (Dejson.ItemDeclaration declaration : Dejson.itemDeclarations()) {
            declaration.models()
                    .forEach((id, model) -> files.put(path(id, "models"), model));
            files.put(path(declaration.definitionId(), "items"), Dejson.itemDefinition(declaration.itemId()));
        }
        Dejson.standaloneModels().forEach((id, model) -> files.put(path(id, "models"), model));
        States.files().forEach((id, state) -> files.put(path(id, "blockstates"), state));
        files.putAll(Data.files());
        return files;
    }

    private static String path(String id, String folder) {
        int colon = id.indexOf(':');
        // The id must contain a colon; without one substring(0, -1) throws. Example:
        // "golem:block/lamp" with "models" gives "assets/golem/models/block/lamp.json".
        return "assets/" + id.substring(0, colon) + "/" + folder + "/" + id.substring(colon + 1) + ".json";
    }

    private static JsonObject namespaced(JsonObject model) {
        // A missing parent or one that is not a string, such as an object, is compared exactly as
        // written.
        if (!model.has("parent") || !model.get("parent").isJsonPrimitive()) {
            return model;
        }
        String parent = model.get("parent").getAsString();
        if (parent.indexOf(':') >= 0) {
            return model;
        }
        // The model is copied so the caller's object keeps its original parent.
        JsonObject copy = model.deepCopy();
        copy.addProperty("parent", "minecraft:" + parent);
        return copy;
    }
}
