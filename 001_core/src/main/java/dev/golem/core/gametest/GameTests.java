package dev.golem.core.gametest;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryLoadTask;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Rotation;

public final class GameTests {

    private static final String EMPTY_STRUCTURE = "empty";

    private GameTests() {}

    /** One declared GameTest function. */
    public static final class Function {
        private final String namespace;
        private final String name;
        private final int timeoutTicks;
        private final int padding;
        private final Supplier<Consumer<GameTestHelper>> body;

        private Function(String namespace, String name, int timeoutTicks, int padding,
                         Supplier<Consumer<GameTestHelper>> body) {
            this.namespace = namespace;
            this.name = name;
            this.timeoutTicks = timeoutTicks;
            this.padding = padding;
            this.body = body;
        }

        /** Fully-qualified id (`namespace:name`) for the test report. */
        public String id() {
            return namespace + ":" + name;
        }
    }

    /** A module's tests, declared fluently off one namespace: {@code suite(namespace).function(...)}. */
    public static final class Suite {
        private final String namespace;
        private final List<Function> functions = new ArrayList<>();

        private Suite(String namespace) {
            this.namespace = namespace;
        }

        /** Registers one test in this suite's namespace with no padding. */
        public Function function(String name, int timeoutTicks, Supplier<Consumer<GameTestHelper>> body) {
            // A padding of 0 is passed through to the full overload.
            return function(name, timeoutTicks, 0, body);
        }

        /** As {@link #function} with an explicit padding. */
        public Function function(String name, int timeoutTicks, int padding, Supplier<Consumer<GameTestHelper>> body) {
            Function function = GameTests.function(namespace, name, timeoutTicks, padding, body);
            functions.add(function);
            return function;
        }
    }

    /** One {@link DeferredRegister} per namespace. */
    private static final Map<String, DeferredRegister<Consumer<GameTestHelper>>> REGISTERS = new HashMap<>();
    private static final List<Function> FUNCTIONS = new ArrayList<>();
    private static final Set<String> DECLARED = ConcurrentHashMap.newKeySet();
    private static final Map<Object, Map<String, Holder<TestEnvironmentDefinition<?>>>> ENVIRONMENTS = new WeakHashMap<>();

    /** Starts a suite rooted at {@code namespace} (use your module's {@code ID} at the call site). */
    public static Suite suite(String namespace) {
        return new Suite(namespace);
    }

    /**
     * Registers a test in {@code namespace} with no padding.
     *
     * @param name this test's path
     * @param timeoutTicks the maximum number of ticks the test may run
     * @param body supplies the test body that runs against the {@link GameTestHelper}
     */
    public static Function function(String namespace, String name, int timeoutTicks,
                                    Supplier<Consumer<GameTestHelper>> body) {
        return function(namespace, name, timeoutTicks, 0, body);
    }

    /** As {@link #function(String, String, int, Supplier)} with an explicit padding. */
    public static Function function(String namespace, String name, int timeoutTicks, int padding,
                                    Supplier<Consumer<GameTestHelper>> body) {
        Function function = new Function(namespace, name, timeoutTicks, padding, body);
        // One DeferredRegister per namespace is created on first use. The body is registered under
        // the bare name in that namespace.
        REGISTERS.computeIfAbsent(namespace, ns -> DeferredRegister.create(Registries.TEST_FUNCTION, ns))
                .register(name, body);
        // FUNCTIONS drives registerFabricDynamicEntries, and DECLARED answers declares(). Every
        // declaration also calls TestChunks.declare.
        FUNCTIONS.add(function);
        DECLARED.add(function.id());
        TestChunks.declare();
        return function;
    }

    /** True when a test with this {@link Function#id} ({@code namespace:path}) was declared. */
    static boolean declares(String id) {
        return DECLARED.contains(id);
    }

    /** Centre of a padded test cell at height {@code y}, relative to the test origin. */
    public static BlockPos paddedCentre(int padding, int y) {
        return new BlockPos(0, y, 0);
    }

