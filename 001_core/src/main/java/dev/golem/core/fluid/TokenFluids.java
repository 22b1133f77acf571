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

import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributeHandler;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Registers flat, texture-only {@link TokenFluid}s, each with Fabric fluid variant attributes
 * (name, temperature, viscosity, lighter-than-air) taken from its {@link Spec}.
 */
public final class TokenFluids {

    private TokenFluids() {
    }

    /**
     * Declarative description of one token fluid.
     *
     * @param path              fluid registry path
     * @param descriptionId     translation key
     * @param fallbackName      name shown when the key has no translation
     * @param sprite            still texture id, used for both still and flowing rendering
     * @param tint              ARGB display color, {@code -1} for untinted
     * @param temperatureKelvin reported fluid temperature
     * @param density           fluid density
     * @param viscosity         reported fluid viscosity
     * @param gaseous           true reports the fluid as lighter than air
     */
    public record Spec(String path, String descriptionId, String fallbackName, String sprite,
                       int tint, int temperatureKelvin, int density, int viscosity, boolean gaseous) {
    }

    record Registered(Spec spec, RegistryObject<Fluid> fluid) {
    }

    private static final List<Registered> REGISTERED = new ArrayList<>();
    /**
     * Built lazily by specOf. It is volatile so a map built on one thread is seen whole by others.
     */
    private static volatile @Nullable Map<Fluid, Spec> specByFluid;

    /**
     * Register each token fluid under {@code namespace}. Returns an unmodifiable path-to-handle map
     * in spec order.
     */
    public static Map<String, RegistryObject<Fluid>> register(String namespace, List<Spec> specs) {
        // The cast fixes the lambda's target type.
        DeferredRegister<Fluid> fluids = DeferredRegister.create(
                (Supplier<ResourceKey<? extends Registry<Fluid>>>) () -> Registries.FLUID, namespace);
        Map<String, RegistryObject<Fluid>> out = new LinkedHashMap<>();
        for (Spec spec : specs) {
            // The supplier runs when the registry resolves the entry, so the attributes attach to
            // the very fluid instance registered.
            RegistryObject<Fluid> fluid = fluids.register(spec.path(), () -> {
                TokenFluid created = new TokenFluid();
                FluidVariantAttributes.register(created, attributes(spec));
                return created;
            });
            out.put(spec.path(), fluid);
            // REGISTERED is shared across every call and every namespace. registered() reads it
            // under the same lock.
            synchronized (REGISTERED) {
                REGISTERED.add(new Registered(spec, fluid));
            }
        }
        return Collections.unmodifiableMap(out);
    }

    /** True for any {@link TokenFluid}. */
    public static boolean isToken(Fluid fluid) {
        return fluid instanceof TokenFluid;
    }

    /**
     * The {@link Spec} a token fluid was registered from, or null for anything else.
     */
    public static @Nullable Spec specOf(Fluid fluid) {
        // The map is built once on first call and never rebuilt. It resolves every registered
        // fluid, so call this only after registration has run. Fluids registered afterwards are
        // missing from it.
        Map<Fluid, Spec> map = specByFluid;
        if (map == null) {
            map = new IdentityHashMap<>();
            for (Registered registered : registered()) {
                // Identity keys, so lookup goes by fluid instance, not by equals.
                map.put(registered.fluid().get(), registered.spec());
            }
            specByFluid = map;
        }
        return map.get(fluid);
    }

    /**
     * Declared token fluids in registration order.
     */
    static List<Registered> registered() {
        synchronized (REGISTERED) {
            // A copy, so callers iterate without holding the lock.
            return List.copyOf(REGISTERED);
        }
    }

    /**
     * Register the client-side fluid rendering. Call once from a mod's client entry point.
     * Does nothing when not on the client.
     */
    public static void installClient() {
        // Returning before touching TokenFluidsClient keeps its client-only imports unloaded on a
        // server.
        if (!Platform.isClient()) {
            return;
        }
        TokenFluidsClient.install();
    }

    private static FluidVariantAttributeHandler attributes(Spec spec) {
        return new FluidVariantAttributeHandler() {
            @Override
            public Component getName(FluidVariant fluidVariant) {
                // The fallback shows when the key has no translation.
                return Component.translatableWithFallback(spec.descriptionId(), spec.fallbackName());
            }

            @Override
            public int getTemperature(FluidVariant fluidVariant) {
                return spec.temperatureKelvin();
            }

            @Override
            public int getViscosity(FluidVariant fluidVariant, @Nullable Level level) {
                return spec.viscosity();
            }

            @Override
            public boolean isLighterThanAir(FluidVariant fluidVariant) {
                return spec.gaseous();
            }
        };
    }
}
