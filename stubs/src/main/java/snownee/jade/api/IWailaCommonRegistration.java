// Stand-in for Jade: snownee.jade.api.IWailaCommonRegistration, only what Golem Core uses.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.FluidView;
import snownee.jade.api.view.IServerExtensionProvider;

/** Keeps the server-side providers a plugin registers, each with the class it applies to. */
public class IWailaCommonRegistration {
    public record Registered<P>(P provider, Class<?> target) {
    }

    /**
     * Providers are only collected with their target class; Jade calls them for matching block
     * entities, but this stub never does.
     */
    public final List<Registered<IServerDataProvider<BlockAccessor>>> blockDataProviders = new ArrayList<>();
    public final List<Registered<IServerExtensionProvider<EnergyView.Data>>> energyStorage = new ArrayList<>();
    public final List<Registered<IServerExtensionProvider<FluidView.Data>>> fluidStorage = new ArrayList<>();

    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        blockDataProviders.add(new Registered<>(provider, blockEntityClass));
    }

    public void registerEnergyStorage(IServerExtensionProvider<EnergyView.Data> provider, Class<? extends BlockEntity> blockEntityClass) {
        energyStorage.add(new Registered<>(provider, blockEntityClass));
    }

    public void registerFluidStorage(IServerExtensionProvider<FluidView.Data> provider, Class<? extends BlockEntity> blockEntityClass) {
        fluidStorage.add(new Registered<>(provider, blockEntityClass));
    }
}
