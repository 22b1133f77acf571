/*
 * Builds Flywheel models and materials for gem geometry and caches both in concurrent maps, so
 * everything that draws the same geometry under the same surface shares one model. of() finds or
 * rebuilds a model for a geometry name and surface. materialOf() turns each surface's blend mode
 * into a material once. The GeometryMesh record copies packed vertex floats into Flywheel's vertex
 * list and computes a bounding sphere. When GemRender.UNFIXED is set, the fog shader and the
 * double-sided materials switch to Core's own shaders.
 */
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
import dev.engine_room.flywheel.lib.material.FogShaders;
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
 * Turns gem geometry and surfaces into Flywheel models and materials, cached and shared by everything that draws them.
 */
final class GemModels {
    /**
     * Each value keeps the geometry object it was built from, so of() can tell that a geometry
     * with the same name was reloaded and rebuild the model.
     */
    private static final Map<Key, Built> MODELS = new ConcurrentHashMap<>();

    /**
     * Materials are shared across geometries, so two models whose surfaces are equal reuse one
     * Material instance.
     */
    private static final Map<Surface, Material> MATERIALS = new ConcurrentHashMap<>();

    /**
     * Resolved once when the class loads, because UNFIXED is a static final; the choice of fog
     * shader holds for the rest of the run.
     */
    private static final FogShader FOG = vanillaFog();

    /**
     * Applied only by perFace, and only when the workarounds are on.
     */
    private static final MaterialShaders PER_FACE = new SimpleMaterialShaders(
            Ids.of("flywheel", "material/default.vert"), Ids.of("golemcore", "material/per_face.frag"));

    private GemModels() {
    }

    /** The model {@code geometry} bakes to under {@code surface}: built once, shared by everything that draws it. */
    static Model of(Geometry geometry, Surface surface) {
        // Kept by identity: a reloaded geometry is a different object with a different mesh, and a key that silently
        // survives it would keep handing out the old one.
        return MODELS.compute(new Key(geometry.name(), surface), (key, held) -> held != null && held.geometry() == geometry
                ? held
                : new Built(geometry, new SingleMeshModel(new GeometryMesh(geometry), materialOf(surface)))).model();
    }

    /**
     * Counts every cached entry, since nothing in this class ever removes one from MODELS;
     * GemRender.report shows this number.
     */
    static int modelCount() {
        return MODELS.size();
    }

    private static Material materialOf(Surface surface) {
        return MATERIALS.computeIfAbsent(surface, skin -> {
            SimpleMaterial.Builder builder = SimpleMaterial.builder()
                    .texture(Ids.parse(skin.texture()))
                    .fog(FOG)
                    .mipmap(false);
            // A switch expression over the enum with no default, so adding a blend constant
            // without a case here is a compile error.
            return switch (skin.blend()) {
                case SOLID -> builder.cutout(CutoutShaders.OFF).build();
                // These two blend modes produce identical materials, with backface culling left at
                // the builder's default.
                case CUTOUT, CUTOUT_CULL -> builder.cutout(CutoutShaders.ONE_TENTH).build();
                case CUTOUT_NO_CULL -> perFace(builder.cutout(CutoutShaders.ONE_TENTH).backfaceCulling(false));
                case TRANSLUCENT -> perFace(builder.transparency(Transparency.TRANSLUCENT)
                        .cutout(CutoutShaders.ONE_TENTH).backfaceCulling(false));
                // Writes colour only, with no depth, so it never hides what lies behind it, and it
                // ignores world light.
                case TRANSLUCENT_EMISSIVE -> perFace(builder.transparency(Transparency.TRANSLUCENT)
                        .cutout(CutoutShaders.ONE_TENTH).useLight(false).writeMask(WriteMask.COLOR)
                        .backfaceCulling(false));
                // Gets the bare builder, so plasmaGlow sets every flag itself, including cutout.
                case PLASMA_GLOW -> plasmaGlow(builder);
            };
        });
    }

    /**
     * A double-sided material. On gemrender versions that need Core's workarounds it uses Core's per-face fragment
     * shader and turns cardinal lighting off.
     */
    private static Material perFace(SimpleMaterial.Builder material) {
        // Fixed versions keep Flywheel's default shaders and cardinal lighting, with only culling
        // turned off.
        if (!GemRender.UNFIXED) return material.build();
        return material.shaders(PER_FACE).cardinalLightingMode(CardinalLightingMode.OFF).build();
    }

    /** Linear fog: Flywheel's own, or Core's copy of the shader on versions that need Core's workarounds. */
    private static FogShader vanillaFog() {
        if (!GemRender.UNFIXED) return FogShaders.LINEAR;
        return new SimpleFogShader(Ids.of("golemcore", "fog/linear.glsl"));
    }

