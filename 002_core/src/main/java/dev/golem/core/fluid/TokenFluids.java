package dev.golem.core.fluid;

import dev.golem.core.platform.Platform;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

/**
 * Declares liquids with no fluid block of their own. Each spec registers one fluid backed by a
 * plain NeoForge {@link FluidType}.
 */
public final class TokenFluids {
    /**
     * Static holder only; every entry point is a static method.
     */
    private TokenFluids() {}

    /** A liquid: registry name, translation key, fallback name, and render data. */
    public record Spec(
            String path,
            String descriptionId,
            String fallbackName,
            /** Sprite id, used for both the still and the flowing texture. */
            String sprite,
            /** Render tint, or {@code -1} for untinted. */
            int tint,
            int temperatureKelvin,
            int density,
            int viscosity,
            boolean gaseous) {}

    /**
     * Pairs a spec with its fluid's registry object. The fluid is resolved only when someone calls
     * get().
     */
    record Registered(Spec spec, RegistryObject<Fluid> fluid) {}

    private static final List<Registered> REGISTERED = new ArrayList<>();
    /**
     * Spec lookup cache. It is volatile so a fully built map is seen by other threads. Two threads
     * racing here each build an identical map, and the last write wins.
     */
    private static volatile @Nullable Map<Fluid, Spec> specByFluid;

    /** Registers the liquids. Returns path -> fluid. */
    public static Map<String, RegistryObject<Fluid>> register(String namespace, List<Spec> specs) {
        DeferredRegister<Fluid> fluids =
                DeferredRegister.create((Supplier<ResourceKey<? extends Registry<Fluid>>>) () -> Registries.FLUID, namespace);
        DeferredRegister<FluidType> types = DeferredRegister.create(
                (Supplier<ResourceKey<? extends Registry<FluidType>>>) () -> NeoForgeRegistries.Keys.FLUID_TYPES, namespace);
        Map<String, RegistryObject<Fluid>> out = new LinkedHashMap<>();
        for (Spec spec : specs) {
            // The fluid's supplier captures the type's registry object rather than the type
            // itself, so neither is constructed until the registries resolve them.
            RegistryObject<FluidType> type = types.register(spec.path(), () -> new TokenFluidType(spec));
            RegistryObject<Fluid> fluid = fluids.register(spec.path(), () -> new TokenFluid(type));
            out.put(spec.path(), fluid);
            // The same lock guards registered(), which copies this list.
            synchronized (REGISTERED) {
                REGISTERED.add(new Registered(spec, fluid));
            }
        }
        // Keeps spec order. A repeated path replaces the earlier entry in this map.
        return Collections.unmodifiableMap(out);
    }

    public static boolean isToken(Fluid fluid) {
        // Only fluids created by register pass this check.
        return fluid instanceof TokenFluid;
    }

    /** The spec a fluid was registered from, or {@code null}. The lookup is built lazily on first use. */
    public static @Nullable Spec specOf(Fluid fluid) {
        Map<Fluid, Spec> map = specByFluid;
        if (map == null) {
            map = new IdentityHashMap<>();
            for (Registered registered : registered()) {
                map.put(registered.fluid().get(), registered.spec());
            }
            specByFluid = map;
        }
        return map.get(fluid);
    }

    static List<Registered> registered() {
        synchronized (REGISTERED) {
            // A snapshot, so callers iterate without holding the lock.
            return List.copyOf(REGISTERED);
        }
    }

    /** Client: registers each liquid's rendering. No-op on server. */
    public static void installClient() {
        // Returning before touching TokenFluidsClient keeps that class, and its client-only
        // imports, from loading on a server.
        if (!Platform.isClient()) {
            return;
        }
        TokenFluidsClient.install();
    }

    static final class TokenFluidType extends FluidType {
        final Spec spec;

        TokenFluidType(Spec spec) {
            super(Properties.create()
                    .descriptionId(spec.descriptionId())
                    .temperature(spec.temperatureKelvin())
                    .density(spec.density())
                    .viscosity(spec.viscosity()));
            this.spec = spec;
        }

        @Override
        public Component getDescription() {
            // Shows fallbackName when the language has no entry for descriptionId.
            return Component.translatableWithFallback(spec.descriptionId(), spec.fallbackName());
        }

        @Override
        public Component getDescription(FluidStack stack) {
            // The stack is ignored, so every amount gets the same name.
            return getDescription();
        }
    }
}
