/*
 * Acts as a Mixin config plugin that applies no mixins itself; its work is done in acceptTargets.
 * onLoad reads GemRender's version from the jar holding a GemRender class and records whether it
 * is the patched one. When it is, each named GemRender config is created, given a freshly read
 * reference map, wrapped for remapping if the environment asks, and has the map's name and mapper
 * written into its private fields. A config that cannot be created, or a map that reads as
 * default, is skipped.
 */
package dev.golem.core.gemrender.mixin;

import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.refmap.IReferenceMapper;
import org.spongepowered.asm.mixin.refmap.ReferenceMapper;
import org.spongepowered.asm.mixin.refmap.RemappingReferenceMapper;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * Points GemRender's mixin configs at {@code gemrender.refmap.json}, when the
 * GemRender version is the one {@link GemRenderMixinPlugin} patches. The
 * reference map is set on each config by reflection.
 */
public final class GemRenderRefmapPlugin implements IMixinConfigPlugin {
    private static final Logger LOG = LogManager.getLogger("golemcore");

    /** A GemRender class, used to find GemRender's jar and its version. */
    private static final String GEM_CLASS = "com/wf/gemrender/mixin/DrawManagerMixin.class";
    private static final String REFMAP = "gemrender.refmap.json";
    private static final String[] CONFIGS = {"gemrender.mixins.json", "gemrender.direct.mixins.json"};

    /**
     * Set in onLoad; acceptTargets does nothing until it is true.
     */
    private boolean patched;

    @Override
    public void onLoad(String mixinPackage) {
        // A null version skips the log line below; whether it counts as patched is left to
        // isPatched.
        var version = GemRenderMixinPlugin.versionOf(GEM_CLASS);

        patched = GemRenderMixinPlugin.isPatched(version);

        if (version != null) {
            LOG.info("GemRender {}: {} the {} refmap patch", version, patched ? "applying" : "skipping",
                    GemRenderMixinPlugin.PATCHED_VERSION);
        }
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
        if (!patched) {
            return;
        }

        for (var name : CONFIGS) {
            var handle = Config.create(name, MixinEnvironment.getDefaultEnvironment());

            // A null handle skips only this config; the others are still tried.
            if (handle == null) {
                continue;
            }

            var config = handle.getConfig();
            var env = config.getEnvironment();
            // Read anew for each config, so each config gets its own mapper; a default mapper
            // means the file could not be read, and that config is left unchanged.
            IReferenceMapper mapper = ReferenceMapper.read(REFMAP);

            if (mapper.isDefault()) {
                LOG.warn("GemRender refmap patch: {} could not be read, {} left as it is", REFMAP, name);
                continue;
            }

            // With REFMAP_REMAP on, the mapper is wrapped so its entries are remapped for the
            // running environment.
            if (env.getOption(MixinEnvironment.Option.REFMAP_REMAP)) {
                mapper = RemappingReferenceMapper.of(env, mapper);
            }

            try {
                set(config, "refMapperConfig", REFMAP);
                set(config, "refMapper", mapper);
                LOG.info("GemRender refmap patch: {} now reads {}", name, REFMAP);
            } catch (ReflectiveOperationException | RuntimeException failed) {
                // The fields are Mixin's private ones; a failure is logged rather than thrown.
                LOG.error("GemRender refmap patch: could not set the reference map of {}", name, failed);
            }
        }
    }

    /**
     * Looks only at fields declared on the config's own runtime class, so a field inherited from a
     * superclass is not found and NoSuchFieldException is thrown.
     */
    private static void set(Object config, String field, Object value) throws ReflectiveOperationException {
        var f = config.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(config, value);
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Always false: this plugin's effect comes only from acceptTargets.
        return false;
    }

    @Override
    public String getRefMapperConfig() {
        return null;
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
