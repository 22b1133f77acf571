/*
 * Boots the NeoForge entrypoint as a client on a private mod bus, then exercises the rendering
 * features end to end: adapted block entity renderers, frame-collected world effects, level
 * renderer targets, jars, ghost blocks, outline replacement, cloud and weather renderers, sprite
 * remapping, particles, disguises, skyboxes with resident meshes and screen distortion.
 * Registration events are posted on the mod bus and runtime events on NeoForge.EVENT_BUS. Results
 * are read back from recorded device draws, submit storage or built meshes, decoded by helpers
 * that read vertex positions straight from buffer bytes. Minecraft.getInstance() is shared by
 * every test, so its level is cleared after each one.
 */
package dev.golem.core.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;
import dev.golem.core.client.Clouds;
import dev.golem.core.client.Precipitation;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.RecordingSink;
import dev.golem.core.render.gem.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.feature.SubmitNodeStorage;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.WeatherRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RegisterSpriteSourcesEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rendering jobs as the client start joins them, run against the stand-in renderer. */
class RenderJobsTest {
    /**
     * The mod bus the entrypoint subscribes to; tests post registration events such as sprite
     * sources, environment renderers and baking modifications here.
     */
    private static IEventBus bus;

    @BeforeAll
    static void startOnClient() {
        // Set before the entrypoint is constructed, so construction already sees the client dist.
        FMLEnvironment.setDist(Dist.CLIENT);
        // Only events implementing the IModBusEvent marker may be posted on this bus.
        bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
    }

    @AfterEach
    void noLevel() {
        // Several tests put a level on the shared client instance; clearing it keeps one test's
        // level from leaking into the next.
        Minecraft.getInstance().level = null;
    }

    /** The x, y, z of each vertex of a mesh, read from its bytes. */
    static List<Vector3f> positions(MeshData mesh) {
        // The format's vertex size is the stride and the mesh's vertex count bounds the read.
        return positions(mesh.vertexBuffer(), mesh.format().getVertexSize(), mesh.vertexCount());
    }

    /** The x, y, z of the first vertices of a draw's vertex buffer. */
    static List<Vector3f> positions(GpuDevice.Draw draw, int size, int count) {
        // ByteBuffer.order sets the order on the buffer itself and returns it, so the floats below
        // decode in native order; size is the vertex stride in bytes and count how many vertices
        // to read.
        return positions(draw.vertices().data().order(ByteOrder.nativeOrder()), size, count);
    }

