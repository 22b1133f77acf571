package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.CloudRendering;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Per-dimension cloud rendering.
 *
 * <p>A provider supplies the stack of cloud layers for a dimension and the engine draws it. Registering claims
 * the dimension's clouds; only one provider may claim a dimension (see [register]).
 */
public final class Clouds {

    private Clouds() {}

    public static final String NAMESPACE = "golemcore";

    public static final String PATH = "clouds";

    /**
     * One cloud layer: its height, colour and horizontal shift.
     */
    public record Layer(
            float height,
            float red,
            float green,
            float blue,
            float alpha,
            double shiftX,
            double shiftZ) {}

    /**
     * Supplies the cloud layers of a level.
     */
    @FunctionalInterface
    public interface Provider {
        List<Layer> layers(Level level, float partialTick);
    }

    private static final Map<ResourceKey<Level>, Provider> PROVIDERS = new ConcurrentHashMap<>();

    /**
     * Claims a dimension's clouds. One provider per dimension; a second registration throws.
     */
    public static void register(ResourceKey<Level> dimension, Provider provider) {
        // putIfAbsent makes the claim atomic: of two racing registrations exactly one wins.
        Provider existing = PROVIDERS.putIfAbsent(dimension, provider);
        if (existing != null) {
            // The existing provider stays in place and the new one is not stored.
            throw new IllegalStateException("The clouds of " + Ids.keyId(dimension)
                    + " are already drawn by " + existing.getClass().getName()
                    + "; one mod draws a dimension's clouds");
        }
        // Only the client has a cloud renderer to install into.
        if (Platform.isClient()) CloudRendering.install(dimension);
    }

    /** Declares a dimension cloudless. */
    public static void off(ResourceKey<Level> dimension) {
        // This claims the dimension, so a later register for it throws.
        register(dimension, (level, partialTick) -> List.of());
    }

    /** Whether anything draws a dimension's clouds. */
    public static boolean has(Level level) {
        // Server-side levels always answer false; the empty check is only a quick exit.
        return level != null
                && level.isClientSide()
                && !PROVIDERS.isEmpty()
                && PROVIDERS.containsKey(level.dimension());
    }

    /**
     * The stack of cloud layers — empty when nothing draws here. The provider's list is returned as is.
     */
    public static List<Layer> layers(Level level, float partialTick) {
        if (!has(level)) return List.of();
        List<Layer> layers = PROVIDERS.get(level.dimension()).layers(level, partialTick);
        // A null list from a provider counts as no layers.
        return layers == null ? List.of() : layers;
    }

    /** Clears the alpha of the cloud colour when the dimension has no layers, and makes it opaque otherwise. */
    public static int cloudColorAttribute(Level level, int argb) {
        if (!has(level)) return argb;
        // Layers are fetched with a partial tick of 0 only to test for emptiness. For example,
        // 0x80AABBCC becomes 0x00AABBCC with no layers and 0xFFAABBCC otherwise.
        return layers(level, 0.0F).isEmpty()
                ? (argb & 0xFFFFFF)
                : (argb | 0xFF000000);
    }
}
