/*
 * Declares GameTest functions and registers them as tests. function() registers each body in a
 * per-namespace DeferredRegister of test functions, appends it to the shared FUNCTIONS list,
 * records its id in DECLARED and calls TestChunks.declare(). Suite.function takes the new function
 * back out of FUNCTIONS, so a suite's functions are registered through register(event, suite) and
 * registerDeclared handles the rest. Registration builds TestData on an empty structure with one
 * environment per namespace per event, skipping ids that do not match the golem.gametest.filter
 * system property. holdChunks and chunksTicking turn test-relative block bounds into chunk
 * coordinates for TestChunks.
 */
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
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

public final class GameTests {
  private static final String EMPTY_STRUCTURE = "empty";

  private GameTests() {}

  public static final class Function {
    private final String namespace;
    private final String name;
    private final int timeoutTicks;
    private final int padding;
    private final Supplier<Consumer<GameTestHelper>> body;

    private Function(
        String namespace,
        String name,
        int timeoutTicks,
        int padding,
        Supplier<Consumer<GameTestHelper>> body) {
      this.namespace = namespace;
      this.name = name;
      this.timeoutTicks = timeoutTicks;
      this.padding = padding;
      this.body = body;
    }

    /**
     * Returned as "namespace:name"; this string is what DECLARED stores and what the filter
     * pattern is matched against.
     */
    public String id() {
      return namespace + ":" + name;
    }
  }

  public static final class Suite {
    private final String namespace;
    /**
     * Kept in insertion order, which is the order register(event, suite) registers them in.
     */
    private final List<Function> functions = new ArrayList<>();

    private Suite(String namespace) {
      this.namespace = namespace;
    }

    public Function function(String name, int timeoutTicks, Supplier<Consumer<GameTestHelper>> body) {
      return function(name, timeoutTicks, 0, body);
    }

    /**
     * Only functions added through a Suite are turned into tests by register(); registerDeclared()
     * takes the rest.
     */
    public Function function(
        String name, int timeoutTicks, int padding, Supplier<Consumer<GameTestHelper>> body) {
      Function function = GameTests.function(namespace, name, timeoutTicks, padding, body);
      // Function does not override equals, so this removes exactly the instance just added and no
      // other declaration with the same id.
      FUNCTIONS.remove(function);
      functions.add(function);
      return function;
    }
  }

  /**
   * One DeferredRegister per namespace, created on first use.
   */
  private static final Map<String, DeferredRegister<Consumer<GameTestHelper>>> REGISTERS =
      new HashMap<>();
  private static final List<Function> FUNCTIONS = new ArrayList<>();
  /**
   * Ids are never removed, and a repeated id is stored once.
   */
  private static final Set<String> DECLARED = ConcurrentHashMap.newKeySet();
  /**
   * Keyed weakly by the event object, so each event's namespace-to-environment map can be
   * collected once the event is no longer referenced.
   */
  private static final Map<Object, Map<String, Holder<TestEnvironmentDefinition<?>>>>
      ENVIRONMENTS = new WeakHashMap<>();

  public static Suite suite(String namespace) {
    return new Suite(namespace);
  }

  public static Function function(
      String namespace, String name, int timeoutTicks, Supplier<Consumer<GameTestHelper>> body) {
    return function(namespace, name, timeoutTicks, 0, body);
  }

  public static Function function(
      String namespace,
      String name,
      int timeoutTicks,
      int padding,
      Supplier<Consumer<GameTestHelper>> body) {
    Function function = new Function(namespace, name, timeoutTicks, padding, body);
    REGISTERS
        .computeIfAbsent(
            namespace,
            ns ->
                DeferredRegister.create(Registries.TEST_FUNCTION, ns))
        .register(name, body);
    FUNCTIONS.add(function);
    DECLARED.add(function.id());
    TestChunks.declare();
    return function;
  }

  static boolean declares(String id) {
    return DECLARED.contains(id);
  }

  // The padding does not shift the centre; only the height is taken from the caller.
  public static BlockPos paddedCentre(int padding, int y) {
    return new BlockPos(0, y, 0);
  }

  public static BlockPos relativePos(GameTestHelper helper, BlockPos absolute) {
    return helper.relativePos(absolute);
  }

  /**
   * Block offsets relative to the test origin become chunk coordinates by an arithmetic shift of
   * 4, which floors also for negatives. For example, origin x 100 with minX -5 gives 95 >> 4 = 5,
   * maxX 40 gives 140 >> 4 = 8, and absolute x -3 gives -1.
   */
  public static Runnable holdChunks(
      GameTestHelper helper, int minX, int maxX, int minZ, int maxZ) {
    BlockPos origin = helper.absolutePos(BlockPos.ZERO);
    return TestChunks.hold(
        helper.getLevel(),
        origin,
        (origin.getX() + minX) >> 4,
        (origin.getX() + maxX) >> 4,
        (origin.getZ() + minZ) >> 4,
        (origin.getZ() + maxZ) >> 4);
  }

  /**
   * Uses the same chunk conversion as holdChunks but passes no origin.
   */
  public static boolean chunksTicking(
      GameTestHelper helper, int minX, int maxX, int minZ, int maxZ) {
    BlockPos origin = helper.absolutePos(BlockPos.ZERO);
    return TestChunks.ticking(
        helper.getLevel(),
        (origin.getX() + minX) >> 4,
        (origin.getX() + maxX) >> 4,
        (origin.getZ() + minZ) >> 4,
        (origin.getZ() + maxZ) >> 4);
  }

  /**
   * The filter must match the whole id (String.matches), so "golem:.*" selects every test in that
   * namespace; an unset or blank property selects all.
   */
  private static boolean selected(Function function) {
    String filter = System.getProperty("golem.gametest.filter");
    return filter == null || filter.isBlank() || function.id().matches(filter);
  }

  public static void register(RegisterGameTestsEvent event, Suite suite) {
    for (Function function : suite.functions) {
      register(event, function);
    }
  }

  /**
   * Registers every function declared outside a Suite as a test instance; NeoForgeEntrypoint
   * listens with it for the event.
   */
  public static void registerDeclared(RegisterGameTestsEvent event) {
    for (Function function : FUNCTIONS) {
      register(event, function);
    }
  }

  /**
   * Unselected functions are skipped before any environment is created, so a namespace whose tests
   * are all filtered out registers no environment.
   */
  private static void register(RegisterGameTestsEvent event, Function function) {
      if (!selected(function)) {
        return;
      }
      Holder<TestEnvironmentDefinition<?>> environment =
          ENVIRONMENTS
              .computeIfAbsent(event, e -> new HashMap<>())
              .computeIfAbsent(
                  function.namespace,
                  ns -> event.registerEnvironment(
                      Ids.of(ns, "test_environment"),
                      (TestEnvironmentDefinition<?>) new TestEnvironmentDefinition.Functions(
                          Optional.empty(), Optional.empty())));
      // Only the timeout (third argument) and padding (last argument) come from the function; the
      // other arguments are the same for every test.
      TestData<Holder<TestEnvironmentDefinition<?>>> data =
          new TestData<>(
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
      // Built from the same namespace and name as the entry registered in function(), so the test
      // instance resolves to that body.
      ResourceKey<Consumer<GameTestHelper>> key =
          ResourceKey.create(Registries.TEST_FUNCTION, Ids.of(function.namespace, function.name));
      event.registerTest(
          Ids.of(function.namespace, function.name), testData -> new FunctionGameTestInstance(key, testData), data);
  }
}
