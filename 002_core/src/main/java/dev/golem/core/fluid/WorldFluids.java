package dev.golem.core.fluid;

import dev.golem.core.dejson.Tags;
import dev.golem.core.platform.Platform;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

/**
 * Declares world-block liquids on vanilla's flowing-fluid machinery: a source and a flowing fluid,
 * a fluid block, and an optional bucket. Unlike {@link TokenFluids}, these are fluids actually
 * <em>in the world</em>.
 */
public final class WorldFluids {
    private WorldFluids() {}

    /** Movement and entity behavior of a liquid. */
    public enum Physics {
        /** Vanilla water: swim, drown, extinguish, push entities, boat. */
        WATER,
        /** Vanilla lava: no swimming, pushes entities. */
        LAVA,
        /** Inert: flows and fills buckets, no entity effects. */
        NONE
    }

    /**
     * One liquid's description. Most fields have a working default, so {@code of(name)} plus
     * {@link #sprites} is a declaration.
     */
    public static final class Spec {
        /**
         * Also the registry path. The flowing fluid registers as "flowing_" + name.
         */
        final String name;
        String descriptionId;
        String fallbackName;
        String still;
        String flowing;
        /**
         * -1 means untinted, matching the client's UNTINTED sentinel.
         */
        int tint = -1;
        boolean translucent = true;
        /**
         * The default of 8 gives a drop-off of 1 per block.
         */
        int quanta = 8;
        boolean finite;
        /** {@code -1} derives the delay from viscosity. */
        int tickDelay = -1;
        int density = 1000;
        int viscosity = 1000;
        int temperature = 295;
        int luminosity;
        Physics physics = Physics.NONE;

        private Spec(String name) {
            this.name = name;
        }

        public static Spec of(String name) {
            return new Spec(name);
        }

        /** Translation key and fallback name; defaults to {@code fluid.<namespace>.<name>} when unset. */
        public Spec name(String descriptionId, String fallbackName) {
            // Sets both values together. declare fills these in when descriptionId is still null.
            this.descriptionId = descriptionId;
            this.fallbackName = fallbackName;
            return this;
        }

        public Spec sprites(String still, String flowing) {
            this.still = still;
            this.flowing = flowing;
            return this;
        }

        public Spec tint(int argb) {
            this.tint = argb;
            return this;
        }

        public Spec translucent(boolean translucent) {
            this.translucent = translucent;
            return this;
        }

        /** Flow levels, accepted as 1..16. */
        public Spec quanta(int quanta) {
            // With 16, 8 / quanta is 0; WorldFluid raises that to a drop-off of 1.
            if (quanta < 1 || quanta > 16) {
                throw new IllegalArgumentException("quanta " + quanta + " outside 1..16");
            }
            this.quanta = quanta;
            return this;
        }

        public Spec finite() {
            this.finite = true;
            return this;
        }

        /** Ticks between flow steps; unset derives it from viscosity. */
        public Spec tickDelay(int ticks) {
            // Zero or negative values also fall back to the viscosity rule.
            this.tickDelay = ticks;
            return this;
        }

        public Spec density(int density) {
            this.density = density;
            return this;
        }

        public Spec viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        /** Kelvin. */
        public Spec temperature(int kelvin) {
            this.temperature = kelvin;
            return this;
        }

        public Spec luminosity(int light) {
            this.luminosity = light;
            return this;
        }

        public Spec physics(Physics physics) {
            this.physics = physics;
            return this;
        }

        public String path() {
            return name;
        }

        public String descriptionId() {
            return descriptionId;
        }

        public String fallbackName() {
            return fallbackName;
        }

        public String stillSprite() {
            return still;
        }

        public String flowingSprite() {
            return flowing;
        }

        public int tint() {
            return tint;
        }

        public boolean translucent() {
            return translucent;
        }

        public int quanta() {
            return quanta;
        }

        public boolean isFinite() {
            return finite;
        }

        public int tickDelay() {
            // For example, viscosity 1000 gives 5 ticks, and viscosity 100 gives 0, which is
            // raised to 1.
            return tickDelay > 0 ? tickDelay : Math.max(1, viscosity / 200);
        }

        public int density() {
            return density;
        }

        public int viscosity() {
            return viscosity;
        }

        public int temperature() {
            return temperature;
        }

        public int luminosity() {
            return luminosity;
        }

        public Physics physics() {
            return physics;
        }
    }

    /** A declared liquid: its two states, its block, its bucket, and its type. */
    public static final class Handle {
        final String namespace;
        final Spec spec;
        final RegistryObject<WorldFluid> source;
        final RegistryObject<WorldFluid> flowing;
        final Supplier<? extends Block> block;
        final @Nullable Supplier<? extends Item> bucket;
        /**
         * Not final: declare sets it after construction, because WorldFluidType needs the finished
         * handle.
         */
        RegistryObject<FluidType> type;

