// Stand-in for Minecraft 26.1: net.minecraft.sounds.SoundEvent, only what Golem Core uses.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** A sound by id, with a fixed range or one that follows the volume. */
public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, Optional.empty());
    }
}
