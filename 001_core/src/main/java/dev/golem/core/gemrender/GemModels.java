package dev.golem.core.gemrender;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.FogShader;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.MaterialShaders;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.IndexSequence;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.vertex.MutableVertexList;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.SimpleFogShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.material.SimpleMaterialShaders;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.golem.core.Ids;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.system.MemoryUtil;

/**
 * Builds and caches the shared {@link Model}s for gem geometry and surfaces.
 *
 * <p>Models are keyed by geometry name and surface, and the stored {@link Geometry} is checked by
 * identity, so a model is rebuilt when a different geometry instance arrives under the same name.
 */
final class GemModels {
	private GemModels() {}

	private static final Map<Key, Built> MODELS = new ConcurrentHashMap<>();
	private static final Map<Surface, Material> MATERIALS = new ConcurrentHashMap<>();

	/** The fog shader golemcore ships. */
	private static final FogShader FOG = vanillaFog();

	/** Flywheel's default vertex shader with golemcore's per-face fragment shader. */
	private static final MaterialShaders PER_FACE = new SimpleMaterialShaders(
			Ids.of("flywheel", "material/default.vert"),
			Ids.of("golemcore", "material/per_face.frag"));

	/**
	 * The model for one surface of a geometry, built on first view and shared after. The stored
	 * geometry is checked by identity rather than trusted to the name.
	 */
	static Model of(Geometry geometry, Surface surface) {
		// compute runs atomically per key. A different Geometry instance under the same name
		// replaces the cached model.
		Built built = MODELS.compute(new Key(geometry.name(), surface), (id, held) -> {
			if (held != null && held.geometry == geometry) return held;
			return new Built(geometry, new SingleMeshModel(new GeometryMesh(geometry), materialOf(surface)));
		});
		return built.model;
	}

	/** Live shared models, for the in-world report. */
	static int modelCount() {
		return MODELS.size();
	}

	private static Material materialOf(Surface surface) {
		// One material per surface, built once and shared by every geometry that uses it.
		return MATERIALS.computeIfAbsent(surface, gem -> {
			SimpleMaterial.Builder material = SimpleMaterial.builder()
					.texture(Ids.parse(gem.texture()))
					.fog(FOG)
					.mipmap(false);
			return switch (gem.blend()) {
				case SOLID -> material.cutout(CutoutShaders.OFF).build();
				case CUTOUT, CUTOUT_CULL -> material.cutout(CutoutShaders.ONE_TENTH).build();
				// Cutout with backface culling off, drawn through the per-face shader.
				case CUTOUT_NO_CULL -> perFace(material.cutout(CutoutShaders.ONE_TENTH).backfaceCulling(false));
				case TRANSLUCENT -> perFace(material.transparency(Transparency.TRANSLUCENT)
						.cutout(CutoutShaders.ONE_TENTH)
						.backfaceCulling(false));
				case TRANSLUCENT_EMISSIVE -> perFace(material.transparency(Transparency.TRANSLUCENT)
						.cutout(CutoutShaders.ONE_TENTH)
						// Ignores world light, so it glows in the dark.
						.useLight(false)
						// Colour only, no depth write.
						.writeMask(WriteMask.COLOR)
						.backfaceCulling(false));
				case PLASMA_GLOW -> plasmaGlow(material);
			};
		});
	}

	/** Per-face shading with cardinal lighting turned off. */
	private static Material perFace(SimpleMaterial.Builder builder) {
		return builder.shaders(PER_FACE).cardinalLightingMode(CardinalLightingMode.OFF).build();
	}

	/** Linear distance fog, like vanilla's. */
	private static FogShader vanillaFog() {
		return new SimpleFogShader(Ids.of("golemcore", "fog/linear.glsl"));
	}

	private static Material plasmaGlow(SimpleMaterial.Builder builder) {
		var material = builder
				// Additive blending.
				.transparency(Transparency.LIGHTNING)
				.useLight(false)
				.useOverlay(false)
				// Colour only, no depth write.
				.writeMask(WriteMask.COLOR)
				.backfaceCulling(false);
		// Cutout is off, so no fragments are discarded by alpha.
		return material.cutout(CutoutShaders.OFF).cardinalLightingMode(CardinalLightingMode.OFF).build();
	}

