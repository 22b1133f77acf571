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

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Engine-side declaration and registration of real world fluids. Each fluid is described by one
 * {@link Spec} and registered through {@link #declare} as a source and flowing pair, optionally
 * tagged as vanilla water or lava by its {@link Physics}.
 */
public final class WorldFluids {

    private WorldFluids() {
    }

    /**
     * Built-in physical characters. {@link #WATER} and {@link #LAVA} add the fluid to the matching
     * {@code minecraft} fluid tag; {@link #NONE} adds no tag.
     */
    public enum Physics {
        WATER, LAVA, NONE
    }

    /**
     * Declarative description of one real fluid. A mod fills this; engine defaults fill the rest.
     */
    public static final class Spec {
        /**
         * The name is fixed at creation and used as the registry path.
         */
        final String name;
        String descriptionId;
        String fallbackName;
        String still, flowing; // flat sprite ids
        int tint = -1;         // ARGB display color
        boolean translucent = true;
        int quanta = 8;        // amount levels, 1..16
        boolean finite;
        int tickDelay = -1;    // <=0 = derive from viscosity
        int density = 1000;
        int viscosity = 1000;
        int temperature = 295; // Kelvin
        int luminosity;        // emitted light
        Physics physics = Physics.NONE;

        private Spec(String name) {
            this.name = name;
        }

        /**
         * Start a spec for a fluid named {@code name}.
         */
        public static Spec of(String name) {
            return new Spec(name);
        }

        public Spec name(String descriptionId, String fallbackName) {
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

        /**
         * Whether the fluid is translucent. Defaults translucent.
         */
        public Spec translucent(boolean translucent) {
            this.translucent = translucent;
            return this;
        }

        /**
         * Amount levels, 1..16.
         */
        public Spec quanta(int quanta) {
            if (quanta < 1 || quanta > 16) {
                throw new IllegalArgumentException("quanta " + quanta + " outside 1..16");
            }
            this.quanta = quanta;
            return this;
        }

        /**
         * Marks the fluid finite.
         */
        public Spec finite() {
            this.finite = true;
            return this;
        }

        /**
         * Flow cadence in ticks; unset derives from {@code viscosity}.
         */
        public Spec tickDelay(int ticks) {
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

        // ---- read-back ----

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
            // Example: viscosity 1000 derives 5 ticks. Any viscosity below 400 gives 1.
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

    /**
     * The registered parts of one declared fluid: its spec, source and flowing fluids, block and
     * optional bucket. All fields final; one per declared fluid.
     */
    public static final class Handle {
        final String namespace;
        final Spec spec;
        final RegistryObject<WorldFluid> source;
        final RegistryObject<WorldFluid> flowing;
        final Supplier<? extends Block> block;
        final @Nullable Supplier<? extends Item> bucket;

        private Handle(String namespace, Spec spec, Supplier<? extends Block> block,
                       @Nullable Supplier<? extends Item> bucket, RegistryObject<WorldFluid> source,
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

        public FluidBlock block() {
            // The block supplier must yield a FluidBlock, or this cast throws.
            return (FluidBlock) block.get();
        }

        /**
         * The declared bucket, or null when none was given.
         */
        public @Nullable Item bucketItem() {
            return bucket == null ? null : bucket.get();
        }
    }

    private static final List<Handle> DECLARED = new ArrayList<>();
    /**
     * Touched only inside the synchronized declare, which guards this HashMap.
     */
    private static final Map<String, DeferredRegister<Fluid>> FLUIDS = new HashMap<>();

    /**
     * Registers the declared fluid as a source ({@code <name>}) and flowing ({@code flowing_<name>})
     * pair under {@code namespace}, filling in a default name when none was set, and adds both to the
     * vanilla water or lava fluid tag according to the spec's physics.
     *
     * @param block  the fluid's block
     * @param bucket the fluid's bucket item, or null when it has none
     * @throws IllegalArgumentException when the spec has no sprites
     */
    public static synchronized Handle declare(String namespace, Spec spec,
                                              Supplier<? extends Block> block,
                                              @Nullable Supplier<? extends Item> bucket) {
        // Checked first so a spec without sprites registers nothing.
        if (spec.still == null || spec.flowing == null) {
            throw new IllegalArgumentException(spec.name + " has no sprites");
        }
        // Fills the default name on the caller's spec: key fluid.<namespace>.<name>, with the bare
        // name as fallback.
        if (spec.descriptionId == null) {
            spec.name("fluid." + namespace + "." + spec.name, spec.name);
        }
        // One register per namespace, shared by every declare for it.
        DeferredRegister<Fluid> fluids =
                FLUIDS.computeIfAbsent(namespace,
                        ns -> DeferredRegister.create(() -> Registries.FLUID, ns));
        // The fluid suppliers need the handle, and the handle needs both registry objects. This
        // one-slot array breaks the cycle. It must be filled before the registry calls either
        // supplier.
        Handle[] self = new Handle[1];
        RegistryObject<WorldFluid> source =
                fluids.register(spec.name, () -> new WorldFluid.Source(self[0]));
        RegistryObject<WorldFluid> flowing =
                fluids.register("flowing_" + spec.name, () -> new WorldFluid.Flowing(self[0]));
        Handle handle = new Handle(namespace, spec, block, bucket, source, flowing);
        self[0] = handle;
        // The switch covers every Physics constant without a default, so a new constant without a
        // case fails to compile.
        String tag = switch (spec.physics) {
            case WATER -> "water";
            case LAVA -> "lava";
            case NONE -> null;
        };
        if (tag != null) {
            // Both the source and flowing ids join the tag, so a tag check holds for either state.
            Tags.member("fluid", "minecraft", tag, namespace + ":" + spec.name);
            Tags.member("fluid", "minecraft", tag, namespace + ":flowing_" + spec.name);
        }
        // declared() returns this list in declare order.
        DECLARED.add(handle);
        return handle;
    }

    /**
     * Helper constructing the fluid's bucket item: {@code new BucketItem(fluid.source(), props)}.
     */
    public static BucketItem bucket(Handle fluid, Item.Properties properties) {
        return new BucketItem(fluid.source(), properties);
    }

    /**
     * The declared real fluids in declare order.
     */
    static synchronized List<Handle> declared() {
        return List.copyOf(DECLARED);
    }

    /**
     * Install the client side of each declared real fluid. Call once from a mod's client entry point.
     * Does nothing when not on the client.
     */
    public static void installClient() {
        if (!Platform.isClient()) {
            return;
        }
        WorldFluidsClient.install();
    }
}
