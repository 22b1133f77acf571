/*
 * Starts the optional integrations the way the mod loader would: it marks the other mod as loaded
 * in ModList, registers the setup class on a fresh mod event bus and posts the setup event. The
 * Sable tests then build a server level, add sub-levels to it and check that SubLevels maps
 * blocks, directions and velocities between a sub-level's plot and the world through its pose. The
 * remaining tests cover MoBends deciding body animation and Sodium being told which animated
 * sprites a sub-level's blocks use. ModList, the Minecraft singleton and the event buses are
 * shared state that these tests write to and do not reset.
 */
package dev.golem.core.sable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import dev.golem.core.Ids;
import dev.golem.core.mobends.MoBendsClientSetup;
import dev.golem.core.render.BodyAnimations;
import dev.golem.core.world.SubLevels;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.caffeinemc.mods.sodium.api.texture.SpriteUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The host-mod integrations, set up as the loader does for an {@code @EventBusSubscriber} class. */
class SableSetupTest {
    /** Sable set up through SableSetup as the loader does, and a level of a fresh server. */
    private static ServerLevel startWithSable() {
        // Sable is listed as loaded before the setup event is posted; SubLevels.present then
        // confirms that the backend was installed.
        ModList.get().addMod("sable", "1.0");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // Registering the class rather than an instance routes the event to its static handlers,
        // as the loader does for a subscriber class.
        bus.register(SableSetup.class);
        bus.post(new FMLCommonSetupEvent());
        assertTrue(SubLevels.present());
        // A server with no data packs and only the built-in registries, enough to host one
        // overworld level.
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("sabletest", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        return level;
    }

    /** The rotation point of the plot placed at the position, turned by the orientation. */
    private static Pose3d pose(double x, double y, double z, Quaterniond orientation, BlockPos rotationPoint) {
        // Scale is left at 1 on every axis.
        return new Pose3d(new Vector3d(x, y, z), orientation, new Vector3d(rotationPoint.getX(), rotationPoint.getY(), rotationPoint.getZ()),
                new Vector3d(1, 1, 1));
    }

    private static void near(Vec3 expected, Vec3 actual) {
        // The points are compared by squared distance, so a tolerance of 1e-12 means they agree
        // within 1e-6.
        assertEquals(0, expected.distanceToSqr(actual), 1e-12, () -> "was " + actual);
    }

    @Test
    void withSableItsBackendIsInstalledAndAnOpenMoveClosesAtTheTickEnd() {
        ServerLevel level = startWithSable();
        MinecraftServer server = level.getServer();
        List<SubLevels.Move> ended = new ArrayList<>();
        // Records each move once it ends.
        SubLevels.addMoveListener(ended::add);
        // The transform moves every block 100 along x and keeps the rotation.
        SableMoves.begin(level, new SubLevelAssemblyHelper.AssemblyTransform() {
            @Override public BlockPos apply(BlockPos pos) { return pos.offset(100, 0, 0); }
            @Override public ServerLevel getLevel() { return level; }
            @Override public Rotation getRotation() { return Rotation.NONE; }
        }, List.of(new BlockPos(1, 2, 3)));
        // The move stays open until the server ticks; one tick ends it and hands it to the
        // listener.
        assertTrue(SubLevels.isMoving(level));
        server.tickServer();
        assertFalse(SubLevels.isMoving(level));
        // The moved map sends the original position to its transformed one, (1, 2, 3) to (101, 2,
        // 3).
        assertEquals(new BlockPos(101, 2, 3), ended.get(0).moved().get(new BlockPos(1, 2, 3)));
    }

    @Test
    void withMoBendsItsSkeletonDecidesBodyAnimation() {
        // MoBends is listed before its client setup runs, in the same way Sable is above.
        ModList.get().addMod("mobends", "1.0");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        bus.register(MoBendsClientSetup.class);
        bus.post(new FMLClientSetupEvent());
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("bendtest", FeatureFlagSet.of()));
        // Once the MoBends setup has run, BodyAnimations reports a plain player as animated.
        assertTrue(BodyAnimations.animates(new Player(new ServerLevel(server, Level.OVERWORLD))));
    }

