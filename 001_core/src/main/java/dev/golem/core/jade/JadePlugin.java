package dev.golem.core.jade;

import dev.golem.core.Ids;
import dev.golem.core.info.BlockInfo;
import dev.golem.core.info.Gauge;
import dev.golem.core.info.Tank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.FluidView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ViewGroup;

/**
 * Surfaces what {@link BlockInfo}'s gauge and tank sources collect inside Jade's block tooltip.
 */
@WailaPlugin
public final class JadePlugin implements IWailaPlugin {

  /** Server-data key the gauges travel under. */
  static final String KEY = "golemcore:gauges";

  /** Hides Jade's own energy view for targets that declare an energy gauge. */
  static final HideEnergy<EnergyView.Data> ENERGY = new HideEnergy<>();

  /** Relays {@link BlockInfo}'s tanks into Jade's fluid view. */
  static final Tanks<FluidView.Data> TANKS = new Tanks<>();

  @Override
  public void register(IWailaCommonRegistration registration) {
    // Registered for every block entity; shouldRequestData limits which ones actually send gauges.
    registration.registerBlockDataProvider(Data.INSTANCE, BlockEntity.class);
    // These are the same instances the client side registers, so the server and client halves of
    // each provider agree.
    registration.registerEnergyStorage(ENERGY, BlockEntity.class);
    registration.registerFluidStorage(TANKS, BlockEntity.class);
  }

  static Identifier uid(String path) {
    return Ids.of("golemcore", path);
  }

  @Override
  public void registerClient(IWailaClientRegistration registration) {
    JadeClient.register(registration);
  }

  /** Sends a block entity's gauges to the client, when it declares any. */
  private static final class Data implements IServerDataProvider<BlockAccessor> {

    static final Data INSTANCE = new Data();

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
      List<Gauge> gauges = BlockInfo.gaugesOf(accessor.getBlockEntity());
      // Nothing is written when there are no gauges; the client then loads an empty list.
      if (!gauges.isEmpty()) {
        data.put(KEY, Gauge.save(gauges));
      }
    }

    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
      // Only a type check here, so entities without gauge sources never request data.
      return BlockInfo.declaresGauges(accessor.getBlockEntity());
    }

    @Override
    public Identifier getUid() {
      // For KEY "golemcore:gauges" the path is "gauges".
      return JadePlugin.uid(KEY.substring(KEY.indexOf(':') + 1));
    }
  }

  /**
   * Hides energy rows for targets with an energy gauge.
   *
   * <p>
   * An empty group list means Jade shows no energy view for the target; {@code null} leaves Jade's default handling in
   * place.
   */
  static final class HideEnergy<D> implements IServerExtensionProvider<D>, IClientExtensionProvider<D, EnergyView> {

    @Override
    public @Nullable List<ViewGroup<D>> getGroups(Accessor<?> accessor) {
      // An empty list hides Jade's energy view; null keeps its default handling.
      return hides(accessor.getTarget()) ? List.of() : null;
    }

    private static boolean hides(@Nullable Object target) {
      // The cheap type check runs first, so values are read only for targets that have gauge
      // sources.
      if (!BlockInfo.declaresGauges(target)) {
        return false;
      }
      // Any single ENERGY gauge is enough to hide the energy view.
      for (Gauge gauge : BlockInfo.gaugesOf(target)) {
        if (gauge.kind() == Gauge.Kind.ENERGY) {
          return true;
        }
      }
      return false;
    }

    @Override
    public List<ClientViewGroup<EnergyView>> getClientGroups(Accessor<?> accessor, List<ViewGroup<D>> groups) {
      // No client groups, so nothing energy-related is drawn for the target.
      return List.of();
    }

    @Override
    public Identifier getUid() {
      return JadePlugin.uid("energy_storage");
    }
  }

  /** Relays {@link BlockInfo}'s tanks into Jade's own fluid section, as one group. */
  static final class Tanks<D> implements IServerExtensionProvider<D>, IClientExtensionProvider<D, FluidView> {

    @Override
    public @Nullable List<ViewGroup<D>> getGroups(Accessor<?> accessor) {
      // Null when the target has no tank source or its sources push no tanks, leaving Jade's
      // default fluid handling.
      return groups(accessor.getTarget());
    }

    @Override
    public boolean shouldRequestData(Accessor<?> accessor) {
      return BlockInfo.declaresTanks(accessor.getTarget());
    }

    private static <D> @Nullable List<ViewGroup<D>> groups(@Nullable Object target) {
      if (!BlockInfo.declaresTanks(target)) {
        return null;
      }
      List<Tank> tanks = BlockInfo.tanksOf(target);
      // A declared type that pushed no tanks also gives null, never an empty group.
      if (tanks.isEmpty()) {
        return null;
      }
      List<D> views = new java.util.ArrayList<>(tanks.size());
      for (Tank tank : tanks) {
        // A null fluid becomes an empty fluid object, but its capacity is still sent, so an empty
        // tank shows its size.
        JadeFluidObject content = tank.fluid() == null
            ? JadeFluidObject.empty()
            : JadeFluidObject.of(tank.fluid(), toPlatform(tank.millibuckets()));
        // TANKS is declared with D as FluidView.Data, so this cast matches the registered
        // instance.
        views.add((D) new FluidView.Data(content, toPlatform(tank.capacity())));
      }
      return List.of(new ViewGroup<>(views));
    }

    /** Converts millibuckets to Jade's platform fluid volume. */
    private static long toPlatform(long millibuckets) {
      // Multiplying before dividing keeps precision: 250 mB with a bucket volume of 81000 gives
      // 250 * 81000 / 1000 = 20250.
      return millibuckets * JadeFluidObject.bucketVolume() / 1000L;
    }

    @Override
    public List<ClientViewGroup<FluidView>> getClientGroups(Accessor<?> accessor, List<ViewGroup<D>> groups) {
      // Each data entry is decoded with FluidView's default reader.
      return ClientViewGroup.map(groups, data -> FluidView.readDefault((FluidView.Data) data), null);
    }

    @Override
    public Identifier getUid() {
      return JadePlugin.uid("fluid_storage");
    }
  }
}
