package dev.golem.core.client;

import dev.golem.core.gemrender.GemLights;
import dev.golem.core.render.Instancing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Dynamic point and spot lights on the [GemLights][dev.golem.core.gemrender.GemLights] pipeline: providers
 * report their lights into a sink, and the provider list is bound to the pipeline once it is supported.
 */
public final class DynamicLights {

    private DynamicLights() {}

    @FunctionalInterface
    public interface Provider {
        /** Reports this provider's lights into {@code sink}. */
        void collect(Sink sink, float partialTick);
    }

    /** Receives the lights a provider reports. */
    public interface Sink {
        /** An omnidirectional light. */
        void point(
                double x,
                double y,
                double z,
                float radius,
                int color,
                float intensity,
                boolean occluded);

        /**
         * A cone toward {@code direction}, with an optional projected cookie.
         */
        void spot(
                double x,
                double y,
                double z,
                Vector3fc direction,
                Vector3fc up,
                float innerAngleRadians,
                float outerAngleRadians,
                float range,
                int color,
                float intensity,
                @Nullable Cookie cookie,
                boolean occluded,
                float softness);
    }

    /**
     * A spot light's projected cookie texture, by namespace and path.
     */
    public record Cookie(String namespace, String path) {}

    /**
     * This list itself is passed to bind, and later registrations keep adding to it.
     */
    private static final List<Provider> PROVIDERS = new CopyOnWriteArrayList<>();

    private static boolean bound;

    /**
     * Registers a provider; the first registration on a supported pipeline binds the provider list to it.
     */
    public static void register(Provider provider) {
        PROVIDERS.add(provider);
        // On an unsupported pipeline the provider is still kept. A later registration binds once
        // support is reported.
        synchronized (DynamicLights.class) {
            if (!bound && supported()) {
                bound = true;
                GemLights.bind(PROVIDERS);
            }
        }
    }

    /** Whether the lights are shaded. */
    public static boolean shading() {
        // This is always false when the pipeline is not supported.
        return supported() && GemLights.shading();
    }

    private static boolean supported() {
        return Instancing.isAvailable() && GemLights.supported();
    }
}