    @Test
    void twoSubLevelsAnswerTheQueriesFromTheirPosesVelocitiesAndBlocks() {
        ServerLevel level = startWithSable();
        BlockState iron = Blocks.IRON_BLOCK.defaultBlockState();
        // The plot blocks are placed in the level itself at their plot coordinates, two for A and
        // one for B.
        for (BlockPos pos : List.of(new BlockPos(1000, 64, 0), new BlockPos(1001, 64, 0), new BlockPos(2000, 64, 0))) {
            level.setBlock(pos, iron, 3);
        }
        // A: two blocks turned a quarter about y, moving 20 blocks a second; B: one block, spinning.
        ServerSubLevel a = new ServerSubLevel(level, new BoundingBox3i(1000, 64, 0, 1001, 64, 0),
                pose(10, 70, 10, new Quaterniond().rotateY(Math.PI / 2), new BlockPos(1000, 64, 0)));
        ServerSubLevel b = new ServerSubLevel(level, new BoundingBox3i(2000, 64, 0, 2000, 64, 0),
                pose(0, 80, 0, new Quaterniond(), new BlockPos(2000, 64, 0)));
        a.linearVelocity().set(20, 0, 0);
        // A spin of 20 radians a second about y.
        b.angularVelocity().set(0, 20, 0);
        SubLevelContainer.getContainer(level).add(a);
        SubLevelContainer.getContainer(level).add(b);

        // A plot position inside A's bounds is on a sub-level, and an ordinary world position is
        // not.
        assertTrue(SubLevels.isOnSubLevel(level, new BlockPos(1001, 64, 0)));
        assertFalse(SubLevels.isOnSubLevel(level, new BlockPos(5, 64, 5)));
        // The centre (1001.5, 64.5, 0.5) is (1.5, 0.5, 0.5) from A's rotation point; a quarter
        // turn about y makes that (0.5, 0.5, -1.5), and from (10, 70, 10) it reaches (10.5, 70.5,
        // 8.5), which is in block (10, 70, 8).
        assertEquals(new BlockPos(10, 70, 8), SubLevels.toWorldBlock(level, new BlockPos(1001, 64, 0)));
        // B is unturned, so its block centre, (0.5, 0.5, 0.5) from the rotation point, lands at
        // (0.5, 80.5, 0.5), which is in block (0, 80, 0).
        assertEquals(new BlockPos(0, 80, 0), SubLevels.toWorldBlock(level, new BlockPos(2000, 64, 0)));
        // The same quarter turn carries +x onto -z.
        near(new Vec3(0, 0, -1), SubLevels.toWorldDirection(level, new BlockPos(1000, 64, 0), new Vec3(1, 0, 0)));
        // Velocities are per tick, so 20 blocks a second over 20 ticks gives 1.
        near(new Vec3(1, 0, 0), SubLevels.velocity(level, new Vec3(1000.5, 64.5, 0.5)));
        // With ω = (0, 20, 0) and r = (0.5, 0.5, 0.5) from B's rotation point, ω × r is (10, 0,
        // -10) a second, which is (0.5, 0, -0.5) a tick.
        near(new Vec3(0.5, 0, -0.5), SubLevels.velocity(level, new Vec3(2000.5, 64.5, 0.5)));
        // Within a distance of 1 of the world point (10.5, 70.5, 8.5) only A's block is found, and
        // the point maps back to that block's plot centre.
        List<SubLevels.Local> under = SubLevels.intoSubLevels(level, new Vec3(10.5, 70.5, 8.5), 1);
        assertEquals(1, under.size());
        near(new Vec3(1001.5, 64.5, 0.5), under.get(0).point());

        // A weighs two blocks: a tick's 0.1 up is an impulse of 4 that its body turns back into 0.1.
        SubLevels.accelerate(level, new Vec3(1000.5, 64.5, 0.5), new Vec3(0, 0.1, 0));
        // The velocity at that point gains 0.1 a tick upward, and A's x motion is unchanged.
        near(new Vec3(1, 0.1, 0), SubLevels.velocity(level, new Vec3(1000.5, 64.5, 0.5)));
        Player rider = new Player(level);
        // A player standing on top of A's block at its world position is carried at A's velocity
        // there.
        rider.setPos(10.5, 71, 8.5);
        near(new Vec3(1, 0.1, 0), SubLevels.carriedVelocity(rider));
        // A push of one iron block's weight for a tick on B's single block: 9.81 / 20 blocks a second.
        SubLevels.push(level, new Vec3(2000.5, 64.5, 0.5), new Vec3(0, 0, 1));
        // The gain adds only to z, onto the spin's -0.5, while x keeps the spin's 0.5.
        near(new Vec3(0.5, 0, -0.5 + 9.81 / 20 / 20), SubLevels.velocity(level, new Vec3(2000.5, 64.5, 0.5)));
    }

