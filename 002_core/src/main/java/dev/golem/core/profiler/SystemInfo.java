/*
 * Builds one JSON snapshot of the OS, CPU, memory, Java runtime, garbage collectors, JVM arguments
 * and loaded mods. JVM arguments containing any of the listed words, in any case, are dropped
 * whole, and the rest have the user's home directory replaced by ~. Memory totals appear only when
 * the platform bean is the com.sun.management extension.
 */
package dev.golem.core.profiler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.management.OperatingSystemMXBean;

import dev.golem.core.platform.Platform;

import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Pattern;

/** Machine, runtime and installed-mod facts. */
final class SystemInfo {
    /**
     * Case-insensitive and matched with find, so the word anywhere in an argument matches, such as
     * -Dapp.Token=x.
     */
    private static final Pattern SECRET = Pattern.compile("(?i)token|password|secret|session|uuid|xuid|clientid");

    private SystemInfo() {
    }

    static JsonObject collect() {
        JsonObject json = new JsonObject();
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        json.addProperty("os", System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")");
        json.addProperty("cpu", cpuName());
        json.addProperty("cores", Runtime.getRuntime().availableProcessors());
        // Without the com.sun.management bean the two memory fields are simply absent.
        if (ManagementFactory.getOperatingSystemMXBean() instanceof OperatingSystemMXBean os) {
            // Bytes to whole MiB by integer division, rounding down.
            json.addProperty("memoryMb", os.getTotalMemorySize() / (1024 * 1024));
            json.addProperty("freeMemoryMb", os.getFreeMemorySize() / (1024 * 1024));
        }
        json.addProperty("java", System.getProperty("java.version") + " " + System.getProperty("java.vendor"));
        json.addProperty("vm", runtime.getVmName() + " " + runtime.getVmVersion());
        json.addProperty("maxHeapMb", Runtime.getRuntime().maxMemory() / (1024 * 1024));
        json.addProperty("uptimeSeconds", runtime.getUptime() / 1000);
        JsonArray gcs = new JsonArray();
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            gcs.add(gc.getName());
        }
        json.add("gc", gcs);
        JsonArray args = new JsonArray();
        for (String arg : runtime.getInputArguments()) {
            // A matching argument is dropped whole, not just its value.
            if (!SECRET.matcher(arg).find()) {
                args.add(anonymise(arg));
            }
        }
        json.add("jvmArgs", args);
        JsonArray mods = new JsonArray();
        for (Map.Entry<String, String> mod : Platform.loadedMods().entrySet()) {
            JsonArray row = new JsonArray();
            row.add(mod.getKey());
            row.add(mod.getValue());
            mods.add(row);
        }
        json.add("mods", mods);
        return json;
    }

    /** Replaces the user's home directory with {@code ~}. */
    static String anonymise(String text) {
        String home = System.getProperty("user.home");
        // Homes under three characters are skipped: a home of "/" would otherwise turn every slash
        // into ~.
        if (home == null || home.length() < 3) {
            return text;
        }
        // The second replace catches the home written with forward slashes, so C:\Users\name also
        // matches as C:/Users/name.
        return text.replace(home, "~").replace(home.replace('\\', '/'), "~");
    }

    private static String cpuName() {
        try {
            // On Linux the first "model name" line gives the CPU, taking the text after the colon,
            // trimmed.
            Path info = Path.of("/proc/cpuinfo");
            if (Files.isReadable(info)) {
                for (String line : Files.readAllLines(info)) {
                    if (line.startsWith("model name")) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // Set on Windows; elsewhere the architecture name stands in.
        String identifier = System.getenv("PROCESSOR_IDENTIFIER");
        return identifier != null ? identifier : System.getProperty("os.arch");
    }
}
