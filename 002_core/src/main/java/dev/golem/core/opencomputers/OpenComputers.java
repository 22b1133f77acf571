package dev.golem.core.opencomputers;

import dev.golem.core.Ids;
import dev.golem.core.computer.ComputerComponent;
import dev.golem.core.computer.ComputerPorts;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import li.cil.oc.api.Driver;
import li.cil.oc.api.Network;
import li.cil.oc.api.driver.DriverBlock;
import li.cil.oc.api.network.Component;
import li.cil.oc.api.network.Environment;
import li.cil.oc.api.network.ManagedEnvironment;
import li.cil.oc.api.network.Node;
import li.cil.oc.api.network.SidedEnvironment;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

/** The OpenComputers channel. A GOLEM computer plugged into a machine is exposed to
 *  OpenComputers' {@link Network} graph of {@link Node}s through a
 *  {@link ComponentEnvironment} node joined in next to it.
 *
 *  <p>{@link Driver} adapters wrap the carrier blocks, and {@code RegisterCapabilitiesEvent}
 *  publishes the same hook as a block capability which, on the logical server, cables a
 *  node to each entity on demand; on clients it maps to a node-less environment. */
public final class OpenComputers {
    /**
     * A sided capability keyed by Direction. It is registered only for carrier blocks.
     */
    private static final BlockCapability<SidedEnvironment, Direction> SIDED_ENVIRONMENT =
            BlockCapability.createSided(Ids.of("opencomputers", "sided_environment"), SidedEnvironment.class);

    /** Always-null sided environment for clients: no node cabled. */
    private static final SidedEnvironment CLIENT = new SidedEnvironment() {
        @Override public @Nullable Node sidedNode(Direction side) { return null; }
        // Clients accept connections on every side even though no node is ever cabled.
        @Override public boolean canConnect(Direction side) { return true; }
    };

    /** Each cabled component's mirror environment, dropped and disconnected when its block
     *  entity is removed. Keyed by identity of the {@link ComputerComponent} instances. */
    private static final Map<ComputerComponent, ComponentEnvironment> CABLED = new IdentityHashMap<>();

    /**
     * Static holder with no instances.
     */
    private OpenComputers() {}

    /**
     * Each call adds its own set of listeners, so calling it twice registers every hook twice.
     */
    public static void expose(ComputerPorts ports, Predicate<Block> carriers) {
        // Enqueue so the driver registration lands on the main thread.
        NeoForgeEntrypoint.modBus().addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(() -> Driver.add(new Adapters(ports, carriers))));
        NeoForgeEntrypoint.modBus().addListener((RegisterCapabilitiesEvent event) -> {
            // Registers the capability for exactly the carrier blocks.
            Block[] blocks = BuiltInRegistries.BLOCK.stream().filter(carriers).toArray(Block[]::new);
            // With no carrier blocks in the registry, nothing is registered.
            if (blocks.length == 0) return;
            event.registerBlock(SIDED_ENVIRONMENT, (level, pos, state, be, side) -> {
                // Off the server, a block with an entity gets the node-less CLIENT environment.
                // Without an entity it gets none.
                if (!(level instanceof ServerLevel server)) return be == null ? null : CLIENT;
                // Server side: the port's component is cabled once and reused on every later
                // lookup.
                return be == null ? null : cabled(ports.at(server, pos, state, be, side));
            }, blocks);
        });
        // Sweeps environments of removed block entities every server tick.
        Lifecycle.onServerTick(server -> dropRemoved());
        Lifecycle.onServerStopping(server -> {
            // Removes every node before clearing, so no cabled environment outlives the server.
            for (var environment : CABLED.values()) environment.node().remove();
            CABLED.clear();
        });
    }

    /** Names of the components OpenComputers has on the network reachable from {@code from}. */
    public static List<String> reachable(ServerLevel level, BlockPos from) {
        var names = new ArrayList<String>();
        // Without a networked Environment host at from, the list is empty.
        if (!(level.getBlockEntity(from) instanceof Environment host) || host.node() == null) return names;
        for (var node : host.node().reachableNodes()) {
            // Nodes that are not Components are skipped.
            if (node instanceof Component component) names.add(component.name());
        }
        return names;
    }

    /** Calls method on the component named name, found on the network from from, with args,
     *  returning its results (or null); throws if no reachable component matches. */
    public static @Nullable Object[] call(ServerLevel level, BlockPos from, String name, String method,
                                          Object... arguments) throws Exception {
        if (level.getBlockEntity(from) instanceof Environment host && host.node() != null) {
            for (var node : host.node().reachableNodes()) {
                if (node instanceof Component component && component.name().equals(name)) {
                    // Returns on the first component matching the name, invoked with a null
                    // context.
                    return component.invoke(method, null, arguments);
                }
            }
        }
        // Also thrown when from holds no Environment or its node is null.
        throw new IllegalArgumentException("no component " + name + " reachable from " + from);
    }

    /** The cabled mirror environment for a port's component, joined onto a new OC network on
     *  first sight; null if the component is null. */
    private static @Nullable ComponentEnvironment cabled(@Nullable ComputerComponent component) {
        if (component == null) return null;
        // Keyed by identity, so two distinct but equal components each get their own environment
        // and network.
        return CABLED.computeIfAbsent(component, c -> {
            var environment = new ComponentEnvironment(c);
            Network.joinNewNetwork(environment.node());
            return environment;
        });
    }

    /** Disconnects every cabled environment whose block entity has been removed. Runs on the
     *  server tick. */
    private static void dropRemoved() {
        // An explicit iterator lets entries be removed during the walk.
        Iterator<ComponentEnvironment> it = CABLED.values().iterator();
        while (it.hasNext()) {
            ComponentEnvironment environment = it.next();
            // Components whose target is not a BlockEntity are never dropped here, only at server
            // stop.
            if (environment.component().target() instanceof BlockEntity be && be.isRemoved()) {
                environment.node().remove();
                it.remove();
            }
        }
    }

    // ------------------ Driver block adapters ------------------

    /** What {@code li.cil.oc.api.driver.DriverBlock} calls on the logical server. */
    private record Adapters(ComputerPorts ports, Predicate<Block> carriers) implements DriverBlock {
        @Override
        public boolean worksWith(Level level, BlockPos pos, Direction side) {
            // True exactly when createEnvironment would return an environment.
            return find(level, pos, side) != null;
        }

        @Override
        public @Nullable ManagedEnvironment createEnvironment(Level level, BlockPos pos, Direction side) {
            var component = find(level, pos, side);
            // A new environment per call, not stored in CABLED, so dropRemoved never disconnects
            // it.
            return component == null ? null : new ComponentEnvironment(component);
        }

        private @Nullable ComputerComponent find(Level level, BlockPos pos, Direction side) {
            // Client levels never yield a component.
            if (!(level instanceof ServerLevel server)) return null;
            var state = server.getBlockState(pos);
            // Non-carrier blocks are rejected before any port lookup.
            if (!carriers.test(state.getBlock())) return null;
            // OC reports the side from the machine's perspective; `ports.at` takes it from
            // the block's, so flip it.
            return ports.at(server, pos, state, server.getBlockEntity(pos), side.getOpposite());
        }
    }
}
