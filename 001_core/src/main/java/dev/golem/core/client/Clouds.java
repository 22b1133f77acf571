package dev.golem.core.client;

import dev.golem.core.Ids;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.CloudRendering;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Per-dimension cloud layers.
 *
 * One provider per dimension supplies the layers drawn each frame; on the client,
 * registering also installs [dev.golem.core.render.CloudRendering] for that dimension. */
public final class Clouds {
    public static final String NAMESPACE = "golemcore";
    public static final String PATH = "clouds";

    private Clouds() {}

    /** One cloud layer: its height, color and alpha, and its horizontal shift. */
    public record Layer(float height, float red, float green, float blue, float alpha, double shiftX, double shiftZ) {}

    /** Returns the dimension's layers for this frame. */
    @FunctionalInterface
    public interface Provider {
        List<Layer> layers(Level level, float partialTick);
    }

    /** One provider per dimension; a second registration for the same dimension fails. */
    private static final Map<ResourceKey<Level>, Provider> PROVIDERS = new ConcurrentHashMap<>();

    /** Claim the clouds of [dimension]. Throws if another provider already drew them. */
    public static void register(ResourceKey<Level> dimension, Provider provider) {
        // putIfAbsent makes the claim atomic: the losing registration throws and the first
        // provider stays in place.
        Provider existing = PROVIDERS.putIfAbsent(dimension, provider);
        if (existing != null)
            throw new IllegalStateException("The clouds of " + Ids.keyId(dimension) + " are already drawn by "
                    + existing.getClass().getName() + "; one mod draws a dimension's clouds");
        // Rendering is installed only on the client; elsewhere the map just records the claim.
        if (Platform.isClient()) CloudRendering.install(dimension);
    }

    /** No cloud layers in [dimension]. */
    public static void off(ResourceKey<Level> dimension) {
        // This is a registration too: it claims the dimension, and a later register for it throws.
        register(dimension, (level, partialTick) -> List.of());
    }

    public static boolean has(Level level) {
        // Server-side levels never count, even for a claimed dimension.
        return level != null && level.isClientSide() && !PROVIDERS.isEmpty() && PROVIDERS.containsKey(level.dimension());
    }

    public static List<Layer> layers(Level level, float partialTick) {
        if (!has(level)) return List.of();
        List<Layer> drawn = PROVIDERS.get(level.dimension()).layers(level, partialTick);
        // A null from the provider is treated as no layers.
        return drawn == null ? List.of() : drawn;
    }

    /** The cloud color for [level]: unchanged without a provider, fully transparent when
     * the provider draws no layers, fully opaque otherwise. */
    public static int cloudColorAttribute(Level level, int argb) {
        // Asks the provider with partialTick 0. No layers clears the alpha byte: 0xFFFFFFFF
        // becomes 0x00FFFFFF. Otherwise alpha is forced to full: 0x80AABBCC becomes 0xFFAABBCC.
        return !has(level) ? argb : layers(level, 0f).isEmpty() ? argb & 0xFFFFFF : argb | 0xff000000;
    }

}
