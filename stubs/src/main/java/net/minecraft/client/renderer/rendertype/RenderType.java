// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.RenderType, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;

/** A named render setup; compared by identity, as each create makes a new type. */
public final class RenderType {
    private final String name;
    private final RenderSetup setup;

    private RenderType(String name, RenderSetup setup) {
        this.name = name;
        this.setup = setup;
    }

    public static RenderType create(String name, RenderSetup setup) {
        return new RenderType(name, setup);
    }

    private final java.util.List<com.mojang.blaze3d.vertex.MeshData> drawn = new java.util.ArrayList<>();

    /** Draws a finished mesh with this type's setup into its output target, looked up now; the stand-in keeps it. */
    public void draw(com.mojang.blaze3d.vertex.MeshData mesh) {
        setup.outputTarget.getRenderTarget();
        drawn.add(mesh);
        mesh.close();
    }

    /** The meshes drawn with this type so far, oldest first. */
    public java.util.List<com.mojang.blaze3d.vertex.MeshData> drawn() {
        return java.util.List.copyOf(drawn);
    }

    public String name() {
        return name;
    }

    public RenderSetup setup() {
        return setup;
    }

    public VertexFormat format() {
        return setup.pipeline().getVertexFormat();
    }

    public VertexFormat.Mode mode() {
        return setup.pipeline().getVertexFormatMode();
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}
