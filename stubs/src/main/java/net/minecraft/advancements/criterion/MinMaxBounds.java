// Stand-in for Minecraft 26.1: net.minecraft.advancements.criterion.MinMaxBounds, only what Golem Core uses.
package net.minecraft.advancements.criterion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public final class MinMaxBounds {
    private MinMaxBounds() {
    }

    /** An inclusive range; a missing end is open. */
    public record Doubles(Optional<Double> min, Optional<Double> max) {
        /**
         * Decodes only {min, max} objects; Minecraft's also takes a bare number meaning exactly
         * it.
         */
        public static final Codec<Doubles> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.DOUBLE.optionalFieldOf("min").forGetter(Doubles::min),
                        Codec.DOUBLE.optionalFieldOf("max").forGetter(Doubles::max))
                .apply(i, Doubles::new));

        public boolean matches(double value) {
            return min.map(m -> m <= value).orElse(true) && max.map(m -> value <= m).orElse(true);
        }
    }
}
