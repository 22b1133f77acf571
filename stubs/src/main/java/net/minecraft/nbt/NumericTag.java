// Stand-in for Minecraft 26.1: net.minecraft.nbt.NumericTag, only what Golem Core uses.
package net.minecraft.nbt;

import java.util.Optional;

/** A number tag: byte, short, int, long, float or double. */
public interface NumericTag extends Tag {
    Number box();

    default int intValue() {
        return box().intValue();
    }

    @Override
    default Optional<Number> asNumber() {
        return Optional.of(box());
    }
}
