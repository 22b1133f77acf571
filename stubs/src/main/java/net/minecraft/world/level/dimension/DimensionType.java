// Stand-in for Minecraft 26.1: net.minecraft.world.level.dimension.DimensionType, only what Golem Core uses.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public class DimensionType {
    public float ambientLight() {
        return 0.0F;
    }

    private final Optional<Holder<WorldClock>> defaultClock = Optional.of(Holder.direct(new WorldClock("default")));

    /** The clock this dimension's day runs on; each type here has its own. */
    public Optional<Holder<WorldClock>> defaultClock() {
        return defaultClock;
    }

    /** A dimension's folder inside the world folder: the root for the overworld, DIM-style paths otherwise. */
    public static java.nio.file.Path getStorageFolder(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, java.nio.file.Path root) {
        if (dimension == net.minecraft.world.level.Level.OVERWORLD) {
            return root;
        }
        net.minecraft.resources.Identifier id = dimension.identifier();
        return root.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
    }
}
