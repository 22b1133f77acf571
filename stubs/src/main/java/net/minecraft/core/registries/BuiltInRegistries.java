// Stand-in for Minecraft 26.1: net.minecraft.core.registries.BuiltInRegistries, only what Golem Core uses.
package net.minecraft.core.registries;

import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.core.HolderSet;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.effect.MobEffect;
import com.mojang.serialization.MapCodec;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * The built-in registries. REGISTRY holds every one of them under its registry key, so
 * {@code REGISTRY.getValueOrThrow(Registries.BLOCK)} is {@link #BLOCK}.
 */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.<Registry<?>>createRegistryKey(Identifier.withDefaultNamespace("root")));

    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MapCodec<? extends ContextIntProvider>> CONTEXT_INT_PROVIDER_TYPE = create(Registries.CONTEXT_INT_PROVIDER_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<MapCodec<? extends LootItemCondition>> LOOT_CONDITION_TYPE = create(Registries.LOOT_CONDITION_TYPE);
    public static final Registry<MapCodec<? extends net.minecraft.world.level.storage.loot.functions.LootItemFunction>> LOOT_FUNCTION_TYPE =
            create(Registries.LOOT_FUNCTION_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Potion> POTION = create(Registries.POTION);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = create(Registries.TRIGGER_TYPE);
    public static final Registry<java.util.function.Consumer<net.minecraft.gametest.framework.GameTestHelper>> TEST_FUNCTION = create(Registries.TEST_FUNCTION);
    public static final Registry<net.minecraft.server.level.TicketType> TICKET_TYPE = create(Registries.TICKET_TYPE);

    static {
        // NeoForge adds its own registries to the root at boot, so they take part in registration too.
        net.neoforged.neoforge.registries.NeoForgeRegistries.bootstrap();
        // The server's data-driven enchantments live in the root too, so a level's registry access finds them.
        Registry.register(REGISTRY, Registries.ENCHANTMENT, new MappedRegistry<>(Registries.ENCHANTMENT));
    }

    /** A lookup for registration time: a tag nobody is bound to yet reads as an empty set. */
    public static <T> HolderGetter<T> acquireBootstrapRegistrationLookup(Registry<T> registry) {
        // A set made here for an unbound tag is a fresh empty one that stays empty, where
        // Minecraft hands out the registry's own tag set, which fills in once tags are bound.
        return tag -> java.util.Optional.of(registry.get(tag).orElseGet(() -> new HolderSet.Named<>(tag, java.util.List.of())));
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        return Registry.register(REGISTRY, key, new MappedRegistry<>(key));
    }

}
