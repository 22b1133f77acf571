/*
 * Once the server has started, writes a sorted text file with one line per registry entry outside
 * the "minecraft" namespace, giving the registry id, the entry id and the value's class. install
 * reads the target path from the system property, falling back to the environment variable, and
 * does nothing if the result is null or blank. write walks every registry in the root registry,
 * collects lines through add, sorts them and writes the file.
 */
package dev.golem.core.registry;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.platform.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Once the server has started, writes every non-vanilla registry entry with the class of its value, sorted, to the
 * file named by the {@code golem.registryDump} property or the {@code GOLEM_REGISTRY_DUMP} environment variable.
 */
public final class RegistryDump {

    private RegistryDump() {
    }

    public static void install() {
        // The environment variable is only the default, so the system property wins when both are
        // set.
        String target = System.getProperty("golem.registryDump", System.getenv("GOLEM_REGISTRY_DUMP"));
        if (target == null || target.isBlank()) {
            return;
        }
        Lifecycle.onServerStarted(server -> write(java.nio.file.Path.of(target)));
    }

    private static void write(java.nio.file.Path file) {
        List<String> lines = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            add(lines, registry);
        }
        // Sorting keeps the output independent of registry iteration order, so two dumps can be
        // compared line by line.
        java.util.Collections.sort(lines);
        try {
            java.nio.file.Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                java.nio.file.Files.createDirectories(parent);
            }
            java.nio.file.Files.write(file, lines);
            GolemCore.LOG.info("Registry dump: {} non-vanilla entries written to {}", lines.size(), file.toAbsolutePath());
        } catch (java.io.IOException e) {
            // The failure is only logged, so server start carries on without a dump.
            GolemCore.LOG.error("Registry dump to {} failed", file, e);
        }
    }

    private static <T> void add(List<String> lines, Registry<T> registry) {
        String registryId = Ids.keyId(registry.key()).toString();
        for (Map.Entry<net.minecraft.resources.ResourceKey<T>, T> entry : registry.entrySet()) {
            Identifier id = Ids.keyId(entry.getKey());
            // Only the entry's namespace is checked, so the filter applies to entries in every
            // registry, including non-vanilla registries.
            if ("minecraft".equals(id.getNamespace())) {
                continue;
            }
            lines.add(registryId + " " + id + " " + className(entry.getValue()));
        }
    }

    /** The value's class name, with lambda classes collapsed to one stable name. */
    private static String className(Object value) {
        String name = value == null ? "null" : value.getClass().getName();
        // For example, "a.B$$Lambda/123" becomes "a.B$$Lambda", so the generated suffix does not
        // change the dump from one run to the next.
        int lambda = name.indexOf("$$Lambda");
        return lambda < 0 ? name : name.substring(0, lambda) + "$$Lambda";
    }
}
