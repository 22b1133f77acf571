/*
 * Writes the depth of a main, a terrain and an entity render target into an output target's depth
 * attachment. The three depth textures are bound as Sampler0 to Sampler2 of the depth_merge
 * shaders and merged in one fullscreen pass. merge checks its targets first and does a plain depth
 * copy when only main is supplied. It logs the active merge once, until close clears the flag.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;

/**
 * Composites main, terrain and entity depth into an output target's depth attachment.
 *
 * <p>The pass draws one fullscreen triangle that always passes the depth test, writes depth and writes no
 * color.
 */
final class DepthMerge {
	private DepthMerge() {
	}

	/**
	 * Depth always passes and is written, so every covered pixel takes the shader's depth. The
	 * color target has write mask 0, so color is left unchanged. Culling is off, so the triangle's
	 * winding never matters.
	 */
	private static final RenderPipeline PIPELINE = RenderPipeline.builder()
			.withLocation(Ids.of("golemcore", "pipeline/depth_merge"))
			.withVertexShader(Ids.of("golemcore", "core/depth_merge"))
			.withFragmentShader(Ids.of("golemcore", "core/depth_merge"))
			.withSampler("Sampler0")
			.withSampler("Sampler1")
			.withSampler("Sampler2")
			.withVertexFormat(DefaultVertexFormat.POSITION, VertexFormat.Mode.TRIANGLES)
			.withDepthStencilState(new DepthStencilState(CompareOp.ALWAYS_PASS, true))
			.withColorTargetState(new ColorTargetState(Optional.empty(), 0))
			.withCull(false)
			.build();

	/**
	 * Set after the first full merge so the debug line is logged once; close resets it so the next
	 * merge logs again.
	 */
	private static boolean reported;

	static void close() {
		reported = false;
	}

	static void merge(RenderTarget output, RenderTarget main, RenderTarget terrain, RenderTarget entities) {
		if (!output.useDepth) {
			throw new IllegalArgumentException("Depth merge output requires a depth attachment");
		}
		if (terrain == null) {
			terrain = main;
		}
		if (entities == null) {
			entities = main;
		}
		// A pass cannot sample a depth texture it is also writing, so the output must differ from
		// every input, including the main target that null inputs fall back to.
		if (output == main || output == terrain || output == entities) {
			throw new IllegalArgumentException("Depth merge cannot sample its output attachment");
		}
		for (RenderTarget input : new RenderTarget[]{main, terrain, entities}) {
			if (!input.useDepth || input.width != output.width || input.height != output.height) {
				throw new IllegalArgumentException("Depth merge requires matching depth-capable targets");
			}
		}
		// With both terrain and entities resolved to main there is nothing to merge, so a direct
		// copy replaces the pass; this path does not log.
		if (terrain == main && entities == main) {
			output.copyDepthFrom(main);
			return;
		}

		// Single triangle covering the whole screen in clip space.
		BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION);
		// Vertices (-1,-1), (3,-1) and (-1,3) cover the whole clip square: its far corner (1,1)
		// lies on the long edge x + y = 2.
		builder.addVertex(-1.0F, -1.0F, 0.0F);
		builder.addVertex(3.0F, -1.0F, 0.0F);
		builder.addVertex(-1.0F, 3.0F, 0.0F);
		try (MeshData mesh = builder.buildOrThrow()) {
			GpuBuffer vertices = DefaultVertexFormat.POSITION.uploadImmediateVertexBuffer(mesh.vertexBuffer());
			// Nearest filtering keeps each depth sample exact rather than blending neighbouring
			// texels.
			GpuSampler sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);
			// No clear values are given, so both attachments keep their contents until the
			// triangle overwrites depth.
			try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
					() -> "World effect nearest depth", output.getColorTextureView(), OptionalInt.empty(),
					output.getDepthTextureView(), OptionalDouble.empty())) {
				pass.setPipeline(PIPELINE);
				pass.bindTexture("Sampler0", main.getDepthTextureView(), sampler);
				pass.bindTexture("Sampler1", terrain.getDepthTextureView(), sampler);
				pass.bindTexture("Sampler2", entities.getDepthTextureView(), sampler);
				pass.setVertexBuffer(0, vertices);
				pass.draw(0, 3);
			}
		}
		if (!reported) {
			reported = true;
			GolemCore.LOG.debug("World depth merge active: main + terrain + entities ({}x{})", output.width, output.height);
		}
	}
}
