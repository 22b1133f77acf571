/*
 * Acts as the mod loader and game for one scripted client run, all inside main. It marks the run
 * as a client and lists both mods as loaded. It then builds the mod bus, constructs Golem Core's
 * entrypoint and starts ExampleMod's entry. Next it posts each loader event in turn and prints
 * what the listeners collected. It then starts a server with one overworld level. After three
 * ticks it tests, one at a time, the features ExampleMod set up: a game rule, saved entity data,
 * an item component, attack and damage hooks, chest loot, a smelting recipe and a spawn check.
 */
package dev.golem.example;

import dev.golem.core.platform.ModEntries;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.registry.Entities;
import dev.golem.core.world.ChestLoot;
import dev.golem.core.world.Recipes;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The loader's part, as NeoForge would do it on a physical client: builds the mod bus, constructs
 * Golem Core's entrypoint and a dependent mod, posts the registration, payload and setup events,
 * then starts and ticks a stand-in integrated server and prints what the mod did. With the
 * argument {@code datagen} it only starts the server, which writes the generated data.
 */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        // In datagen mode the mod writes the example's generated data at server start, then halts.
        boolean datagen = args.length > 0 && args[0].equals("datagen");
        // These properties must be in place before server.start(), which is when the data is
        // written; the sources property names ExampleData, whose sources() supplies the one entity
        // loot table.
        if (datagen) {
            System.setProperty("golem.data.output", "target/datagen");
            System.setProperty("golem.data.sources", ExampleData.class.getName());
        }
        // The side is set before any mod code is constructed, so everything after this sees a
        // client.
        FMLEnvironment.setDist(Dist.CLIENT);
        ModList.get().addMod("golemcore", "1.0.0");
        ModList.get().addMod(ExampleMod.ID, "1.0.0");
        // The marker type limits this bus to events that implement IModBusEvent; the game-side
        // events further down go to NeoForge.EVENT_BUS instead.
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        // The entrypoint receives the bus the registration events below are posted on, so it has
        // to exist before the first post.
        new NeoForgeEntrypoint(modBus);
        // The dependent mod's own constructor starts its entry.
        ModEntries.start(new ExampleMod());

        // One RegisterEvent goes out for each registry in the registry of registries; the block
        // and items that ExampleMod declared should only be readable after this line.
        BuiltInRegistries.REGISTRY.forEach(registry -> modBus.post(new RegisterEvent(registry.key())));
        System.out.println("[host] block " + BuiltInRegistries.BLOCK.getValue(Identifier.parse("example:golem_stone")));
        // Only ids in the example namespace are kept, and they are sorted so the printed list does
        // not depend on registry order; ExampleMod declares golem_stone, its block item and
        // golem_gem.
        System.out.println("[host] items " + BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals(ExampleMod.ID)).map(Identifier::toString).sorted().toList());
        // post returns the event it was given, so whatever the listeners registered can be read
        // back from it.
        RegisterPayloadHandlersEvent payloads = modBus.post(new RegisterPayloadHandlersEvent());
        payloads.getRegistrations().forEach(r -> System.out.println("[host] payload " + r.flow() + " " + r.type().id()));
        modBus.post(new ModifyDefaultComponentsEvent());
        modBus.post(new FMLCommonSetupEvent());
        // These client registration events are posted only because the side was set to client;
        // each print shows what ExampleMod's client branch added.
        modBus.post(new RegisterKeyMappingsEvent()).getMappings()
                .forEach(mapping -> System.out.println("[host] key mapping " + mapping.getName()));
        modBus.post(new RegisterGuiLayersEvent()).getLayers().keySet()
                .forEach(id -> System.out.println("[host] HUD layer " + id));
        System.out.println("[host] menu screens " + modBus.post(new RegisterMenuScreensEvent()).getScreens().keySet().stream()
                .map(BuiltInRegistries.MENU::getKey).toList());
        // One end-of-tick client event, for the callback that ExampleMod set up with
        // ClientTicks.onEndTick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        // The server gets an empty server-data resource manager, registry access built from the
        // built-in registries, and world data with no feature flags.
        MinecraftServer server = new MinecraftServer(Path.of("run"), new MultiPackResourceManager(PackType.SERVER_DATA, List.of()),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), new WorldData("example", FeatureFlagSet.of()));
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        // The level is added before start(), so it exists when anything runs at server start.
        server.addLevel(level);
        server.start();
        // In datagen mode the run ends here, without the ticks and checks below.
        if (datagen) {
            return;
        }
        // Three ticks, so ExampleMod's onServerTick listener should print three times.
        for (int i = 0; i < 3; i++) {
            server.tickServer();
        }

        // The console source has owner permission and no entity, which lets it run the gamerule
        // command; the print then shows what the rule holds after being given 100.
        CommandSourceStack console = new CommandSourceStack("console", PermissionLevel.OWNERS, null, level, server);
        server.getCommands().getDispatcher().execute("gamerule example_radius 100", console);
        System.out.println("[host] world rule example_radius = " + ExampleMod.RADIUS.get(level));

        Entity golem = new Entity(EntityType.PHANTOM, level);
        // Visits.count is set to 3, saved to a tag and loaded into a fresh entity; VISITS reads a
        // missing count as 0, so a 3 means the value made the round trip.
        ExampleMod.VISITS.get(golem).count = 3;
        Entity reloaded = new Entity(EntityType.PHANTOM, level);
        Entities.loadFromTag(reloaded, Entities.saveToTag(golem));
        System.out.println("[host] entity data visits = " + ExampleMod.VISITS.get(reloaded).count + " after save and load");
        ItemStack gem = new ItemStack(ExampleMod.gem.get());
        // There is no charge yet, so update starts from the default 0 and adds 5; getOr should
        // then give 5.
        ExampleMod.CHARGE.update(gem, 0, charge -> charge + 5);
        System.out.println("[host] component charge = " + ExampleMod.CHARGE.getOr(gem, 0));

        LivingEntity zombie = new LivingEntity(null, level);
        // ExampleMod's attack listener prints the target's id.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(new ServerPlayer(level), zombie));
        // The damage listener doubles the amount, so the incoming 3.0 should come out as 6.0.
        LivingIncomingDamageEvent hurt = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(zombie,
                new DamageContainer(level.damageSources().generic(), 3.0F)));
        System.out.println("[host] 3 damage became " + hurt.getAmount());
        System.out.println("[host] dungeon chest rolls " + ChestLoot.roll(level, "minecraft:chests/simple_dungeon", Vec3.ZERO));

        // The recipe map is replaced outright with one smelting recipe, example:bake_book, which
        // turns a writable book into a barrier for 0.1 experience over 200 ticks.
        server.getRecipeManager().recipes = RecipeMap.create(List.of(new RecipeHolder<>(
                ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe")),
                        Identifier.fromNamespaceAndPath(ExampleMod.ID, "bake_book")),
                new SmeltingRecipe(Ingredient.of(Items.WRITABLE_BOOK), new ItemStack(Items.BARRIER), 0.1F, 200))));
        // orElseThrow stops the run if no smelting recipe matches the writable book.
        System.out.println("[host] recipe example:bake_book smelts a book into "
                + Recipes.smeltingResult(level, new ItemStack(Items.WRITABLE_BOOK)).orElseThrow());
        // ExampleMod's spawn predicate matches phantoms, so this natural phantom spawn is one that
        // it matches.
        FinalizeSpawnEvent spawn = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(
                new Mob(EntityType.PHANTOM, level), level, EntitySpawnReason.NATURAL));
        System.out.println("[host] natural phantom spawn cancelled: " + spawn.isSpawnCancelled());
        server.stopServer();
    }
}
