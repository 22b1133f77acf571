// Stand-in for Minecraft 26.1: net.minecraft.world.entity.variant.VariantUtils, only what Golem Core uses.
package net.minecraft.world.entity.variant;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public final class VariantUtils {
    private VariantUtils() {
    }

    /** The variant with that key; the stand-in has no variant registries, so it is known by key only. */
    public static <T> Holder<T> getDefaultOrAny(RegistryAccess registries, ResourceKey<T> key) {
        return Holder.Reference.createStandAlone(key);
    }
}
