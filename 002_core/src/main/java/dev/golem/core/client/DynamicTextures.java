package dev.golem.core.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/** Textures made from pixels in memory. */
public final class DynamicTextures {

	private DynamicTextures() {
	}

	/**
	 * Makes a {@code width} x {@code height} texture from {@code argb} (row by row) and registers
	 * it with the texture manager under {@code id}, replacing any texture registered there.
	 */
	public static DynamicTexture register(Identifier id, int width, int height, int[] argb) {
		NativeImage image = new NativeImage(width, height, false);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setPixel(x, y, argb[y * width + x]);
			}
		}
		DynamicTexture texture = new DynamicTexture(id::toString, image);
		Minecraft.getInstance().getTextureManager().register(id, texture);
		return texture;
	}
}
