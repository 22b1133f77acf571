package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.golem.core.GolemCore;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pipelines Core's world renderers draw with. When Iris is present, a pipeline can take
 * another pipeline's pack programs.
 */
public final class WorldPipelines {

    /**
     * A concurrent set, so add and contains can run on different threads.
     */
    private static final Set<RenderPipeline> PIPELINES = ConcurrentHashMap.newKeySet();

    /**
     * Resolved once, at class load. The system property golem.iris.map wins over the
     * GOLEM_IRIS_MAP environment variable. Only "off", in any case, turns copying off; any other
     * value tries Iris.
     */
    private static final MethodHandle COPY_PIPELINE =
            "off".equalsIgnoreCase(System.getProperty("golem.iris.map", System.getenv().getOrDefault("GOLEM_IRIS_MAP", "on")))
                    ? null
                    : copyPipeline();

    private WorldPipelines() {}

    /** Registers a Core-owned world pipeline. */
    static RenderPipeline add(RenderPipeline pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }

    /**
     * Registers a Core-owned world pipeline and, when Iris is present, has Iris copy
     * {@code drawnLike}'s pack programs onto it.
     */
    static RenderPipeline add(RenderPipeline pipeline, RenderPipeline drawnLike) {
        // The pipeline is registered before the copy, so it counts as Core's even if Iris refuses
        // it.
        add(pipeline);
        if (COPY_PIPELINE != null) {
            try {
                // invokeExact needs the call's static types to match the handle exactly (void,
                // RenderPipeline, RenderPipeline); casting an argument or using a result throws
                // WrongMethodTypeException. The source pipeline goes first.
                COPY_PIPELINE.invokeExact(drawnLike, pipeline);
            } catch (Throwable failure) {
                GolemCore.LOG.warn("Iris did not take {}'s pack programs for {}",
                        drawnLike.getLocation(), pipeline.getLocation(), failure);
            }
        }
        return pipeline;
    }

    public static boolean contains(RenderPipeline pipeline) {
        return PIPELINES.contains(pipeline);
    }

    /**
     * Resolved reflectively, so Core runs without Iris: null when Iris is absent or has no
     * {@code copyPipeline}.
     */
    private static MethodHandle copyPipeline() {
        try {
            Class<?> pipelines = Class.forName("net.irisshaders.iris.pipeline.IrisPipelines");
            return MethodHandles.publicLookup().findStatic(pipelines, "copyPipeline",
                    MethodType.methodType(void.class, RenderPipeline.class, RenderPipeline.class));
        } catch (ClassNotFoundException absent) {
            return null;
        } catch (ReflectiveOperationException | LinkageError changed) {
            GolemCore.LOG.warn("Iris has no copyPipeline; Core's world pipelines keep their own shaders under a pack", changed);
            return null;
        }
    }
}
