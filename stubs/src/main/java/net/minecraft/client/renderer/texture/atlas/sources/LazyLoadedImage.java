// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.atlas.sources.LazyLoadedImage, only what Golem Core uses.
package net.minecraft.client.renderer.texture.atlas.sources;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.jspecify.annotations.Nullable;

/**
 * An image decoded on first {@link #get}, shared by {@code consumerCount} users; each releases
 * it once, and the last release frees it.
 */
public class LazyLoadedImage {
    private final Identifier id;
    private final Resource resource;
    private int consumerCount;
    private @Nullable NativeImage image;

    public LazyLoadedImage(Identifier id, Resource resource, int consumerCount) {
        this.id = id;
        this.resource = resource;
        this.consumerCount = consumerCount;
    }

    public synchronized NativeImage get() throws IOException {
        if (consumerCount <= 0) {
            throw new IllegalStateException("Image " + id + " was already released by every user");
        }
        if (image == null) {
            try (InputStream stream = resource.open()) {
                image = NativeImage.read(stream);
            }
        }
        return image;
    }

    public synchronized void release() {
        if (--consumerCount <= 0 && image != null) {
            image.close();
            image = null;
        }
    }
}