    /** Reverses {@link GameTestHelper#absolutePos(BlockPos)}. */
    public static BlockPos relativePos(GameTestHelper helper, BlockPos absolute) {
        return helper.relativePos(absolute);
    }

    /** Holds the chunks covering the given block span, relative to the test origin. */
    public static Runnable holdChunks(GameTestHelper helper, int minX, int maxX, int minZ, int maxZ) {
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        // ">> 4" is floor division by 16, so it stays correct for negative coordinates. For
        // example, origin x -20 with minX 0 gives chunk -2, which covers -32..-17.
        return TestChunks.hold(helper.getLevel(), origin,
                (origin.getX() + minX) >> 4, (origin.getX() + maxX) >> 4,
                (origin.getZ() + minZ) >> 4, (origin.getZ() + maxZ) >> 4);
    }

    /** Whether the chunks covering the given block span, relative to the test origin, are ticking. */
    public static boolean chunksTicking(GameTestHelper helper, int minX, int maxX,
                                        int minZ, int maxZ) {
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        return TestChunks.ticking(helper.getLevel(),
                (origin.getX() + minX) >> 4, (origin.getX() + maxX) >> 4,
                (origin.getZ() + minZ) >> 4, (origin.getZ() + maxZ) >> 4);
    }

    /** Test selection for developer loops, e.g. {@code -Dgolem.gametest.filter=sample:inert.*}. */
    private static boolean selected(Function function) {
        // The property is read on every call. It is a Java regex that must match the whole id.
        // Unset or blank selects every test.
        String filter = System.getProperty("golem.gametest.filter");
        return filter == null || filter.isBlank() || function.id().matches(filter);
    }

    /**
     * Registers every selected declared test as a dynamic {@link FunctionGameTestInstance}, with one
     * shared {@code <namespace>:test_environment} per namespace.
     */
    public static void registerFabricDynamicEntries(List<RegistryLoadTask<?>> loadTasks) {
        // Registries are indexed by key identity for the lookups below.
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new java.util.IdentityHashMap<>(loadTasks.size());
        for (RegistryLoadTask<?> entry : loadTasks) registries.put(entry.registry.key(), entry.registry);
        @SuppressWarnings("unchecked")
        Registry<GameTestInstance> testInstances = (Registry<GameTestInstance>) registries.get(Registries.TEST_INSTANCE);
        // Loads without a test instance registry register nothing.
        if (testInstances == null) return; // no test instance registry in this load
        Registry<TestEnvironmentDefinition<?>> environmentRegistry =
                java.util.Objects.requireNonNull(registries.get(Registries.TEST_ENVIRONMENT));
        // The map is local to this call, so each namespace registers its test_environment once per
        // load.
        Map<String, Holder<TestEnvironmentDefinition<?>>> environments = new HashMap<>();
        for (Function function : FUNCTIONS) {
            // Unselected tests stay declared but get no instance in this load.
            if (!selected(function)) continue;
            Holder<TestEnvironmentDefinition<?>> environment = environments.computeIfAbsent(function.namespace, namespace ->
                    Registry.registerForHolder(environmentRegistry, Ids.of(namespace, "test_environment"),
                            new TestEnvironmentDefinition.Functions(Optional.empty(), Optional.empty())));
            // Every test uses the "minecraft:empty" structure. Only the timeout and padding come
            // from the declaration.
            TestData<Holder<TestEnvironmentDefinition<?>>> data = new TestData<>(
                    environment,
                    Identifier.withDefaultNamespace(EMPTY_STRUCTURE),
                    function.timeoutTicks,
                    0,
                    true,
                    Rotation.NONE,
                    false,
                    1,
                    1,
                    false,
                    function.padding);
            // This key matches the namespace:name under which the body was registered in
            // REGISTERS, so the instance resolves to that function.
            ResourceKey<Consumer<GameTestHelper>> key =
                    ResourceKey.create(Registries.TEST_FUNCTION, Ids.of(function.namespace, function.name));
            Registry.register(testInstances, Ids.of(function.namespace, function.name),
                    new FunctionGameTestInstance(key, data));
        }
    }
}
