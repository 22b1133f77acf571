// Stand-in for Minecraft 26.1: com.mojang.blaze3d.opengl.GlRenderPass, only what Golem Core uses.
package com.mojang.blaze3d.opengl;

/** A render pass on the OpenGL backend. */
public class GlRenderPass {
}
