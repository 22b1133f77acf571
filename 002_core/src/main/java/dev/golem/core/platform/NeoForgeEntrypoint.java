package dev.golem.core.platform;

import dev.golem.core.GolemCore;
import dev.golem.core.Ids;
import dev.golem.core.client.ClientResourceReloads;
import dev.golem.core.client.UnbakedModels;
import dev.golem.core.data.DataFiles;
import dev.golem.core.gametest.GameTests;
import dev.golem.core.gui.GuiScenes;
import dev.golem.core.net.ClientSessions;
import dev.golem.core.net.Configurations;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.profiler.ProfilerCommands;
import dev.golem.core.registry.ComponentPatches;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryDump;
import dev.golem.core.render.ItemSprites;
import dev.golem.core.render.ScreenEffects;
import dev.golem.core.render.StaticMeshes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.world.Attacks;
import dev.golem.core.world.DamageEvents;
import dev.golem.core.world.Deaths;
import dev.golem.core.world.EntityLoot;
import dev.golem.core.world.EntityTicks;
import dev.golem.core.world.Physics;
import dev.golem.core.world.RecipeTables;
import dev.golem.core.world.TimeOfDay;
import dev.golem.core.world.WorldRules;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge entrypoint: initializes Golem Core and hooks registry filling ({@link DeferredRegister}),
 * payload registration and the mod entries' registered phase onto the mod bus.
 */
@Mod("golemcore")
public class NeoForgeEntrypoint {
    private static IEventBus modBus;

    public NeoForgeEntrypoint(IEventBus modBus) {
        // Stored for modBus(), which throws until this constructor has run.
        NeoForgeEntrypoint.modBus = modBus;
        GolemCore.LOG.info("Golem Core loaded on {} for MC {}", GolemCore.loader(), GolemCore.MC_VERSION);
        RegistryDump.install();
        Physics.init();
        RecipeTables.init();
        // Declared before payload registration, since world rules and own clocks may be declared later.
        WorldRules.declarePayload();
        TimeOfDay.declarePayload();
        // Attack, death and incoming-damage handlers hear the game bus from the start.
        Attacks.install();
        Deaths.install();
        DamageEvents.install();
        // The golemcore:looting number that generated entity loot tables use.
        EntityLoot.register();
        NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post event) -> EntityTicks.ticked(event.getEntity()));
        DataFiles.init();
        // The /golem profiler commands: the server tree always, the client tree on a client.
        ProfilerCommands.init();
        if (Platform.isClient()) {
            ProfilerCommands.initClient();
        }
        // Client-only setup is skipped on a dedicated server.
        if (Platform.isClient()) {
            DataFiles.initClient();
        }
        if (Platform.isClient()) {
            RecipeTables.initClient();
        }
        if (Platform.isClient()) {
            GuiScenes.bootstrap();
            // Grouped-mesh model loaders register on the mod bus until model loading seals them.
            UnbakedModels.initialize();
            // World effects hook the frame's render stages; these three and the item sprite
            // masks also drop their state on a resource reload.
            WorldEffects.init();
            ScreenEffects.init();
            StaticMeshes.init();
            ClientResourceReloads.register("golemcore", "item_sprites", ItemSprites::clear);
            // The client session ends with its connection.
            NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> ClientSessions.disconnected(event.getConnection()));
        }
        modBus.addListener(NeoForgeEntrypoint::fillRegistry);
        modBus.addListener(GolemNetwork::flushRegistrations);
        // Configuration-phase tasks: their payloads, then the tasks of each joining connection.
        modBus.addListener(Configurations::flushRegistrations);
        modBus.addListener(Configurations::addTasks);
        modBus.addListener(ComponentPatches::apply);
        // Game test functions declared outside a suite become test instances.
        modBus.addListener(GameTests::registerDeclared);
        // enqueueWork defers the registered phase to the main thread after parallel setup; from
        // then on ModEntries.start throws.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(ModEntries::runRegistered));
    }

    /** Fill the loader registrar with everything deferred during construction. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fillRegistry(RegisterEvent event) {
        // RegisterEvent fires once per registry; only entries deferred for that registry's key are
        // flushed.
        DeferredRegister.flushRegistry(event.getRegistryKey(),
                (registryKey, entryKey, value) -> event.register((ResourceKey) registryKey, Ids.keyId(entryKey), (Supplier) value));
    }

    public static IEventBus modBus() {
        if (modBus == null) {
            throw new IllegalStateException("Golem Core's mod bus is not available yet");
        }
        return modBus;
    }
}
