// Stand-in for Minecraft 26.1: net.minecraft.world.level.chunk.PalettedContainer, only what Golem Core uses.
package net.minecraft.world.level.chunk;

import java.util.function.Consumer;

/** The values of a section's cells; the stand-in's sections hold none. */
public class PalettedContainer<T> {
    public void getAll(Consumer<T> consumer) {
    }
}
