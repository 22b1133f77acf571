// Stand-in for Minecraft 26.1: net.minecraft.world.entity.animal.chicken.ChickenVariants, only what Golem Core uses.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ChickenVariants {
    private static final ResourceKey<Registry<ChickenVariant>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("chicken_variant"));
    public static final ResourceKey<ChickenVariant> TEMPERATE = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("temperate"));

    private ChickenVariants() {
    }
}
