/*
 * Tests that a ComputerComponent exposed through Computers.expose can be reached from
 * ComputerCraft as a peripheral and from OpenComputers over a cabled node. exposeOne marks
 * computercraft loaded and registers a block. It then builds a mod bus carrying
 * NeoForgeEntrypoint, exposes the given Counter for that block, and posts
 * RegisterCapabilitiesEvent. Finally it places the block and a block entity at the origin of a
 * fresh ServerLevel. The loaded-mod list is shared by all tests: the BeforeAll hook exposes one
 * level while only computercraft is loaded, then adds opencomputers, so every later exposure sees
 * both mods. Each exposure passes its own namespace, so the block ids put into the shared block
 * registry do not repeat.
 */
package dev.golem.core.computer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.ObjectArguments;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;

import dev.golem.core.Ids;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import li.cil.oc.api.Network;
import li.cil.oc.api.network.BlacklistedPeripheral;
import li.cil.oc.api.network.Environment;
import li.cil.oc.api.network.Node;
import li.cil.oc.api.network.SidedEnvironment;
import li.cil.oc.api.network.Visibility;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ComputersTest {
    /** A component with two computer methods, one of them under two names. */
    public static final class Counter implements ComputerComponent {
        /**
         * One entry per note call: the text, then the map's size, then the count of trailing
         * arguments; "hi" with one tag and two extras gives "hi12".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Running sum kept across calls on one instance; it starts at 0 and add returns its new
         * value.
         */
        double total;

        @Override
        public String type() {
            return "counter";
        }

        @Override
        public Object target() {
            return this;
        }

        /**
         * Method index 0; the Optional makes the second Lua argument optional, defaulting to 1.0,
         * so add(2) gives 2.0 and a later add(2, 3) adds 6 for 8.0.
         */
        @ComputerMethod
        public Object[] add(double amount, Optional<Double> times) {
            total += amount * times.orElse(1.0);
            return new Object[] {total};
        }

        /**
         * One method under two names fills indices 1 and 2 of the method list; the trailing
         * Object[] takes every argument after the map.
         */
        @ComputerMethod(value = {"note", "log"}, mainThread = true)
        public Object[] note(String text, Map<?, ?> tags, Object[] rest) {
            calls.add(text + tags.size() + rest.length);
            return null;
        }
    }

    /**
     * Lambda context that answers any task with 0; the calls here only need a non-null context.
     */
    private static final ILuaContext CONTEXT = task -> 0L;

    private static ServerLevel exposeOne(String namespace, Counter counter) {
        ModList.get().addMod("computercraft", "1.0.0");
        Block block = Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(namespace + ":machine"),
                new Block(BlockBehaviour.Properties.of()));
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        // The provider hands out the counter only when the queried state is this block, otherwise
        // null; the second lambda picks the blocks that get the capability.
        Computers.expose((level, pos, state, blockEntity, side) -> state.is(block) ? counter : null, b -> b == block);
        // expose is called before this post so that its registration is part of the event.
        bus.post(new RegisterCapabilitiesEvent());
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD);
        level.setBlock(BlockPos.ZERO, block.defaultBlockState(), Block.UPDATE_ALL);
        // Places a block entity at the same position as the block, so a lookup at the origin finds
        // both a state and an entity.
        level.setBlockEntity(new BlockEntity(null, BlockPos.ZERO, block.defaultBlockState()));
        return level;
    }

    /** Exposed while ComputerCraft alone is loaded; OpenComputers is loaded for every test after it. */
    private static ServerLevel computerCraftAlone;

    @BeforeAll
    static void exposeBeforeOpenComputersLoads() {
        // Runs before opencomputers is added, so this level's peripheral is the plain
        // ComputerCraftPeripheral that the first test compares against.
        computerCraftAlone = exposeOne("plaintest", new Counter());
        ModList.get().addMod("opencomputers", "1.0.0");
    }

    @Test
    void aComponentIsCalledThroughItsUnbridgedPeripheralWithLuaArguments() throws LuaException {
        Counter counter = new Counter();
        ServerLevel level = exposeOne("cctest", counter);
        IDynamicPeripheral peripheral = (IDynamicPeripheral) PeripheralExposure.find(level, BlockPos.ZERO, Direction.UP);

        // With both mods loaded, the peripheral found implements BlacklistedPeripheral and reports
        // true, while the level exposed earlier yields exactly ComputerCraftPeripheral.
        assertTrue(((BlacklistedPeripheral) peripheral).isPeripheralBlacklisted());
        assertSame(ComputerCraftPeripheral.class, PeripheralExposure.find(computerCraftAlone, BlockPos.ZERO, Direction.UP).getClass());
        assertEquals("counter", peripheral.getType());
        // Names keep declaration order, and the alias log takes an index of its own after note.
        assertArrayEquals(new String[] {"add", "note", "log"}, peripheral.getMethodNames());
        assertArrayEquals(new Object[] {2.0}, peripheral.callMethod(null, CONTEXT, 0, new ObjectArguments(2.0)).getResult());
        assertArrayEquals(new Object[] {8.0}, peripheral.callMethod(null, CONTEXT, 0, new ObjectArguments(2.0, 3.0)).getResult());
        // Index 2 is the alias log, which runs note with "hi", a one-entry map and the two
        // leftovers true and "x".
        peripheral.callMethod(null, CONTEXT, 2, new ObjectArguments("hi", Map.of("a", 1.0), true, "x"));
        assertEquals(List.of("hi12"), counter.calls);
    }

    @Test
    void argumentsAreCheckedAsLuaTypes() {
        Counter counter = new Counter();
        // Built directly, without exposure, so only argument checking is exercised.
        ComputerCraftPeripheral peripheral = new ComputerCraftPeripheral(counter);
        LuaException wrongType = assertThrows(LuaException.class,
                () -> peripheral.callMethod(null, CONTEXT, 0, new ObjectArguments("two")));
        // Argument positions are counted from 1 and types are named as in Lua.
        assertEquals("bad argument #1 (number expected, got string)", wrongType.getMessage());
        LuaException missing = assertThrows(LuaException.class,
                () -> peripheral.callMethod(null, CONTEXT, 1, new ObjectArguments("text")));
        // A missing argument is reported as nil.
        assertEquals("bad argument #2 (table expected, got nil)", missing.getMessage());
        // Index 3 lies past the three method names and is rejected.
        assertThrows(LuaException.class, () -> peripheral.callMethod(null, CONTEXT, 3, new ObjectArguments()));
        // The Object[] position is checked when ComponentMethods scans the class, not when a
        // method is called.
        IllegalStateException broken = assertThrows(IllegalStateException.class, () -> ComponentMethods.of(Broken.class));
        assertTrue(broken.getMessage().contains("Object[] must be the last parameter"));
    }

    /** Its Object[] is not last, so it cannot be exposed. */
    public static final class Broken implements ComputerComponent {
        @Override public String type() { return "broken"; }
        @Override public Object target() { return this; }
        @ComputerMethod public Object[] bad(Object[] first, double second) { return null; }
    }

    /** A networked block entity a computer would sit in. */
    static final class Host extends BlockEntity implements Environment {
        private final Node node = Network.newNode(this, Visibility.Network).create();

        Host(BlockPos pos) {
            // Null type and state are enough here; only the position and the node are used.
            super(null, pos, null);
        }

        @Override
        public Node node() {
            return node;
        }
    }

    @Test
    void openComputersReachesAndCallsTheCabledComponent() throws Exception {
        Counter counter = new Counter();
        ServerLevel level = exposeOne("octest", counter);
        // The sided environment is looked up under the opencomputers capability id on the north
        // face of the exposed block.
        SidedEnvironment cabled = level.getCapability(
                BlockCapability.createSided(Ids.of("opencomputers", "sided_environment"), SidedEnvironment.class),
                BlockPos.ZERO, Direction.NORTH);
        BlockPos from = new BlockPos(0, 1, 0);
        Host host = new Host(from);
        level.setBlockEntity(host);
        // Joining the host's node to the component's north-side node puts both on one network,
        // which openComputersReach walks from the host's position.
        host.node().connect(cabled.sidedNode(Direction.NORTH));

        assertEquals(List.of("counter"), Computers.openComputersReach(level, from));
        assertArrayEquals(new Object[] {5.0}, Computers.openComputersCall(level, from, "counter", "add", 5.0));
        // A component name that nothing on the network has, "lamp", is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Computers.openComputersCall(level, from, "lamp", "on"));
    }
}
