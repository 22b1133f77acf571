// Stand-in for NeoForge: net.neoforged.neoforge.registries.NeoForgeRegistries, only what Golem Core uses.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's own registries, held in BuiltInRegistries.REGISTRY beside vanilla's. */
public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES =
            Registry.register(BuiltInRegistries.REGISTRY, Keys.ATTACHMENT_TYPES, new MappedRegistry<>(Keys.ATTACHMENT_TYPES));
    public static final Registry<FluidType> FLUID_TYPES =
            Registry.register(BuiltInRegistries.REGISTRY, Keys.FLUID_TYPES, new MappedRegistry<>(Keys.FLUID_TYPES));

    public static void bootstrap() {
    }

    public static class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "fluid_type"));

        static {
            // The registries exist as soon as a key is used, as they do on NeoForge.
            NeoForgeRegistries.bootstrap();
        }
    }
}
