// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.SpriteContents, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.Identifier;

/** The pixels of one sprite, before it is placed in an atlas. */
public class SpriteContents {
    private final Identifier name;
    private final FrameSize frameSize;
    private final NativeImage originalImage;

    public SpriteContents(Identifier name, FrameSize frameSize, NativeImage originalImage) {
        this.name = name;
        this.frameSize = frameSize;
        this.originalImage = originalImage;
    }

    public Identifier name() {
        return name;
    }

    public int width() {
        return frameSize.width();
    }

    public int height() {
        return frameSize.height();
    }

    public NativeImage originalImage() {
        return originalImage;
    }
}
