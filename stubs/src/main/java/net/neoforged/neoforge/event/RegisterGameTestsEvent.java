// Stand-in for NeoForge: net.neoforged.neoforge.event.RegisterGameTestsEvent, only what Golem Core uses.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus when the test registries load; keeps the environments and tests registered. */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Map<Identifier, Holder<TestEnvironmentDefinition<?>>> environments = new LinkedHashMap<>();
    private final Map<Identifier, GameTestInstance> tests = new LinkedHashMap<>();

    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id, TestEnvironmentDefinition<?> definition) {
        // The stub keeps a direct holder in a map; NeoForge registers the environment in the game
        // registry and returns its reference holder.
        Holder<TestEnvironmentDefinition<?>> holder = Holder.direct(definition);
        if (environments.putIfAbsent(id, holder) != null) {
            throw new IllegalStateException("Duplicate test environment " + id);
        }
        return holder;
    }

    public void registerTest(Identifier id,
            Function<TestData<Holder<TestEnvironmentDefinition<?>>>, GameTestInstance> factory,
            TestData<Holder<TestEnvironmentDefinition<?>>> data) {
        if (tests.putIfAbsent(id, factory.apply(data)) != null) {
            throw new IllegalStateException("Duplicate test instance " + id);
        }
    }

    public Map<Identifier, Holder<TestEnvironmentDefinition<?>>> environments() {
        return environments;
    }

    public Map<Identifier, GameTestInstance> tests() {
        return tests;
    }
}