        private Handle(
                String namespace,
                Spec spec,
                Supplier<? extends Block> block,
                @Nullable Supplier<? extends Item> bucket,
                RegistryObject<WorldFluid> source,
                RegistryObject<WorldFluid> flowing) {
            this.namespace = namespace;
            this.spec = spec;
            this.block = block;
            this.bucket = bucket;
            this.source = source;
            this.flowing = flowing;
        }

        public String namespace() {
            return namespace;
        }

        public Spec spec() {
            return spec;
        }

        public WorldFluid source() {
            return source.get();
        }

        public WorldFluid flowing() {
            return flowing.get();
        }

        /** Resolved at use time. */
        public FluidBlock block() {
            // The supplier must yield a FluidBlock, or this cast throws when called.
            return (FluidBlock) block.get();
        }

        /** {@code null} when the liquid declared no bucket. */
        public @Nullable Item bucketItem() {
            return bucket == null ? null : bucket.get();
        }
    }

    private static final List<Handle> DECLARED = new ArrayList<>();
    private static final Map<String, DeferredRegister<Fluid>> FLUIDS = new HashMap<>();
    private static final Map<String, DeferredRegister<FluidType>> TYPES = new HashMap<>();

    /**
     * Registers the liquid's source and flowing fluids and its type, and adds water or lava
     * physics liquids to the matching vanilla fluid tag.
     */
    public static synchronized Handle declare(
            String namespace,
            Spec spec,
            Supplier<? extends Block> block,
            @Nullable Supplier<? extends Item> bucket) {
        // Fails at declare time rather than when models load.
        if (spec.still == null || spec.flowing == null) {
            throw new IllegalArgumentException(spec.name + " has no sprites");
        }
        // Mutates the caller's spec. For example, namespace "ns" and name "tar" give key
        // "fluid.ns.tar" with fallback "tar".
        if (spec.descriptionId == null) {
            spec.name("fluid." + namespace + "." + spec.name, spec.name);
        }
        // One register per namespace, shared by every liquid declared in it.
        DeferredRegister<Fluid> fluids = FLUIDS.computeIfAbsent(
                namespace, ns -> DeferredRegister.create((Supplier<ResourceKey<? extends Registry<Fluid>>>) () -> Registries.FLUID, ns));
        // Breaks the cycle between handle and fluids: the fluid suppliers need the handle, and the
        // handle needs their registry objects. The suppliers run later, after self[0] is set.
        Handle[] self = new Handle[1];
        RegistryObject<WorldFluid> source = fluids.register(spec.name, () -> new WorldFluid.Source(self[0]));
        RegistryObject<WorldFluid> flowing = fluids.register("flowing_" + spec.name, () -> new WorldFluid.Flowing(self[0]));
        Handle handle = new Handle(namespace, spec, block, bucket, source, flowing);
        // This must happen before any registry object resolves, or the fluids get a null handle.
        self[0] = handle;
        handle.type = TYPES.computeIfAbsent(
                        namespace,
                        ns -> DeferredRegister.create(
                                (Supplier<ResourceKey<? extends Registry<FluidType>>>) () -> NeoForgeRegistries.Keys.FLUID_TYPES, ns))
                .register(spec.name, () -> new WorldFluidType(handle));
        // null means the liquid joins no vanilla tag.
        String vanillaTag = switch (spec.physics) {
            case WATER -> "water";
            case LAVA -> "lava";
            case NONE -> null;
        };
        if (vanillaTag != null) {
            // Both ids are tagged so that vanilla water or lava checks match source and flowing
            // alike. The flowing id repeats the prefix used at registration.
            Tags.member("fluid", "minecraft", vanillaTag, namespace + ":" + spec.name);
            Tags.member("fluid", "minecraft", vanillaTag, namespace + ":flowing_" + spec.name);
        }
        // declare and declared are both synchronized on the class, which guards this list and the
        // register maps.
        DECLARED.add(handle);
        return handle;
    }

    /** A bucket for {@code fluid}'s source, built from the caller's item properties. */
    public static BucketItem bucket(Handle fluid, Item.Properties properties) {
        // The bucket carries the source fluid. The caller registers the item.
        return new BucketItem(fluid.source(), properties);
    }

    static synchronized List<Handle> declared() {
        // A snapshot, taken under the class lock.
        return List.copyOf(DECLARED);
    }

    /** Client: registers each liquid's rendering. No-op on server. */
    public static void installClient() {
        // Returning early keeps WorldFluidsClient and its client-only imports from loading on a
        // server.
        if (!Platform.isClient()) {
            return;
        }
        WorldFluidsClient.install();
    }
}
