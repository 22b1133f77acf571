package dev.golem.example;

import dev.golem.core.platform.ModEntries;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The loader's part, as NeoForge would do it: builds the mod bus, constructs Golem Core's entrypoint
 * and a dependent mod, posts the registration, payload and setup events, then starts and ticks a
 * stand-in server and prints what the mod did.
 */
public final class ExampleHost {
    public static void main(String[] args) {
        ModList.get().addMod("golemcore", "1.0.0");
        ModList.get().addMod(ExampleMod.ID, "1.0.0");
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(modBus);
        // The dependent mod's own constructor starts its entry.
        ModEntries.start(new ExampleMod());

        BuiltInRegistries.REGISTRY.forEach(registry -> modBus.post(new RegisterEvent(registry.key())));
        System.out.println("[host] block " + BuiltInRegistries.BLOCK.getValue(Identifier.parse("example:golem_stone")));
        System.out.println("[host] items " + BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals(ExampleMod.ID)).map(Identifier::toString).sorted().toList());
        RegisterPayloadHandlersEvent payloads = modBus.post(new RegisterPayloadHandlersEvent());
        payloads.getRegistrations().forEach(r -> System.out.println("[host] payload " + r.flow() + " " + r.type().id()));
        modBus.post(new ModifyDefaultComponentsEvent());
        modBus.post(new FMLCommonSetupEvent());

        MinecraftServer server = new MinecraftServer(Path.of("run"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("example", FeatureFlagSet.of()));
        server.addLevel(new ServerLevel(server, Level.OVERWORLD));
        server.start();
        for (int i = 0; i < 3; i++) {
            server.tickServer();
        }
        server.stopServer();
    }
}
