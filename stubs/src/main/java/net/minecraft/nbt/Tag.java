// Stand-in for Minecraft 26.1: net.minecraft.nbt.Tag, only what Golem Core uses.
package net.minecraft.nbt;

import java.util.Optional;

/** An NBT value. */
public interface Tag {
    Tag copy();

    default Optional<String> asString() {
        return Optional.empty();
    }

    default Optional<Number> asNumber() {
        return Optional.empty();
    }
}
