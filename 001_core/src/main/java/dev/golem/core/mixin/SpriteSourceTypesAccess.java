/*
 * Gives static access to the private ID_MAPPER of SpriteSources, which maps identifiers to sprite
 * source codecs, so callers can add their own source types.
 */
package dev.golem.core.mixin;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSources;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the sprite source id mapper so source types can be registered. */
@Mixin(SpriteSources.class)
public interface SpriteSourceTypesAccess {

    @Accessor("ID_MAPPER")
    static ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpriteSource>> golem$idMapper() {
        // Mixin replaces this body when the accessor is applied, so reaching it means the mixin
        // was not applied.
        throw new AssertionError("mixin accessor not applied");
    }
}
