package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Placement generalizations.
 *
 * <p>Builds a placement modifier type from its map codec.</p>
 */
public final class Placements {

    private Placements() {}

    public static <P extends PlacementModifier> PlacementModifierType<P> type(final MapCodec<P> codec) {
        // The type's only job is to hand back its codec, so a lambda returning the captured codec
        // serves as the type.
        return () -> codec;
    }

}
