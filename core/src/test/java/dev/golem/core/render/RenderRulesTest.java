/*
 * Tests the render layer's building blocks by driving them against real vertex buffers, pose
 * stacks and the shared main camera, then reading the results back. Each vertex test writes one
 * vertex through Vertexes.vertex into an entity-format BufferBuilder and decodes it with the
 * vertex helper, so position and normal are checked as stored bytes rather than as floats in
 * flight. The culling test changes the camera's cull frustum and puts it back to null, because
 * other tests read the same camera.
 */
package dev.golem.core.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.nio.ByteBuffer;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The rules the rendering jobs rest on: render-type caching, vertex and pose maths, culling, recolouring. */
class RenderRulesTest {
    /**
     * Two distinct textures, so a cache keyed per texture can be told apart from one that hands
     * out a single shared value.
     */
    static final Identifier A = Ids.of("rendertest", "textures/a.png");
    static final Identifier B = Ids.of("rendertest", "textures/b.png");

    /** Position then normal (as signed bytes) of the only vertex of an entity-format buffer. */
    static List<Float> vertex(BufferBuilder buffer) {
        MeshData mesh = buffer.buildOrThrow();
        // In the entity format the position floats sit at bytes 0, 4 and 8, and colour, texture,
        // overlay and light coordinates fill the bytes up to 32, where the normal's three signed
        // bytes begin.
        ByteBuffer bytes = mesh.vertexBuffer();
        return List.of(bytes.getFloat(0), bytes.getFloat(4), bytes.getFloat(8),
                (float) bytes.get(32), (float) bytes.get(33), (float) bytes.get(34));
    }

