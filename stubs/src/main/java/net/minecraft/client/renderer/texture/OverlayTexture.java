// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.texture.OverlayTexture, only what Golem Core uses.
package net.minecraft.client.renderer.texture;

/** Packs the overlay coordinates: u the white flash, v the red hurt tint. */
public class OverlayTexture {
    private final com.mojang.blaze3d.textures.GpuTextureView view = new com.mojang.blaze3d.textures.GpuTextureView(
            new com.mojang.blaze3d.textures.GpuTexture("Entity overlay", 16, 16));

    public com.mojang.blaze3d.textures.GpuTextureView getTextureView() {
        return view;
    }

    public static final int NO_WHITE_U = 0;
    public static final int RED_OVERLAY_V = 3;
    public static final int WHITE_OVERLAY_V = 10;
    public static final int NO_OVERLAY = pack(NO_WHITE_U, WHITE_OVERLAY_V);

    public static int u(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    public static int v(boolean hurt) {
        return hurt ? RED_OVERLAY_V : WHITE_OVERLAY_V;
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
