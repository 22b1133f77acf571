// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.TextureTransform, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

import java.util.function.Supplier;

import org.joml.Matrix4f;

/** A named texture matrix, read each time a render type using it is drawn. */
public class TextureTransform {
    public static final TextureTransform DEFAULT_TEXTURING = new TextureTransform("default_texturing", Matrix4f::new);

    private final String name;
    private final Supplier<Matrix4f> matrix;

    public TextureTransform(String name, Supplier<Matrix4f> matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public Matrix4f getMatrix() {
        return matrix.get();
    }

    @Override
    public String toString() {
        return name;
    }
}
