// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.IoSupplier, only what Golem Core uses.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
