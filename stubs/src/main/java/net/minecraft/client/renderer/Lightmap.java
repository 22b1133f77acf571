// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.Lightmap, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.client.renderer.state.LightmapRenderState;

/** The 16x16 light texture. */
public class Lightmap {
    private final GpuTextureView textureView = new GpuTextureView(new GpuTexture("Light texture", 16, 16));

    public void render(LightmapRenderState renderState) {
    }

    public GpuTextureView getTextureView() {
        return textureView;
    }
}