    /**
     * Absolute reads leave the buffer's position untouched: vertex i starts at byte i * size and
     * its position is its first three floats, at offsets 0, 4 and 8. With a stride of 32, vertex 3
     * is read at bytes 96, 100 and 104.
     */
    static List<Vector3f> positions(ByteBuffer bytes, int size, int count) {
        List<Vector3f> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(new Vector3f(bytes.getFloat(i * size), bytes.getFloat(i * size + 4), bytes.getFloat(i * size + 8)));
        }
        return out;
    }

    /** Replays what a collector received into one entity-format buffer. */
    static MeshData replay(SubmitNodeStorage storage) {
        // Every custom geometry submit renders into this one buffer with its recorded pose, so
        // vertices from several submits are concatenated in submit order; buildOrThrow is used
        // because build gives null when nothing was written.
        BufferBuilder buffer = new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.ENTITY);
        for (SubmitNodeStorage.CustomGeometrySubmit submit : storage.customGeometry()) {
            submit.renderer().render(submit.pose(), buffer);
        }
        return buffer.buildOrThrow();
    }

    /**
     * A flat quad on the top face at y = 1 spanning x and z from 0 to 1, each corner sampling the
     * sprite's centre (0.5, 0.5) packed into one long, on the cutout layer.
     */
    static BakedQuad topQuad() {
        TextureAtlasSprite sprite = new TextureAtlas(TextureAtlas.LOCATION_BLOCKS).getSprite(Ids.of("rendertest", "block/top"));
        long uv = UVPair.pack(0.5F, 0.5F);
        return new BakedQuad(new Vector3f(0, 1, 0), new Vector3f(0, 1, 1), new Vector3f(1, 1, 1), new Vector3f(1, 1, 0),
                uv, uv, uv, uv, Direction.UP,
                new BakedQuad.MaterialInfo(sprite, ChunkSectionLayer.CUTOUT, null, -1, true, 0, true));
    }

    /** A model of one part holding the given quad, unculled. */
    static BlockStateModel modelOf(BakedQuad quad) {
        BlockStateModelPart part = new BlockStateModelPart() {
            @Override
            public List<BakedQuad> getQuads(@Nullable Direction direction) {
                // The quad is returned only for the unculled query with a null direction, so no
                // face culling can drop it.
                return direction == null ? List.of(quad) : List.of();
            }

            @Override
            public boolean useAmbientOcclusion() {
                return true;
            }

            @Override
            public Material.Baked particleMaterial() {
                return null;
            }

            @Override
            public int materialFlags() {
                return 0;
            }
        };
        return new BlockStateModel() {
            @Override
            public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
                // Every collection adds the same single part and ignores the random source, so the
                // model always yields the one quad.
                parts.add(part);
            }

            @Override
            public Material.Baked particleMaterial() {
                return null;
            }
        };
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void aBlockEntityRendererHandsItsGeometryToTheSink() {
        // A compat renderer that translates the pose to the block's position and emits one vertex
        // whose local position is (0, 1, 0), the first three numbers after the pose.
        CompatBERProvider<BlockEntity, CompatRenderState> provider = context -> new CompatBER<>() {
            @Override
            public CompatRenderState createRenderState() {
                return new CompatRenderState();
            }

            @Override
            public void submit(CompatRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
                pose.translate(state.blockPos.getX(), state.blockPos.getY(), state.blockPos.getZ());
                sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutout(Ids.of("rendertest", "textures/be.png")),
                        (last, buffer) -> Vertexes.vertex(buffer, last, 0, 1, 0, -1, 0, 0, 0, 0xF000F0, 0, 1, 0));
            }
        };
        // toVanilla wraps the compat provider so that creating, extracting and submitting below
        // all go through vanilla's renderer signatures.
        BlockEntityRendererProvider<BlockEntity, CompatRenderState> vanilla = Renderers.toVanilla(provider);
        BlockEntityRenderer<BlockEntity, CompatRenderState> renderer = vanilla.create(new BlockEntityRendererProvider.Context());
        BlockEntity be = new BlockEntity(new BlockEntityType<BlockEntity>((p, s) -> null, Set.of()), new BlockPos(2, 3, 4),
                Blocks.AIR.defaultBlockState());
        CompatRenderState state = renderer.createRenderState();
        // Extraction copies the block entity's position (2, 3, 4) into the state; the compat
        // submit then translates by it.
        renderer.extractRenderState(be, state, 0.0F, Vec3.ZERO, null);
        SubmitNodeStorage storage = new SubmitNodeStorage();

        renderer.submit(state, new PoseStack(), storage, new CameraRenderState());

        assertEquals(1, storage.customGeometry().size());
        // The local vertex (0, 1, 0) moved by (2, 3, 4) lands at (2, 4, 4), and there is exactly
        // one submit.
        assertEquals(List.of(new Vector3f(2, 4, 4)), positions(replay(storage)));
    }

    @Test
    void worldEffectsCollectOverAFrameAndReplayAfterTheLevel() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel(Level.OVERWORLD);
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // The buffer source belongs to the shared client and may already hold draws from earlier
        // tests, so only the growth is checked.
        int drawnBefore = buffers.drawn().size();

        // Frame start turns collection on; effects submitted while collecting are held rather than
        // drawn immediately.
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        assertTrue(WorldEffects.isCollecting());
        PoseStack pose = new PoseStack();
        pose.translate(0, 5, 0);
        // Four vertices at x = 0, 1, 2, 3, all through a pose raised by 5 on y.
        WorldEffects.submit(pose, CompatRenderTypes.additive(), 0, (last, buffer) -> {
            for (int i = 0; i < 4; i++) buffer.addVertex(last, i, 0, 0).setColor(-1);
        });
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterWeather());
        // The stage events are posted in render order; once AfterLevel has run, collection has
        // stopped and the held effect has been drawn.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterLevel());

        assertFalse(WorldEffects.isCollecting());
        // All collected geometry reaches the buffer source as exactly one more drawn mesh.
        assertEquals(drawnBefore + 1, buffers.drawn().size());
        // The fourth vertex (3, 0, 0) raised by the pose's 5 gives (3, 5, 0).
        assertEquals(new Vector3f(3, 5, 0), positions(buffers.drawn().getLast()).get(3));
    }

    @Test
    void worldTargetsAreTheLevelRenderersFabulousOnes() {
        Minecraft client = Minecraft.getInstance();
        // With no targets assigned and improved transparency off, the accessors report no targets
        // and no fabulous mode.
        assertNull(WorldTargets.translucent());
        assertNull(WorldTargets.itemEntity());
        assertFalse(WorldTargets.fabulous());
        RenderTarget translucent = new TextureTarget("Translucent", 854, 480, true);
        RenderTarget itemEntity = new TextureTarget("Item entity", 854, 480, true);
        client.levelRenderer.translucentTarget = translucent;
        client.levelRenderer.itemEntityTarget = itemEntity;
        // fabulous follows the improvedTransparency option as read at call time.
        client.options.improvedTransparency().set(true);
        try {
            assertEquals(translucent, WorldTargets.translucent());
            assertEquals(itemEntity, WorldTargets.itemEntity());
            assertTrue(WorldTargets.fabulous());
        } finally {
            client.levelRenderer.translucentTarget = null;
            client.levelRenderer.itemEntityTarget = null;
            client.options.improvedTransparency().set(false);
        }
    }

    @Test
    void aJarDrawsEachBlockModelAtItsCell() {
        BlockState cobweb = Blocks.COBWEB.defaultBlockState();
        // The baking result maps cobweb to a model holding only the top quad, so each drawn cobweb
        // yields exactly those four vertices.
        Minecraft.getInstance().getModelManager().apply(new ModelBakery.BakingResult(Map.of(cobweb, modelOf(topQuad()))));
        // A jar two cells wide; with no block set, submitting it must produce no geometry.
        WorldInAJar jar = new WorldInAJar(2, 1, 1);
        SubmitNodeStorage storage = new SubmitNodeStorage();
        Jars.submit(jar, new PoseStack(), new VanillaSubmitSink(storage));
        assertTrue(storage.customGeometry().isEmpty());

        jar.setBlockState(1, 0, 0, cobweb);
        // The same storage is reused; it was empty, so everything it now holds comes from this
        // submit.
        Jars.submit(jar, new PoseStack(), new VanillaSubmitSink(storage));

        // The top quad's corners shifted by the cell's x of 1: (0, 1, 0) becomes (1, 1, 0) and (1,
        // 1, 1) becomes (2, 1, 1).
        assertEquals(List.of(new Vector3f(1, 1, 0), new Vector3f(1, 1, 1), new Vector3f(2, 1, 1), new Vector3f(2, 1, 0)),
                positions(replay(storage)));
    }

    @Test
    void aGhostBlockReplaysItsModelQuadsInItsColour() {
        BlockState cobweb = Blocks.COBWEB.defaultBlockState();
        Minecraft.getInstance().getModelManager().apply(new ModelBakery.BakingResult(Map.of(cobweb, modelOf(topQuad()))));
        BufferBuilder buffer = new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.ENTITY);

        // bake turns cobweb's model quads at the origin into a replay carrying the given colour;
        // emit writes it with an identity pose.
        GhostBlocks.bake(cobweb, BlockPos.ZERO, 0x80FF0000).emit(new PoseStack().last(), buffer);

        MeshData mesh = buffer.buildOrThrow();
        assertEquals(4, mesh.vertexCount());
        ByteBuffer bytes = mesh.vertexBuffer();
        // In the entity format the colour follows the three position floats, at bytes 12 to 15 of
        // the first vertex in R, G, B, A order; 0x80FF0000 read as ARGB gives FF, 00, 00, 80.
        assertEquals(List.of((byte) 0xFF, (byte) 0, (byte) 0, (byte) 0x80),
                List.of(bytes.get(12), bytes.get(13), bytes.get(14), bytes.get(15)));
    }

    @Test
    void aReplacedOutlineDrawsEveryEdgeOfItsShape() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        Minecraft.getInstance().level = level;
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, Blocks.COBWEB.defaultBlockState(), 3);
        // The replacement gives a full cube for cobweb and null for every other state.
        BlockOutlines.replaceShape((l, p, s) -> s.is(Blocks.COBWEB) ? Shapes.block() : null);
        // Posting the extract event lets the outline code attach its custom renderer, the first of
        // which is run below.
        ExtractBlockOutlineRenderStateEvent event = NeoForge.EVENT_BUS.post(new ExtractBlockOutlineRenderStateEvent(level, pos));
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

        // The renderer reports true and draws into the local buffer source, whose last drawn mesh
        // is checked next.
        assertTrue(event.getCustomRenderers().getFirst().render(new BlockOutlineRenderState(pos, false, false), buffers,
                new PoseStack(), false, new LevelRenderState()));

        // Twelve edges of the cube, two vertices each.
        assertEquals(24, buffers.drawn().getLast().vertexCount());
    }

    @Test
    void cloudLayersOfADimensionDrawThroughTheRegisteredEnvironmentRenderer() {
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Ids.of("rendertest", "clouded"));
        // Two layers are registered for the dimension, which the level set below uses.
        Clouds.register(dimension, (level, partialTick) -> List.of(
                new Clouds.Layer(192, 1, 1, 1, 1, 0, 0), new Clouds.Layer(256, 1, 1, 1, 0.5F, 10, 0)));
        // Posting the registration event on the mod bus registers the golemcore cloud renderer
        // under golemcore:clouds.
        RegisterCustomEnvironmentEffectRendererEvent event = bus.post(new RegisterCustomEnvironmentEffectRendererEvent());
        Minecraft.getInstance().level = new ClientLevel(dimension);
        // The layer counter is global, so only its change is checked: one render call must draw
        // both registered layers.
        long before = CloudRendering.layersDrawn();

        assertTrue(event.getCloudRenderers().get(Ids.of("golemcore", "clouds"))
                .renderClouds(new LevelRenderState(), Vec3.ZERO, net.minecraft.client.CloudStatus.FANCY, -1, 192, 8, null));

        assertEquals(before + 2, CloudRendering.layersDrawn());
    }

    @Test
    void aDeclaredSpriteFamilyYieldsItsRemappedSpriteSource(@TempDir Path pack) throws Exception {
        // The texture only has to exist at the path the pack lists; the loader callback below
        // discards each sprite instead of loading it.
        Path texture = pack.resolve("assets/rendertest/textures/item/fog_book.png");
        Files.createDirectories(texture.getParent());
        Files.write(texture, new byte[] {1});
        // Declares two outputs for item/fog_book: a permutation named 1 and a tint named blue.
        Sprites.remap(Sprites.Atlas.ITEMS).texture("rendertest:item/fog_book")
                .permutation("1", 0xFF0000, 0x400000).tint("blue", 0x0000FF).declare();
        // Posting registers the source type, and the declared source is read back as the last one
        // declared for minecraft:items.
        RegisterSpriteSourcesEvent types = bus.post(new RegisterSpriteSourcesEvent());
        InterpolatedRemapSource source = assertInstanceOf(InterpolatedRemapSource.class,
                Sprites.declaredFor("minecraft:items").getLast());
        List<Identifier> sprites = new ArrayList<>();

        // run walks the pack and reports each output sprite id with its loader; discarding the
        // loader keeps pixels from being read.
        source.run(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(pack)), (id, loader) -> {
            sprites.add(id);
            loader.discard();
        });

        assertTrue(types.getTypes().containsKey(Ids.of("golemcore", "interpolated_remap")));
        // Each output id is the base name, an underscore and the output's name, in declaration
        // order: fog_book_1 then fog_book_blue.
        assertEquals(List.of(Ids.of("rendertest", "item/fog_book_1"), Ids.of("rendertest", "item/fog_book_blue")), sprites);
    }

    @Test
    void aParticleExtractsOneCameraRelativeQuadOnItsLayer() {
        // A particle at (1, 2, 3) whose initializer puts it on the additive layer with a quad size
        // of 0.5.
        var particle = new CompatParticle(new ClientLevel(Level.OVERWORLD), 1, 2, 3,
                new TextureAtlas(TextureAtlas.LOCATION_PARTICLES).getSprite(Ids.of("rendertest", "spark"))) {
            {
                setLayer(ParticleLayer.ADDITIVE);
                setQuadSize(0.5F);
            }
        };
        var camera = new net.minecraft.client.Camera();
        // Camera at x = 1, so the extracted position is camera-relative: x becomes 1 - 1 = 0 while
        // y and z stay 2 and 3.
        camera.setPosition(new Vec3(1, 0, 0));
        var state = new net.minecraft.client.renderer.state.level.QuadParticleRenderState();

        particle.extract(state, camera, 0.0F);

        var quad = state.quads().getFirst();
        assertEquals(List.of(0.0F, 2.0F, 3.0F, 0.5F), List.of(quad.x(), quad.y(), quad.z(), quad.scale()));
        // Additive particles are fullbright and drawn with the additive pipeline.
        assertEquals(0x00F000F0, quad.lightCoords());
        assertEquals(CompatParticle.ADDITIVE_PIPELINE, quad.layer().pipeline());
    }

    @Test
    void aBlockWithALookBakesItsDisguiseAndOverlayParts() {
        BlockState cobweb = Blocks.COBWEB.defaultBlockState();
        BlockState fire = Blocks.FIRE.defaultBlockState();
        BakedQuad own = topQuad();
        BakedQuad disguise = topQuad();
        // The look replaces cobweb's model with fire's and adds one overlay texture on the north
        // face.
        Disguises.register(() -> Blocks.COBWEB, new Disguises.Look() {
            @Override
            public BlockState disguise(BlockGetter level, BlockPos pos, BlockState state) {
                return fire;
            }

            @Override
            public void overlays(BlockGetter level, BlockPos pos, BlockState state, Disguises.Overlays out) {
                out.face(Direction.NORTH, "rendertest:block/moss", 0);
            }
        });
        // A mutable copy, so the baking-result handler on the mod bus can replace cobweb's model;
        // the model read back below is the one after that handler ran.
        Map<BlockState, BlockStateModel> models = new java.util.HashMap<>(Map.of(cobweb, modelOf(own), fire, modelOf(disguise)));
        bus.post(new ModelEvent.ModifyBakingResult(new ModelBakery.BakingResult(models)));
        Minecraft.getInstance().getModelManager().apply(new ModelBakery.BakingResult(models));
        List<BlockStateModelPart> parts = new ArrayList<>();

        // Collecting parts for cobweb in a one-cell jar must give the disguise part first and the
        // overlay part second.
        models.get(cobweb).collectParts(new WorldInAJar(1, 1, 1), BlockPos.ZERO, cobweb, RandomSource.create(0), parts);

        assertEquals(2, parts.size());
        // The first part holds fire's quad, not cobweb's own.
        assertEquals(List.of(disguise), parts.get(0).getQuads(null));
        BakedQuad overlay = parts.get(1).getQuads(Direction.NORTH).getFirst();
        // Pushed just out of the north face, so it does not fight the block's own face.
        assertEquals(-0.00125F, overlay.position0().z(), 1e-6F);
    }

    @Test
    void aSkyOverrideAndAStaticMeshReachTheRendererWithTheirVertices() {
        Minecraft.getInstance().level = new ClientLevel(Level.OVERWORLD);
        Skyboxes.register(new Skyboxes.Skybox() {
            @Override
            public boolean replacesCelestial(ClientLevel level) {
                return true;
            }

            @Override
            public void celestial(Sky sky) {
                // The twenty floats after the texture array are four corners of five values each,
                // the first three being position: (0, 100, 0), (1, 100, 0), (1, 100, 1), (0, 100,
                // 1).
                sky.shaderQuads(Sky.Shader.of("rendertest", "aurora", 1), Sky.Blend.ADDITIVE, false, new float[] {0.5F},
                        new Sky.Texture[] {Sky.Texture.of("rendertest", "textures/sky/aurora.png")},
                        0, 100, 0, 0, 0, 1, 100, 0, 1, 0, 1, 100, 1, 1, 1, 0, 100, 1, 0, 1);
            }
        });
        // A gem renderer whose setup places one resident plate part with a cutout surface.
        GemBER<BlockEntity, CompatRenderState> ber = new GemBER<>() {
            @Override
            protected void setup(Gem.Model<CompatRenderState> gem) {
                gem.resident().part(RecordingSink.plate("lid"), Surface.cutout("rendertest:textures/lid.png"));
            }

            @Override
            public CompatRenderState createRenderState() {
                return new CompatRenderState();
            }
        };
        CompatRenderState state = new CompatRenderState();
        state.blockPos = BlockPos.ZERO;
        SubmitNodeStorage storage = new SubmitNodeStorage();

        // What MixinSkyRender runs at the head of the celestial pass.
        assertTrue(Skyboxes.celestial(new PoseStack(), 0.0F, 0.25F, 0));
        // Taken straight after the celestial call, so the last recorded draw is the sky quad.
        GpuDevice.Draw sky = RenderSystem.getDevice().draws().getLast();
        ber.submit(state, new PoseStack(), new VanillaSubmitSink(storage), new CameraInfo(Vec3.ZERO, 0, new Quaternionf()));
        BufferBuilder buffer = new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.ENTITY);
        storage.customGeometry().getFirst().renderer().render(new PoseStack().last(), buffer);
        // Taken after the submitted renderer has run, so the last recorded draw is the plate's
        // resident mesh.
        GpuDevice.Draw mesh = RenderSystem.getDevice().draws().getLast();

        // The pipeline id joins the shader's namespace and name with the blend and cull choice:
        // aurora, additive, no_cull.
        assertEquals(Ids.of("rendertest", "pipeline/golem_sky/aurora_additive_no_cull"), sky.pipeline().getLocation());
        assertEquals(List.of(new Vector3f(0, 100, 0), new Vector3f(1, 100, 0), new Vector3f(1, 100, 1), new Vector3f(0, 100, 1)),
                positions(sky, 20, 4));
        // The plate is drawn from its resident buffer as baked, in model space; the pose goes with each draw.
        assertNull(buffer.build());
        assertEquals(Ids.of("golemcore", "pipeline/static_mesh_entity_cutout_cull"), mesh.pipeline().getLocation());
        // A stride of 32 is the entity vertex size; the plate's baked corners span x and z from 0
        // to 1 at y = 0.
        assertEquals(List.of(new Vector3f(0, 0, 0), new Vector3f(1, 0, 0), new Vector3f(1, 0, 1), new Vector3f(0, 0, 1)),
                positions(mesh, 32, 4));
    }

    @Test
    void screenDistortionAndPrecipitationDrawAFrameWithTexturesNobodyRegistered() {
        // A distortion render type built from a mask texture and a noise texture.
        RenderType mask = ScreenDistortion.of(Ids.of("rendertest", "textures/mask.png"), Ids.of("rendertest", "textures/noise.png"));
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Ids.of("rendertest", "snowy"));
        // Four particles of ten floats each; only the first two of each are set, x = i and y = 2,
        // the rest stay 0.
        float[] snow = new float[40];
        for (int i = 0; i < 4; i++) {
            snow[i * 10] = i;
            snow[i * 10 + 1] = 2;
        }
        // Registered for the dimension that the level set below uses.
        Precipitation.register(dimension, frame -> frame.quads("rendertest:textures/snow.png", snow));
        RegisterCustomEnvironmentEffectRendererEvent event = bus.post(new RegisterCustomEnvironmentEffectRendererEvent());
        Minecraft.getInstance().level = new ClientLevel(dimension);

        // A four-vertex quad is drawn through the mask render type before the composite runs.
        BufferBuilder shape = Tesselator.getInstance().begin(mask.mode(), mask.format());
        for (int i = 0; i < 4; i++) shape.addVertex(i, 0, 0).setColor(-1);
        mask.draw(shape.buildOrThrow());
        // What MixinScreenEffects runs once the hand is drawn.
        ScreenEffects.afterHand();
        // Taken right after afterHand, so the last recorded draw is the distortion composite.
        GpuDevice.Draw composite = RenderSystem.getDevice().draws().getLast();
        assertTrue(event.getWeatherEffectRenderers().get(Ids.of("golemcore", "weather"))
                .renderSnowAndRain(new LevelRenderState(), new WeatherRenderState(), null, Vec3.ZERO));
        GpuDevice.Draw weather = RenderSystem.getDevice().draws().getLast();

        assertEquals(Ids.of("golemcore", "pipeline/screen_distortion"), composite.pipeline().getLocation());
        // Neither texture was registered anywhere, yet the draw binds them, labelled by their ids.
        assertEquals("rendertest:textures/noise.png", composite.textures().get("Sampler1").texture().getLabel());
        assertEquals("rendertest:textures/snow.png", weather.textures().get("Sampler0").texture().getLabel());
        // The fourth particle's x = 3 and y = 2 with z left at 0 give (3, 2, 0), read with the
        // particle format's stride.
        assertEquals(new Vector3f(3, 2, 0), positions(weather, DefaultVertexFormat.PARTICLE.getVertexSize(), 4).get(3));
    }
}
