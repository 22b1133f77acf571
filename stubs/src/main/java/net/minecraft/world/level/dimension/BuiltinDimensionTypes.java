// Stand-in for Minecraft 26.1: net.minecraft.world.level.dimension.BuiltinDimensionTypes, only what Golem Core uses.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.withDefaultNamespace("overworld"));

    private BuiltinDimensionTypes() {
    }
}
