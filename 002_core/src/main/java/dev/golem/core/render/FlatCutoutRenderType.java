/*
 * Builds and caches entity render types for flat shading, plus a vertex-consumer wrapper that does
 * the flattening. Four memoized factories, one per vanilla entity pipeline (cutout, translucent
 * with culling, translucent, decal), each make one render type per texture and record it in a
 * shared identity set that isFlat consults. The render types themselves leave normals as they are,
 * so the flat look needs geometry written through flatten.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

/**
 * Entity render types drawn with flat shading: geometry written through {@link #flatten} has
 * every normal pointing straight up, so the entity lighting gives each face the same brightness.
 * One render type per texture and variant.
 */
public final class FlatCutoutRenderType {
	private FlatCutoutRenderType() {
	}

	/** Every type made here, so {@link #isFlat} can tell them from other render types. */
	private static final Set<RenderType> FLAT = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

	/**
	 * Util.memoize keys on the texture identifier, so repeated calls return the same instance and
	 * FLAT gains one entry per texture per variant.
	 */
	private static final Function<Identifier, RenderType> CUTOUT = Util.memoize(
			texture -> create("golem_flat_cutout", RenderPipelines.ENTITY_CUTOUT, texture));
	private static final Function<Identifier, RenderType> TRANSLUCENT_CULL = Util.memoize(
			texture -> create("golem_flat_translucent_cull", RenderPipelines.ENTITY_TRANSLUCENT_CULL, texture));
	private static final Function<Identifier, RenderType> TRANSLUCENT = Util.memoize(
			texture -> create("golem_flat_translucent", RenderPipelines.ENTITY_TRANSLUCENT, texture));
	private static final Function<Identifier, RenderType> DECAL = Util.memoize(
			texture -> create("golem_flat_decal", RenderPipelines.ENTITY_DECAL, texture));

	public static RenderType of(Identifier texture) {
		return CUTOUT.apply(texture);
	}

	public static RenderType translucentCull(Identifier texture) {
		return TRANSLUCENT_CULL.apply(texture);
	}

	public static RenderType translucent(Identifier texture) {
		return TRANSLUCENT.apply(texture);
	}

	public static RenderType decal(Identifier texture) {
		return DECAL.apply(texture);
	}

	/**
	 * Membership is by identity: only the exact instances built by create count, and a render type
	 * built elsewhere with the same name and texture does not.
	 */
	public static boolean isFlat(RenderType type) {
		return FLAT.contains(type);
	}

	/** Passes every vertex element on, except that each normal becomes (0, 1, 0). */
	public static VertexConsumer flatten(VertexConsumer out) {
		// An already wrapped consumer is returned unchanged, so flattening twice adds no second
		// layer.
		return out instanceof Flattened ? out : new Flattened(out);
	}

	/**
	 * Sampler0 is bound to the texture, and the lightmap and overlay are enabled as the vanilla
	 * entity pipelines expect.
	 */
	private static RenderType create(String name, RenderPipeline pipeline, Identifier texture) {
		RenderType type = RenderType.create(name, RenderSetup.builder(pipeline)
				.withTexture("Sampler0", texture)
				.useLightmap()
				.useOverlay()
				.createRenderSetup());
		// Recorded as soon as it is made; memoize runs this once per texture, so each instance is
		// added once.
		FLAT.add(type);
		return type;
	}

	/**
	 * Every method forwards to out but returns this rather than out's result, so chained calls
	 * keep passing through the wrapper and later normals are still replaced.
	 */
	private record Flattened(VertexConsumer out) implements VertexConsumer {
		@Override
		public VertexConsumer addVertex(float x, float y, float z) {
			out.addVertex(x, y, z);
			return this;
		}

		@Override
		public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
			out.addVertex(pose, x, y, z);
			return this;
		}

		@Override
		public VertexConsumer setColor(int red, int green, int blue, int alpha) {
			out.setColor(red, green, blue, alpha);
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			out.setColor(argb);
			return this;
		}

		@Override
		public VertexConsumer setUv(float u, float v) {
			out.setUv(u, v);
			return this;
		}

		@Override
		public VertexConsumer setUv1(int u, int v) {
			out.setUv1(u, v);
			return this;
		}

		@Override
		public VertexConsumer setUv2(int u, int v) {
			out.setUv2(u, v);
			return this;
		}

		@Override
		public VertexConsumer setNormal(float x, float y, float z) {
			// The given normal is ignored, so every face gets the same brightness from the entity
			// lighting.
			out.setNormal(0.0F, 1.0F, 0.0F);
			return this;
		}

		@Override
		public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
			// The pose is ignored as well: (0, 1, 0) is written untransformed, so a rotated model
			// still has upward normals.
			out.setNormal(0.0F, 1.0F, 0.0F);
			return this;
		}

		@Override
		public VertexConsumer setLineWidth(float width) {
			out.setLineWidth(width);
			return this;
		}
	}
}
