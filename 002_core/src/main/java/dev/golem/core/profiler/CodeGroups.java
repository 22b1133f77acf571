/*
 * Turns a sampled frame's class and method names into a readable group name: the mod that added a
 * mixin handler, read from the method name; otherwise the first matching entry of a fixed
 * package-prefix table; otherwise the class's leading package segments. It holds no state.
 */
package dev.golem.core.profiler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Groups samples by the library or mod that provides the code, not only by method. */
final class CodeGroups {
    /**
     * Needs letters, then three dollar-delimited segments, and captures the third:
     * "handler$a1b2$mymod$onTick" gives "mymod". A name with only two dollar signs does not match.
     */
    private static final Pattern MIXIN_HANDLER = Pattern.compile("^[a-zA-Z]+\\$[a-z0-9]+\\$([a-z0-9_]+)\\$");

    /**
     * The table is scanned in order and the first prefix that matches wins. Each key ends with a
     * dot, so "javafoo.Bar" does not match "java.".
     */
    private static final String[][] PREFIXES = {
        {"java.", "Java"}, {"javax.", "Java"}, {"jdk.", "Java"}, {"sun.", "Java"}, {"com.sun.", "Java"},
        {"net.minecraft.", "Minecraft"}, {"com.mojang.", "Minecraft"},
        {"org.lwjgl.", "LWJGL (OpenGL, GLFW, OpenAL)"},
        {"net.neoforged.", "NeoForge"}, {"net.minecraftforge.", "Forge"}, {"cpw.mods.", "Forge"},
        {"net.fabricmc.", "Fabric"},
        {"org.spongepowered.", "Mixin"}, {"com.llamalad7.", "Mixin"},
        {"dev.golem.", "Golem Core"},
        {"com.hbm.", "HBM"},
        {"dev.engine_room.flywheel.", "Flywheel"},
        {"me.jellysquid.mods.sodium.", "Sodium"}, {"net.caffeinemc.mods.sodium.", "Sodium"},
        {"org.embeddedt.embeddium.", "Embeddium"}, {"net.irisshaders.", "Iris"}, {"net.coderbot.iris.", "Iris"},
        {"io.netty.", "Netty"}, {"it.unimi.", "fastutil"}, {"com.google.", "Guava/Gson"},
        {"org.joml.", "JOML"}, {"org.apache.", "Apache libraries"},
        {"org.slf4j.", "Logging"}, {"ch.qos.", "Logging"},
    };

    private CodeGroups() {}

    /**
     * The mod that added a mixin handler method, else the known group of the class's package,
     * else the class's first two package segments.
     */
    static String of(String className, String methodName) {
        // Ordinary method names have no '$' and skip the regex. A name that starts with '$' could
        // not match the pattern's leading letters anyway.
        if (methodName.indexOf('$') > 0) {
            Matcher handler = MIXIN_HANDLER.matcher(methodName);
            if (handler.find()) return "mixin from " + handler.group(1);
        }
        for (String[] prefix : PREFIXES) {
            if (className.startsWith(prefix[0])) return prefix[1];
        }
        // "org.example.mod.Thing" gives "org.example" and "example.Thing" gives "example". A class
        // with no package is returned whole.
        int first = className.indexOf('.');
        if (first < 0) return className;
        int second = className.indexOf('.', first + 1);
        return second < 0 ? className.substring(0, first) : className.substring(0, second);
    }
}
