package dev.golem.core.gemrender.mixin;

import dev.golem.core.gemrender.GemRenderVersion;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies {@link MixinRenderContextBob} only when the GemRender version found
 * in the metadata of the jar holding the target class is the one the patch was
 * written against.
 */
public final class GemRenderMixinPlugin implements IMixinConfigPlugin {
    /** The GemRender version the patches were written against. */
    public static final String PATCHED_VERSION = GemRenderVersion.PATCHED;

    /**
     * Only used to locate the jar whose metadata holds the version.
     */
    private static final String TARGET = "dev/engine_room/flywheel/impl/event/RenderContextImpl.class";
    /**
     * Takes the first version key after a quoted gemrender id, with = in TOML or : in JSON.
     */
    private static final Pattern VERSION =
            Pattern.compile("gemrender\"[\\s\\S]*?\"?version\"?\\s*[=:]\\s*\"([^\"]+)\"");

    private boolean patched;

    @Override
    public void onLoad(String mixinPackage) {
        var version = versionOf(TARGET);

        patched = isPatched(version);

        if (version != null) {
            LogManager.getLogger("golemcore").info(
                    "GemRender {}: {} the {} view-bob patch", version, patched ? "applying" : "skipping",
                    PATCHED_VERSION);
        }
    }

    /** Exactly the patched version, or a build of it marked with {@code +}. */
    public static boolean isPatched(String version) {
        return GemRenderVersion.isPatched(version);
    }

    /** The version in the metadata of the jar that holds this class resource, or null if none is found. */
    static String versionOf(String classResource) {
        var target = GemRenderMixinPlugin.class.getClassLoader().getResource(classResource);

        if (target == null) {
            return null;
        }

        // Strips the resource path from the URL, leaving the root to which the metadata paths are
        // appended.
        var jar = target.toString().substring(0, target.toString().length() - classResource.length());

        // Tried in this order; the first file with a match decides.
        for (var metadata : new String[]{"META-INF/neoforge.mods.toml", "META-INF/mods.toml", "fabric.mod.json"}) {
            try (var in = URI.create(jar + metadata).toURL().openStream()) {
                var m = VERSION.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));

                if (m.find()) {
                    return m.group(1);
                }
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }

        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Every mixin in the config shares the one version gate.
        return patched;
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
