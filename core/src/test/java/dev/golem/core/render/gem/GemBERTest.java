/*
 * Exercises Gem renderers, which replay a part tree declared once in setup each time a state is
 * submitted. Every test submits into a RecordingSink and inspects its draws: each draw is one
 * part's vertex list, and each vertex is {x, y, z, packed light, order}. The culling test also
 * calls shouldRender across frames against the shared main camera's frustum and resets that
 * frustum to null afterwards.
 */
package dev.golem.core.render.gem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatRenderState;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

class GemBERTest {
    static final Surface CUTOUT = Surface.cutout("golemcore:textures/block/plate.png");
    static final CameraInfo CAMERA = new CameraInfo(Vec3.ZERO, 0, new Quaternionf());

    /** A renderer whose whole body is the given declaration. */
    static GemBER<BlockEntity, CompatRenderState> declared(java.util.function.Consumer<Gem.Model<CompatRenderState>> body) {
        return new GemBER<>() {
            @Override
            protected void setup(Gem.Model<CompatRenderState> gem) {
                body.accept(gem);
            }

            @Override
            public CompatRenderState createRenderState() {
                return new CompatRenderState();
            }
        };
    }

    /**
     * lightCoords is the light that the draws read back as the packed value in slot 3.
     */
    static CompatRenderState state(BlockPos pos, int light) {
        CompatRenderState state = new CompatRenderState();
        state.blockPos = pos;
        state.lightCoords = light;
        return state;
    }

    static void assertAt(float[] vertex, float x, float y, float z) {
        assertArrayEquals(new float[] {x, y, z}, new float[] {vertex[0], vertex[1], vertex[2]}, 1e-5f);
    }

    @Test
    void aDeclaredPartTreeIsReplayedWithEachChildUnderItsParent() {
        // The base is lifted one block; the lid is its child, turned a quarter about Y and
        // doubled, so the lid's pose is applied inside the base's.
        var ber = declared(gem -> gem.part(RecordingSink.plate("base"), CUTOUT).translate(0, 1, 0)
                .child(RecordingSink.plate("lid"), CUTOUT).rotate(Gem.Axes.Y, 90).scale(2));
        RecordingSink sink = new RecordingSink();

        ber.submit(state(new BlockPos(0, 0, 0), 0xF000F0), new PoseStack(), sink, CAMERA);

        assertEquals(2, sink.draws.size());
        // Vertex 1 of a plate is (1, 0, 0), lifted by (0, 1, 0).
        assertAt(sink.draws.get(0).get(1), 1, 1, 0);
        // (1, 0, 0) doubled, a quarter turn about Y to (0, 0, -2), then the parent's lift.
        assertAt(sink.draws.get(1).get(1), 0, 1, -2);
        // With no light declared, the state's packed light 0xF000F0 reaches the child's vertices.
        assertEquals(0xF000F0, (int) sink.draws.get(1).get(1)[3]);
    }

    @Test
    void partLightBeatsModelLightAndAHiddenPartTakesItsSubtree() {
        // Light 7 applies to the whole model; the first part overrides it with 9, the second part
        // and its child are hidden together, and the last part keeps 7 but draws at order 3.
        var ber = declared(gem -> {
            gem.light(s -> 7);
            gem.part(RecordingSink.plate("lit"), CUTOUT).light(s -> 9);
            gem.part(RecordingSink.plate("hidden"), CUTOUT).visibleIf(s -> false).child(RecordingSink.plate("under"), CUTOUT);
            gem.part(RecordingSink.plate("late"), CUTOUT).order(3);
        });
        RecordingSink sink = new RecordingSink();

        ber.submit(state(new BlockPos(0, 1, 0), 0xF000F0), new PoseStack(), sink, CAMERA);

        // Only the lit part and the late part draw, because the hidden part's child is skipped
        // with it.
        assertEquals(2, sink.draws.size());
        assertEquals(9, (int) sink.draws.get(0).get(0)[3]);
        assertEquals(7, (int) sink.draws.get(1).get(0)[3]);
        // Slot 4 holds the order of the sink the part was drawn through.
        assertEquals(3, (int) sink.draws.get(1).get(0)[4]);
    }

    @Test
    void anOffScreenGemIsCulledByItsPaddedLearnedReachAndProbedNowAndThen() {
        var ber = declared(gem -> gem.offScreen().part(RecordingSink.plate("far"), CUTOUT));
        BlockPos pos = new BlockPos(0, 2, 0);
        // A block entity of a bare type at the gem's position, used only as the argument to
        // shouldRender.
        var type = new BlockEntityType<BlockEntity>((p, s) -> null, Set.of());
        BlockEntity be = new BlockEntity(type, pos, Blocks.AIR.defaultBlockState());
        var camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        try {
            // The first frame finds out that nothing undeclared is drawn; the second learns the reach.
            for (int frame = 0; frame < 2; frame++) {
                assertTrue(ber.shouldRender(be, Vec3.ZERO));
                ber.submit(state(pos, 0), new PoseStack(), new RecordingSink(), CAMERA);
            }

            // The plate spans x 0..1; padded by 3 it reaches x 4.
            camera.setCullFrustum(new Frustum(new Matrix4f(), new Matrix4f().setOrtho(3.5f, 20, -20, 20, -20, 20)));
            // setOrtho's first two arguments are left and right, so this view spans x 3.5 to 20
            // and still overlaps the padded reach ending at x 4.
            assertTrue(ber.shouldRender(be, Vec3.ZERO));
            // At x 4.5 the view starts past the reach.
            camera.setCullFrustum(new Frustum(new Matrix4f(), new Matrix4f().setOrtho(4.5f, 20, -20, 20, -20, 20)));
            // Thirty-one calls answer false, then the next one answers true as a probe.
            for (int frame = 1; frame < 32; frame++) assertFalse(ber.shouldRender(be, Vec3.ZERO));
            assertTrue(ber.shouldRender(be, Vec3.ZERO));
        } finally {
            camera.setCullFrustum(null);
        }
    }

    @Test
    void aGemEntityRendererReplaysItsDeclaration() {
        // extract is left empty because submit is handed a fresh render state directly.
        var renderer = new GemEntityRenderer<Entity, CompatEntityRenderState>(new EntityRendererProvider.Context()) {
            @Override
            protected void setup(Gem.Model<CompatEntityRenderState> model) {
                model.part(RecordingSink.plate("body"), CUTOUT).translate(0, 2, 0);
            }

            @Override
            public CompatEntityRenderState createRenderState() {
                return new CompatEntityRenderState();
            }

            @Override
            public void extract(Entity entity, CompatEntityRenderState state, float partialTick) {
            }
        };
        RecordingSink sink = new RecordingSink();

        renderer.submit(renderer.createRenderState(), new PoseStack(), sink, CAMERA);

        // One draw holding the plate's four vertices.
        assertEquals(List.of(4), sink.draws.stream().map(List::size).toList());
        // The third plate vertex (1, 0, 1), lifted by the part's translate of 2.
        assertAt(sink.draws.get(0).get(2), 1, 2, 1);
        assertTrue(renderer.culled(null));
    }
}
