/*
 * Checks the four mixin config JSON files on the classpath against the compiled classes. Each
 * config is read with Gson, and every name from its mixins, client and server arrays is joined to
 * its package and loaded without initialisation. The class bytes are then parsed with the JDK
 * ClassFile API to confirm a @Mixin annotation. A second check needs each of eight listed types to
 * be implemented by some listed mixin, and a third needs the main config to list exactly the
 * @Mixin classes built in the mixin package, less the names in DOUBLING.
 */
package dev.golem.core.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.golem.core.client.CategoryGains;
import dev.golem.core.net.ChannelAccess;
import dev.golem.core.world.BoatInputs;
import dev.golem.core.world.CreeperFuse;
import dev.golem.core.world.FallingBlockState;
import dev.golem.core.world.TntOwner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.classfile.Attributes;
import java.lang.classfile.ClassFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/** The mixin configs join the built mixins to the game: checked against the classes they name. */
class MixinConfigTest {
    /**
     * Order does not matter: each config is checked on its own, and the cast test pools the
     * classes listed across all four.
     */
    private static final String[] CONFIGS = {
            "golemcore.mixins.json",
            "golemcore.sable.mixins.json",
            "golemcore.gemrender.mixins.json",
            "golemcore.gemrender-refmap.mixins.json"};

    /** Built but unlisted: a built 002 class already does their work through a NeoForge event. */
    private static final Set<String> DOUBLING = Set.of(
            "MixinCameraFov", "MixinFovMultiplier", "MixinDebugScreenLines", "MixinFogRendererModifiers",
            "MixinMouseInput", "MixinCloudRender", "MixinMobFinalizeSpawnCheck", "MixinNaturalSpawnerCheck",
            "MixinServerLevelSpawnCancel", "MixinSpawnGroupPick", "SpriteSourceTypesAccess");

    /**
     * Classes are loaded through this loader with initialize set to false, so inspecting a mixin
     * never runs its static initialisers.
     */
    private static final ClassLoader LOADER = MixinConfigTest.class.getClassLoader();

    @Test
    void everyListedMixinExistsCarriesMixinAndSitsInItsPackage() throws Exception {
        for (String name : CONFIGS) {
            JsonObject config = read(name);
            String pkg = config.get("package").getAsString();
            for (String mixin : listed(config)) {
                // A listed name with no compiled class fails here with ClassNotFoundException.
                Class<?> type = Class.forName(pkg + "." + mixin, false, LOADER);
                // A listed name containing its own dots would resolve into a subpackage, and this
                // check rejects it.
                assertEquals(pkg, type.getPackageName(), mixin);
                assertTrue(carriesMixin(type.getName()), name + ": " + mixin + " carries no @Mixin");
            }
            // The plugin entry is optional and, unlike mixin entries, holds a full class name.
            if (config.has("plugin")) {
                Class<?> plugin = Class.forName(config.get("plugin").getAsString(), false, LOADER);
                // The plugin must implement Mixin's IMixinConfigPlugin and sit in the same package
                // as the mixins it governs.
                assertTrue(IMixinConfigPlugin.class.isAssignableFrom(plugin), name);
                assertEquals(pkg, plugin.getPackageName(), name);
            }
        }
    }

    @Test
    void everyCastTargetIsImplementedByAListedMixin() throws Exception {
        List<Class<?>> listed = new ArrayList<>();
        for (String name : CONFIGS) {
            JsonObject config = read(name);
            for (String mixin : listed(config)) {
                // Names from every config are pooled, so a type may be implemented by a mixin
                // listed in any of the four.
                listed.add(Class.forName(config.get("package").getAsString() + "." + mixin, false, LOADER));
            }
        }
        for (Class<?> cast : List.of(BoatInputs.class, CreeperFuse.class, FallingBlockState.class, TntOwner.class,
                ChannelAccess.HasChannel.class, ChannelAccess.HasConnection.class, SoundManagerAccess.class,
                CategoryGains.Refresh.class)) {
            // Passes when at least one listed mixin class implements or extends the type.
            assertTrue(listed.stream().anyMatch(cast::isAssignableFrom), cast.getName() + " has no listed mixin");
        }
    }

    @Test
    void eachBuiltMixinIsListedUnlessItDoublesAListener() throws Exception {
        // Only the main config is compared with the built classes; the other three configs are
        // left out of this check.
        JsonObject config = read("golemcore.mixins.json");
        Set<String> listed = new TreeSet<>(listed(config));
        Set<String> built = new TreeSet<>();
        // MixinTntOwner.class only locates the compiled mixin directory, and new File(URI) accepts
        // only a file: URL, so this needs classes on disk rather than in a jar.
        URL dir = LOADER.getResource("dev/golem/core/mixin/MixinTntOwner.class");
        assertNotNull(dir);
        // Names containing $ are nested or anonymous classes and are skipped.
        File[] files = new File(dir.toURI()).getParentFile().listFiles((d, f) -> f.endsWith(".class") && !f.contains("$"));
        for (File file : files) {
            String simple = file.getName().replace(".class", "");
            // Only classes carrying @Mixin count as built mixins; any other class in the directory
            // is ignored.
            if (carriesMixin("dev.golem.core.mixin." + simple)) {
                built.add(simple);
            }
        }
        // A name present in both sets would mean the main config lists one of the DOUBLING
        // classes.
        assertTrue(Collections.disjoint(listed, DOUBLING), "a listed mixin doubles a NeoForge listener");
        Set<String> expected = new TreeSet<>(built);
        expected.removeAll(DOUBLING);
        // Exact equality catches both sides: with built {A, B} and listed {A}, B is unlisted; with
        // listed {A, C}, C is not a built mixin.
        assertEquals(expected, listed);
    }

    private static JsonObject read(String name) throws IOException {
        try (InputStream in = LOADER.getResourceAsStream(name)) {
            assertNotNull(in, name + " is not on the classpath");
            // The file is decoded as UTF-8 whatever the platform charset, and a config whose top
            // level is not an object fails in getAsJsonObject.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static List<String> listed(JsonObject config) {
        List<String> names = new ArrayList<>();
        // Common, client-only and server-only entries are merged into one list; a missing array is
        // skipped and duplicates are kept.
        for (String side : new String[]{"mixins", "client", "server"}) {
            if (config.has(side)) {
                for (JsonElement element : config.getAsJsonArray(side)) {
                    names.add(element.getAsString());
                }
            }
        }
        return names;
    }

    /** {@code @Mixin} is kept in the class file only, so it is read from the bytes. */
    private static boolean carriesMixin(String className) throws IOException {
        try (InputStream in = LOADER.getResourceAsStream(className.replace('.', '/') + ".class")) {
            // Only the RuntimeInvisibleAnnotations attribute is searched, by the annotation's type
            // descriptor; a class without that attribute yields false.
            return ClassFile.of().parse(in.readAllBytes()).findAttribute(Attributes.runtimeInvisibleAnnotations())
                    .map(found -> found.annotations().stream().anyMatch(annotation ->
                            annotation.className().equalsString("Lorg/spongepowered/asm/mixin/Mixin;")))
                    .orElse(false);
        }
    }
}