    @Test
    void withSodiumTheAnimatedSpritesOfASubLevelsBlocksAreMarkedActive() {
        // Sable and Sodium are both listed, and both setup classes receive the common setup event
        // and then the client setup event.
        ModList.get().addMod("sable", "1.0");
        ModList.get().addMod("sodium", "1.0");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        bus.register(SableSetup.class);
        bus.register(SableClientSetup.class);
        bus.post(new FMLCommonSetupEvent());
        bus.post(new FMLClientSetupEvent());
        // The client level is made the current one on the Minecraft singleton before the render
        // event is posted.
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        Minecraft.getInstance().level = level;
        BlockState iron = Blocks.IRON_BLOCK.defaultBlockState();
        // The sub-level's only block, placed at its plot position.
        level.setBlock(new BlockPos(1000, 64, 0), iron, 3);
        // Two frames high is animated; one frame is a still image.
        TextureAtlasSprite animated = sprite("animated", 32);
        TextureAtlasSprite still = sprite("still", 16);
        // The iron block's model now holds one quad of each sprite.
        Minecraft.getInstance().getModelManager().apply(new ModelBakery.BakingResult(Map.of(iron, modelOf(animated, still))));
        SubLevelContainer.getContainer(level).add(new ClientSubLevel(level, new BoundingBox3i(1000, 64, 0, 1000, 64, 0),
                pose(0, 80, 0, new Quaterniond(), new BlockPos(1000, 64, 0))));

        // Posting the after-opaque-blocks stage on the game bus triggers the marking, and only the
        // animated sprite is expected in Sodium's active set.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterOpaqueBlocks());
        assertEquals(Set.of(animated), SpriteUtil.INSTANCE.active());
        // The render pose at partial tick 0.5 places the plot at (0, 80, 0).
        near(new Vec3(0, 80, 0), SubLevels.renderPose(level, 1000.5, 64.5, 0.5, 0.5F).position());
    }

    private static TextureAtlasSprite sprite(String name, int imageHeight) {
        // Frames are 16 by 16, so the image height sets the number of frames; the sprite sits at
        // (0, 0) in a 64 by 64 atlas.
        return new TextureAtlasSprite(TextureAtlas.LOCATION_BLOCKS, new SpriteContents(Ids.of("sabletest", name), new FrameSize(16, 16),
                new NativeImage(16, imageHeight)), 64, 64, 0, 0);
    }

    /** A model of one part whose top face has a quad of each sprite. */
    private static BlockStateModel modelOf(TextureAtlasSprite... sprites) {
        // Every quad position is a zero vector, and each quad carries only its sprite, on the
        // solid layer.
        List<BakedQuad> quads = Arrays.stream(sprites).map(sprite -> new BakedQuad(new Vector3f(), new Vector3f(), new Vector3f(),
                new Vector3f(), 0L, 0L, 0L, 0L, Direction.UP, new BakedQuad.MaterialInfo(sprite, ChunkSectionLayer.SOLID, null, -1, true, 0, true)))
                .toList();
        BlockStateModelPart part = new BlockStateModelPart() {
            // Quads appear only on the up face, and every other side has none.
            @Override public List<BakedQuad> getQuads(Direction side) { return side == Direction.UP ? quads : List.of(); }
            @Override public boolean useAmbientOcclusion() { return true; }
            @Override public Material.Baked particleMaterial() { return null; }
            @Override public int materialFlags() { return 0; }
        };
        return new BlockStateModel() {
            @Override public void collectParts(RandomSource random, List<BlockStateModelPart> parts) { parts.add(part); }
            @Override public Material.Baked particleMaterial() { return null; }
        };
    }
}
