// Stand-in for Jade: snownee.jade.api.IWailaClientRegistration, only what Golem Core uses.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.callback.JadeRayTraceCallback;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.FluidView;
import snownee.jade.api.view.IClientExtensionProvider;

/** Keeps the client-side providers and ray-trace callbacks a plugin registers. */
public class IWailaClientRegistration {
    public record Registered<P>(P provider, Class<?> target) {
    }

    /**
     * These public lists only collect registrations; Jade runs the registered providers and
     * callbacks, but this stub never calls them.
     */
    public final List<Registered<IBlockComponentProvider>> blockComponents = new ArrayList<>();
    public final List<IClientExtensionProvider<EnergyView.Data, EnergyView>> energyStorage = new ArrayList<>();
    public final List<IClientExtensionProvider<FluidView.Data, FluidView>> fluidStorage = new ArrayList<>();
    public final List<JadeRayTraceCallback> rayTraceCallbacks = new ArrayList<>();

    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new Registered<>(provider, blockClass));
    }

    public void registerEnergyStorageClient(IClientExtensionProvider<EnergyView.Data, EnergyView> provider) {
        energyStorage.add(provider);
    }

    public void registerFluidStorageClient(IClientExtensionProvider<FluidView.Data, FluidView> provider) {
        fluidStorage.add(provider);
    }

    public void addRayTraceCallback(JadeRayTraceCallback callback) {
        rayTraceCallbacks.add(callback);
    }

    public BlockAccessor.Builder blockAccessor() {
        return new BlockAccessor.Builder();
    }
}
