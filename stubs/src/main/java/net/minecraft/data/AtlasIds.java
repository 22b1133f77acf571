// Stand-in for Minecraft 26.1: net.minecraft.data.AtlasIds, only what Golem Core uses.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

/** The ids of the client's texture atlases. */
public class AtlasIds {
    public static final Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
    public static final Identifier PARTICLES = Identifier.withDefaultNamespace("particles");
    public static final Identifier CELESTIALS = Identifier.withDefaultNamespace("celestials");
}
