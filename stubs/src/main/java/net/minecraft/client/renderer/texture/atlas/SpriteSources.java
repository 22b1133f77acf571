// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteSources, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

/** The sprite source types by id. */
public class SpriteSources {
    private static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpriteSource>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();
}
