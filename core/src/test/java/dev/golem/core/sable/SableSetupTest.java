package dev.golem.core.sable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.mobends.MoBendsClientSetup;
import dev.golem.core.render.BodyAnimations;
import dev.golem.core.world.SubLevels;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

/** The host-mod integrations, set up as the loader does for an {@code @EventBusSubscriber} class. */
class SableSetupTest {
    @Test
    void withSableItsBackendIsInstalledAndAnOpenMoveClosesAtTheTickEnd() {
        ModList.get().addMod("sable", "1.0");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        bus.register(SableSetup.class);
        bus.post(new FMLCommonSetupEvent());
        assertTrue(SubLevels.present());

        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("sabletest", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        List<SubLevels.Move> ended = new ArrayList<>();
        SubLevels.addMoveListener(ended::add);
        SableMoves.begin(level, new SubLevelAssemblyHelper.AssemblyTransform() {
            @Override public BlockPos apply(BlockPos pos) { return pos.offset(100, 0, 0); }
            @Override public ServerLevel getLevel() { return level; }
            @Override public Rotation getRotation() { return Rotation.NONE; }
        }, List.of(new BlockPos(1, 2, 3)));
        assertTrue(SubLevels.isMoving(level));
        server.tickServer();
        assertFalse(SubLevels.isMoving(level));
        assertEquals(new BlockPos(101, 2, 3), ended.get(0).moved().get(new BlockPos(1, 2, 3)));
    }

    @Test
    void withMoBendsItsSkeletonDecidesBodyAnimation() {
        ModList.get().addMod("mobends", "1.0");
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        bus.register(MoBendsClientSetup.class);
        bus.post(new FMLClientSetupEvent());
        MinecraftServer server = new MinecraftServer(Path.of("target"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("bendtest", FeatureFlagSet.of()));
        assertTrue(BodyAnimations.animates(new Player(new ServerLevel(server, Level.OVERWORLD))));
    }
}
