// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.SpriteSource, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** One entry of an atlas definition: adds sprites to the atlas when it is stitched. */
public interface SpriteSource {
    /** Maps a sprite id to its texture file, e.g. minecraft:block/stone to minecraft:textures/block/stone.png. */
    FileToIdConverter TEXTURE_ID_CONVERTER = new FileToIdConverter("textures", ".png");

    void run(ResourceManager resourceManager, Output output);

    MapCodec<? extends SpriteSource> codec();

    /** Where a source adds its sprites. */
    interface Output {
        void add(Identifier id, DiscardableLoader loader);
    }

    /** Loads one sprite's contents when the atlas is stitched, or is discarded unused. */
    interface DiscardableLoader {
        SpriteContents get(SpriteResourceLoader loader);

        default void discard() {
        }
    }
}