    static BufferBuilder entityBuffer() {
        return new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.ENTITY);
    }

    @Test
    void ownRenderTypesAreCachedPerTextureAndVariant() {
        // The same texture and variant must give back the very same instance, while a different
        // texture or the translucent variant must not.
        assertSame(FlatCutoutRenderType.of(A), FlatCutoutRenderType.of(A));
        assertNotSame(FlatCutoutRenderType.of(A), FlatCutoutRenderType.of(B));
        assertNotSame(FlatCutoutRenderType.of(A), FlatCutoutRenderType.translucent(A));
        // The compat helpers are expected to return the same cached types as the render-type
        // classes themselves, so both routes share one instance.
        assertSame(PlasmaGlowRenderType.ofSeeThrough(A), CompatRenderTypes.plasmaGlowSeeThrough(A));
        assertNotSame(PlasmaGlowRenderType.of(A), PlasmaGlowRenderType.ofSeeThrough(A));
        assertNotSame(CompatRenderTypes.torexFlare(A), CompatRenderTypes.flare(A));
        assertSame(CompatRenderTypes.entityTranslucentCull(A), CompatRenderTypes.entityTranslucentCull(A));
        assertSame(WeaponSmokeRenderType.get(), CompatRenderTypes.weaponSmoke());
        // isFlat recognises the flat cutout decal type and rejects an ordinary entity cutout type.
        assertTrue(FlatCutoutRenderType.isFlat(CompatRenderTypes.flatCutoutDecal(B)));
        assertFalse(FlatCutoutRenderType.isFlat(CompatRenderTypes.entityCutout(A)));
    }

    @Test
    void flattenedGeometryHasEveryNormalStraightUp() {
        BufferBuilder buffer = entityBuffer();
        // The last three numbers are the normal, here (1, 0, 0); after flatten the stored normal
        // is (0, 127, 0), where 127 is a unit component as a signed byte.
        Vertexes.vertex(FlatCutoutRenderType.flatten(buffer), new PoseStack().last(), 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0);
        assertEquals(List.of(0F, 0F, 0F, 0F, 127F, 0F), vertex(buffer));
    }

    @Test
    void vertexesPosePositionsAndNormalsAlike() {
        PoseStack pose = new PoseStack();
        Poses.translate(pose.last(), 1, 2, 3);
        Poses.rotate(pose.last(), new Quaternionf().rotateY((float) Math.toRadians(90)));
        Poses.scale(pose.last(), 2, 2, 2);
        BufferBuilder buffer = entityBuffer();

        Vertexes.vertex(buffer, pose.last(), 1, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0);

        // (1, 0, 0) doubled, a quarter turn about Y to (0, 0, -2), then moved by (1, 2, 3); a
        // uniform scale leaves the normal at unit length.
        List<Float> v = vertex(buffer);
        // x and z are rounded because a quarter turn built from float radians leaves tiny errors
        // there; y is untouched by a turn about Y and is compared exactly.
        assertEquals(List.of(1F, 2F, 1F), List.of((float) Math.round(v.get(0)), v.get(1), (float) Math.round(v.get(2))));
        assertEquals(List.of(0F, 0F, -127F), v.subList(3, 6));
    }

    @Test
    void aMatrixPoseTurnsNormalsByItsInverseTranspose() {
        PoseStack pose = new PoseStack();
        // A non-uniform matrix, unlike a uniform scale, changes the direction a normal points.
        Poses.mulPose(pose, new Matrix4f().scale(1, 4, 1));
        BufferBuilder buffer = entityBuffer();

        // Position (0, 1, 0) with normal (1, 1, 0).
        Vertexes.vertex(buffer, pose.last(), 0, 1, 0, -1, 0, 0, 0, 0, 1, 1, 0);

        // The inverse transpose of scale(1, 4, 1) is scale(1, 1/4, 1); (1, 1/4, 0) has length
        // about 1.031 and normalises to about (0.970, 0.243, 0), which at 127 per unit is stored
        // as the bytes 123 and 30.
        List<Float> v = vertex(buffer);
        assertEquals(4F, v.get(1));
        // The normal leans away from the stretched axis: (1, 1/4, 0), renormalised.
        assertEquals(List.of(123F, 30F, 0F), v.subList(3, 6));
    }

    @Test
    void theFrustumCullsBehindTheCameraAndEverythingShowsWithoutOne() {
        // The main camera is shared by every test, so its frustum is restored in the finally
        // block.
        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        AABB behind = new AABB(-1, -1, 5, 1, 1, 7);
        AABB ahead = new AABB(-1, -1, -7, 1, 1, -5);
        // With no cull frustum set, isVisible answers true for any box.
        assertTrue(Frustums.isVisible(behind));
        try {
            // An identity view with a perspective projection looks down negative z, so the box at
            // z -5 to -7 is in front and the one at z 5 to 7 is behind.
            camera.setCullFrustum(new Frustum(new Matrix4f(), new Matrix4f().perspective(1.2F, 1.0F, 0.05F, 100.0F)));
            assertTrue(Frustums.isVisible(ahead));
            assertFalse(Frustums.isVisible(behind));
        } finally {
            camera.setCullFrustum(null);
        }
    }

    @Test
    void aRampMapsTheSourceBandOntoTheTargetKeepingAlpha() {
        // The source band runs from white down to 0x505050 and the target from pure red down to
        // 0x400000; both are RGB without alpha.
        ColorRamp ramp = new ColorRamp(0xFFFFFF, 0x505050, 0xFF0000, 0x400000);
        // White is the top of the band and maps to the top target, while the alpha byte 0x80
        // passes through unchanged.
        assertEquals(0x80FF0000, ramp.applyArgb(0x80FFFFFF));
        assertEquals(0xFF400000, ramp.applyArgb(0xFF505050));
        // Half way down the band lands half way between the targets.
        assertEquals(0xFF9E0000, ramp.applyArgb(0xFFA7A7A7));
        // A source end of 0xFF5050 keeps red at FF while green and blue drop, and the constructor
        // is expected to refuse it.
        assertThrows(IllegalArgumentException.class, () -> new ColorRamp(0xFFFFFF, 0xFF5050, 0, 0));
    }

    @Test
    void vanillaFaceCornersWindAroundTheOutwardNormal() {
        for (Direction face : Direction.values()) {
            // The table is indexed by the face's 3D data value; each of the four corners is a
            // boolean per axis, with true placing the corner at 0 on that axis and false at 1.
            boolean[][] corners = ConnectedTextures.VANILLA_ORDER[face.get3DDataValue()];
            Vector3f[] p = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                p[i] = new Vector3f(corners[i][0] ? 0 : 1, corners[i][1] ? 0 : 1, corners[i][2] ? 0 : 1);
            }
            // The cross product of two consecutive edges of a unit face points along its winding
            // with length 1, so a counter-clockwise order seen from outside yields exactly the
            // face's outward step.
            Vector3f normal = new Vector3f(p[1]).sub(p[0]).cross(new Vector3f(p[2]).sub(p[1]));
            assertTrue(normal.equals(new Vector3f(face.getStepX(), face.getStepY(), face.getStepZ()), 1e-6F), face.toString());
        }
    }

    @Test
    void aJarReadsAirOutsideAndEmptiesWhenItsLastBlockIsCleared() {
        WorldInAJar jar = new WorldInAJar(1, 2, 1);
        jar.setBlockState(0, 1, 0, Blocks.COBWEB.defaultBlockState());
        assertFalse(jar.isEmpty());
        // Reading outside the jar answers air instead of failing.
        assertTrue(jar.getBlockState(0, 5, 0).isAir());
        // Writing outside it, at x 1 of a one-wide jar, throws.
        assertThrows(IndexOutOfBoundsException.class, () -> jar.setBlockState(1, 0, 0, Blocks.COBWEB.defaultBlockState()));

        // Setting air over the only non-air block must bring isEmpty back to true.
        jar.setBlockState(0, 1, 0, Blocks.AIR.defaultBlockState());

        assertTrue(jar.isEmpty());
    }
}
