// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.MissingTextureAtlasSprite, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.Identifier;

/** The sprite shown where a texture is missing: 16x16, magenta and black quarters. */
public final class MissingTextureAtlasSprite {
    private static final int SIZE = 16;

    private MissingTextureAtlasSprite() {
    }

    public static SpriteContents create() {
        NativeImage image = new NativeImage(SIZE, SIZE);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                boolean magenta = (x < SIZE / 2) != (y < SIZE / 2);
                image.setPixel(x, y, magenta ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return new SpriteContents(Identifier.fromNamespaceAndPath("minecraft", "missingno"), new FrameSize(SIZE, SIZE), image);
    }
}
