/*
 * Runs DataGenerator.write into a temporary directory with a single DataSources owner under
 * namespace gentest, using registries built only from the built-in registry of registries. A loot
 * source writes its row under pack/ and lists the directory and file count in the manifest. A
 * source whose decode does not return what it encoded makes write throw, writes the failure to the
 * errors file and leaves no manifest.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The datapack generation run: sources to pack/, manifest.txt, or errors.txt. */
class DataGeneratorTest {
    /**
     * Built-in registries only; no datapack content is loaded.
     */
    private static final HolderLookup.Provider REGISTRIES = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    static final class Drops extends EntityLootData {
        @Override
        protected void registerDefaults() {
            // The looting step is added with false, and the written JSON is expected to name
            // golemcore:looting.
            register("zombie", table(pool(item("minecraft:barrier", addLooting(false)))));
        }
    }

    static final class Broken extends DataSource<String> {
        Broken() {
            super("broken");
        }

        @Override
        protected void registerDefaults() {
            register("row", "value");
        }

        @Override
        public JsonElement encode(String row, HolderLookup.Provider registries) {
            // Wraps the row in quotes, so "value" becomes the JSON string value.
            return JsonParser.parseString("\"" + row + "\"");
        }

        @Override
        public String decode(JsonElement json, HolderLookup.Provider registries) {
            // Reads back something else, so the row does not survive its codec.
            return json.getAsString() + "!";
        }
    }

    /**
     * Wraps one source under namespace gentest, which prefixes every output path and manifest
     * line.
     */
    private static DataSources owner(DataSource<?> source) {
        return new DataSources() {
            @Override
            public String namespace() {
                return "gentest";
            }

            @Override
            public List<? extends DataSource<?>> sources() {
                return List.of(source);
            }
        };
    }

    @Test
    void aSmallSourceIsWrittenAsAPackWithAManifest(@TempDir Path out) throws Exception {
        // The returned 1 matches the single row the loot source registered.
        assertEquals(1, DataGenerator.write(out, List.of(owner(new Drops())), REGISTRIES));

        // Output path is pack/data/namespace/loot_table/entities/row name with .json.
        Path file = out.resolve("pack/data/gentest/loot_table/entities/zombie.json");
        assertTrue(Files.readString(file).contains("golemcore:looting"));
        // One manifest line per directory: its path, a space, its file count and a newline.
        assertEquals("gentest/loot_table/entities 1\n", Files.readString(out.resolve(DataGenerator.MANIFEST)));
    }

    @Test
    void aRowThatDoesNotSurviveItsCodecLandsInErrors(@TempDir Path out) throws Exception {
        // Encoding "value" then decoding gives "value!", so the round-trip check fails and write
        // throws.
        assertThrows(IllegalStateException.class, () -> DataGenerator.write(out, List.of(owner(new Broken())), REGISTRIES));

        // The error line starts with namespace/source name followed by a colon.
        assertTrue(Files.readString(out.resolve(DataGenerator.ERRORS)).startsWith("gentest/broken: "));
        assertTrue(Files.notExists(out.resolve(DataGenerator.MANIFEST)));
    }
}
