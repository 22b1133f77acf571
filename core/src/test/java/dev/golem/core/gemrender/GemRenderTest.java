/*
 * Checks how Core hands its gem-model block entity renderers to GemRender, Flywheel and Sodium.
 * Registering a type must install a Flywheel visualizer, a Sodium render predicate and a fog
 * refresh. A visual must instance only the leading non-blended parts, and the block entity
 * renderer replays the rest. The static block puts the gemrender and sodium mods in the mod list
 * before any test runs. GemRender.register and the report counters are static, so the instancing
 * test compares report deltas. The last two tests cover the blended-material shader, the mixin
 * plugin's version check and spot lights reaching GemRender's light sink.
 */
package dev.golem.core.gemrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import com.wf.gemrender.light.LightCookie;
import com.wf.gemrender.light.LightSink;
import com.wf.gemrender.light.Lights;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizerRegistry;
import dev.engine_room.flywheel.backend.engine.uniform.FogUniforms;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.golem.core.client.DynamicLights;
import dev.golem.core.gemrender.mixin.GemRenderMixinPlugin;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Instancing;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.RecordingSink;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.caffeinemc.mods.sodium.api.blockentity.BlockEntityRenderHandler;
import net.caffeinemc.mods.sodium.api.blockentity.BlockEntityRenderPredicate;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.junit.jupiter.api.Test;

class GemRenderTest {
    static {
        // The host: GemRender 0.1.14, the version Core's workarounds are for, beside Sodium.
        ModList.get().addMod("gemrender", "0.1.14");
        ModList.get().addMod("sodium", "0.8.0");
    }

    /**
     * CUTOUT is the non-blended surface and GLASS the blended one, so the visual test's instancing
     * stops at the first part that uses GLASS.
     */
    private static final Surface CUTOUT = Surface.cutout("golemcore:textures/block/frame.png");
    private static final Surface GLASS = Surface.translucent("golemcore:textures/block/pane.png");

    /** A cutout frame holding a glass pane, which holds a cutout latch. */
    private static GemBER<BlockEntity, CompatRenderState> framedPane() {
        return new GemBER<>() {
            @Override
            protected void setup(Gem.Model<CompatRenderState> gem) {
                // Each child call nests under the part before it: the pane sits under the frame,
                // raised half a block, and the latch hangs under the pane. The latch is cutout but
                // still comes after the blended pane.
                gem.part(RecordingSink.plate("frame"), CUTOUT)
                        .child(RecordingSink.plate("pane"), GLASS).translate(0, 0.5f, 0)
                        .child(RecordingSink.plate("latch"), CUTOUT);
            }

            @Override
            public CompatRenderState createRenderState() {
                return new CompatRenderState();
            }
        };
    }

