// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.DynamicTexture, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/** A texture over an image in memory. */
public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private @Nullable NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    public @Nullable NativeImage getPixels() {
        return pixels;
    }

    public String getLabel() {
        return label.get();
    }
}