    /** Additive glow: unlit, no overlay, no depth writes, both faces drawn and no cutout. */
    private static Material plasmaGlow(SimpleMaterial.Builder material) {
        // LIGHTNING transparency blends additively, so overlapping glow brightens instead of
        // covering.
        material.transparency(Transparency.LIGHTNING)
                .useLight(false)
                .useOverlay(false)
                .writeMask(WriteMask.COLOR)
                .backfaceCulling(false);

        // Cardinal lighting is turned off here on every version, unlike perFace, which turns it
        // off only when UNFIXED is set.
        return material.cutout(CutoutShaders.OFF).cardinalLightingMode(CardinalLightingMode.OFF).build();
    }

    /**
     * A Flywheel mesh over a gem geometry's packed vertices, drawn with a sequential index buffer.
     */
    private record GeometryMesh(Geometry geometry) implements Mesh {
        /** Floats per packed vertex: x y z u v nx ny nz. */
        private static final int STRIDE = 8;

        /**
         * Writes 0, 1, 2, … as 4-byte ints, so an indexCount of 6 fills 0 to 5. Only the length of
         * geometry.indices() is read, never its contents, so triangles follow vertex order.
         */
        private static final IndexSequence SEQUENTIAL = (indexPointer, indexCount) -> {
            for (int index = 0; index < indexCount; index++)
                MemoryUtil.memPutInt(indexPointer + index * 4L, index);
        };

        @Override
        public int vertexCount() {
            return geometry.vertexCount();
        }

        @Override
        public void write(MutableVertexList vertexList) {
            float[] packed = geometry.vertices();

            for (int vertex = 0; vertex < geometry.vertexCount(); vertex++) {
                // Offset of the vertex's first float; for example, vertex 3 starts at float 24.
                int at = vertex * STRIDE;

                vertexList.x(vertex, packed[at]);
                vertexList.y(vertex, packed[at + 1]);
                vertexList.z(vertex, packed[at + 2]);

                vertexList.u(vertex, packed[at + 3]);
                vertexList.v(vertex, packed[at + 4]);

                vertexList.normalX(vertex, packed[at + 5]);
                vertexList.normalY(vertex, packed[at + 6]);
                vertexList.normalZ(vertex, packed[at + 7]);

                // White, opaque vertex colour, so only the texture and the material decide the
                // final colour.
                vertexList.r(vertex, 1);
                vertexList.g(vertex, 1);
                vertexList.b(vertex, 1);
                vertexList.a(vertex, 1);

                // Light 0 and no overlay; lighting comes from the material's useLight setting, not
                // from the vertex.
                vertexList.light(vertex, 0);
                vertexList.overlay(vertex, OverlayTexture.NO_OVERLAY);
            }
        }

        @Override
        public IndexSequence indexSequence() {
            return SEQUENTIAL;
        }

        @Override
        public int indexCount() {
            return geometry.indices().length;
        }

        @Override
        public Vector4fc boundingSphere() {
            float[] packed = geometry.vertices();
            int count = geometry.vertexCount();
            // Without this guard, an empty geometry would leave the min and max at their sentinels
            // and give a meaningless centre.
            if (count == 0) return new Vector4f(0, 0, 0, 0);

            // Sentinels that the first vertex always replaces.
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;

            for (int vertex = 0; vertex < count; vertex++) {
                int at = vertex * STRIDE;
                minX = Math.min(minX, packed[at]);
                maxX = Math.max(maxX, packed[at]);
                minY = Math.min(minY, packed[at + 1]);
                maxY = Math.max(maxY, packed[at + 1]);
                minZ = Math.min(minZ, packed[at + 2]);
                maxZ = Math.max(maxZ, packed[at + 2]);
            }

            // About the AABB centre, then grown to cover every vertex.
            float centreX = (minX + maxX) * 0.5f;
            float centreY = (minY + maxY) * 0.5f;
            float centreZ = (minZ + maxZ) * 0.5f;

            // Covers every vertex but is not always the smallest sphere. For example, with x
            // ranging from 0 to 2 and y and z from 0 to 0, the centre is (1,0,0) and the radius is
            // 1.
            float radiusSquared = 0;
            for (int vertex = 0; vertex < count; vertex++) {
                int at = vertex * STRIDE;
                float dx = packed[at] - centreX;
                float dy = packed[at + 1] - centreY;
                float dz = packed[at + 2] - centreZ;
                radiusSquared = Math.max(radiusSquared, dx * dx + dy * dy + dz * dz);
            }

            // The w component carries the radius.
            return new Vector4f(centreX, centreY, centreZ, (float)Math.sqrt(radiusSquared));
        }
    }

    /**
     * The key holds the geometry's name, not the object, so a reloaded geometry maps to the same
     * slot and replaces it.
     */
    private record Key(String name, Surface surface) {
    }

    private record Built(Geometry geometry, Model model) {
    }
}