	private record Key(String name, Surface surface) {}

	private record Built(Geometry geometry, Model model) {}

	/**
	 * A {@link Geometry} shown as a flywheel {@link Mesh}: eight floats per vertex (position, uv,
	 * normal), drawn white and unlit, with a sequential index buffer.
	 */
	private record GeometryMesh(Geometry geometry) implements Mesh {
		private static final int STRIDE = 8;

		@Override
		public int vertexCount() {
			return this.geometry.vertexCount();
		}

		@Override
		public void write(MutableVertexList out) {
			float[] vertices = this.geometry.vertices();
			for (int v = 0; v < this.geometry.vertexCount(); v++) {
				// Eight floats per vertex, so vertex 2 reads floats 16..23.
				int b = v * STRIDE;
				out.x(v, vertices[b]);
				out.y(v, vertices[b + 1]);
				out.z(v, vertices[b + 2]);
				out.u(v, vertices[b + 3]);
				out.v(v, vertices[b + 4]);
				out.normalX(v, vertices[b + 5]);
				out.normalY(v, vertices[b + 6]);
				out.normalZ(v, vertices[b + 7]);
				// Colour is fixed to opaque white, so tint comes only from the texture.
				out.r(v, 1.0F);
				out.g(v, 1.0F);
				out.b(v, 1.0F);
				out.a(v, 1.0F);
				out.light(v, 0);
				out.overlay(v, OverlayTexture.NO_OVERLAY);
			}
		}

		// Indices run 0, 1, 2, ... in vertex order.
		@Override
		public IndexSequence indexSequence() {
			return SEQUENTIAL;
		}

		@Override
		public int indexCount() {
			// The count comes from the indices array, but SEQUENTIAL writes 0..count-1 whatever
			// that array holds.
			return this.geometry.indices().length;
		}

		@Override
		public Vector4fc boundingSphere() {
			// Centred on the bounding box, with the radius reaching the farthest vertex.
			float[] vertices = this.geometry.vertices();
			int count = this.geometry.vertexCount();
			// An empty geometry gets a zero sphere instead of a centre built from the MAX_VALUE
			// seeds.
			if (count == 0) return new Vector4f(0.0f, 0.0f, 0.0f, 0.0f);
			float min0 = Float.MAX_VALUE, min1 = Float.MAX_VALUE, min2 = Float.MAX_VALUE;
			// -Float.MAX_VALUE is the most negative float. Float.MIN_VALUE is the smallest
			// positive one and would not work here.
			float max0 = -Float.MAX_VALUE, max1 = -Float.MAX_VALUE, max2 = -Float.MAX_VALUE;
			for (int v = 0; v < count; v++) {
				int b = v * STRIDE;
				min0 = Math.min(min0, vertices[b]);
				max0 = Math.max(max0, vertices[b]);
				min1 = Math.min(min1, vertices[b + 1]);
				max1 = Math.max(max1, vertices[b + 1]);
				min2 = Math.min(min2, vertices[b + 2]);
				max2 = Math.max(max2, vertices[b + 2]);
			}
			// This is the box centre, not the vertex average. Points x = 0, 0, 4 give 2, not 4/3.
			float c0 = (min0 + max0) * 0.5f, c1 = (min1 + max1) * 0.5f, c2 = (min2 + max2) * 0.5f;
			float r2 = 0.0f;
			for (int v = 0; v < count; v++) {
				int b = v * STRIDE;
				float dx = vertices[b] - c0, dy = vertices[b + 1] - c1, dz = vertices[b + 2] - c2;
				r2 = Math.max(r2, dx * dx + dy * dy + dz * dz);
			}
			return new Vector4f(c0, c1, c2, (float) Math.sqrt(r2));
		}

		private static final IndexSequence SEQUENTIAL = (ptr, count) -> {
			// Four bytes per int. The long multiply keeps the pointer offset from overflowing int.
			for (int i = 0; i < count; i++) MemoryUtil.memPutInt(ptr + i * 4L, i);
		};
	}
}
