// Stand-in for Minecraft 26.1: net.minecraft.world.item.enchantment.Enchantments, only what Golem Core uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla enchantments the mod names, registered in the enchantment registry as this class loads. */
public final class Enchantments {
    private Enchantments() {}

    public static final ResourceKey<Enchantment> BLAST_PROTECTION = register("blast_protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = register("fire_protection");
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune");
    public static final ResourceKey<Enchantment> LOOTING = register("looting");
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch");
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking");

    /**
     * The game only creates the key and loads enchantments from data packs; this also registers an
     * effectless Enchantment under it when the class loads.
     */
    private static ResourceKey<Enchantment> register(String name) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
        @SuppressWarnings("unchecked")
        Registry<Enchantment> registry = (Registry<Enchantment>) BuiltInRegistries.REGISTRY.getValue(Registries.ENCHANTMENT.identifier());
        registry.register(key, new Enchantment());
        return key;
    }
}