    /**
     * Every instancer creates a new instance of the requested type on each call, ignoring the
     * model. The render origin is zero, so instance translations equal world block positions.
     */
    private static VisualizationContext context() {
        InstancerProvider instancers = new InstancerProvider() {
            @Override
            public <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model) {
                return type::create;
            }
        };
        return new VisualizationContext() {
            @Override
            public InstancerProvider instancerProvider() {
                return instancers;
            }

            @Override
            public BlockPos renderOrigin() {
                return BlockPos.ZERO;
            }
        };
    }

    /**
     * A fresh camera and a partial tick of zero are enough for one beginFrame.
     */
    private static DynamicVisual.Context frame() {
        Camera camera = new Camera();
        return new DynamicVisual.Context() {
            @Override
            public Camera camera() {
                return camera;
            }

            @Override
            public float partialTick() {
                return 0;
            }
        };
    }

    @Test
    void registeringBindsAVisualizerTheSodiumSkipAndTheFogRefresh() {
        // A null factory and no valid blocks: the test only needs a distinct key for the
        // registries.
        var type = new BlockEntityType<BlockEntity>((p, s) -> null, Set.of());
        GemRender.register(type, GemRenderTest::framedPane);

        // The visualizer must not skip vanilla rendering, because the block entity renderer still
        // draws the blended parts the visual leaves out.
        assertFalse(VisualizerRegistry.getVisualizer(type).skipVanillaRender(null));
        List<BlockEntityRenderPredicate<?>> predicates = BlockEntityRenderHandler.instance().predicates(type);
        // Exactly one Sodium predicate is added for the new type: the skip in the test's name.
        assertEquals(1, predicates.size());
        // Reading the count first makes the check independent of fog events from earlier tests.
        // One posted event must refresh the fog uniforms exactly once.
        int before = FogUniforms.updates();
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0, new FogData()));
        assertEquals(before + 1, FogUniforms.updates());
    }

    @Test
    void aVisualInstancesPartsUpToTheFirstBlendedOneAndTheReportCountsIt() {
        var type = new BlockEntityType<BlockEntity>((p, s) -> null, Set.of());
        GemRender.register(type, GemRenderTest::framedPane);
        BlockPos pos = new BlockPos(3, 0, 5);
        // Air is enough as the block state, since only the type selects the visualizer.
        BlockEntity be = new BlockEntity(type, pos, Blocks.AIR.defaultBlockState());
        be.setLevel(new ClientLevel(Level.OVERWORLD));
        // Takes a snapshot before creating the visual, because the report counters are global and
        // may already hold counts from other visuals.
        Instancing.Report before = GemRender.report();

        var visual = (GemVisual<?, ?>) VisualizerRegistry.getVisualizer(type).createVisual(context(), be, 0);
        // beginFrame walks the parts and builds the instances that the following asserts inspect.
        visual.beginFrame(frame());

        List<Instance> instances = new ArrayList<>();
        // Crumbling collection hands out the live instances. One instance means only the frame was
        // instanced: the pane is blended and the latch hangs under it.
        visual.collectCrumblingInstances(instances::add);
        assertEquals(1, instances.size());
        Vector3f at = ((TransformedInstance) instances.get(0)).pose.getTranslation(new Vector3f());
        // With the origin at zero and no offset on the frame, its translation is the block
        // position itself, (3, 0, 5).
        assertEquals(new Vector3f(3, 0, 5), at);
        assertTrue(GemRender.owns(pos));
        // A light change keeps the live instances owning their position until the next walk.
        visual.updateLight(0);
        assertTrue(GemRender.owns(pos));
        Instancing.Report after = GemRender.report();
        assertEquals("starting", after.backend());
        // Exactly one visual and one instance were added, matching the single instanced frame.
        assertEquals(1, after.visuals() - before.visuals());
        assertEquals(1, after.instances() - before.instances());

        // The renderer draws the rest: the pane and what hangs under it.
        var sink = new RecordingSink();
        var renderer = framedPane();
        // Replays only what the visual did not instance: the pane and the latch, so there are two
        // draws and none for the frame.
        Gem.replayUninstanced(renderer.gem(), renderer.createRenderState(), new PoseStack(), sink, 0);
        assertEquals(2, sink.draws.size());
        // Deleting the visual releases the position, so owns turns false.
        visual.delete();
        assertFalse(GemRender.owns(pos));
    }

    @Test
    void blendedSurfacesUseCoresShadersOnThePatchedVersion() {
        // Builds the Flywheel model for a translucent plate and takes the material of its first
        // mesh.
        var glass = (SimpleMaterial) GemModels.of(RecordingSink.plate("pane"), GLASS).meshes().get(0).material();

        // On the patched host, a blended surface's material uses Core's per-face fragment shader.
        assertEquals("golemcore:material/per_face.frag", glass.shaders().fragmentSource().toString());
        // The id golemcore:material/per_face.frag resolves under assets/golemcore/flywheel. Both
        // that shader and the linear fog source must be packaged there.
        assertNotNull(GemModels.class.getClassLoader().getResource("assets/golemcore/flywheel/material/per_face.frag"));
        assertNotNull(GemModels.class.getClassLoader().getResource("assets/golemcore/flywheel/fog/linear.glsl"));
        // Build metadata after a plus sign still matches. A longer patch number, a pre-release
        // suffix or null does not, so only that one release gets the workaround.
        assertTrue(GemRenderMixinPlugin.isPatched("0.1.14+mc26.1"));
        assertFalse(GemRenderMixinPlugin.isPatched("0.1.140"));
        assertFalse(GemRenderMixinPlugin.isPatched("0.1.14-beta"));
        assertFalse(GemRenderMixinPlugin.isPatched(null));
    }

    @Test
    void spotLightsReachGemRenderWithTheRangeAndTheConeInDegrees() {
        var cookie = new DynamicLights.Cookie("golemcore", "textures/light/grille.png");
        // A single light source emits a spot at (1, 2, 3) pointing down, with its inner and outer
        // cone angles passed in radians, a range of 16 and a cookie texture.
        GemLights.bind(List.of((sink, partialTick) -> sink.spot(1, 2, 3, new Vector3f(0, -1, 0), new Vector3f(0, 0, 1),
                (float) Math.toRadians(10), (float) Math.toRadians(30), 16, 0xFFAA00, 2, cookie, true, 0.5f)));
        // The sink ignores point lights and records each spot's range, cone angles and cookie.
        List<float[]> spots = new ArrayList<>();
        List<LightCookie> cookies = new ArrayList<>();
        LightSink sink = new LightSink() {
            @Override
            public void point(double x, double y, double z, float range, int rgb, float intensity, boolean shadow) {
            }

            @Override
            public void spot(double x, double y, double z, Vector3fc direction, Vector3fc up, float range,
                    float innerDegrees, float outerDegrees, int rgb, float intensity, LightCookie cookie, boolean shadow,
                    boolean volumetric, float softness) {
                spots.add(new float[] {range, innerDegrees, outerDegrees});
                cookies.add(cookie);
            }
        };

        // Collects twice, so the two recorded cookies can be compared by identity.
        Lights.collect(sink, 0);
        Lights.collect(sink, 0);

        assertEquals(16, spots.get(0)[0]);
        // The 10 degrees sent as radians must arrive as degrees within floating error, and
        // likewise the 30.
        assertEquals(10, spots.get(0)[1], 1e-4f);
        assertEquals(30, spots.get(0)[2], 1e-4f);
        assertEquals("golemcore:textures/light/grille.png", cookies.get(0).texture().toString());
        // The same cookie object on both frames shows that the bridge reuses the GemRender cookie
        // made from Core's cookie rather than building one each time.
        assertSame(cookies.get(0), cookies.get(1));
    }
}
