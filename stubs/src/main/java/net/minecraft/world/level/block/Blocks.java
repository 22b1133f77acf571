// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.Blocks, only what Golem Core uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Every block but fire is a plain default Block in this stub, so even air has collision; Minecraft
 * gives each its own class and properties.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block COBWEB = register("cobweb");
    public static final Block END_GATEWAY = register("end_gateway");
    public static final Block END_PORTAL = register("end_portal");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block FIRE = Registry.register(BuiltInRegistries.BLOCK,
            ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("fire")),
            new FireBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("fire")))));
    public static final Block NETHER_PORTAL = register("nether_portal");
    public static final Block SUGAR_CANE = register("sugar_cane");

    private Blocks() {
    }

    private static Block register(String name) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, new Block(BlockBehaviour.Properties.of().setId(key)));
    }
}
