package dev.golem.core.gemrender;

import com.wf.gemrender.light.LightCookie;
import com.wf.gemrender.light.LightSink;
import com.wf.gemrender.light.Lights;

import dev.golem.core.Ids;
import dev.golem.core.client.DynamicLights;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Bridges Core's {@link DynamicLights} providers into gemrender's light API.
 */
public final class GemLights {
    private GemLights() {
    }

    /** Whether gemrender's light API can be used: not on versions that need Core's workarounds. */
    public static boolean supported() {
        return !GemRender.UNFIXED;
    }

    /** Whether gemrender is currently shading with lights. */
    public static boolean shading() {
        return Lights.shading();
    }

    /**
     * Registers a gemrender light callback that collects every light from {@code providers} each time it runs.
     */
    public static void bind(List<DynamicLights.Provider> providers) {
        Adapter adapter = new Adapter();

        // One adapter serves every run of this callback, so its cookie cache lasts across passes;
        // the sink is swapped in before any provider runs.
        Lights.register((sink, partialTick) -> {
            adapter.sink = sink;
            for (DynamicLights.Provider provider : providers) provider.collect(adapter, partialTick);
        });
    }

    /**
     * Forwards Core's light calls to the sink gemrender handed out for the current pass, converting cookies once and
     * caching them.
     */
    private static final class Adapter implements DynamicLights.Sink {
        /**
         * Each Core cookie is converted once and kept for the adapter's lifetime; entries are
         * never removed.
         */
        private final Map<DynamicLights.Cookie, LightCookie> cookies = new HashMap<>();

        /**
         * Null until gemrender first runs the callback, so point and spot are valid only while
         * providers are collecting.
         */
        private LightSink sink;

        @Override
        public void point(double x, double y, double z, float range, int rgb, float intensity, boolean shadow) {
            sink.point(x, y, z, range, rgb, intensity, shadow);
        }

        @Override
        public void spot(double x, double y, double z, Vector3fc direction, Vector3fc up, float innerAngleRadians,
                         float outerAngleRadians, float range, int rgb, float intensity,
                         DynamicLights.@Nullable Cookie cookie, boolean shadow, float softness) {
            // A null cookie bypasses the cache and reaches gemrender as null.
            LightCookie gem = cookie == null ? null
                    : cookies.computeIfAbsent(cookie, c -> Lights.cookie(Ids.of(c.namespace(), c.path())));

            // gemrender takes the range first and the cone angles in degrees.
            sink.spot(x, y, z, direction, up, range, (float) Math.toDegrees(innerAngleRadians),
                    (float) Math.toDegrees(outerAngleRadians), rgb, intensity, gem, shadow, false, softness);
        }
    }
}
